package com.sohu.focus.lib.chat.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of api/chat/sessionid: the id of the session with a group's consultant.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SessionIdResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private int data;

	public int getData() {
		return data;
	}

	public void setData(int data) {
		this.data = data;
	}
}
