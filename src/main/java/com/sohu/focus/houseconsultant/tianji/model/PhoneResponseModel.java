/*
 * Maps the JSON reply of a phone number request. BaseResponse supplies the common fields, and data
 * holds a PhoneDataModel with three number strings: the 400 number, a partly hidden form and the
 * full number. Unknown JSON keys are ignored at both levels.
 */
package com.sohu.focus.houseconsultant.tianji.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;

/**
 *
 * 获取电话返回的实体类
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PhoneResponseModel extends BaseResponse{
    private static final long serialVersionUID = -6302990564259458476L;

    /**
     * Null when the reply carries no data object; each of the three strings is likewise null if
     * its key is absent.
     */
    private PhoneDataModel data;

    public PhoneDataModel getData() {
        return data;
    }

    public void setData(PhoneDataModel data) {
        this.data = data;
    }

    /**
     *
     * 电话数据实体类
     *
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PhoneDataModel implements Serializable{
        private static final long serialVersionUID = -9198973882696880955L;

        private String phone400; //400号码
        private String telHide; //隐藏中间号
        private String tel; //电话号码

        public String getPhone400() {
            return phone400;
        }

        public void setPhone400(String phone400) {
            this.phone400 = phone400;
        }

        public String getTelHide() {
            return telHide;
        }

        public void setTelHide(String telHide) {
            this.telHide = telHide;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }
    }

}
