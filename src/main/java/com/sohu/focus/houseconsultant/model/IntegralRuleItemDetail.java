/*
 * One points rule, a title and its content, filled by Jackson through the setters with unknown
 * keys skipped; it is the element type of IntegralRuleItem's data list.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 积分规则
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IntegralRuleItemDetail implements Serializable {

    private static final long serialVersionUID = 101572366152872903L;
    private String title;
    private String content;

    public IntegralRuleItemDetail() {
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
