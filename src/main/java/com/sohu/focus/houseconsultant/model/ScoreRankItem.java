/*
 * One entry of the points ranking: position, name, picture URL and points over seven days, bound
 * from JSON by Jackson with unknown keys ignored.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 积分排行
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ScoreRankItem implements Serializable {

    private static final long serialVersionUID = 3802259827150095381L;
    /**
     * The position is the one sent by the server and is not computed here; it is 0 when the key is
     * missing.
     */
    private int rank;
    private String name;
    private String picUrl;
    private int sevenDayScore; // 七日积分

    public ScoreRankItem() {
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getSevenDayScore() {
        return sevenDayScore;
    }

    public void setSevenDayScore(int sevenDayScore) {
        this.sevenDayScore = sevenDayScore;
    }
}
