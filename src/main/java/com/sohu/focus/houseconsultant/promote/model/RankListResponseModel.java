/*
 * Empty serializable reply type; Jackson ignores every property it meets, so any JSON object maps
 * onto it without error.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 分组榜单
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RankListResponseModel implements Serializable {

    private static final long serialVersionUID = -2792636016312121572L;

    public RankListResponseModel() {
    }
}
