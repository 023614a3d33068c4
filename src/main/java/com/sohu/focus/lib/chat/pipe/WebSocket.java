package com.sohu.focus.lib.chat.pipe;

/**
 * The chat service's websocket: one connection to the chat server, with text messages, pings and
 * automatic reconnection after a lost connection.
 */
public interface WebSocket {

	/**
	 * Opens a connection to wsUri; handler hears its events on the main thread. Throws when a
	 * connection is already open or the URI is not a ws:// or wss:// URI.
	 */
	void connect(String wsUri, WebSocketConnectionHandler handler, WebSocketOptions options) throws WebSocketException;

	boolean isConnected();

	/**
	 * Whether a connection has been open since the last connect, so that a lost connection is
	 * reopened automatically.
	 */
	boolean prevConnected();

	void sendTextMessage(String payload);

	void sendPing();

	void disconnect();
}
