package com.sohu.focus.lib.chat.pipe;

/**
 * Options of a WebSocket connection.
 */
public class WebSocketOptions {

	/**
	 * Milliseconds to wait before reopening a lost connection; 0 reopens none.
	 */
	private int reconnectInterval = 0;

	public int getReconnectInterval() {
		return reconnectInterval;
	}

	public void setReconnectInterval(int reconnectInterval) {
		this.reconnectInterval = reconnectInterval;
	}
}
