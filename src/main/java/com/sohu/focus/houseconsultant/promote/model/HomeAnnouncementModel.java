/*
 * One announcement read from JSON, with a title, body text and creation time;
 * AnnouncementDetailModel pages list these.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 公告
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HomeAnnouncementModel implements Serializable {

    private static final long serialVersionUID = 1403063570383364297L;
    private String title;
    private String content;
    /**
     * A raw long that is 0 when absent; this class does no unit or time-zone conversion.
     */
    private long createTime;

    public HomeAnnouncementModel() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
