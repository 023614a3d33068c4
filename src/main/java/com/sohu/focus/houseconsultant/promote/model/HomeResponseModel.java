/*
 * Wraps the home page HomeDataModel under data next to the BaseResponse fields; Jackson fills it
 * and ignores extra JSON keys.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

/**
 * Class Notes : "首页model"
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HomeResponseModel extends BaseResponse {
    private static final long serialVersionUID = 1902406042387078015L;

    private HomeDataModel data;

    public HomeDataModel getData() {
        return data;
    }

    public void setData(HomeDataModel data) {
        this.data = data;
    }
}
