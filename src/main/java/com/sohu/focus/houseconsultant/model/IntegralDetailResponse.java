/*
 * Response wrapper for a list of IntegralDetailItem entries. data is left null until it is set or
 * bound, and unknown JSON properties are ignored during binding.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.util.ArrayList;

/**
 * 积分明细返回Model
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IntegralDetailResponse extends BaseResponse {

    /**
	 * 积分明细
	 */
	private static final long serialVersionUID = -8833375594832685371L;
	
	private ArrayList<IntegralDetailItem> data;

    public ArrayList<IntegralDetailItem> getData() {
        return data;
    }

    public void setData(ArrayList<IntegralDetailItem> data) {
        this.data = data;
    }

}
