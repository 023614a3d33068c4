/*
 * Parses the city customer-service phone response: under data, a list of Phone objects, each
 * holding one number as a string. Unknown JSON properties are ignored.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 关于我们：所在城市的客服电话
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AboutUsPhoneResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Declared as ArrayList, so Jackson builds that concrete type; null when data is missing.
     */
    private ArrayList<Phone> data;

    public ArrayList<Phone> getData() {
        return data;
    }

    public void setData(ArrayList<Phone> data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Phone implements Serializable {

        private static final long serialVersionUID = 1L;

        private String phone;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
