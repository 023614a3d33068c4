/*
 * Response wrapper whose data holds one LoginHYZXData. The field is null when the JSON lacks it,
 * and unknown JSON properties are ignored.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginModelHYZX extends BaseResponse {

	private static final long serialVersionUID = 1188L;

	private LoginHYZXData data;

    public LoginHYZXData getData() {
        return data;
    }

    public void setData(LoginHYZXData data) {
        this.data = data;
    }
    
}
