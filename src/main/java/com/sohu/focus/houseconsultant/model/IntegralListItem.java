/*
 * One points task as bound from JSON: its task type code, the points it is worth and whether it is
 * done. Missing numeric fields stay 0, so an absent isFinish does not read as finished, since only
 * 1 marks a finished task.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 积分任务
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IntegralListItem implements Serializable {

    private static final long serialVersionUID = 4216125928886979350L;
    private int taskType; // 1 每日登录 3 完善资料 4 按个计分
    private int score;
    private int isFinish; // 1 已完成

    public IntegralListItem() {
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }
}
