/*
 * Jackson-mapped holder for a biz_content payload with a biz_no string and a passed flag; unknown
 * JSON fields are ignored, and passed stays false when the JSON omits it.
 */
package com.sohu.focus.houseconsultant.live.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * biz_content返回数据模型
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BizContentModel {

    private String biz_no;
    private boolean passed;

    public String getBiz_no() {
        return biz_no;
    }

    public void setBiz_no(String biz_no) {
        this.biz_no = biz_no;
    }

    public boolean isPassed() {
        return passed;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }
}
