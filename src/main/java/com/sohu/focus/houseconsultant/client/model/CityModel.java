/*
 * Jackson-bound reply holding one province's cities as CityData rows, each a numeric id and a
 * name; data starts as an empty list and unknown fields are skipped.
 */
package com.sohu.focus.houseconsultant.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 某省的城市列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CityModel extends BaseResponse {

    private static final long serialVersionUID = 6672313901253447802L;
    private ArrayList<CityData> data;

    /**
     * Empty by default, so a reply without data gives an empty list.
     */
    public CityModel() {
        data = new ArrayList<CityData>();
    }

    public ArrayList<CityData> getData() {
        return data;
    }

    public void setData(ArrayList<CityData> data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CityData implements Serializable {

        private static final long serialVersionUID = -2904918361547201188L;
        /**
         * An int, so a reply that omits it reads as 0.
         */
        private int cityId;
        private String cityName;

        public CityData() {
        }

        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }
    }
}
