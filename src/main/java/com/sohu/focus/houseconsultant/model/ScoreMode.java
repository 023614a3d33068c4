/*
 * Plain serializable holder for one user's score figures, filled by Jackson from a JSON object,
 * with unknown JSON keys skipped instead of failing the parse. Every field is an int with a plain
 * getter and setter, so a key missing from the JSON leaves its field at 0.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ScoreMode implements Serializable {

	/**
	 * Fixed identity for Java serialization; changing it makes previously serialized ScoreMode
	 * objects unreadable.
	 */
	private static final long serialVersionUID = 8566380136905011566L;
	
    /**
     * 连续高分天数
     * */
	private int countDay;
    /**
     * 日均评分
     * */
	private int everyDayScore;
    /**
     * 当前评分等级
     * */
	private int groupId;
    private int sevenDay;
    private int sevenDayScore;
    /**
     * 是否已认证
     * */
	private int isAuthenticated; 
    private  int uid;
	public int getCountDay() {
		return countDay;
	}
	public void setCountDay(int countDay) {
		this.countDay = countDay;
	}
	public int getEveryDayScore() {
		return everyDayScore;
	}
	public void setEveryDayScore(int everyDayScore) {
		this.everyDayScore = everyDayScore;
	}
	public int getGroupId() {
		return groupId;
	}
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	public int getSevenDay() {
		return sevenDay;
	}
	public void setSevenDay(int sevenDay) {
		this.sevenDay = sevenDay;
	}
	public int getSevenDayScore() {
		return sevenDayScore;
	}
	public void setSevenDayScore(int sevenDayScore) {
		this.sevenDayScore = sevenDayScore;
	}
	public int getIsAuthenticated() {
		return isAuthenticated;
	}
	public void setIsAuthenticated(int isAuthenticated) {
		this.isAuthenticated = isAuthenticated;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
}
