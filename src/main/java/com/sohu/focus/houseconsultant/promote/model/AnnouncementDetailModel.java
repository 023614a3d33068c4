/*
 * Holds one page of announcements read from JSON: the page count and that page's items, with
 * unknown JSON fields skipped.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * 公告列表的一页
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AnnouncementDetailModel implements Serializable {

    private static final long serialVersionUID = 1679738984419588183L;
    /**
     * Stays 0 when the JSON omits it.
     */
    private int totalPage;
    /**
     * Null, not empty, when the JSON omits it.
     */
    private List<HomeAnnouncementModel> list;

    public AnnouncementDetailModel() {
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<HomeAnnouncementModel> getList() {
        return list;
    }

    public void setList(List<HomeAnnouncementModel> list) {
        this.list = list;
    }
}
