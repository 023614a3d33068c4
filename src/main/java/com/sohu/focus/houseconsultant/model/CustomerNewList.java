/*
 * Response wrapper holding a list of CustomerNew in data. The list is not pre-created, so getData
 * returns null when the JSON has no data.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerNewList extends BaseResponse {
	/**
	 * 经纪人结果CustomerList
	 */
	private static final long serialVersionUID = 162424498014452L;

	private ArrayList<CustomerNew> data;

	public ArrayList<CustomerNew> getData() {
		return data;
	}

	public void setData(ArrayList<CustomerNew> data) {
		this.data = data;
	}
}
