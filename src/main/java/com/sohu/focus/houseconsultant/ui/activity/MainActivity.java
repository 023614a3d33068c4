/*
 * Hosts the app's main five-tab screen and routes outside events into tab switches. addTabs pairs
 * an inflated indicator with a fragment in each containIds container. Tab clicks, onNewIntent
 * extras and onBindResult modes all end in setTabChange or mTabHost.setCurrentTab, usually with
 * choiceReport, which logs a MobclickAgent event and notifies the chosen tab's fragments through
 * AppApplication.notifyOnBind. onCreate starts a BrokerChangePresenter, fires a version check and
 * a user-info request, and sets a TIMManager status listener that opens the forced-logout dialog.
 * A static instance lets other code reach the live activity, and onDestroy clears it only while
 * this activity still owns it.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.framework.util.NetDataUtil;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.chat.model.UserInfo;
import com.sohu.focus.houseconsultant.chat.presenter.BrokerChangePresenter;
import com.sohu.focus.houseconsultant.chat.utils.ChatUtils;
import com.sohu.focus.houseconsultant.chat.utils.FriendshipInfo;
import com.sohu.focus.houseconsultant.chat.utils.MessageEvent;
import com.sohu.focus.houseconsultant.chat.utils.TlsBusiness;
import com.sohu.focus.houseconsultant.client.fragment.CluesPackageFragment;
import com.sohu.focus.houseconsultant.client.fragment.CompanyDistributionFragment;
import com.sohu.focus.houseconsultant.client.fragment.HomeCustomerFragment;
import com.sohu.focus.houseconsultant.client.fragment.PhoneListFragment;
import com.sohu.focus.houseconsultant.client.fragment.PreciseClientFragment;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.mine.fragment.MineFragment;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.model.CheckModeResponse;
import com.sohu.focus.houseconsultant.model.LoginUserInfo;
import com.sohu.focus.houseconsultant.promote.fragment.HomeInfoFragment;
import com.sohu.focus.houseconsultant.ui.base.BaseFragment;
import com.sohu.focus.houseconsultant.ui.base.BaseTabsPagerActivity;
import com.sohu.focus.houseconsultant.ui.fragment.MineInfoFragment;
import com.sohu.focus.houseconsultant.ui.fragment.home.TximMessageListFragment;
import com.sohu.focus.houseconsultant.upgrade.UpgradeDialog;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;
import com.sohu.focus.houseconsultant.utils.UrlUtils;
import com.sohu.focus.houseconsultant.widget.FocusAlertDialog;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;
import com.sohu.focus.lib.chat.ChatAgent;
import com.tencent.TIMManager;
import com.tencent.TIMUserStatusListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;

public class MainActivity extends BaseTabsPagerActivity implements TximMessageListFragment.FragmentListener, OnBindAndAppoinmentListener {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this object, so an
     * older activity's destruction never wipes a newer activity's reference.
     */
    private static   MainActivity instance;
    /**
     * Time of the last back press that showed the exit hint; 0 means no press yet.
     */
    private long pressedTime;

    /**
     * Shown by onBindResult mode 11 and hidden by mode 12.
     */
    private View mBaseView;

    private TextView mUnReadTextView;

    /**
     * Kept across conflict notices and nulled when confirm is clicked, so the next notice builds a
     * fresh builder.
     */
    private AlertDialog.Builder conflictBuilder;
    private String mUpdateURL;
    private String mAppId, mAppVersion, mAppType;
    /**
     * Only read in onCreate, where a nonzero value switches tab at once.
     */
    private int tabIndex;
    /**
     * Last code extra handled by onNewIntent; a repeated code does not reselect the page.
     */
    private int code;
    private BrokerChangePresenter brokerChangePresenter;

    /**
     * Entry i is the container of tab i as added in addTabs, and onKeyDown indexes it by
     * currentIndex, so the two orders must match.
     */
    private Integer[] containIds = new Integer[]{
            R.id.fragment_clue,//线索
            R.id.fragment_tianji,//天机
            R.id.fragment_messagelist,//微聊
            R.id.fragment_customer,//Phone
            R.id.fragment_mine//我的
    };

    private boolean isfirstRun = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the application as an OnBindAndAppoinmentListener, the
        // interface that declares onBindResult.
        AppApplication.getInstance().registBindAndAppoinmentListener(this);
        // Runs after super.onCreate because it loops over mTabWidget's children, which must
        // already exist; each child's clicks then go through MyTabListener.
        initTabListener();
        mBaseView = findViewById(R.id.base_back);
        if (tabIndex != 0)
            setTabChange(tabIndex);


        brokerChangePresenter = new BrokerChangePresenter(this);
        brokerChangePresenter.start();

        // getInstance returns null until this assignment.
        instance = this;

        checkVersion();
        loadUserInfo();
        // Skipped when NetDataUtil holds no data, so AccountManger's cookies are only set from a
        // non-empty value.
        if(CommonUtils.notEmpty(NetDataUtil.getInstance().getData())){
            AccountManger.getInstance().setUserCookies(NetDataUtil.getInstance().getData());
        }

        /**
         * 腾讯云通信，添加im监听用户状态
         */
        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                Log.d("腾讯云Im", "强制踢下线");
               // logout only shows a non-cancelable dialog; account cleanup waits until the user
               // confirms it.
               logout();
            }
            @Override
            public void onUserSigExpired() {
                //签名过期，需要重新登录
                Log.d("腾迅云Im", "票据过期，需要重新登录");
            }
        });
        LogUtils.i("onCreate cookie : "+NetDataUtil.getInstance().getData());
    }

    /**
     * Returns null before onCreate runs or after the owning activity is destroyed.
     */
    public static MainActivity getInstance(){
        return instance;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    public void showMessageTabFlags() {
    }

    public void hideMessageTabFlags() {
    }

	@Override
	protected void onResume() {
		super.onResume();
        LogUtils.i("onResume");
	}

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        LogUtils.i("onNewIntent");
        // The conflict flag is an int extra equal to 1; a missing extra defaults to 0 and shows
        // nothing.
        boolean isConflict = intent.getIntExtra("conflict", 0) == 1;
        if (isConflict) showConflictDialog();
        if (mTabHost != null) {
            // A missing code extra gives -1, which, if it differs from the stored code, falls to
            // selectPage's default. Example: stored code 0, intent without code, so -1 != 0, tab 0
            // is selected and code becomes -1.
            int getCode = intent.getIntExtra("code", -1);
            if (getCode != code){
                selectPage(getCode);
                LogUtils.i("code", "MainActivity onNewIntent  code:"+code);
                code = getCode;
            }
        }
        // 极光推送跳转的type
        int type = intent.getIntExtra("system_j", 0);
        // Types 1 and 2 both open tab 1 and notify HomeCustomerFragment with mode 1 or 2; type 3
        // opens tab 3; any other value does nothing. These run after the code switch, so they
        // override the tab selectPage chose.
        if (type == 1) {
            mTabHost.setCurrentTab(1);
            AppApplication.getInstance().notifyOnBind(new BindReslut(), 1, HomeCustomerFragment.class.toString());
        } else if (type == 2) {
            mTabHost.setCurrentTab(1);
            AppApplication.getInstance().notifyOnBind(new BindReslut(), 2, HomeCustomerFragment.class.toString());
        } else if (type == 3) {
            mTabHost.setCurrentTab(3);
        }

    }

    /**
     * 根据code切换到对应的tab并打点统计
     */
    public void selectPage(int code) {
        // Maps code 1 to tab 2, 3 to tab 0, 5 to tab 4 and anything else to tab 0, reporting the
        // same index through choiceReport.
        switch (code) {
            case 1:
                mTabHost.setCurrentTab(2);
                choiceReport(2);
                break;
            case 3:
                mTabHost.setCurrentTab(0);
                choiceReport(0);
                break;
            case 5:
                mTabHost.setCurrentTab(4);
                choiceReport(4);
                break;
            default:
                mTabHost.setCurrentTab(0);
                choiceReport(0);
                break;
        }
    }

    @Override
    protected void initIntentData(Bundle savedInstanceState) {
        super.initIntentData(savedInstanceState);
    }

    @Override
    protected void addTabs() {
        // The order of these addTab calls fixes tab indices 0 to 4, which selectPage,
        // choiceReport, onNewIntent and the unread badge on index 2 rely on.
        View emptyTabView = initTabView(R.drawable.tab_home_selector, getString(R.string.tab_home));
        addTab(emptyTabView, HomeInfoFragment.newInstance(), null, containIds[0]);

        View trader = initTabView(R.drawable.tab_client_selector, getString(R.string.tab_client));
        addTab(trader, HomeCustomerFragment.newInstance(), null, containIds[1]);

        View other = initTabView(R.drawable.tab_message_selector, getString(R.string.tab_message));
        addTab(other, TximMessageListFragment.newInstance(), null, containIds[2]);
        View phone = initTabView(R.drawable.tab_phone_selector, getString(R.string.tab_phone));
        addTab(phone, PhoneListFragment.newInstance(), null, containIds[3]);
        View mine = initTabView(R.drawable.tab_mine_selector, getString(R.string.tab_mine));
        addTab(mine, MineFragment.newInstance(), null, containIds[4]);

    }

    private View initTabView(int resID, String tabStr){
        // Inflates item_main_tab without a parent and fills its iv_tab icon and tabname text.
        View tabIndicator = LayoutInflater.from(this).inflate(R.layout.item_main_tab, null);
        ImageView iv_tab = (ImageView) tabIndicator.findViewById(R.id.iv_tab);
        iv_tab.setImageResource(resID);
        TextView tabName = (TextView) tabIndicator.findViewById(R.id.tabname);
        tabName.setText(tabStr);
        return tabIndicator;
    }

    /**
     * 刷新大icon的小红点数值和显示状态
     */
    public void shotNumTips(long num) {
        // The badge sits in the indicator of tab index 2, the message tab added third in addTabs.
        TextView textView = (TextView) mTabWidget.getChildAt(2).findViewById(R.id.iv_remind_num);
        if (num > 0) {
            textView.setVisibility(View.VISIBLE);
            // Counts of 99 and above show "99"; for example 150 shows "99" and 5 shows "5".
            if (num >= 99) {
                textView.setText("99");
            } else {
                textView.setText("" + num);
            }
        } else {
            // Writing "0" before hiding keeps the text parseable by getUnReadNum when the count is
            // zero or negative.
            textView.setText("0");
            textView.setVisibility(View.GONE);
        }

    }

    private void initTabListener() {
        // Each child's position i becomes the tab index that MyTabListener passes to setTabChange.
        for (int i = 0; i < mTabWidget.getChildCount(); i++) {
            mTabWidget.getChildAt(i).setOnClickListener(
                    new MyTabListener(i));
        }

    }


    private class MyTabListener implements View.OnClickListener {
        private int index;

        public MyTabListener(int index) {
            this.index = index;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Clicking the tab that is already current does nothing, so no repeat analytics event
            // or notification is sent.
            if (index != currentIndex) {
                setTabChange(index);
                choiceReport(index);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isLock = false;
        // The current tab's fragment sees the key first, and only BaseFragment subclasses are
        // asked.
        Fragment tabFragment = getSupportFragmentManager().findFragmentById(containIds[currentIndex]);
        if (null != tabFragment && tabFragment instanceof BaseFragment) {
            isLock = ((BaseFragment) tabFragment).onKeyDown(keyCode, event);
        }
        if (!isLock) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {

                // A first press, or one more than 2000 ms after the recorded press, stores the
                // time and shows the exit hint; a press within 2000 ms exits the application and
                // finishes. Example: presses at 10000 and 11500 ms differ by 1500, so the second
                // exits.
                if (pressedTime == 0 || System.currentTimeMillis() - pressedTime > 2000) {
                    pressedTime = System.currentTimeMillis();
                    showToast(getResources().getString(R.string.string_exit_remind));
                } else if (pressedTime > 0 && System.currentTimeMillis() - pressedTime < 2000) {
                    AppApplication.getInstance().exit();
                    finish();
                }
            }
        }
        // Returns only the fragment's answer, so a back press handled here still returns false.
        return isLock;
    }

    @Override
    public void showUnReadNum(long num) {
        shotNumTips(num);
    }

    @Override
    public int getUnReadNum() {
        TextView textView = (TextView) mTabWidget.getChildAt(2).findViewById(R.id.iv_remind_num);
        // Reads the count back from the badge text, giving 0 when the text is empty.
        return CommonUtils.notEmpty(textView.getText().toString()) ? Integer.parseInt(textView.getText().toString()) : 0;
    }

    @Override
    public void onBindResult(BindReslut reslut, int mode) {
        // Mode 11 shows the base view, 12 hides it, 13 reports and then switches to tab 1, and any
        // other mode switches to tab 4 and then reports.
        if (mode == 11) {
            mBaseView.setVisibility(View.VISIBLE);
        } else if (mode == 12) {
            mBaseView.setVisibility(View.GONE);
        } else if (mode == 13) {
            choiceReport(1);
            setTabChange(1);
        } else {
            setTabChange(4);
            choiceReport(4);
        }
    }

    /**
     * index follows the tab order from addTabs. Each case logs one analytics event and sends
     * notifyOnBind with a mode and the target fragment's class string; tab 1 notifies three
     * fragments and an index outside 0 to 4 does nothing.
     */
    private void choiceReport(int index){
        switch (index) {
            case 0:
                // 所有选中进行打点统计
                MobclickAgent.onEvent(getApplicationContext(), "shouye");
                AppApplication.getInstance().notifyOnBind(new BindReslut(), 1026, HomeInfoFragment.class.toString());
                break;
            case 1:
                // 所有选中进行打点统计
                MobclickAgent.onEvent(getApplicationContext(), "kehu");
                AppApplication.getInstance().notifyOnBind(new BindReslut(), 0, CompanyDistributionFragment.class.toString());
                AppApplication.getInstance().notifyOnBind(new BindReslut(), 0, PreciseClientFragment.class.toString());
                AppApplication.getInstance().notifyOnBind(new BindReslut(), 0, CluesPackageFragment.class.toString());

                break;
            case 2:
                // 所有选中进行打点统计
                MobclickAgent.onEvent(getApplicationContext(), "weiliao");
                AppApplication.getInstance().notifyOnBind(new BindReslut(), 0, TximMessageListFragment.class.toString());
                break;
            case 3:
                // 所有选中进行打点统计
                MobclickAgent.onEvent(getApplicationContext(), "laidian");
                AppApplication.getInstance().notifyOnBind(new BindReslut(), 0, PhoneListFragment.class.toString());

                break;
            case 4:
                AppApplication.getInstance().notifyOnBind(new BindReslut(), 12, MineInfoFragment.class.toString());
                MobclickAgent.onEvent(getApplicationContext(), "wode");
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the fragment at the current tab index in the base class's
        // fragments list, so only the visible tab receives it.
        fragments.get(mTabHost.getCurrentTab()).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 账号在其他设备登录时，清理本地数据并弹出下线通知
     */
    private void showConflictDialog() {
        // Local account and chat data are cleared before the dialog, so they are gone even when
        // the activity is finishing and no dialog appears.
        clearLocalData();
        ChatAgent.stopAdvisior(getApplicationContext());
        if (!isFinishing()) {
            try {
                if (conflictBuilder == null)
                    conflictBuilder = new AlertDialog.Builder(this);
                conflictBuilder.setTitle("下线通知");
                conflictBuilder.setMessage(R.string.connect_conflict);
                conflictBuilder.setPositiveButton(
                        R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                dialog.dismiss();
                                // Nulling the builder makes the next conflict notice start from a
                                // new builder.
                                conflictBuilder = null;
                                finish();
                                startActivity(new Intent(MainActivity.this, LoginActivityNative.class));
                            }
                        });
                // Not cancelable, so confirm is the only way out and it always leads to the login
                // screen.
                conflictBuilder.setCancelable(false);
                Dialog conflictDialog = conflictBuilder.create();
                // Shows through VdsAgent when the dialog is an AlertDialog, otherwise directly.
                if (conflictDialog instanceof AlertDialog){
                    VdsAgent.showDialog((AlertDialog) conflictDialog);
                } else{
                    conflictDialog.show();
                }
            } catch (Exception e) {
                // A failure while building or showing the dialog is only logged; the local data
                // was already cleared.
                Log.e("###", "---------color conflictBuilder error" + e.getMessage());
            }
        }
    }

    /**
     * 清理本地账户数据，现有用户信息
     */
    protected void clearLocalData() {
        AccountManger.getInstance().removeToken();
        // The access token is saved as null and the group id reset to "0".
        PreferenceManager.getInstance(this).saveUserData("access_token", null);
        PreferenceManager.getInstance(this).saveUserData("user_groupid", "0");
        ChatAgent.clearLibPreferenceData();
    }

    private void loadUserInfo() {
        // 获取IM token
        String token = ChatUtils.getData("im_token", "0");
        new Request<LoginUserInfo>(this)
                .url(UrlUtils.GET_USER_INFO + "?token=" + token)
                .cache(false).clazz(LoginUserInfo.class)
                .listener(new ResponseListener<LoginUserInfo>() {
                    @Override
                    public void loadFromCache(LoginUserInfo cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadFinish(LoginUserInfo response, long dataTime) {
                        //200请求成功。
                        if (response.getCode() == 200) {
                            if (response.getData() != null) {
                                //保存经纪人头像
                                AccountManger.getInstance().setUserAvatar(response.getData().getAvatar());
                                AccountManger.getInstance().setUserName(response.getData().getNickName(), 1);
                            }

                        } else {
                            response.getMsg();
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {

                    }
                }).exec();

    }

    private void checkVersion() {
        {
            String mUrl = null;
            LogUtils.i("data   2.6.4");
            // The version passed to the check is a fixed string literal, not a value read from the
            // package.
            mUrl = ParamManage.getCheckNewVersion(getResources().getString(R.string.app_id), "2.6.4");
            LogUtils.i("wxf   :  versionCode   :   18");
            new Request<CheckModeResponse>(this).url(mUrl).clazz(CheckModeResponse.class).cache(false)
                    .listener(new ResponseListener<CheckModeResponse>() {

                        @Override
                        public void loadFinish(final CheckModeResponse response,
                                               long dataTime) {
                            // Returns quietly on a null response, missing data or any code other
                            // than 200.
                            if (response == null
                                    || response.getData() == null || response.getCode()!=200) {
                                return;
                            }
                            if (response.getData().getDesc() != null) {
                                // Carriage returns in the description become newlines before it is
                                // shown.
                                String s = response.getData().getDesc().replace("\r", "\n");
                                response.getData().setDesc(s);
                                // The dialog appears only with a non-null description, errorCode
                                // 0, isNewVersion true and a non-empty url; isStrict is passed on
                                // to UpgradeDialog.
                                if (response.getErrorCode() == 0) {
                                    if (response.getData().isNewVersion() && !TextUtils.isEmpty(response.getData().getUrl())) {
                                        UpgradeDialog dialog = new UpgradeDialog(MainActivity.this, response.getData().getDesc(), response.getData().isStrict(), response.getData().getUrl(), response.getData().getAppVersion(), R.drawable.app_icon);
                                        if (dialog instanceof Dialog){
                                            VdsAgent.showDialog((Dialog) dialog);
                                        } else{
                                            dialog.show();
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void loadFromCache(CheckModeResponse cacheResponse, long dataTime) {

                        }

                        @Override
                        public void loadError(FocusResponseError.CODE errorCode) {

                        }
                    }).exec();

        }

    }

    public void logout() {
        // Non-cancelable, so the user must confirm, and confirming always clears the session and
        // opens LoginByAccountActivity.
        FocusAlertDialog dialog = new FocusAlertDialog.Builder(this)
                .setMessage("账号已在其他地方登陆，请重新登陆")
                .setPositiveButton(R.string.alert_live_delte, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);

                        // Clears chat data, blanks the uid and resets the push alias before the IM
                        // logout.
                        ChatUtils.clear();
                        AccountManger.getInstance().setUid("", 1);
                        //重新设置极光推送别名
                        AppApplication.getInstance().setJpushAlias();
                        // Must run before the id is set to null, since it reads the current id.
                        TlsBusiness.logout(UserInfo.getInstance().getId());
                        com.sohu.focus.houseconsultant.chat.model.UserInfo.getInstance().setId(null);
                        ChatAgent.stopAdvisior(MainActivity.this);
                        UserInfo.getInstance().setId(null);
                        MessageEvent.getInstance().clear();
                        FriendshipInfo.getInstance().clear();
                        Intent intent = new Intent(MainActivity.this, LoginByAccountActivity.class);
                        startActivity(intent);
                        // Finishes this activity, then also whatever activity the static instance
                        // points to, which may be a different MainActivity.
                        MainActivity.this.finish();
                        overridePendingTransition(R.anim.wave_scale_in, R.anim.slide_out_right);
                        if (MainActivity.getInstance() != null) {
                            MainActivity.getInstance().finish();
                        }

                    }
                }).setCancelable(false).create();
        if (dialog instanceof Dialog){
            VdsAgent.showDialog((Dialog) dialog);
        } else{
            dialog.show();
        }

    }

    /**
     * Reads qemu.hw.mainkeys through reflection on android.os.SystemProperties: "1" gives false,
     * "0" gives true, and any other value or a reflection failure leaves the default false.
     */
    public static boolean isHaveNavigationBar(Context context) {
        boolean isHave = false;
        context.getResources().getIdentifier("config_showNavigationBar", "bool",
                "android");
        try {
            Class systemPropertiesClass = Class
                    .forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass,
                    "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                isHave = false;
            } else if ("0".equals(navBarOverride)) {
                isHave = true;
            }
        } catch (Exception e) {
            Log.w("TAG", e);
        }
        return isHave;
    }

    @Override
    public void onDestroy() {
        // The presenter started in onCreate is released before the base class tears down.
        brokerChangePresenter.delete();
        // Only the activity still held as instance clears it and removes the IM status listener,
        // so destroying an older activity after a newer one's onCreate leaves the newer listener
        // in place.
        if (instance == this) {
            instance = null;
            TIMManager.getInstance().setUserStatusListener(null);
        }
        super.onDestroy();
    }
}
