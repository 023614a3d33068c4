/*
 * Pairs the shared BaseResponse fields with a HelpDataModel under data, so it is a whole response
 * rather than a single list entry; Jackson skips unknown properties.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

/**
 * 帮助中心列表item model
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HelpListItemModel extends BaseResponse {
    private static final long serialVersionUID = 4145757314244260171L;
    private HelpDataModel data;

    public HelpDataModel getData() {
        return data;
    }

    public void setData(HelpDataModel data) {
        this.data = data;
    }
}
