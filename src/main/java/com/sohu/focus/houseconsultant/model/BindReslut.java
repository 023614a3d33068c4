package com.sohu.focus.houseconsultant.model;

import java.io.Serializable;

/**
 * What one screen hands back to another through AppApplication.notifyOnBind: a picked value with
 * its ids (accessToken carries a further id, e.g. a clue id, as text).
 */
public class BindReslut implements Serializable {
    private String value;
    private String accessToken;
    private long cityId;
    private long cid;
    private int id;
    private int type;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
