/*
 * Response wrapper whose data holds a single Consultant, null until it is set or bound from JSON.
 * Unknown JSON properties are ignored during Jackson binding.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

/*************************
 * @className:ConsultantResponse
 * @desc:添加成长顾问返回model
 ************************/
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultantResponse extends BaseResponse {

    private static final long serialVersionUID = -2454343128366416654L;

    private Consultant data;

    public Consultant getData() {
        return data;
    }

    public void setData(Consultant data) {
        this.data = data;
    }
}
