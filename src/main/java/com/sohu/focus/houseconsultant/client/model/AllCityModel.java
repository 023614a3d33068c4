/*
 * Jackson-bound reply listing every city with its districts: data holds one AllCityData per city,
 * and each of those holds its own AllDistrictData list. Unknown JSON fields are skipped at every
 * level. The no-arg constructors start both lists empty, so a reply that omits them still yields
 * empty lists rather than null.
 */
package com.sohu.focus.houseconsultant.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 全部城市及其区域
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AllCityModel extends BaseResponse {

    /**
     * Fixed so that serialized copies stay readable as long as the fields don't change.
     */
    private static final long serialVersionUID = -7348023451877350962L;
    private ArrayList<AllCityData> data;

    /**
     * Starts empty so that a reply without data gives an empty list; a setData call with null
     * would still replace it.
     */
    public AllCityModel() {
        data = new ArrayList<AllCityData>();
    }

    public ArrayList<AllCityData> getData() {
        return data;
    }

    public void setData(ArrayList<AllCityData> data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AllCityData implements Serializable {

        private static final long serialVersionUID = 4529377093286630851L;
        /**
         * A String here, while CityModel's cityId is an int, so matching the two needs a
         * conversion.
         */
        private String cityId;
        private String cityShortName;
        private ArrayList<AllDistrictData> districts;

        /**
         * Empty by default, so a city sent without districts iterates as zero rows.
         */
        public AllCityData() {
            districts = new ArrayList<AllDistrictData>();
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getCityShortName() {
            return cityShortName;
        }

        public void setCityShortName(String cityShortName) {
            this.cityShortName = cityShortName;
        }

        public ArrayList<AllDistrictData> getDistricts() {
            return districts;
        }

        public void setDistricts(ArrayList<AllDistrictData> districts) {
            this.districts = districts;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AllDistrictData implements Serializable {

        private static final long serialVersionUID = -1627741902385518290L;
        /**
         * A String, unlike DistrictModel's int districtId.
         */
        private String districtId;
        private String districtShortName;

        public AllDistrictData() {
        }

        public String getDistrictId() {
            return districtId;
        }

        public void setDistrictId(String districtId) {
            this.districtId = districtId;
        }

        public String getDistrictShortName() {
            return districtShortName;
        }

        public void setDistrictShortName(String districtShortName) {
            this.districtShortName = districtShortName;
        }
    }
}
