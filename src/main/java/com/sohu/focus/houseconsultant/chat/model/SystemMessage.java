/*
 * Jackson binding for one system message as the server sends it: id, text, the URL to open and the
 * creation time in milliseconds, with unknown keys ignored. It is Serializable, as is the page
 * that holds it.
 */
package com.sohu.focus.houseconsultant.chat.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 系统消息: a notice from the platform, with the page it leads to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SystemMessage implements Serializable {

    private static final long serialVersionUID = -3914473637394512447L;
    private String id;
    private String content;//消息内容
    private String redirectUrl;//跳转的url
    /**
     * A long, so it defaults to 0 when the key is missing.
     */
    private long createTime;//创建时间（毫秒）

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
