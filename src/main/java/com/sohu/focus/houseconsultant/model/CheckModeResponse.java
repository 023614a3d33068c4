/*
 * Response wrapper holding one CheckMode in data, with unknown JSON properties ignored.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

/**
 * 校验活动是否开启
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckModeResponse extends BaseResponse {
    
    private static final long serialVersionUID = 2837502573951878001L;
    
    /**
     * Pre-filled with an empty CheckMode, so getData returns non-null unless data is set to null.
     */
    private CheckMode data = new CheckMode();

    public CheckMode getData() {
        return data;
    }

    public void setData(CheckMode data) {
        this.data = data;
    }
    
}
