/*
 * Response wrapper whose data field holds one HelpList, null until it is set or bound.
 */
package com.sohu.focus.houseconsultant.model;

import com.sohu.focus.lib.chat.model.BaseResponse;

/**
 * 帮助列表数据
 *
 */
public class HelpListResponse extends BaseResponse {

    public HelpList getData() {
        return data;
    }

    
    /**
	 * 帮助列表数据
	 */
	private static final long serialVersionUID = 5258024078390633569L;
	private HelpList data;
    
    public void setData(HelpList data) {
        this.data = data;
    }
}
