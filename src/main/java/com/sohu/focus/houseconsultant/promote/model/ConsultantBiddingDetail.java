package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 顾问竞价信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultantBiddingDetail implements Serializable {

    private static final long serialVersionUID = 2311580738677108066L;

    public ConsultantBiddingDetail() {
    }
}
