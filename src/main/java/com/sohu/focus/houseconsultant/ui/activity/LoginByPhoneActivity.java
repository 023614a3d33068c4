/*
 * Runs the phone-number login screen: an image code is verified first, then an SMS code is
 * requested, and the SMS code is posted together with the phone number and a sign to get a token.
 * The token drives a second request for the user profile, which fills AccountManger, registers the
 * push id and starts the IM login before opening MainActivity. Server calls return through
 * ResponseListener callbacks; image-code checks are queued through myHandle, and the 60-second
 * resend countdown runs on mCodeHandler. Fields such as mImgcode, cookie, phoneStr, mToken and
 * isCountdown carry state between these steps, so the order in which they are set matters.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.model.LoginUserInfo;
import com.sohu.focus.houseconsultant.promote.model.LoginResponseModel;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.ui.fragment.home.TximMessageListFragment;
import com.sohu.focus.houseconsultant.ui.interf.CallBack;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.PermissionUtils;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;
import com.sohu.focus.houseconsultant.utils.PushUtil;
import com.sohu.focus.houseconsultant.utils.SignUtil;
import com.sohu.focus.houseconsultant.utils.UrlUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;
import com.sohu.focus.houseconsultant.widget.PicCodeDialog;
import com.sohu.focus.houseconsultant.widget.SimpleProgressDialog;
import com.sohu.focus.lib.chat.ChatAgent;
import com.sohu.focus.lib.chat.ChatUtils;
import com.sohu.focus.lib.chat.model.BaseResponse;
import com.sohu.focus.houseconsultant.chat.ImAccountManager;
import com.sohu.focus.houseconsultant.chat.utils.MessageEvent;
import com.sohu.focus.houseconsultant.chat.model.TximAuthResponse;
import com.sohu.focus.houseconsultant.chat.model.UserInfo;
import com.sohu.focus.houseconsultant.chat.utils.FriendshipEvent;
import com.sohu.focus.houseconsultant.chat.utils.InitBusiness;
import com.sohu.focus.houseconsultant.chat.utils.LoginBusiness;
import com.sohu.focus.houseconsultant.chat.utils.RefreshEvent;
import com.sohu.focus.houseconsultant.chat.utils.TLSService;
import com.sohu.focus.houseconsultant.chat.utils.TlsBusiness;
import com.tencent.TIMCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机登录
 */
public class LoginByPhoneActivity extends BaseActivity implements CallBack, View.OnClickListener, TIMCallBack, OnBindAndAppoinmentListener {

    /**
     * Looked up only inside initMargin, so it stays null when the status-bar branch in onCreate is
     * skipped.
     */
    private RelativeLayout mTitle;
    /**
     * 剩余时间
     */
    private int mTime = 60;
    private SimpleProgressDialog mProgressDialog;
    private Button mLoginByPhone;
    private EditText mPhoneEditText, mCodeEditText;
    private TextView mGetCodeText;
    private TextView mPhoneCall;
    private TextView mTitleLeft;
    private String mGroupName = "";
    private String mCodeStr;
    /**
     * Image code typed into PicCodeDialog, read back from PreferenceManager under
     * "local_image_code"; it is sent with the SMS-code request and the login post.
     */
    private String mImgkey = "";
    private String mImgcode = "";
    private LoginUserInfo mUserInfo;
    private TextView mUserNameLogin;
    /**
     * Token from the phone login; requestUserInfo sets it before login() stores it as "im_token",
     * and loginHYZXim later reads that stored value.
     */
    private String mToken = "";
    /**
     * Trimmed phone number captured by login(); the profile callback compares it with the previous
     * AccountManger phone and then saves it.
     */
    private String phoneStr = "";
    /**
     * True while the resend countdown runs; the phone TextWatcher checks it so that editing the
     * number cannot re-enable get-code early.
     */
    private boolean isCountdown = false;
    /**
     * Points at this activity, so callBack.finishBack() in requestUserInfo runs this class's
     * finishBack and opens the main page.
     */
    private CallBack callBack;
    /**
     * Session cookie from AccountManger, refreshed before each image-code check and each login so
     * those requests reuse the current session.
     */
    private String cookie;
    /**
     * Hint row under the code field, hidden at start and shown once the user taps get-code.
     */
    private LinearLayout mCheckCodeText;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        // setContentView must run before InitView and initMargin, because both look up views by
        // id.
        super.onCreate(saveInstanceState);
        setContentView(R.layout.login_phone);
        callBack = this;
        int StatusBarLightMode = StatusBarHelper.statusBarLightMode(this);

