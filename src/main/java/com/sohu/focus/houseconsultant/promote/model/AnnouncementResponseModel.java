/*
 * Wraps an announcement payload under a data field on top of the shared BaseResponse fields, for
 * Jackson to fill; JSON properties with no matching field are skipped rather than failing the
 * bind.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

/**
 * 公告model
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AnnouncementResponseModel extends BaseResponse {
    private static final long serialVersionUID = -6539084935626905255L;
    private AnnouncementDetailModel data;

    public AnnouncementDetailModel getData() {
        return data;
    }

    public void setData(AnnouncementDetailModel data) {
        this.data = data;
    }
}
