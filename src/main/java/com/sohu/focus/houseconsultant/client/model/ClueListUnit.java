/*
 * Base row holding id, phone, last-contact time, call length and star flag; each list's row type
 * extends it, so Jackson fills these inherited fields for all three lists.
 */
package com.sohu.focus.houseconsultant.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A row of a Clients-tab list: the fields the three lists share.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClueListUnit implements Serializable {

    private static final long serialVersionUID = 1L;
    private String clueId;
    private String tel;
    /**
     * Kept as the string the reply sends.
     */
    private String lastContactTime; // 上次通话
    /**
     * Reads as 0 when absent.
     */
    private int callerTime; // 通话时长(秒)
    /**
     * An int flag that reads as 0 when absent.
     */
    private int star; // 1 重点

    public String getClueId() {
        return clueId;
    }

    public void setClueId(String clueId) {
        this.clueId = clueId;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getLastContactTime() {
        return lastContactTime;
    }

    public void setLastContactTime(String lastContactTime) {
        this.lastContactTime = lastContactTime;
    }

    public int getCallerTime() {
        return callerTime;
    }

    public void setCallerTime(int callerTime) {
        this.callerTime = callerTime;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }
}
