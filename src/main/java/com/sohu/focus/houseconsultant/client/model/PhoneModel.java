/*
 * Models a response whose data is a list of PhoneUnit entries, started empty so an omitted data
 * key gives an empty list. PhoneData is a separate serializable wrapper that holds its own
 * PhoneUnit list under the key list. The top-level data field holds the units directly rather than
 * through PhoneData.
 */
package com.sohu.focus.houseconsultant.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 成交页里的电话数据
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PhoneModel extends BaseResponse {

    private static final long serialVersionUID = 1295921654045916641L;
    private ArrayList<PhoneUnit> data;

    public PhoneModel() {
        data = new ArrayList<>();
    }

    public ArrayList<PhoneUnit> getData() {
        return data;
    }

    public void setData(ArrayList<PhoneUnit> data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PhoneData implements Serializable {

        private static final long serialVersionUID = 5106753668821950284L;
        private ArrayList<PhoneUnit> list;

        /**
         * Starts list empty, so a missing list key gives an empty list, matching the outer
         * constructor.
         */
        public PhoneData() {

            list = new ArrayList<>();
        }

        public ArrayList<PhoneUnit> getList() {
            return list;
        }

        public void setList(ArrayList<PhoneUnit> list) {
            this.list = list;
        }
    }


}
