/*
 * Id–name pair bound from JSON, with a select flag that defaults to false and is set from the
 * reply or through setSelect.
 */
package com.sohu.focus.houseconsultant.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 筛选项、反馈项等的 id 与名称
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataKeyValue implements Serializable {

    private static final long serialVersionUID = -2923556282725254568L;
    /**
     * Kept as a String, even for numeric ids.
     */
    private String id;
    private String name;
    private boolean select; // 是否选中

    public DataKeyValue() {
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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
