/*
 * Carries a response whose data is a list of DataKeyValue entries. The constructor starts the list
 * empty, so an omitted data key gives an empty list, while an explicit JSON null leaves it null.
 */
package com.sohu.focus.houseconsultant.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommonDataListModel extends BaseResponse {
    private static final long serialVersionUID = 4216201901976536526L;

    private ArrayList<DataKeyValue> data;

    public CommonDataListModel() {
        data = new ArrayList<DataKeyValue>();
    }

    public ArrayList<DataKeyValue> getData() {
        return data;
    }

    public void setData(ArrayList<DataKeyValue> data) {
        this.data = data;
    }
}
