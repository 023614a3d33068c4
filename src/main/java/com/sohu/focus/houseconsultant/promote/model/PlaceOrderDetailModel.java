/*
 * Has no fields, so Jackson reads any JSON object into an empty instance and skips every property
 * it contains.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 下单的推广信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlaceOrderDetailModel implements Serializable {

    private static final long serialVersionUID = -1980062909568257568L;

    public PlaceOrderDetailModel() {
    }
}
