/*
 * Collects the home page payload: an announcement, module and icon lists, a score with its maximum
 * and a level string. Jackson binds it from JSON while skipping unknown properties, and it is
 * Serializable so it can be stored or passed whole.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * Class Notes : "首页data model"
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HomeDataModel implements Serializable{
    private static final long serialVersionUID = -4998156578028186736L;

    /**
     * Object and list fields stay null when their JSON keys are missing, so callers must
     * null-check them before use.
     */
    private HomeAnnouncementModel announcement;
    private List<HomeModulesModel> modules;
    private List<HomeIconListModel> iconList;
    /**
     * Primitive ints default to 0 when absent; nothing here keeps score at or below scoreMax.
     */
    private int score;
    private int scoreMax;
    private String level; //等级


    public HomeAnnouncementModel getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(HomeAnnouncementModel announcement) {
        this.announcement = announcement;
    }

    public List<HomeModulesModel> getModules() {
        return modules;
    }

    public void setModules(List<HomeModulesModel> modules) {
        this.modules = modules;
    }

    public List<HomeIconListModel> getIconList() {
        return iconList;
    }

    public void setIconList(List<HomeIconListModel> iconList) {
        this.iconList = iconList;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScoreMax() {
        return scoreMax;
    }

    public void setScoreMax(int scoreMax) {
        this.scoreMax = scoreMax;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
