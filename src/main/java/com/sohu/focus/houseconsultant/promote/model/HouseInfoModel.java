/*
 * Wraps the consultant's on-sale building list in two levels: the response holds a data object,
 * and that object holds houseList, whose entries are HouseInforListModel.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 经纪人在售楼盘列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HouseInfoModel extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private HouseInfoData data;

    public HouseInfoData getData() {
        return data;
    }

    public void setData(HouseInfoData data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class HouseInfoData implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Declared as ArrayList rather than List, so Jackson builds an ArrayList; it is null when
         * data has no houseList.
         */
        private ArrayList<HouseInforListModel> houseList;

        public ArrayList<HouseInforListModel> getHouseList() {
            return houseList;
        }

        public void setHouseList(ArrayList<HouseInforListModel> houseList) {
            this.houseList = houseList;
        }
    }
}
