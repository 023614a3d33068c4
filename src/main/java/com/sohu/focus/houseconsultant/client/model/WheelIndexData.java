/*
 * Holds one wheel entry as a Serializable pair of a string id and a display name, both null until
 * set, with no Jackson annotation of its own.
 */
package com.sohu.focus.houseconsultant.client.model;

import java.io.Serializable;

/**
 * 滚轮中的一项：id 与显示的名称
 */
public class WheelIndexData implements Serializable {

    private static final long serialVersionUID = 2840931507726318243L;
    private String id;
    private String name;

    public WheelIndexData() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
