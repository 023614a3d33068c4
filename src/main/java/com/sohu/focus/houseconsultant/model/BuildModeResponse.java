/*
 * Response wrapper whose data holds one BuildModeList. data stays null when the JSON has no data
 * key, and unknown properties are ignored.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

/**
 * 开启活动新增返回项
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BuildModeResponse extends BaseResponse {
    
    private static final long serialVersionUID = 2837502573951878001L;
    
    private BuildModeList data;

    public BuildModeList getData() {
        return data;
    }

    public void setData(BuildModeList data) {
        this.data = data;
    }
    
}
