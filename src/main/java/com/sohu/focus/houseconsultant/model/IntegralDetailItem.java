/*
 * One line of the points history, bound from JSON by Jackson with unknown keys ignored. The type
 * name, name, score and description are kept as text, and the creation time is a count of seconds.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 积分明细
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IntegralDetailItem implements Serializable {

    private static final long serialVersionUID = 4462637130741696373L;
    private String typeName;
    private String name;
    /**
     * The score is kept as the text the server sends and is not parsed to a number here, so
     * callers that need arithmetic must convert it themselves.
     */
    private String score;
    private long createTime; // 秒
    private String desc;

    public IntegralDetailItem() {
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
