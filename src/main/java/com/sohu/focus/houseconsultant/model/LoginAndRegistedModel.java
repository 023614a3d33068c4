/*
 * Login or registration response: data holds an Authorize carrying the uid, access token, nick
 * name and an expire_in value. These are bound from JSON keys that match the snake_case names
 * derived from the accessors.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginAndRegistedModel extends BaseResponse {
	private static final long serialVersionUID = -1280420869584286980L;
   private Authorize data; 
   public Authorize getData() {
	return data;
}

public void setData(Authorize data) {
	this.data = data;
}

/**
 * Static nested so Jackson can instantiate it without an enclosing response; unknown keys are
 * ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public static class Authorize implements Serializable{
	private static final long serialVersionUID = 1654313298766359916L;
 
	private String uid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
	
	private String access_token;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}
	
	private String nick_name;

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	
	/**
	 * Held as a long, and left at 0 when the key is absent.
	 */
	private long expire_in;
	
	public long getExpire_in() {
		return expire_in;
	}

	public void setExpire_in(long expire_in) {
		this.expire_in = expire_in;
	}
}

}
