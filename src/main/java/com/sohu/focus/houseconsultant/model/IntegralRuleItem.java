/*
 * One page of points rules plus the total page count; it extends BaseResponse, so it is read
 * together with that class's fields, and unknown JSON keys are skipped.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.util.ArrayList;

/**
 * 积分规则返回Model：一页规则和总页数
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IntegralRuleItem extends BaseResponse {

    private static final long serialVersionUID = 8235671537078830924L;
    /**
     * Total number of pages; it stays 0 when the key is missing, while data holds only the rules
     * of the current page.
     */
    private int totalPage;
    private ArrayList<IntegralRuleItemDetail> data;

    public IntegralRuleItem() {
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public ArrayList<IntegralRuleItemDetail> getData() {
        return data;
    }

    public void setData(ArrayList<IntegralRuleItemDetail> data) {
        this.data = data;
    }
}
