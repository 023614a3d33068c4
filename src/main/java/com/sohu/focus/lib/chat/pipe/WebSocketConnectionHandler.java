package com.sohu.focus.lib.chat.pipe;

/**
 * Events of a WebSocket, on the main thread. Subclasses override the ones they need.
 */
public class WebSocketConnectionHandler {

	/** Closed by disconnect(), or normally by the server. */
	public static final int CLOSE_NORMAL = 1;
	/** The connection could not be opened. */
	public static final int CLOSE_CANNOT_CONNECT = 2;
	/** An open connection was lost. */
	public static final int CLOSE_CONNECTION_LOST = 3;
	/** A lost connection will be reopened after the reconnect interval. */
	public static final int CLOSE_RECONNECT = 7;

	public void onOpen() {
	}

	public void onTextMessage(String payload) {
	}

	public void onClose(int code, String reason) {
	}
}
