/*
 * Response wrapper whose only own field holds one CustomerNew record, added on top of the members
 * inherited from BaseResponse.
 */
package com.sohu.focus.houseconsultant.model;

import com.sohu.focus.lib.chat.model.BaseResponse;

public class AddClientModel extends BaseResponse {
	private static final long serialVersionUID = -6052467722031975314L;
	private CustomerNew data;

	public CustomerNew getData() {
		return data;
	}

	public void setData(CustomerNew data) {
		this.data = data;
	}
}
