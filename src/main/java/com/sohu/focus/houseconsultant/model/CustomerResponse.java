/*
 * Response wrapper whose data holds one CustomerList object rather than a raw list. data is null
 * until set or bound, and unknown JSON properties are ignored.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

/*************************
 * @className:CustomerResponse
 ************************/
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerResponse extends BaseResponse {
	/**
	 * 经纪人结果CustomerList
	 */
	private static final long serialVersionUID = -2454343128366416654L;

	private CustomerList data;

	public CustomerList getData() {
		return data;
	}

	public void setData(CustomerList data) {
		this.data = data;
	}
}
