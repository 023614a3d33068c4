/*
 * Holds the result of an app version check: whether a newer version exists, whether upgrading is
 * mandatory, where the package is, its notes and its version string. Unknown JSON fields are
 * ignored.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 版本检查结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckMode implements Serializable {

    private static final long serialVersionUID = 399951002079618894L;
    /**
     * Booleans default to false, so a response missing newVersion or strict reads as no update and
     * no forced upgrade.
     */
    private boolean newVersion; // 是否有新版本
    private boolean strict; // 是否强制升级
    private String url; // 安装包地址
    private String desc; // 更新说明
    private String appVersion; // 新版本号

    public CheckMode() {
    }

    /**
     * Jackson binds the JSON key newVersion through the isNewVersion and setNewVersion pair.
     */
    public boolean isNewVersion() {
        return newVersion;
    }

    public void setNewVersion(boolean newVersion) {
        this.newVersion = newVersion;
    }

    public boolean isStrict() {
        return strict;
    }

    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
