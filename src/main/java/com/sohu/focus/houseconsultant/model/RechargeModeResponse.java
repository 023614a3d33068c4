/*
 * Response listing the recharge amount choices: the BaseResponse fields plus a data list of
 * RechargeModel entries. Jackson parses it with unknown keys skipped, and data is null when its
 * key is absent.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.util.ArrayList;

/**
 * 充值金额选项（api/recharge/choose）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RechargeModeResponse extends BaseResponse {

    private static final long serialVersionUID = -2408993449111012169L;
    private ArrayList<RechargeModel> data;

    public RechargeModeResponse() {
    }

    public ArrayList<RechargeModel> getData() {
        return data;
    }

    public void setData(ArrayList<RechargeModel> data) {
        this.data = data;
    }
}
