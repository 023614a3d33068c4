/*
 * Lets the user open the about, help, password change, feedback and quick-reply screens, or log
 * out. onCreate pushes the title down under a translucent status bar when needed, stores itself in
 * the static instance and wires every row to onClick. onClick then dispatches by view id. Most
 * navigation helpers start their target screen, record an analytics event and apply a transition.
 * Logout is confirmed in a dialog; when the IM account is logged in, it waits for the IM logout
 * callback before clearing local account data and moving to the login screen.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.chat.ImAccountManager;
import com.sohu.focus.houseconsultant.chat.utils.ChatUtils;
import com.sohu.focus.houseconsultant.chat.utils.FriendshipInfo;
import com.sohu.focus.houseconsultant.chat.utils.LoginBusiness;
import com.sohu.focus.houseconsultant.chat.utils.MessageEvent;
import com.sohu.focus.houseconsultant.chat.utils.TlsBusiness;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.mine.activity.QuickReplyListActivity;
import com.sohu.focus.houseconsultant.promote.activity.PhoneVerificationActivity;
import com.sohu.focus.houseconsultant.promote.activity.WebViewActivity;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.FocusAlertDialog;
import com.sohu.focus.lib.chat.ChatAgent;
import com.sohu.focus.houseconsultant.chat.model.UserInfo;
import com.tencent.TIMCallBack;
import com.umeng.analytics.MobclickAgent;

/**
 * Settings screen. instance points to the most recently created screen until that screen is destroyed.
 */
public class NewSettingActivity extends BaseActivity implements View.OnClickListener {
    // ui
    private ViewHolder viewHolder;

    /**
     * Only looked up in initMargin, so it stays null when the status-bar margin is not applied.
     */
    private RelativeLayout mTitle;

    public static NewSettingActivity instance = null;

