/*
 * Serializable holder for one text value, whose getter passes the stored text through
 * CommonUtils.getDataNotNull before returning it.
 */
package com.sohu.focus.houseconsultant.chat.model;

import com.sohu.focus.houseconsultant.utils.CommonUtils;

import java.io.Serializable;

public class BrokerChangeModel implements Serializable{

	private static final long serialVersionUID = -29759911277097101L;

	private String text;

	public String getText() {
		return CommonUtils.getDataNotNull(text);

	}

	public void setText(String text) {
		this.text = text;
	}

}
