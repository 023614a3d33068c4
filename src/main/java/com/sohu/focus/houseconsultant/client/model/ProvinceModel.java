/*
 * Jackson-bound reply listing provinces: the BaseResponse envelope holds an ArrayList of
 * ProvinceData entries, each an id and a display name, with unknown JSON keys ignored at both
 * levels.
 */
package com.sohu.focus.houseconsultant.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 省份列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProvinceModel extends BaseResponse {

    private static final long serialVersionUID = 3816440871923614025L;
    private ArrayList<ProvinceData> data;

    public ProvinceModel() {
        // Starts as an empty list, so getData returns no provinces rather than null when the reply
        // has no data key; only setData(null) makes it null.
        data = new ArrayList<ProvinceData>();
    }

    public ArrayList<ProvinceData> getData() {
        return data;
    }

    public void setData(ArrayList<ProvinceData> data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ProvinceData implements Serializable {

        private static final long serialVersionUID = -5177218425361920413L;
        /**
         * Reads as 0 when the key is missing from the reply.
         */
        private int provinceId;
        private String provinceName;

        public ProvinceData() {
        }

        public int getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(int provinceId) {
            this.provinceId = provinceId;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }
    }
}
