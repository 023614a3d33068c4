/*
 * Response wrapper whose data holds one IntegralList, giving both the item list and scoreTotal in
 * a single object.
 */
package com.sohu.focus.houseconsultant.model;

import com.sohu.focus.lib.chat.model.BaseResponse;

public class IntegralListResponse extends BaseResponse {

	private static final long serialVersionUID = -3948126135423762051L;

	private IntegralList data;

    public IntegralList getData() {
        return data;
    }

    public void setData(IntegralList data) {
        this.data = data;
    }
}
