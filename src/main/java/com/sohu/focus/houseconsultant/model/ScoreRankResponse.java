/*
 * Response envelope whose data is a list of ScoreRankItem entries, added to the fields
 * BaseResponse carries.
 */
package com.sohu.focus.houseconsultant.model;

import com.sohu.focus.lib.chat.model.BaseResponse;

import java.util.ArrayList;

public class ScoreRankResponse extends BaseResponse{
	private static final long serialVersionUID = 433995270626159639L;
	/**
	 * Starts as an empty list, so getData returns non-null unless setData was given null.
	 */
	private ArrayList<ScoreRankItem> data = new ArrayList<ScoreRankItem>();
	public ArrayList<ScoreRankItem> getData() {
		return data;
	}
	public void setData(ArrayList<ScoreRankItem> data) {
		this.data = data;
	}
	
}
