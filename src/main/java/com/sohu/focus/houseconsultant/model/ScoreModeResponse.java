/*
 * Response envelope that adds a ScoreMode payload, read from the JSON key data, to the fields
 * BaseResponse carries.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ScoreModeResponse extends BaseResponse {

	private static final long serialVersionUID = -2129837453468594552L;
	
	/**
	 * Stays null when the response has no data key.
	 */
	private ScoreMode data;

	public ScoreMode getData() {
		return data;
	}

	public void setData(ScoreMode data) {
		this.data = data;
	}
}
