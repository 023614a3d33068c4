/*
 * Declares no fields, so Jackson turns any JSON object into an empty instance and drops all of its
 * properties.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 下单结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MakeOederDetailModel implements Serializable {

    private static final long serialVersionUID = 4065765992793141112L;

    public MakeOederDetailModel() {
    }
}
