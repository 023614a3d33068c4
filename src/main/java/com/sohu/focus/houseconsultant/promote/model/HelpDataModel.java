/*
 * An empty JSON holder that declares no fields, so Jackson reads any object into a blank instance
 * and skips every property.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 帮助信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HelpDataModel implements Serializable {

    private static final long serialVersionUID = 930525834742810282L;

    public HelpDataModel() {
    }
}
