/*
 * Shows the feedback web page under the title bar. The URL is the feedback address with the
 * signed-in user's uid appended, read from AccountManger each time getUrl runs.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.ui.base.TitleWebViewActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;

/**
 * 意见反馈：经纪人的反馈页面。
 */
public class OptionAndAdviceActivity extends TitleWebViewActivity {

    @Override
    protected String getTitleText() {
        return "意见反馈";
    }

    @Override
    protected String getUrl() {
        return UrlManager.CLUS_ADVICE_OPTION + AccountManger.getInstance().getUid();
    }
}
