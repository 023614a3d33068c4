/*
 * Wraps a MakeOederDetailModel under data beside BaseResponse fields; it carries no ignoreUnknown
 * annotation, so unknown keys depend on the mapper's own settings.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.sohu.focus.lib.chat.model.BaseResponse;

/**
 * Class Notes : "创建订单model"
 */
public class MakeOrderBaseModel extends BaseResponse {
    private static final long serialVersionUID = 5171740532780801783L;

    private MakeOederDetailModel data;

    public MakeOederDetailModel getData() {
        return data;
    }

    public void setData(MakeOederDetailModel data) {
        this.data = data;
    }
}
