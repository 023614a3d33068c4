/*
 * Opens the password-reset web page in TitleWebViewActivity, which supplies the layout, title bar
 * and back handling. This class only gives the title and the URL.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import com.sohu.focus.houseconsultant.ui.base.TitleWebViewActivity;
import com.sohu.focus.houseconsultant.utils.UrlUtils;

/**
 * 找回密码：会员中心"通过手机号重置密码"页面。
 */
public class FindcodeActivityWebView extends TitleWebViewActivity {

    @Override
    protected String getTitleText() {
        return "找回密码";
    }

    @Override
    protected String getUrl() {
        return UrlUtils.CHANGE_CODE;
    }
}