        // The title margin is changed only when the light-mode call does not return -1 and the
        // translucent call returns 512; otherwise the layout keeps its default margin.
        if (StatusBarLightMode != -1 && new SystemStatusManager(this).setTranslucentStatus(R.color.white) == 512) {
            initMargin();
        }

        // Registers for bind results, so onBindResult can later queue another image-code check
        // through myHandle.
        AppApplication.getInstance().registBindAndAppoinmentListener(this);
        InitView();

    }

    private void initMargin() {
        // The height is capped at 45: a reported 60 becomes a 45 top margin, while 24 is used as
        // is.
        int statusBarHeight = CommonUtils.getStatusBarHeight(LoginByPhoneActivity.this);
        if (statusBarHeight > 45) {
            statusBarHeight = 45;
        }
        mTitle = (RelativeLayout) findViewById(R.id.login_phone_title);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        mTitle.setLayoutParams(layoutParams);
    }

    /**
     * Finds the views, wires every click to onClick, and sets the starting button state from the
     * saved phone number before the TextWatcher takes over.
     */
    public void InitView() {
        mProgressDialog = new SimpleProgressDialog(LoginByPhoneActivity.this, R.style.myProgressdialog);
        //登录
        mUserNameLogin = (TextView) findViewById(R.id.login_username);
        //手机号
        mPhoneEditText = (EditText) findViewById(R.id.login_enter_phone);
        //验证码
        mCodeEditText = (EditText) findViewById(R.id.login_phone_code);
        //获取验证码
        mGetCodeText = (TextView) findViewById(R.id.login_phone_getcode);
        //用电话拨出
        mPhoneCall = (TextView) findViewById(R.id.login_phone_call);
        mLoginByPhone = (Button) findViewById(R.id.login_phone_commit);
        //注册
        mTitleLeft = (TextView) findViewById(R.id.login_title_left);
        //验证码文字
        mCheckCodeText = (LinearLayout) findViewById(R.id.check_text);
        // Hidden until onClick handles the get-code tap.
        mCheckCodeText.setVisibility(View.GONE);

        mGetCodeText.setOnClickListener(this);
        mLoginByPhone.setOnClickListener(this);
        mTitleLeft.setOnClickListener(this);
        mUserNameLogin.setOnClickListener(this);
        mPhoneCall.setOnClickListener(this);

        // Get-code starts grey and not clickable; the check below re-enables it only for a valid
        // saved number.
        mGetCodeText.setTextColor(getResources().getColor(R.color.login_unedit));
        mGetCodeText.setClickable(false);

        // Prefills the last number saved by the TextWatcher and puts the cursor at its end.
        mPhoneEditText.setText(AccountManger.getInstance().getInputPhone());
        mPhoneEditText.setSelection(mPhoneEditText.getText().toString().trim().length());
        String phone = mPhoneEditText.getText().toString().trim();
        // isCountdown is always false in onCreate, so this test depends only on the length:
        // "13800000000" enables both buttons, "1380000" leaves both grey.
        if (phone.length() == 11 && !isCountdown) {
            AccountManger.getInstance().setInputPhone(phone);
            mGetCodeText.setTextColor(getResources().getColor(R.color.login_edit));
            mLoginByPhone.setBackgroundResource(R.drawable.login_btn_red);
            mLoginByPhone.setClickable(true);
            mGetCodeText.setClickable(true);
        } else {
            mGetCodeText.setTextColor(getResources().getColor(R.color.login_unedit));
            mLoginByPhone.setBackgroundResource(R.drawable.login_btn_gray);
            mLoginByPhone.setClickable(false);
            mGetCodeText.setClickable(false);
        }

        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = mPhoneEditText.getText().toString().trim();
                // Get-code is enabled only for exactly 11 trimmed characters with no countdown
                // running; the login button needs only the 11 characters. Each valid number is
                // saved right away, so it is prefilled next time.
                if (phone.length() == 11 && !isCountdown) {
                    AccountManger.getInstance().setInputPhone(phone);
                    mGetCodeText.setTextColor(getResources().getColor(R.color.login_edit));
                    mLoginByPhone.setBackgroundResource(R.drawable.login_btn_red);
                    mLoginByPhone.setClickable(true);
                    mGetCodeText.setClickable(true);
                } else {
                    mGetCodeText.setTextColor(getResources().getColor(R.color.login_unedit));
                    // During a countdown an 11-character number keeps the login button red and
                    // clickable, while get-code stays disabled until mCodeHandler resets it.
                    mLoginByPhone.setBackgroundResource(phone.length() != 11 ? R.drawable.login_btn_gray : R.drawable.login_btn_red);
                    mLoginByPhone.setClickable(phone.length() == 11);
                    mGetCodeText.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        // Each id below is wired in InitView; any other view id is ignored.
        switch (view.getId()) {
            case R.id.login_username:
                gotoLoginByUserName();
                break;
            case R.id.login_title_left:
                gotoRegister();
                break;
            case R.id.login_phone_getcode:
                // Get-code does not send an SMS directly: the image-code dialog comes first, and
                // getCode runs only after checkPicCOde gets a 200.
                getPicCode();
                mCheckCodeText.setVisibility(View.VISIBLE);
                break;
            case R.id.login_phone_call:
                // The number dialled is the text shown in the call view itself, not the phone
                // number typed by the user.
                final String phoneStr = mPhoneCall.getText().toString().trim();
                callPhone(phoneStr);
                break;
            case R.id.login_phone_commit:
                login();
                break;
        }
    }

    public void callPhone(final String phoneStr) {
        // The call is placed only from the permission success callback, so nothing is dialled
        // without CALL_PHONE.
        PermissionUtils.showCheckPermissionDialog(this, Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionSuccessListener() {
            @Override
            public void success() {
                call(phoneStr);
            }
            });
    }

    public void gotoRegister() {
        Intent intent = new Intent(this, BridgeWebViewActivity.class);
        intent.putExtra("url", UrlManager.REGISTER_URL);
        startActivity(intent);
    }

    public void call(String phoneStr) {
        // ACTION_CALL dials straight away rather than opening the dialer, which is why CALL_PHONE
        // has to be granted first.
        Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phoneStr, null));
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mIntent);
    }

    public void gotoLoginByUserName() {
        Intent intent = new Intent(LoginByPhoneActivity.this, LoginByAccountActivity.class);
        startActivity(intent);
    }

    /**
     * 获取手机验证码
     */
    private void getCode() {
        // Re-reads and validates the field because the image-code flow can reach this method after
        // the number has been edited.
        final String mPhoneStr = mPhoneEditText.getText().toString().trim();
        // Needs exactly 11 characters starting with "1": "13912345678" passes, while "23912345678"
        // or a 10-digit number only shows the toast.
        if (!mPhoneStr.startsWith("1") || mPhoneStr.length() != 11) {
            Toast.makeText(LoginByPhoneActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else {
            mProgressDialog.show();
            // Sends the number, the fixed value 2 and the verified mImgcode with the session
            // cookie and no caching, so each tap reaches the server.
            Request request = new Request<BaseResponse>(LoginByPhoneActivity.this).url(ParamManage.getPhoneCode(mPhoneStr, 2, mImgcode)).cache(false).clazz(BaseResponse.class).setCookies(AccountManger.getInstance().getCookies()).listener(new ResponseListener<BaseResponse>() {
                @Override
                public void loadFromCache(BaseResponse cacheResponse, long dataTime) {
                    mProgressDialog.dismiss();
                }

                @Override
                public void loadFinish(BaseResponse response, long dataTime) {
                    mProgressDialog.dismiss();
                    Log.e("LoginPhone:getCode", "response.getCode()为" + String.valueOf(response.getCode()));
                    if (response.getCode() ==200) {
                        Toast.makeText(LoginByPhoneActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        mGetCodeText.setTextColor(getResources().getColor(R.color.login_unedit));
                        mGetCodeText.setClickable(false);
                        // Message what 0 equals CHECK_CODE; the first handled message shows
                        // "60s后重新获取" and starts the one-second loop.
                        mCodeHandler.sendEmptyMessage(0);
                    } else {
                        Toast.makeText(LoginByPhoneActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        // On a rejected request the code field is cleared and get-code stays as it
                        // was, so the user can try again without waiting.
                        mCodeEditText.setText("");
                    }
                }

                @Override
                public void loadError(FocusResponseError.CODE errorCode) {
                    // A network error only hides the progress dialog; get-code is not disabled and
                    // no countdown starts.
                    mProgressDialog.dismiss();
                }
            });
            request.exec();
        }
    }

    /**
     * 获取图片验证码
     */
    private void getPicCode() {
        final PicCodeDialog dialog = new PicCodeDialog.Builder(this)
                .setTitle("图片验证码")
                .setPicCode()
                .setPicCodeListener(new PicCodeDialog.PicCodeListener() {
                    @Override
                    public void onFinish() {
                        // Reads the code from preferences instead of taking it from the dialog, so
                        // this relies on the "local_image_code" value written by the time onFinish
                        // runs.
                        mImgcode = PreferenceManager.getInstance(LoginByPhoneActivity.this).getUserStringData("local_image_code", "");
                        // Posting to myHandle runs checkPicCOde as a later message on the
                        // handler's thread instead of inside the dialog callback.
                        myHandle.sendEmptyMessage(1022);
                    }
                })
                .setCancelable(true)
                .create();
        dialog.show();
    }

    /**
     * Ignores the message contents: each message it gets (1022 from this class) runs checkPicCOde
     * once.
     */
    private Handler myHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            checkPicCOde();
        }
    };

    /**
     * Verifies mImgcode on the server with the current cookie; success goes on to getCode and
     * failure opens a fresh image dialog, so the user loops until a code is accepted or the dialog
     * is cancelled.
     */
    public void checkPicCOde() {
        cookie = AccountManger.getInstance().getCookies();
        Request request = new Request<BaseResponse>(LoginByPhoneActivity.this).url(ParamManage.verifyPicCode(mImgcode)).cache(false).clazz(BaseResponse.class).setCookies(cookie).listener(new ResponseListener<BaseResponse>() {
            @Override
            public void loadFromCache(BaseResponse cacheResponse, long dataTime) {
            }

            @Override
            public void loadFinish(BaseResponse response, long dataTime) {
                if (response != null && response.getCode() == 200) {
                    getCode();
                } else {
                    // A null response or any non-200 code counts as a wrong image code and asks
                    // again.
                    getPicCode();
                }
            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {

            }
        });
        request.exec();
    }

    /**
     * 获取图片验证码
     */
    private void getPicCode_noPhoneCode() {
        final PicCodeDialog dialog = new PicCodeDialog.Builder(this)
                .setTitle("图片验证码")
                .setPicCode()
                .setPicCodeListener(new PicCodeDialog.PicCodeListener() {
                    @Override
                    public void onFinish() {
                        cookie = AccountManger.getInstance().getCookies();
                        // Re-reading the code here keeps mImgcode in step with the one login()
                        // reads again from the same preference key.
                        mImgcode = PreferenceManager.getInstance(LoginByPhoneActivity.this).getUserStringData("local_image_code", "");

                        Request request = new Request<BaseResponse>(LoginByPhoneActivity.this).url(ParamManage.verifyPicCode(mImgcode)).cache(false).clazz(BaseResponse.class).setCookies(cookie).listener(new ResponseListener<BaseResponse>() {
                            @Override
                            public void loadFromCache(BaseResponse cacheResponse, long dataTime) {
                            }

                            @Override
                            public void loadFinish(BaseResponse response, long dataTime) {
                                if (response != null && response.getCode() == 200) {
                                    login();
                                } else {
                                    // Reopens this same dialog on a wrong code, so the login retry
                                    // runs only after an image code is accepted.
                                    getPicCode_noPhoneCode();
                                }
                            }

                            @Override
                            public void loadError(FocusResponseError.CODE errorCode) {

                            }
                        });
                        request.exec();
                    }
                })
                .setCancelable(true)
                .create();
        dialog.show();
    }


    /**
     * 手机验证码登录
     */
    @Override
    public void login() {
        // Checks run in this order: empty phone, empty SMS code, then the "1"-prefix and
        // 11-character format, each with its own toast.
        phoneStr = mPhoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr)) {
            Toast.makeText(LoginByPhoneActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            String codeStr = mCodeEditText.getText().toString().trim();
            if (TextUtils.isEmpty(codeStr)) {
                Toast.makeText(LoginByPhoneActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            } else {
                if (phoneStr.startsWith("1") && phoneStr.length() == 11) {
                    // The image code is read from preferences again, so a login retried from
                    // getPicCode_noPhoneCode sends the newly verified value.
                    mImgcode = PreferenceManager.getInstance(LoginByPhoneActivity.this).getUserStringData("local_image_code", "");
                    cookie = AccountManger.getInstance().getCookies();
                    Map<String, String> map = new HashMap<>();
                    map.put("mobile", phoneStr);
                    map.put("captcha", codeStr);
                    map.put("imgcode", mImgcode);
                    // The sign covers the three posted fields; the same mobile, captcha and
                    // imgcode values are then concatenated into the form body with it.
                    String sign = SignUtil.calSign(map);
                    mProgressDialog.show();
                    Request request = new Request<LoginResponseModel>(LoginByPhoneActivity.this).url(UrlManager.BROKER_LOGIN_PHONE_CODE).cache(false).tag("login").clazz(LoginResponseModel.class).postContent("mobile=" + phoneStr
                            + "&captcha=" + codeStr
                            + "&imgcode=" + mImgcode
                            + "&sign=" + sign)
                            .listener(new ResponseListener<LoginResponseModel>() {
                                @Override
                                public void loadFromCache(LoginResponseModel cacheResponse, long dataTime) {

                                }

                                @Override
                                public void loadFinish(LoginResponseModel response, long dataTime) {
                                    // Any non-200 code is handled here and dismisses the progress
                                    // dialog; a null response, or a 200 without data, matches
                                    // neither branch and leaves the screen unchanged.
                                    if (response != null && response.getCode() != 200) {
                                        Log.e("LoginPhone:getToken", "response.getCode()为" + String.valueOf(response.getCode()));
                                        mProgressDialog.dismiss();

                                        // Code 6 keeps the typed SMS code and opens the image-code
                                        // dialog, whose success re-runs login(); other failures
                                        // clear the SMS field.
                                        if (response.getCode() == 6) {
                                            Toast.makeText(LoginByPhoneActivity.this, response.getErrorMessage(), Toast.LENGTH_SHORT).show();
                                            getPicCode_noPhoneCode();
                                        } else {
                                            mCodeEditText.setText("");
                                            // Message fallback order: error message, then msg,
                                            // then the fixed "登录失败" text.
                                            if (response.getErrorMessage() != null) {
                                                Toast.makeText(LoginByPhoneActivity.this, response.getErrorMessage(), Toast.LENGTH_SHORT).show();
                                            } else if (response.getMsg() != null) {
                                                Toast.makeText(LoginByPhoneActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(LoginByPhoneActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    } else if (response != null && response.getCode() == 200 && response.getData() != null) {
                                        String token = response.getData().getToken();
                                        boolean isAnchor = response.getData().isAnchor();
                                        String phone = AccountManger.getInstance().getPhone();
                                        String cityId = response.getData().getCityId();
                                        Log.e("LoginPhone:getToken", "获得token成功");
                                        // A city id of "0" is stored as "1"; any other value, null
                                        // included, is stored unchanged.
                                        if ("0".equals(cityId)) {
                                            cityId = "1";
                                        }
                                        // The token is written both to preferences under
                                        // "local_user_token" and to AccountManger before the
                                        // profile request uses it.
                                        PreferenceManager.getInstance(LoginByPhoneActivity.this).saveUserData("local_user_token", token);
                                        AccountManger.getInstance().setToken(token);
                                        AccountManger.getInstance().setUid(String.valueOf(response.getData().getUid()), 1);
                                        AccountManger.getInstance().setCityId(cityId);
                                        AccountManger.getInstance().setIsAnchor(isAnchor);
                                        mProgressDialog.dismiss();
                                        // Sets mToken synchronously; this must stay before the
                                        // "im_token" save below. Its response repeats the account
                                        // updates, then logs in to push and chat and opens the
                                        // main screen.
                                        requestUserInfo(token);
                                        LogUtils.i("tester", "phone" + phone);
                                        // The previous phone is read before setPhone below; when
                                        // it differs from the number just entered, the chat
                                        // library's stored data is cleared so the earlier
                                        // account's chat state is not reused.
                                        if (!phone.equals(phoneStr)) {
                                            ChatAgent.setContext(LoginByPhoneActivity.this);
                                            ChatAgent.clearLibPreferenceData();
                                        }
                                        AccountManger.getInstance().setPhone(phoneStr);
                                        AccountManger.getInstance().setIsCorporate(response.getData().getIsCorporate());
                                        AccountManger.getInstance().setCompanyName(response.getData().getCompanyName());
                                        AccountManger.getInstance().setUserAvatar(response.getData().getAvatar());
                                        AccountManger.getInstance().setFourPhone(response.getData().getPhone400());
                                        AccountManger.getInstance().setUserName(response.getData().getNickName(), 1);
                                        ChatUtils.saveData("im_token", mToken);
                                    }
                                }

                                @Override
                                public void loadError(FocusResponseError.CODE errorCode) {
                                    mProgressDialog.dismiss();
                                    Log.e("LoginPhone:getToken", "获得token错误");
                                    Toast.makeText(LoginByPhoneActivity.this, "网络连接错误，请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            });
                    request.exec();
                } else {
                    Toast.makeText(LoginByPhoneActivity.this, "请输入正确手机号！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 获取用户信息
     *
     * @param token
     */
    private void requestUserInfo(String token) {
        mToken = token;
        // The progress dialog is shown only while the activity is not finishing.
        if (!isFinishing()) {
            mProgressDialog.show();
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        String sign = SignUtil.calSign(map);
        final Request request = new Request<LoginUserInfo>(LoginByPhoneActivity.this).url(UrlManager.BROKER_USER_INFO + "?token=" + token + "&sign=" + sign).cache(false).clazz(LoginUserInfo.class).listener(new ResponseListener<LoginUserInfo>() {
            @Override
            public void loadFromCache(LoginUserInfo cacheResponse, long dataTime) {

            }

            @Override
            public void loadFinish(LoginUserInfo response, long dataTime) {
                mProgressDialog.dismiss();
                // Success needs errorCode 0 plus data; errorCode 0 without data shows msg or
                // "登录失败", and only when errorCode is non-zero is the separate code field checked
                // for 1005.
                if (response.getErrorCode() == 0) {
                    if (response.getData() != null) {
                        AccountManger.getInstance().setUid(String.valueOf(response.getData().getUid()), 1);
                        String phone = AccountManger.getInstance().getPhone();
                        LogUtils.i("tester", "phone" + phone);
                        // The same account-switch check as in login(); the phone is still the old
                        // value here because setPhone runs after this block.
                        if (!phone.equals(phoneStr)) {
                            ChatAgent.setContext(LoginByPhoneActivity.this);
                            ChatAgent.clearLibPreferenceData();
                        }
                        // Push registration runs before the remaining account fields are saved;
                        // its request does not wait for or change anything below.
                        loginJpush();
                        AccountManger.getInstance().setPhone(phoneStr);
                        AccountManger.getInstance().setIsCorporate(response.getData().getIsCorporate());
                        AccountManger.getInstance().setCompanyName(response.getData().getCompanyName());
                        AccountManger.getInstance().setUserAvatar(response.getData().getAvatar());
                        AccountManger.getInstance().setFourPhone(response.getData().getPhone400());
                        // Called only when the house list is non-empty; an empty or null list
                        // leaves the stored value untouched.
                        if (!(response.getData().getHouseInfoList() == null || response.getData().getHouseInfoList().size() <= 0)) {
                            AccountManger.getInstance().setHouseInfoListData(response.getData().getCompanyName());
                        }
                        AccountManger.getInstance().setUserName(response.getData().getNickName(), 1);
                        // "im_token" must be saved before loginHYZXim, which builds its URL from
                        // this stored value.
                        ChatUtils.saveData("im_token", mToken);
                        loginHYZXim();
                        CommonUtils.makeToast(LoginByPhoneActivity.this, "登录成功");
                        mProgressDialog.dismiss();
                        // Opens MainActivity and finishes this screen without waiting for the IM
                        // login, so onSuccess and onError may arrive after the activity is gone.
                        callBack.finishBack();
                    } else {
                        Log.e("LoginPhone:accToken", "获得accessToken失败");
                        if (response.getMsg() != null) {
                            Toast.makeText(LoginByPhoneActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(LoginByPhoneActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (response.getCode() == 1005) {
                    Toast.makeText(LoginByPhoneActivity.this, "非入驻经纪人不能登录", Toast.LENGTH_SHORT).show();
                } else {
                    String errorMessage = response.getMsg();
                    Toast.makeText(LoginByPhoneActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {
                mProgressDialog.dismiss();
                Log.e("LoginPhone:accToken", "获得accessToken错误");
                // Any network error clears all WebView cookies; the toast is skipped only for
                // AuthFailureError.
                CookieManager.getInstance().removeAllCookie();
                if (errorCode != FocusResponseError.CODE.AuthFailureError) {
                    Toast.makeText(LoginByPhoneActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        request.exec();
    }

    /**
     * Sends the stored push registration id to the server when there is one; the response and
     * errors are ignored, so login goes on either way.
     */
    private void loginJpush() {
        if (CommonUtils.notEmpty(AccountManger.getInstance().getRegistrationId())) {
            Request request = new Request<BaseResponse>(LoginByPhoneActivity.this).url(ParamManage.getLoginJiguangUrl(AccountManger.getInstance().getRegistrationId())).clazz(BaseResponse.class).listener(new ResponseListener<BaseResponse>() {
                @Override
                public void loadFromCache(BaseResponse cacheResponse, long dataTime) {

                }

                @Override
                public void loadFinish(BaseResponse response, long dataTime) {

                }

                @Override
                public void loadError(FocusResponseError.CODE errorCode) {

                }
            });
            request.exec();
        }
    }

    private void loginHYZXim() {
        // Uses the chat library's own Request class; if "im_token" was never saved the URL ends in
        // "0".
        com.sohu.focus.lib.chat.http.Request mRequest = new com.sohu.focus.lib.chat.http.Request<TximAuthResponse>(LoginByPhoneActivity.this).url(UrlUtils.URL_GET_TXIM_BASEDATA_HYZX + ChatUtils.getData("im_token", "0")).cache(false).clazz(TximAuthResponse.class).listener(new com.sohu.focus.lib.chat.http.ResponseListener<TximAuthResponse>() {
            @Override
            public void loadFromCache(TximAuthResponse cacheResponse, long dataTime) {
            }

            @Override
            public void loadFinish(TximAuthResponse response, long dataTime) {
                // A non-200 answer is only logged, so the IM stays logged out and the user is not
                // told.
                if (response != null && response.getCode() != 200) {
                    String msg = response.getErrorMessage();
                    Log.d("会员中心IM认证失败：", String.valueOf(msg));
                } else if (response != null && response.getCode() == 200 && response.getData() != null) {
                    String msg = response.getErrorMessage();
                    // Saves the identifier and user signature through ImAccountManager, and the
                    // SDK app id, 3rd-party app id and account type through ChatUtils, before
                    // initTxim starts the SDK with them.
                    ImAccountManager.getInstance().saveIdentify(String.valueOf(response.getData().getIdentifier()));
                    ChatUtils.saveData("focus_chat_txim_sdkAppID", String.valueOf(response.getData().getSdkAppID()));
                    ChatUtils.saveData("focus_chat_txim_appIDAt3rd", String.valueOf(response.getData().getAppIDAt3rd()));
                    ChatUtils.saveData("focus_chat_txim_accountType", String.valueOf(response.getData().getAccountType()));
                    ImAccountManager.getInstance().saveUserSig(String.valueOf(response.getData().getUserSig()));
                    Log.d("腾讯云Im", "获取的id为" + String.valueOf(response.getData().getIdentifier()));

                    Log.d("会员中心IM认证成功：", String.valueOf(msg));
                    initTxim();
                }
            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {
                Log.d("腾讯云Im认证错误", "认证错误");
            }
        });
        mRequest.exec();
    }

    /**
     * Starts the IM SDK and then logs in; the init and TLS steps run before LoginTxim so the SDK
     * is ready when loginIm is called.
     */
    private void initTxim() {
        InitBusiness.start(getApplicationContext());

        TlsBusiness.init(getApplicationContext());

        RefreshEvent.getInstance();

        // The last TLS identifier is only logged; the login uses the identifier read from
        // ChatUtils.
        String id = TLSService.getInstance().getLastUserIdentifier();
        Log.d("腾讯云Im", "id为" + id);
        // UserInfo is filled from ChatUtils under the focus_chat_txim_identifier and
        // focus_chat_txim_userSig keys, each "0" when missing.
        UserInfo.getInstance().setId(String.valueOf(ChatUtils.getData("focus_chat_txim_identifier", "0")));
        UserInfo.getInstance().setUserSig(String.valueOf(ChatUtils.getData("focus_chat_txim_userSig", "0")));
        Log.d("腾讯云Im上", ChatUtils.getData("focus_chat_txim_identifier", "0"));
        LoginTxim();
        // Called after LoginTxim has started the asynchronous IM login, with the same stored
        // identifier.
        TLSService.getInstance().needLogin(String.valueOf(ChatUtils.getData("focus_chat_txim_identifier", "0")));
        Log.d("腾讯云Im", "登录sdk成功");
    }

    private void LoginTxim() {
        // FriendshipEvent is set up before loginIm so it exists when the login callback arrives.
        FriendshipEvent.getInstance().init();
        // This activity is the TIMCallBack, so the result comes back in onSuccess or onError
        // below.
        LoginBusiness.loginIm(ChatUtils.getData("focus_chat_txim_identifier", "0"), ChatUtils.getData("focus_chat_txim_userSig", "0"), this);
        Log.d("腾讯云Im", ChatUtils.getData("focus_chat_txim_identifier", "0"));
    }

    @Override
    public void onError(int code, String message) {
        Log.d("腾讯云Im", "登录界面回调失败 error  code为： " + code + " " + message);
        switch (code) {
            case 6200:
                Log.d("腾讯云Im", "登录界面回调失败 ： 登录失败，当前无网络");
                break;
            case 6208:
                Log.d("腾讯云Im", "登录界面回调失败 ： 账号已经在其他终端登录");
                break;
            default:
                Log.d("腾讯云Im", "登录界面回调失败 ： 登录失败请重试");
                break;
        }
    }

    @Override
    public void onSuccess() {
        PushUtil.getInstance();
        MessageEvent.getInstance();
        // Logged in to the IM: logout (NewSettingActivity) logs out of it too.
        ImAccountManager.getInstance().setStatus(32);

        BindReslut model = new BindReslut();
        // Tells application listeners about the IM login with an empty BindReslut, mode 22 and the
        // message-list fragment's class name as the tag.
        AppApplication.getInstance().notifyOnBind(model, 22, TximMessageListFragment.class.toString());
        Log.d("腾讯云Im", "登录界面回调成功");
    }

    @Override
    public void showCustomers() {

    }

    @Override
    public void serachPass() {

    }

    @Override
    public void finishBack() {
        LogUtils.i("finishBack");
        showPage();
    }

    @Override
    public void finishBack(Object obj) {
        LogUtils.i("finishBack obj");
        if (obj != null) {
            mUserInfo = (LoginUserInfo) obj;
            showPage();
        }
    }

    /**
     * Opens MainActivity with extra "code" 3, finishes this screen, then sets the slide-in
     * transition.
     */
    private void showPage() {
        Intent intentMine = new Intent(LoginByPhoneActivity.this, MainActivity.class);
        intentMine.putExtra("code", 3);
        startActivity(intentMine);
        finishCurrent();
        LoginByPhoneActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.wave_scale_out);
    }

    @Override
    public void register() {

    }

    /**
     * 获取验证码倒计时
     */
    private int CHECK_CODE = 0;
    /**
     * Each message shows mTime, decrements it and re-posts itself one second later: the button
     * shows 60s at t=0, 1s at t=59, and at t=60 mTime is 0, so it resets to 60 and re-enables
     * get-code.
     */
    private Handler mCodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mTime == CHECK_CODE) {
                mTime = 60;
                mGetCodeText.setTextColor(getResources().getColor(R.color.login_edit));
                mGetCodeText.setText("获取验证码");
                mGetCodeText.setClickable(true);
                // Clearing the flag lets the phone TextWatcher enable get-code again on the next
                // edit.
                isCountdown = false;
            } else {
                mGetCodeText.setText(mTime + "s后重新获取");
                mTime--;
                isCountdown = true;
                mCodeHandler.sendEmptyMessageDelayed(CHECK_CODE, 1000);
            }
        }
    };

    @Override
    public void onBindResult(BindReslut reslut, int mode) {
        myHandle.sendEmptyMessage(1022);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Shows the phone-permission toast only when the result arrays are empty; a non-empty
        // result, whether granted or denied, is not checked here.
        if (grantResults == null || grantResults.length == 0) {
            showToast(R.string.phone_permission);
        }
    }

}
