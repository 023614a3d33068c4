/*
 * Shows the launch screen for about two seconds, starts the Tencent IM SDK and then routes the
 * user onward. onCreate reads a stored IM app id: if none is stored it also fetches IM credentials
 * from the server, and that fetch starts the SDK again once they are saved. After the delay,
 * startOtherView sends first-run users to the welcome pages. It sends users with no saved phone or
 * password to manual login. Otherwise it logs in with the saved credentials, then refreshes
 * cookies before opening MainActivity. The activity is its own TIMCallBack, so the IM login result
 * arrives in onError or onSuccess.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.chat.ImAccountManager;
import com.sohu.focus.houseconsultant.chat.model.TximAuthResponse;
import com.sohu.focus.houseconsultant.chat.model.UserInfo;
import com.sohu.focus.houseconsultant.chat.utils.ChatUtils;
import com.sohu.focus.houseconsultant.chat.utils.FriendshipEvent;
import com.sohu.focus.houseconsultant.chat.utils.InitBusiness;
import com.sohu.focus.houseconsultant.chat.utils.LoginBusiness;
import com.sohu.focus.houseconsultant.chat.utils.MessageEvent;
import com.sohu.focus.houseconsultant.chat.utils.RefreshEvent;
import com.sohu.focus.houseconsultant.chat.utils.TLSService;
import com.sohu.focus.houseconsultant.chat.utils.TlsBusiness;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.model.ScoreMode;
import com.sohu.focus.houseconsultant.promote.model.LoginResponseModel;
import com.sohu.focus.houseconsultant.ui.wrapperclasses.IntegralManage;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;
import com.sohu.focus.houseconsultant.utils.PushUtil;
import com.sohu.focus.houseconsultant.utils.SignUtil;
import com.sohu.focus.houseconsultant.utils.UrlUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarCompat;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.widget.CustomToast;
import com.sohu.focus.lib.chat.model.BaseResponse;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushSettings;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动界面
 */

public class SplashActivity extends Activity implements TIMCallBack {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        StatusBarHelper.statusBarLightMode(this);
        StatusBarCompat.translucentStatusBar(this,true);
        //更新友盟配置文件
        MobclickAgent.updateOnlineConfig(this);
        ChatUtils.initPreference(getApplicationContext());
        // "0" is the fallback when no app id has been saved; loginHYZXim saves one under this same
        // key, so later launches take the else branch.
        Object sdkAppId = ChatUtils.getData("focus_chat_txim_sdkAppID", "0");

