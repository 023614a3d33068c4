/*
 * Jackson-bound reply holding one city's districts as DistrictData rows, each a numeric id and a
 * name; data starts as an empty list and unknown fields are skipped.
 */
package com.sohu.focus.houseconsultant.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 某城市的区域列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DistrictModel extends BaseResponse {

    private static final long serialVersionUID = -4426802209461382970L;
    private ArrayList<DistrictData> data;

    public DistrictModel() {
        // Empty by default, so a reply without data gives an empty list.
        data = new ArrayList<DistrictData>();
    }

    public ArrayList<DistrictData> getData() {
        return data;
    }

    public void setData(ArrayList<DistrictData> data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DistrictData implements Serializable {

        private static final long serialVersionUID = 8113930237519820666L;
        /**
         * An int, unlike AllDistrictData's String districtId; it reads as 0 when absent.
         */
        private int districtId;
        private String districtName;

        public DistrictData() {
        }

        public int getDistrictId() {
            return districtId;
        }

        public void setDistrictId(int districtId) {
            this.districtId = districtId;
        }

        public String getDistrictName() {
            return districtName;
        }

        public void setDistrictName(String districtName) {
            this.districtName = districtName;
        }
    }
}