    /**
     * Holds the six row views found in InitView; each row's id selects its action in onClick.
     */
    private static class ViewHolder {
        RelativeLayout layout_AboutPage;
        RelativeLayout layout_HelpPage;
        RelativeLayout layout_logout;  // 退出登录
        RelativeLayout layout_change_psw; // 更改密码
        RelativeLayout layout_feedback; // 意见反馈
        RelativeLayout layout_quick_reply; // 快捷回复
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.setting_page);
        // Status-bar tinting happens only when statusBarLightMode does not return -1, and the
        // title margin is changed only when setTranslucentStatus returns 512.
        if (StatusBarHelper.statusBarLightMode(this) != -1) {
            SystemStatusManager tintManager = new SystemStatusManager(this);
            int uiOptions = tintManager.setTranslucentStatus(R.color.white);
            if (uiOptions == 512) {
                initMargin();
            }
        }
        instance = this;
        InitView();
    }

    @Override
    protected void onDestroy() {
        // Cleared only while it still points at this screen, so destroying an older settings
        // screen does not null a newer one's reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void initMargin() {
        int top = CommonUtils.getStatusBarHeight(this);
        // The status bar height is capped at 45 before it becomes the title's top margin: a
        // reported 60 gives 45, and a reported 40 stays 40.
        if (top > 45) {
            top = 45;
        }
        mTitle = (RelativeLayout) findViewById(R.id.title);
        // The cast requires the title's parent to be a RelativeLayout; any other parent type would
        // throw ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
        params.topMargin = top;
        mTitle.setLayoutParams(params);
    }

    /**
     * Every row gets this activity as its click listener; a row id missing from setting_page would
     * leave its field null and fail at setOnClickListener.
     */
    public void InitView() {
        viewHolder = new ViewHolder();
        viewHolder.layout_AboutPage = (RelativeLayout) findViewById(R.id.sAbout_page);
        viewHolder.layout_HelpPage = (RelativeLayout) findViewById(R.id.sHelp_layout);
        viewHolder.layout_logout = (RelativeLayout) findViewById(R.id.sLogout);
        viewHolder.layout_change_psw = (RelativeLayout) findViewById(R.id.change_code_layout);
        viewHolder.layout_feedback = (RelativeLayout) findViewById(R.id.feedback_layout);
        viewHolder.layout_quick_reply = (RelativeLayout) findViewById(R.id.quick_reply_layout);

        viewHolder.layout_AboutPage.setOnClickListener(this);
        viewHolder.layout_logout.setOnClickListener(this);
        viewHolder.layout_HelpPage.setOnClickListener(this);
        viewHolder.layout_change_psw.setOnClickListener(this);
        viewHolder.layout_feedback.setOnClickListener(this);
        viewHolder.layout_quick_reply.setOnClickListener(this);

        initTitle();
    }

    @Override
    public void initTitleView() {
        super.initTitleView();
        // The left title button is routed to this activity's onClick, where the title_left case
        // finishes the screen.
        mTitleHelper.setLeftOnClickLisenter(this);
        mTitleHelper.setCenterText("设置");
        mTitleHelper.setRightVisibility(View.GONE);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.sAbout_page:
                gotoAboutActivity();
                break;
            case R.id.sLogout:
                LogUtils.i("qmz   -------------   logout click");
                showDailogLogout();
                break;
            case R.id.sHelp_layout:
                gotoHelpActivity();
                break;
            case R.id.change_code_layout:
                gotoChangePSW();
                break;
            case R.id.feedback_layout:
                gotoFeedback();
                break;
            case R.id.quick_reply_layout:
                gotoQuickReply();
                break;
            default:
                break;
        }
    }

    private void showDailogLogout() {
        // The dialog cannot be cancelled, so it closes only through its buttons; the negative
        // button has no listener of its own.
        FocusAlertDialog dlg = new FocusAlertDialog.Builder(this).setTitle("是否退出登录?")
                .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        LogUtils.i("qmz   -------------   error onClick confirm");
                        // 32: IM account is logged in
                        if (ImAccountManager.getInstance().getStatus() == 32) {
                            LoginBusiness.logout(new TIMCallBack() {
                                @Override
                                public void onError(int i, String s) {
                                    LogUtils.i("qmz   -------------   error out");
                                    if (NewSettingActivity.this != null) {
                                        Log.d("腾讯云Im", "登出失败");
                                    }
                                }

                                @Override
                                public void onSuccess() {
                                    LogUtils.i("qmz   -------------   success out");
                                    if (NewSettingActivity.this != null) {
                                        // The logout analytics event is recorded only on this
                                        // path; the direct branch below records none.
                                        MobclickAgent.onEvent(getApplicationContext(),"wode_shezhi_tuichudenglu");
                                        logout();
                                        Log.d("腾讯云Im", "登出成功");
                                    }
                                }
                            });
                        } else {
                            // Any other IM status goes straight to local logout without contacting
                            // the IM service.
                            logout();
                        }
                    }
                }).setNegativeButton("取消", null).setCancelable(false).create();
        if (!(dlg instanceof Dialog)) {
            dlg.show();
        } else {
            VdsAgent.showDialog((Dialog) dlg);
        }
    }

    public void gotoAboutActivity() {
        Intent intent = new Intent(this, SAboutActivity.class);
        startActivity(intent);
        MobclickAgent.onEvent(getApplicationContext(),"wode_shezhi_guanyuwomen");
        addTransition();
    }

    public void gotoHelpActivity() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", UrlManager.BROKER_HELP);
        MobclickAgent.onEvent(getApplicationContext(), "wode_shezhi_shiyongbangzhu");
        startActivity(intent);
        addTransition();
    }

    public void gotoChangePSW() {
        Intent intent = new Intent(this, PhoneVerificationActivity.class);
        startActivity(intent);
        MobclickAgent.onEvent(getApplicationContext(), "wode_shezhi_chongzhimima");
        addTransition();
    }

    public void gotoQuickReply() {
        Intent intent = new Intent(this, QuickReplyListActivity.class);
        startActivity(intent);
        MobclickAgent.onEvent(getApplicationContext(), "wode_shezhi_kuaijiehuifu");
        addTransition();
    }

    public void gotoFeedback() {
        Intent intent = new Intent(NewSettingActivity.this, WebViewActivity.class);
        // Besides the feedback URL, the web screen receives an intercept URL and a type value of
        // 2560. Unlike the other rows, no transition is applied after starting it.
        intent.putExtra("url", ParamManage.getAdvisorAndFeedback());
        intent.putExtra("interceptUrl", UrlManager.ADVICE_SUCCESS_FEED_BACK);
        intent.putExtra("type", 2560);
        MobclickAgent.onEvent(getApplicationContext(), "wode_shezhi_yijianfankui");
        startActivity(intent);
    }

    /**
     * Order matters here. The chat and account stores are cleared first, and TlsBusiness.logout
     * reads UserInfo's id before setId(null) clears it. The login screen is started before this
     * screen and MainActivity are finished.
     */
    private void logout() {
        // 清空资料
        ChatUtils.clear();
        AccountManger.getInstance().setUid("", 1);
        AccountManger.getInstance().setUserCookies("");
        AppApplication application = AppApplication.getInstance();
        application.clearLocalData(this);
        application.setJpushAlias();
        // 退出登录
        TlsBusiness.logout(UserInfo.getInstance().getId());
        ImAccountManager.getInstance().clear();
        com.sohu.focus.houseconsultant.chat.model.UserInfo.getInstance().setId(null);
        MessageEvent.getInstance().clear();
        FriendshipInfo.getInstance().clear();
        ChatAgent.stopAdvisior(this);
        Intent mIntent = new Intent(this, LoginByAccountActivity.class);
        startActivity(mIntent);
        finish();
        // Called right after finish so that this screen's exit uses these animations instead of
        // the defaults.
        overridePendingTransition(R.anim.wave_scale_in, R.anim.slide_out_right);
        // MainActivity may already be gone, so it is finished only when getInstance returns one.
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().finish();
        }
    }
}