        if ("0".equals(sdkAppId))
        {
            initTxim();
            // Runs after initTxim has already logged in with whatever credentials were stored; a
            // successful fetch calls initTxim a second time with the new ones.
            loginHYZXim();
        }else
        {
            initTxim();
        }
        // Called in both branches, so navigation never waits for the IM requests to finish.
        delayStart();
    }

    private void delayStart(){
        //设置启动页面显示时间
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sleeps on a worker thread so the splash layout stays responsive for two
                    // seconds; if the thread is interrupted it logs the trace and continues at
                    // once.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Hops back to the UI thread because startOtherView starts activities and finishes
                // this one.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startOtherView();
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * 登录积分记录
     */
    private void loginRecord() {
        //自动登录失败后，如果没有登录账户就不进行登录记录提取
        if (!TextUtils.isEmpty(AccountManger.getInstance().getAccessToken())) {
            // The group id defaults to "0" when none has been saved; the success callback
            // overwrites it with the server's value.
            String groupid = PreferenceManager.getInstance(this).getUserStringData("user_groupid", "0");
            String uid = AccountManger.getInstance().getUid();
            LogUtils.i("jomes","groupid --"+groupid);

            IntegralManage integralManage = new IntegralManage(this);
            integralManage.updateIntegralLogin(groupid, uid, "1", new IntegralManage.OnIntegralResultListener() {
                @Override
                public void updateReusltFailure(int code) {
                    LogUtils.i("jomes", "更新登录积分失败");
                }

                @Override
                public void updateResultSuccess(Object obj) {
                    ScoreMode mScoreMode = (ScoreMode) obj;
                    if (mScoreMode != null) {
                        // Stores true only when the server returns isAuthenticated equal to 1, and
                        // false for any other value.
                        AccountManger.getInstance().setUserDisabled(mScoreMode.getIsAuthenticated() == 1 ? true : false);
                        PreferenceManager.getInstance(SplashActivity.this).saveUserData("user_groupid", String.valueOf(mScoreMode.getGroupId()));

                        if (mScoreMode.getIsAuthenticated() == 1) {
                            LogUtils.i("jomes",mScoreMode.getCountDay()+"getCountDay");
                            // The day count is toasted only for authenticated users and only when
                            // it is non-zero.
                            if (mScoreMode.getCountDay() !=0 ){
                                CustomToast.showToast(SplashActivity.this, "" + mScoreMode.getCountDay());
                            }

                        }

                    }
                }
            });
        }
    }

    private void startOtherView() {
        // The "splash" flag is written as true only when the user taps the entry view on
        // WelComeActivity, so false means the welcome pages have not been completed.
        boolean isGuidIntance = PreferenceManager.getInstance(this).getDefaultBoolData("splash", false);
        Intent intent;
        if (isGuidIntance) {
            // Auto-login needs both a stored phone and a stored password; missing either one skips
            // the request entirely.
            if (CommonUtils.isEmpty(AccountManger.getInstance().getPhone()) || CommonUtils.isEmpty(AccountManger.getInstance().getUserPwd())){
                intent = new Intent(this, LoginByAccountActivity.class);
                startActivity(intent);
                finish();
                // Runs after finish(), which only schedules teardown, so the activity is still a
                // usable context here.
                loginRecord();
                return;
            }
            Map<String, String> keys = new HashMap<>();
            keys.put("passport", AccountManger.getInstance().getPhone());
            keys.put("password", AccountManger.getInstance().getUserPwd());
            // The signature is computed over exactly the two fields posted below; the posted
            // values and the signed map must stay in step.
            String sign = SignUtil.calSign(keys);
            Request<LoginResponseModel> req = new Request<>(this).url(UrlManager.BROKER_LOGIN_PASSWORD).
                    cache(false).clazz(LoginResponseModel.class).postContent("passport=" + AccountManger.getInstance().getPhone() + "&password=" + AccountManger.getInstance().getUserPwd() + "&sign=" + sign).tag("login").
                    listener(new ResponseListener<LoginResponseModel>() {
                        @Override
                        public void loadFinish(LoginResponseModel response, long dataTime) {
                            // Any non-200 code sends the user to manual login. A null response, or
                            // a 200 without data, also goes to manual login.
                            if (response == null || response.getCode() != 200 || response.getData() == null) {
                                gotoLogin();
                                finish();
                                return;
                            }else if(response!=null && response.getCode()==200 && response.getData()!=null){
                                // Only the uid is kept from the login data; navigation then
                                // depends on the outcome of updateCookies.
                                AccountManger.getInstance().setUid(String.valueOf(response.getData().getUid()), 1);
                                updateCookies();
                            }
                        }

                        @Override
                        public void loadFromCache(LoginResponseModel cacheResponse, long dataTime) {

                        }
                        @Override
                        public void loadError(FocusResponseError.CODE errorCode) {
                            // Network or parse errors fall back to manual login, the same as a
                            // rejected login.
                            gotoLogin();
                            finish();
                            return;
                        }
                    });
            req.exec();
        } else {
            intent = new Intent(this, WelComeActivity.class);
            startActivity(intent);
            finish();
            loginRecord();
        }
    }
    /**
     * Does not finish the activity itself; both callers call finish() right after it.
     */
    public void gotoLogin() {
        Intent intent = new Intent(this, LoginByAccountActivity.class);
        startActivity(intent);
        loginRecord();
    }
    /**
     * 更新cookies
     */
    private void updateCookies() {
        new Request<BaseResponse>(this).url(UrlManager.UPDATE_COOKIES).tag("update").clazz(BaseResponse.class).listener(new ResponseListener<BaseResponse>() {
            @Override
            public void loadFinish(BaseResponse response, long dataTime) {
                Intent intent;
                // A 200 opens MainActivity with extra "code" set to 3; any other code, or a null
                // response, opens manual login.
                if (response != null && response.getCode() == 200) {//updateCookies成功
                    intent = new Intent(SplashActivity.this, MainActivity.class);
                    intent.putExtra("code", 3);
                } else {
                    intent = new Intent(SplashActivity.this, LoginByAccountActivity.class);
                }
                startActivity(intent);
                finish();
            }

            @Override
            public void loadFromCache(BaseResponse cacheResponse, long dataTime) {
            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {
                Intent intent = new Intent(SplashActivity.this, LoginByAccountActivity.class);
                startActivity(intent);
                finish();
            }

        }).exec();

    }

    private void loginHYZXim() {
        // The stored im_token is appended straight to the URL, so when none is saved the string
        // "0" is sent.
        new Request<TximAuthResponse>(this).
                url(UrlUtils.URL_GET_TXIM_BASEDATA_HYZX + ChatUtils.getData("im_token", "0")).
                cache(false).
                clazz(TximAuthResponse.class).
                listener(new ResponseListener<TximAuthResponse>() {
                    @Override
                    public void loadFinish(TximAuthResponse response, long dataTime) {
                        // Only a null-data failure is logged; a non-200 reply that still carries
                        // data matches neither branch and is ignored.
                        if (response != null && response.getCode() != 200 && response.getData() == null) {
                            String msg = response.getErrorMessage();
                            Log.d("会员中心IM认证失败：", String.valueOf(msg));
                        } else if (response != null && response.getCode() == 200 && response.getData() != null) {
                            String msg = response.getErrorMessage();
                            ImAccountManager.getInstance().saveIdentify(String.valueOf(response.getData().getIdentifier()));
                            // These values are kept as strings via String.valueOf; saving the
                            // sdkAppID here means the next launch skips this request.
                            ChatUtils.saveData("focus_chat_txim_sdkAppID", String.valueOf(response.getData().getSdkAppID()));
                            ChatUtils.saveData("focus_chat_txim_appIDAt3rd", String.valueOf(response.getData().getAppIDAt3rd()));
                            ChatUtils.saveData("focus_chat_txim_accountType", String.valueOf(response.getData().getAccountType()));
                            ImAccountManager.getInstance().saveUserSig(String.valueOf(response.getData().getUserSig()));
                            Log.d("会员中心IM认证成功：", String.valueOf(msg));
                            // Reinitialises the SDK and logs in again so the freshly saved
                            // identifier and signature are used.
                            initTxim();
                        }

                    }

                    @Override
                    public void loadFromCache(TximAuthResponse cacheResponse, long dataTime) {
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        Log.d("腾讯云Im认证错误", "认证错误 errorCode : " + errorCode);
                    }
                }).exec();

    }

    private void initTxim() {
        //腾讯云IM
        InitBusiness.start(getApplicationContext());
        TlsBusiness.init(getApplicationContext());
        RefreshEvent.getInstance();

        String id = TLSService.getInstance().getLastUserIdentifier();
        Log.d("腾讯云Im", "上个用户的id为" + id);
        // A missing identifier or signature becomes the string "0" rather than null.
        UserInfo.getInstance().setId(String.valueOf(ChatUtils.getData("focus_chat_txim_identifier", "0")));
        UserInfo.getInstance().setUserSig(String.valueOf(ChatUtils.getData("focus_chat_txim_userSig", "0")));

        // The login call itself takes ImAccountManager's identify and signature, not the UserInfo
        // values set just above.
        LoginTxim();
        TLSService.getInstance().needLogin(String.valueOf(ChatUtils.getData("focus_chat_txim_identifier", "0")));
        Log.d("腾讯云Im", "初始化sdk成功");
    }


    private void LoginTxim() {
        FriendshipEvent.getInstance().init();
        LoginBusiness.loginIm(ImAccountManager.getInstance().getIdentify(), ImAccountManager.getInstance().getUserSig(), this);

    }

    @Override
    public void onError(int code, String desc) {
        Log.d("腾讯云Im", "登录失败 error  code为： " + code + " " + desc);
        // Status 33 is set on every failure before the code-specific log, so callers see it
        // whatever the code.
        ImAccountManager.getInstance().setStatus(33);

        // Per the log texts, 6208 means the account is logged in on another device and 6200 means
        // there is no network; other codes get a generic retry message.
        switch (code) {
            case 6208:
                Log.d("腾讯云Im", "登录失败 ： 账号已经在其他终端登录");
                break;
            case 6200:
                Log.d("腾讯云Im", "登录失败 ： 登录失败，当前无网络");
                break;
            default:
                Log.d("腾讯云Im", "登录失败 ： 登录失败请重试");
                break;
        }
    }

    @Override
    public void onSuccess() {
        //打开离线推送
        PushUtil.getInstance();
        MessageEvent.getInstance();
        TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
        settings.setEnabled(true);
        // Offline push is switched on only after a successful IM login, then status 32 is
        // recorded.
        TIMManager.getInstance().configOfflinePushSettings(settings);
        ImAccountManager.getInstance().setStatus(32);
        Log.d("腾讯云Im", "设置消息推送成功 ");
        Log.d("腾讯云Im", "登录界面回成功");
    }
}
