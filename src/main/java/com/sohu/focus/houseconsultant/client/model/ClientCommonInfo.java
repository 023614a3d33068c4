/*
 * Carries a shared option lookup. Jackson fills data with a ClientCommonData that holds gender
 * entries, string lists for intended area, unit price and total price, and a ResidenceData of
 * room-count strings. Every class here is marked to skip unknown JSON keys, so extra server fields
 * do not make parsing fail. The nested holders are Serializable, so a parsed result can be passed
 * on as a whole.
 */
package com.sohu.focus.houseconsultant.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClientCommonInfo extends BaseResponse {
    private static final long serialVersionUID = 4579250361896856047L;
    /**
     * Has no initializer and the class has no constructor, so it stays null until Jackson or a
     * caller sets it. Check it before reading any option list.
     */
    private ClientCommonData data;

    public ClientCommonData getData() {
        return data;
    }

    public void setData(ClientCommonData data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ClientCommonData implements Serializable {

        private static final long serialVersionUID = -3234274624509696177L;
        private ArrayList<GenderData> genders;//性别列表
        private ArrayList<String> intentArea;//意向面积；
        private ArrayList<String> singlePrice;//意向单价
        private ArrayList<String> totalPrice;//意向总价
        private ResidenceData residence;//居住室列表

        /**
         * Starts the four lists empty, so a response that omits one of those keys still gives an
         * empty list rather than null. An explicit JSON null still goes through the setter and
         * leaves that field null. residence gets no default and stays null when absent.
         */
        public ClientCommonData() {
            genders = new ArrayList<>();
            intentArea = new ArrayList<>();
            singlePrice = new ArrayList<>();
            totalPrice = new ArrayList<>();
        }

        public ArrayList<GenderData> getGenders() {
            return genders;
        }

        /**
         * Stores the caller's list reference itself, so later changes made through that reference
         * show up here. The other list setters in this file do the same.
         */
        public void setGenders(ArrayList<GenderData> genders) {
            this.genders = genders;
        }

        public ArrayList<String> getIntentArea() {
            return intentArea;
        }

        public void setIntentArea(ArrayList<String> intentArea) {
            this.intentArea = intentArea;
        }

        public ResidenceData getResidence() {
            return residence;
        }

        public void setResidence(ResidenceData residence) {
            this.residence = residence;
        }

        public ArrayList<String> getSinglePrice() {
            return singlePrice;
        }

        public void setSinglePrice(ArrayList<String> singlePrice) {
            this.singlePrice = singlePrice;
        }

        public ArrayList<String> getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(ArrayList<String> totalPrice) {
            this.totalPrice = totalPrice;
        }
    }

    /**
     * Pairs a gender label with its id, both kept as strings exactly as they appear in the JSON.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GenderData implements Serializable {

        private static final long serialVersionUID = 533895054752056254L;
        private String gender;
        private String id;

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Unlike the lists in ClientCommonData, none of these four lists gets a default. A response
     * without one of these keys leaves that list null, so null-check before iterating.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ResidenceData implements Serializable {

        private static final long serialVersionUID = 4618407799168183881L;
        private ArrayList<String> bathroom;//卫
        private ArrayList<String> bedroom;//主要房间，枚举字段：卧
        private ArrayList<String> kitchen;//厨
        private ArrayList<String> livingRoom;//厅

        public ArrayList<String> getBathroom() {
            return bathroom;
        }

        public void setBathroom(ArrayList<String> bathroom) {
            this.bathroom = bathroom;
        }

        public ArrayList<String> getBedroom() {
            return bedroom;
        }

        public void setBedroom(ArrayList<String> bedroom) {
            this.bedroom = bedroom;
        }

        public ArrayList<String> getKitchen() {
            return kitchen;
        }

        public void setKitchen(ArrayList<String> kitchen) {
            this.kitchen = kitchen;
        }

        public ArrayList<String> getLivingRoom() {
            return livingRoom;
        }

        public void setLivingRoom(ArrayList<String> livingRoom) {
            this.livingRoom = livingRoom;
        }
    }

}
