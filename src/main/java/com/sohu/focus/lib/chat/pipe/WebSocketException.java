package com.sohu.focus.lib.chat.pipe;

/**
 * A connection that could not be started, e.g. "already connected".
 */
public class WebSocketException extends Exception {

	private static final long serialVersionUID = 1L;

	public WebSocketException(String message) {
		super(message);
	}
}
