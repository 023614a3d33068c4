/*
 * Wraps the broker wallet response: the BaseResponse fields plus one BrokerWalletDetail under
 * data, with unknown JSON fields skipped.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

/*************************
 * @className:BrokerWallet
 * @desc:经纪人钱包返回model
 ************************/
@JsonIgnoreProperties(ignoreUnknown = true)
public class BrokerWallet extends BaseResponse {

    private static final long serialVersionUID = 3105528370918047662L;

    /**
     * Null when the JSON has no data.
     */
    private BrokerWalletDetail data;

    public BrokerWalletDetail getData() {
        return data;
    }

    public void setData(BrokerWalletDetail data) {
        this.data = data;
    }
}
