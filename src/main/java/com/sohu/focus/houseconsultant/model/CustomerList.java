/*
 * Response of a customer list request, read by Jackson, which skips unknown JSON fields; the
 * customers arrive in data.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.util.ArrayList;

/**
 * 客户列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerList extends BaseResponse {

    private static final long serialVersionUID = -3303408602743134892L;
    /**
     * Stays null when the JSON carries no data field, so check it before iterating.
     */
    private ArrayList<Customer> data;

    public CustomerList() {
    }

    public ArrayList<Customer> getData() {
        return data;
    }

    public void setData(ArrayList<Customer> data) {
        this.data = data;
    }
}
