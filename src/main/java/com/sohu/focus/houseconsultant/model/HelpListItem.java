/*
 * One help entry, a title and its content text, filled by Jackson through the setters; unknown
 * JSON keys are ignored, and either field stays null when its key is absent.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 一条使用帮助
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HelpListItem implements Serializable {

    private static final long serialVersionUID = 1547810594796555354L;
    private String title;
    private String content;

    public HelpListItem() {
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
}
