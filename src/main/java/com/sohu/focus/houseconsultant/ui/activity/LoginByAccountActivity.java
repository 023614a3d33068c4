/*
 * Signs a broker in with phone number and password, then chains the follow-up sign-ins that depend
 * on the returned token. login() posts a signed, MD5-hashed password. On success it stores account
 * data in AccountManger and calls requestUserInfo(), which fills in the profile, registers the
 * push id, starts the IM authentication in loginHYZXim(), and opens MainActivity through
 * callBack.finishBack(). The IM path continues in initTxim() and LoginTxim(), and the IM SDK
 * reports back through onSuccess() and onError(), which this activity implements as its
 * TIMCallBack. Text watchers keep the login button's colour and clickability in step with the
 * typed phone number.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.sohu.focus.houseconsultant.promote.activity.PhoneVerificationActivity;
import com.sohu.focus.houseconsultant.promote.model.LoginResponseModel;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.ui.fragment.home.TximMessageListFragment;
import com.sohu.focus.houseconsultant.ui.interf.CallBack;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtil;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;
import com.sohu.focus.houseconsultant.utils.PushUtil;
import com.sohu.focus.houseconsultant.utils.SignUtil;
import com.sohu.focus.houseconsultant.utils.UrlUtils;
import com.sohu.focus.houseconsultant.utils.md5.DigestUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.KeyboardLayout;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;
import com.sohu.focus.houseconsultant.widget.PicCodeDialog;
import com.sohu.focus.houseconsultant.widget.SimpleProgressDialog;
import com.sohu.focus.houseconsultant.widget.SoftKeyInputHidWidget;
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

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own CallBack, click listener, IM login callback and bind listener, so each
 * asynchronous step of the login chain reports back to this same instance.
 */
public class LoginByAccountActivity extends BaseActivity implements CallBack, View.OnClickListener, TIMCallBack, OnBindAndAppoinmentListener {

    private TextView mRegister, mLoginbyPhone, mPasswordFindorSet;
    private EditText mUserNameEditText, mPasswordEditText;
    private Button mUserNameLogin;
    private int mTime = 60;
    private String mGroupName = "";
    private long mGroupid;
    private String mImgkey = "";
    private String mImgcode = "";
    /**
     * Cookie string read from AccountManger just before the picture-code check, so that check is
     * sent with the stored session cookies.
     */
    private String cookie;
    /**
     * Token from the password login, kept so it can be saved under "im_token" and then read back
     * by loginHYZXim() to build the IM authentication URL.
     */
    private String mToken = "";
    /**
     * Points at this activity; requestUserInfo() calls finishBack() on it once the profile is
     * stored, which leads to showPage().
     */
    private CallBack callBack;
    private SimpleProgressDialog mProgressDialog;
    private LoginUserInfo mUserInfo;
    private String uid;
    /**
     * Trimmed phone text captured at the start of each login(); the success handlers compare it
     * with the stored phone and then save it as the current phone.
     */
    private String phoneStr = "";
    private LinearLayout mTitle;
    private KeyboardLayout mKeyboardLayout;
    private ScrollView mScrollView;
    public static final String ARGUMENT = "ARGUMENT";
    private boolean isCountdown = false;

    private int mode;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.login_user_name);
        InitView();
        // Registers with the application so that a later bind result reaches onBindResult(), which
        // refills the phone field.
        AppApplication.getInstance().registBindAndAppoinmentListener(this);
        // The URL helpers are set up here, before any button can start a request that uses their
        // constants.
        new UrlManager();
        mProgressDialog = new SimpleProgressDialog(LoginByAccountActivity.this, R.style.myProgressdialog);
        UrlUtils.init();
        callBack = this;
        // A result of -1 skips the tinting entirely. Otherwise the status bar is tinted white, and
        // only a tint result of exactly 512 moves the title below the status bar.
        int i = StatusBarHelper.statusBarLightMode(this);
        if (i != -1) {
            SystemStatusManager tintManager = new SystemStatusManager(this);
            int result = tintManager.setTranslucentStatus(R.color.white);   //白色状态栏
            if (result == 512) {
                initMargin();
            }
        }
        // Added after InitView() has pre-filled the phone field, so that initial setText does not
        // run the watchers.
        setChangedListener();
    }

    /**
     * Sets the title bar's top margin to the status bar height, capped at 45. For example, a
     * height of 60 becomes a margin of 45 and a height of 30 stays 30. The cast requires the
     * title's parent to be a FrameLayout.
     */
    private void initMargin() {
        int statusHeight = CommonUtils.getStatusBarHeight(this);
        if (statusHeight > 45) {
            statusHeight = 45;
        }
        mTitle = (LinearLayout) findViewById(R.id.login_user_title);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTitle.getLayoutParams();
        layoutParams.topMargin = statusHeight;
        mTitle.setLayoutParams(layoutParams);
    }


    // 初始化View
    public void InitView() {
        // All six clickable views share onClick() below; clicks on the two text fields fall
        // through to its default branch.
        mRegister = (TextView) findViewById(R.id.login_register);
        mLoginbyPhone = (TextView) findViewById(R.id.login_phone);
        mUserNameEditText = (EditText) findViewById(R.id.login_enter_username);
        mPasswordEditText = (EditText) findViewById(R.id.login_enter_password);
        mPasswordFindorSet = (TextView) findViewById(R.id.findORsetting_pwd);
        mUserNameLogin = (Button) findViewById(R.id.login_user_commit);

        mKeyboardLayout = (KeyboardLayout) findViewById(R.id.login_account_keyboard);
        mScrollView = (ScrollView) findViewById(R.id.login_account_scroll);

        mRegister.setOnClickListener(this);
        mLoginbyPhone.setOnClickListener(this);
        mUserNameEditText.setOnClickListener(this);
        mPasswordEditText.setOnClickListener(this);
        mPasswordFindorSet.setOnClickListener(this);
        mUserNameLogin.setOnClickListener(this);

        // Pre-fills the phone field. A number the user typed earlier takes priority over the phone
        // saved by the last login. When the saved phone is used and it is 11 characters long, it
        // is also recorded as the typed number.
        if (!CommonUtil.isEmpty(AccountManger.getInstance().getInputPhone())) {
            mUserNameEditText.setText(AccountManger.getInstance().getInputPhone());
        } else {
            mUserNameEditText.setText(AccountManger.getInstance().getPhone());
            if (mUserNameEditText.getText().toString().trim().length() == 11) {
                AccountManger.getInstance().setInputPhone(mUserNameEditText.getText().toString().trim());
            }
        }
        // Places the cursor after the pre-filled text.
        mUserNameEditText.setSelection(mUserNameEditText.getText().toString().trim().length());
        mKeyboardLayout.setKeyboardListener(new KeyboardLayout.KeyboardLayoutListener() {
            public void onKeyboardStateChanged(boolean isActive, int keyboardHeight) {
                if (isActive) {//显示
                    // When the keyboard opens while the password field or another view below the
                    // phone field has focus, the scroll view moves to its bottom so the lower part
                    // of the form comes into view.
                    if (!mUserNameEditText.hasFocus()) {
                        scrollToBottom();
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Routes clicks by view id. The phone and password fields have listeners but no case, so
        // their clicks do nothing here.
        switch (v.getId()) {
            // 验证码登陆
            case R.id.login_phone:
                gotoLoginByphone();
                break;
            case R.id.login_register:       // 注册登陆
                gotoRegister();
                break;

            case R.id.findORsetting_pwd:        // 编辑设置密码
                findOrSetPwd();
                break;
            case R.id.login_user_commit:  //登录按钮
                login();
                break;
            default:
                break;
        }
    }

    //验证码登录
    public void gotoLoginByphone() {
        Intent intent = new Intent(this, LoginByPhoneActivity.class);
        startActivity(intent);

    }

    // 注册
    public void gotoRegister() {

        LogUtils.e("Login_account", "");
        // Registration happens in a web page; its URL is passed to the bridge web view under the
        // "url" extra.
        Intent intent = new Intent(this, BridgeWebViewActivity.class);
        intent.putExtra("url", UrlManager.REGISTER_URL);
        startActivity(intent);
    }

    //设置可点击的密码提示
    private void setFindPassword() {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(mPasswordFindorSet.getText().toString());
        mPasswordFindorSet.setMovementMethod(LinkMovementMethod.getInstance());
        ClickableSpan clickableSpan = new TextClick();

        stringBuilder.setSpan(clickableSpan, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPasswordFindorSet.setText(stringBuilder);
    }

    @Override
    public void onBindResult(BindReslut reslut, int mode) {
        // Refills the phone field from the stored account phone whenever the application reports a
        // bind result, whatever its mode.
        mUserNameEditText.setText(AccountManger.getInstance().getPhone());
    }

    /**
     * Span that opens the password reset screen and draws its text underlined in the focus_yellow
     * colour.
     */
    private class TextClick extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            findOrSetPwd();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.focus_yellow));
            ds.setFlags(TextPaint.UNDERLINE_TEXT_FLAG); //下划线
        }
    }

    //获得验证码
    public void findOrSetPwd() {
        // Opens phone verification in reset-password mode (extra "mine_page_reset_pwd" = 2). This
        // is the same action whether the hint view itself or its span is tapped.
        Intent intent = new Intent(this, PhoneVerificationActivity.class);
        intent.putExtra("mine_page_reset_pwd", 2);
        startActivity(intent);

    }

    /**
     * 根据requestCode判断返回情况
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 222 is handled. It comes from the reset web page started in
        // onRequestPermissionsResult(). A "修改成功" toast appears only when the result intent carries
        // status=true; a null intent counts as failure.
        switch (requestCode) {
            case 222:
                boolean isSuccess = data != null && data.getBooleanExtra("status", false);
                if (isSuccess) {
                    Toast.makeText(LoginByAccountActivity.this, "修改成功", Toast.LENGTH_SHORT).show();

                }
                break;
        }

    }

    //ScrollView 滑动到底端
    public void scrollToBottom() {
        // Scrolls to the view's bottom plus the status bar height. smoothScrollTo clamps to the
        // real scroll range, so overshooting just lands at the end.
        mScrollView.smoothScrollTo(0, mScrollView.getBottom() + SoftKeyInputHidWidget.getStatusBarHeight(this));
    }

    private void setChangedListener() {
        mUserNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than the change arguments, so pasting and deleting
                // are handled the same way as typing.
                String phone = mUserNameEditText.getText().toString().trim();
                String pwd = mPasswordEditText.getText().toString().trim();
                // Any 11-character value is remembered as the typed number, so it can pre-fill the
                // form the next time it opens.
                if (phone.length() == 11) {
                    AccountManger.getInstance().setInputPhone(phone);
                }
                // The button state is recalculated from the phone only while the password is
                // longer than 5 characters. For example, with password "12345" typing the 11th
                // digit leaves the button as it was, and with "123456" it turns red and clickable.
                if (pwd != "" && pwd.length() > 5) {
                    dealLoginState(phone);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every non-empty password edit recalculates the button from the phone length.
                // Deleting the last password character leaves the button in its previous state.
                String pwd = mPasswordEditText.getText().toString().trim();
                String phone = mUserNameEditText.getText().toString().trim();
                if (pwd.length() >= 1) {
                    dealLoginState(phone);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 账户登录
     */
    @Override
    public void login() {
        // Validates in order: an empty phone shows "手机号码不能为空", then an empty password shows
        // "密码不能为空", and neither case sends a request.
        phoneStr = mUserNameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr)) {
            Toast.makeText(LoginByAccountActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            String passStr = mPasswordEditText.getText().toString().trim();
            if (TextUtils.isEmpty(passStr)) {
                Toast.makeText(LoginByAccountActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // The password goes out as the lowercase hex MD5 of its UTF-8 bytes, never as
                    // typed text.
                    passStr = DigestUtils.md5Hex(passStr.getBytes("utf8")); //MD5加密
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The signature is computed over exactly the two form fields that are posted, so
                // the keys and values here must match the post body below.
                Map<String, String> map = new HashMap<>();
                map.put("passport", phoneStr);
                map.put("password", passStr);


                String sign = SignUtil.calSign(map);
                mProgressDialog.show();
                // Uncached POST tagged "login"; the result arrives in the listener below.
                Request<LoginResponseModel> req = new Request<LoginResponseModel>(this).url(UrlManager.BROKER_LOGIN_PASSWORD)
                        .cache(false)
                        .clazz(LoginResponseModel.class)
                        .postContent("passport=" + phoneStr + "&password=" + passStr + "&sign=" + sign)
                        .tag("login")
                        .listener(new ResponseListener<LoginResponseModel>() {
                            @Override
                            public void loadFromCache(LoginResponseModel cacheResponse, long dataTime) {

                            }

                            @Override
                            public void loadFinish(LoginResponseModel response, long dataTime) {
                                // A non-200 response shows the first available text: the error
                                // message, then msg, then "登录失败".
                                if (response != null && response.getCode() != 200) {    //失败
                                    Log.e("LoginAccount:Token", "response.getCode为" + String.valueOf(response.getCode()));

                                    if (response.getErrorMessage() != null) {
                                        Toast.makeText(LoginByAccountActivity.this, response.getErrorMessage(), Toast.LENGTH_SHORT).show();

                                    } else if (response.getMsg() != null) {
                                        Toast.makeText(LoginByAccountActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(LoginByAccountActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                                    }
                                    // Code 6 opens the picture-code dialog and keeps the typed
                                    // password, so login() can be retried after verification.
                                    // Every other failure code clears the password field; the
                                    // branches for 8, 4, 5 and -1 do the same as the final else.
                                    if (response.getCode() == 6) {
                                        getPicCode();
                                    } else if (response.getCode() == 8) {
                                        mPasswordEditText.setText("");
                                    } else if (response.getCode() == 4) {
                                        mPasswordEditText.setText("");
                                    } else if (response.getCode() == 5) {
                                        mPasswordEditText.setText("");
                                    } else if (response.getCode() == -1) {
                                        mPasswordEditText.setText("");
                                    } else {
                                        mPasswordEditText.setText("");
                                    }
                                } else if (response != null && response.getCode() == 200 && response.getData() != null) {
                                    uid = response.getData().getUid();
                                    String token = response.getData().getToken();
                                    String cityId = response.getData().getCityId();
                                    boolean isAnchor = response.getData().isAnchor();
                                    // A city id of "0" is replaced by "1" before it is stored.
                                    if ("0".equals(cityId)) {
                                        cityId = "1";
                                    }
                                    // Stores the MD5 of the password field as a string, taken
                                    // before anything clears the field.
                                    AccountManger.getInstance().setUserPwd(DigestUtils.md5Hex(mPasswordEditText.getText().toString().trim()));
                                    Log.e("LoginAccount:Token", "获得token成功");
                                    PreferenceManager.getInstance(LoginByAccountActivity.this).saveUserData("local_user_token", token);
                                    AccountManger.getInstance().setToken(token);
                                    AccountManger.getInstance().setCityId(cityId);
                                    AccountManger.getInstance().setIsAnchor(isAnchor);
                                    // Runs before the "im_token" save below. requestUserInfo()
                                    // assigns mToken synchronously before it sends its request, so
                                    // the save stores this login's token rather than an older
                                    // value.
                                    requestUserInfo(token, response.getData().getUid());
                                    AccountManger.getInstance().setUid(String.valueOf(response.getData().getUid()), 1);


                                    String phone = AccountManger.getInstance().getPhone();
                                    // When a different phone signs in than the one stored, the
                                    // chat library's preferences are cleared before the new phone
                                    // overwrites the stored one.
                                    if (!phone.equals(phoneStr)) {
                                        ChatAgent.setContext(LoginByAccountActivity.this);
                                        ChatAgent.clearLibPreferenceData();
                                    }
                                    AccountManger.getInstance().setPhone(phoneStr);
                                    AccountManger.getInstance().setIsCorporate(response.getData().getIsCorporate());
                                    AccountManger.getInstance().setCompanyName(response.getData().getCompanyName());
                                    AccountManger.getInstance().setUserAvatar(response.getData().getAvatar());
                                    AccountManger.getInstance().setFourPhone(response.getData().getPhone400());
                                    AccountManger.getInstance().setUserName(response.getData().getNickName(), 1);
                                    ChatUtils.saveData("im_token", mToken);
                                    CommonUtils.makeToast(LoginByAccountActivity.this, "登录成功");
                                    mProgressDialog.dismiss();
                                }
                                mProgressDialog.dismiss();
                            }

                            @Override
                            public void loadError(FocusResponseError.CODE errorCode) {
                                // Transport failures only close the dialog and show a network
                                // toast; the password field keeps its text.
                                mProgressDialog.dismiss();
                                Toast.makeText(LoginByAccountActivity.this, "网络连接错误，请稍后再试", Toast.LENGTH_SHORT).show();
                                Log.e("LoginAccount:Token", "获得token错误");
                            }
                        });
                req.exec();
            }
        }
    }

    /**
     * 登录极光
     */
    private void loginJpush() {
        // Sends the stored push registration id to the server only when one exists. The request is
        // fire-and-forget: every callback is empty, so failures are silent.
        if (CommonUtils.notEmpty(AccountManger.getInstance().getRegistrationId())) {
            new Request<BaseResponse>(this)
                    .url(ParamManage.getLoginJiguangUrl(AccountManger.getInstance().getRegistrationId()))
                    .clazz(BaseResponse.class)
                    .listener(new ResponseListener<BaseResponse>() {

                        @Override
                        public void loadFromCache(BaseResponse cacheResponse, long dataTime) {
                        }

                        @Override
                        public void loadFinish(BaseResponse response, long dataTime) {
                        }

                        @Override
                        public void loadError(FocusResponseError.CODE errorCode) {

                        }
                    }).exec();
        }

    }

    /**
     * 获取用户信息
     */
    private void requestUserInfo(String token, String brokerId) {
        // Stored before the request is sent, so that loginHYZXim() can later find this token under
        // "im_token".
        mToken = token;     //IM登录使用
        // Showing a dialog on a finishing activity can fail, so the check skips it in that state.
        if (!isFinishing()) {
            mProgressDialog.show();
        }
        Map<String, String> map = new HashMap<>();
        // Signs only the brokerId and passes both values as query parameters of an uncached GET.
        map.put("brokerId", brokerId);
        String sign = SignUtil.calSign(map);

        new Request<LoginUserInfo>(this).url(UrlManager.BROKER_USER_INFO + "?brokerId=" + brokerId + "&sign=" + sign)
                .cache(false)
                .clazz(LoginUserInfo.class)
                .listener(new ResponseListener<LoginUserInfo>() {   //请求回调监听
                    @Override
                    public void loadFromCache(LoginUserInfo cacheResponse, long dataTime) {
                    }

                    @Override
                    public void loadFinish(LoginUserInfo response, long dataTime) {
                        mProgressDialog.dismiss();
                        // On 200 with data, repeats the account saves from login() with the
                        // profile values. It then registers the push id, saves the IM token,
                        // starts the IM authentication and navigates away through
                        // callBack.finishBack(). Code 1005 shows that only settled brokers can
                        // sign in; any other code shows the server's msg.
                        if (response.getCode() == 200) {
                            if (response.getData() != null) {
                                AccountManger.getInstance().setUid(String.valueOf(response.getData().getUid()), 1);
                                String phone = AccountManger.getInstance().getPhone();
                                LogUtils.i("tester", "phone" + phone);
                                // Same phone-change check as in login(). By this point login() has
                                // usually already stored phoneStr, so this check normally finds
                                // them equal.
                                if (!phone.equals(phoneStr)) {
                                    ChatAgent.setContext(LoginByAccountActivity.this);
                                    ChatAgent.clearLibPreferenceData();
                                }
                                loginJpush();
                                AccountManger.getInstance().setPhone(phoneStr);
                                AccountManger.getInstance().setIsCorporate(response.getData().getIsCorporate());
                                AccountManger.getInstance().setCompanyName(response.getData().getCompanyName());
                                AccountManger.getInstance().setUserAvatar(response.getData().getAvatar());
                                AccountManger.getInstance().setFourPhone(response.getData().getPhone400());
                                // The company name is written through setHouseInfoListData only
                                // when the profile lists at least one house.
                                if (response.getData().getHouseInfoList() != null && response.getData().getHouseInfoList().size() > 0) {
                                    AccountManger.getInstance().setHouseInfoListData(response.getData().getCompanyName());
                                }
                                AccountManger.getInstance().setUserName(response.getData().getNickName(), 1);
                                ChatUtils.saveData("im_token", mToken);
                                // loginHYZXim() only sends its request here; its result and the IM
                                // login that follows arrive after finishBack() has already started
                                // MainActivity.
                                loginHYZXim();
                                mProgressDialog.dismiss();
                                callBack.finishBack();

                            } else {
                                Log.e("LoginPhone:accToken", "获得accessToken失败");
                                Toast.makeText(LoginByAccountActivity.this, "登录失败", Toast.LENGTH_SHORT).show();

                            }
                        } else if (response.getCode() == 1005) {    //不是注册经纪人
                            Toast.makeText(LoginByAccountActivity.this, "非入驻经纪人不能登录", Toast.LENGTH_SHORT).show();

                        } else {
                            String errorMessage = response.getMsg();
                            Toast.makeText(LoginByAccountActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        mProgressDialog.dismiss();
                        Toast.makeText(LoginByAccountActivity.this, "登录失败", Toast.LENGTH_SHORT).show();

                    }
                }).exec();
    }

    /**
     * 弹出图片验证码
     */

    private void getPicCode() {
        // Shows a picture-code dialog. When the user finishes, the code saved in preferences under
        // "local_image_code" is checked with the stored cookies. A 200 result calls login() again
        // with the current fields, and any other answer reopens the dialog. Network errors close
        // nothing and retry nothing.
        Dialog alertDialog = new PicCodeDialog.Builder(this)
                .setTitle("图片验证码")
                .setPicCode()
                .setPicCodeListener(new PicCodeDialog.PicCodeListener() {
                    @Override
                    public void onFinish() {
                        cookie = AccountManger.getInstance().getCookies();
                        mImgcode = PreferenceManager.getInstance(LoginByAccountActivity.this).getUserStringData("local_image_code", "");
                        new Request<BaseResponse>(LoginByAccountActivity.this).url(ParamManage.verifyPicCode(mImgcode))
                                .cache(false)
                                .clazz(BaseResponse.class)
                                .setCookies(cookie)
                                .listener(new ResponseListener<BaseResponse>() {
                                    @Override
                                    public void loadFromCache(BaseResponse cacheResponse, long dataTime) {
                                    }

                                    @Override
                                    public void loadFinish(BaseResponse response, long dataTime) {

                                        if (response != null && response.getCode() == 200) {    //图片验证码验证通过
                                            login();
                                        } else {                                                    //图片验证码验证失败
                                            getPicCode();
                                        }

                                    }

                                    @Override
                                    public void loadError(FocusResponseError.CODE errorCode) {
                                    }
                                }).exec();
                    }
                })
                .setCancelable(true).create();
        alertDialog.show();

    }

    /**
     * 会员中心IM认证，成功后保存腾讯云IM登录参数
     */
    private void loginHYZXim() {
        // Asks the member center for IM credentials using the saved login token; "0" is appended
        // if no token was saved.
        new Request<TximAuthResponse>(this).url(UrlUtils.URL_GET_TXIM_BASEDATA_HYZX + ChatUtils.getData("im_token", "0"))
                .cache(false)
                .clazz(TximAuthResponse.class)
                .listener(new ResponseListener<TximAuthResponse>() {
                    @Override
                    public void loadFromCache(TximAuthResponse cacheResponse, long dataTime) {
                    }

                    @Override
                    public void loadFinish(TximAuthResponse response, long dataTime) {
                        // A non-200 answer or a network error is only logged; the user sees
                        // nothing, and the IM login is skipped.
                        if (response != null && response.getCode() != 200) {
                            String msg = response.getErrorMessage();
                            Log.d("会员中心IM认证失败：", String.valueOf(msg));
                        } else if (response != null && response.getCode() == 200 && response.getData() != null) {
                            String msg = response.getErrorMessage();
                            // The identifier and user signature go through ImAccountManager, while
                            // the SDK app id, third-party app id and account type go into
                            // ChatUtils storage. All five are saved before initTxim() runs.
                            ImAccountManager.getInstance().saveIdentify(String.valueOf(response.getData().getIdentifier()));
                            ChatUtils.saveData("focus_chat_txim_sdkAppID", String.valueOf(response.getData().getSdkAppID()));
                            ChatUtils.saveData("focus_chat_txim_appIDAt3rd", String.valueOf(response.getData().getAppIDAt3rd()));
                            ChatUtils.saveData("focus_chat_txim_accountType", String.valueOf(response.getData().getAccountType()));
                            ImAccountManager.getInstance().saveUserSig(String.valueOf(response.getData().getUserSig()));
                            Log.d("腾讯云Im", "获取的id为" + String.valueOf(response.getData().getIdentifier()));
                            Log.d("腾讯云Im", "获取的sdkAppID为" + String.valueOf(response.getData().getSdkAppID()));
                            Log.d("腾讯云Im", "获取的accountType为" + String.valueOf(response.getData().getAccountType()));
                            Log.d("会员中心IM认证成功：", String.valueOf(msg));
                            initTxim();
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        Log.d("腾讯云Im认证错误", "认证错误 errorCode : " + errorCode);
                    }
                }).exec();
    }

    /**
     * Empty CallBack methods; this screen has nothing to do for these events.
     */
    @Override
    public void showCustomers() {

    }

    @Override
    public void register() {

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
        // A null argument is ignored. Any non-null argument must be a LoginUserInfo, or the cast
        // throws.
        if (obj != null) {
            mUserInfo = (LoginUserInfo) obj;
            showPage();
        }
    }

    private void showPage() {
        // Opens MainActivity with extra code=3, closes this screen through finishCurrent(), and
        // then applies the slide-in and scale-out animation.
        Intent intentMine = new Intent(this, MainActivity.class);
        intentMine.putExtra("code", 3);
        startActivity(intentMine);
        finishCurrent();
        this.overridePendingTransition(R.anim.slide_in_right, R.anim.wave_scale_out);
    }

    /**
     * Setup order: the IM SDK, then TLS, then the refresh event singleton. Identifier and
     * signature are loaded into UserInfo, falling back to "0" when missing, before the login call.
     * The final "success" log only means the calls were made; the real outcome arrives in
     * onSuccess() or onError().
     */
    private void initTxim() {
        //SDK初始化
        InitBusiness.start(getApplicationContext());
        //TLS初始化
        TlsBusiness.init(getApplicationContext());
        RefreshEvent.getInstance();
        String id = TLSService.getInstance().getLastUserIdentifier();
        Log.d("腾讯云Im", "上个用户的id为" + id);
        UserInfo.getInstance().setId(String.valueOf(ChatUtils.getData("focus_chat_txim_identifier", "0")));
        UserInfo.getInstance().setUserSig(String.valueOf(ChatUtils.getData("focus_chat_txim_userSig", "0")));
        LoginTxim();
        TLSService.getInstance().needLogin(String.valueOf(ChatUtils.getData("focus_chat_txim_identifier", "0")));
        Log.d("腾讯云Im", "登录sdk成功");
    }

    private void LoginTxim() {
        // Friendship events are initialised before the login, and this activity is passed as the
        // TIMCallBack that receives the result.
        FriendshipEvent.getInstance().init();
        LoginBusiness.loginIm(ChatUtils.getData("focus_chat_txim_identifier", "0"),
                ChatUtils.getData("focus_chat_txim_userSig", "0"), this);
    }

    @Override
    public void onError(int i, String s) {
        // IM login failures are only logged. Codes 6200 and 6208 get their own messages, and every
        // other code gets a generic retry message. No toast or retry follows.
        Log.d("腾讯云Im", "登录界面回调失败 error  code为： " + i + " " + s);
        switch (i) {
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
        // Creates the push and message event singletons only after the IM login succeeds.
        PushUtil.getInstance();
        MessageEvent.getInstance();
        // Logged in to the IM: logout (NewSettingActivity) logs out of it too.
        ImAccountManager.getInstance().setStatus(32);
        // Notifies registered bind listeners with mode 22, naming the IM message list fragment, so
        // they can react to the IM login.
        AppApplication.getInstance().notifyOnBind(new BindReslut(), 22, TximMessageListFragment.class.toString());

        Log.d("腾讯云Im", "登录界面回调成功");

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty or null grant array, for example after the request dialog was interrupted,
        // shows the permission toast and stops.
        if (grantResults == null || grantResults.length == 0) {
            showToast("获取电话信息权限失败，请前往设置");
            return;
        } else {
            switch (requestCode) {
                // Request 4 with the first permission granted opens the reset web page for result
                // 222, which onActivityResult() handles; a denial shows the settings hint toast.
                case 4:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(this, FindcodeActivityWebView.class);
                        startActivityForResult(intent, 222);
                    } else {
                        //提示语
                        showToast("获取电话信息权限失败，请前往设置");
                    }
                    break;
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
            }
        }
    }

    /**
     * An 11-character phone enables the button with the red background and records the number as
     * typed input. Any other length, such as 10 or 12, greys the button and makes it unclickable.
     * Only the length is checked, not the characters.
     */
    public void dealLoginState(String phone) {
        if (phone.length() == 11) {
            mUserNameLogin.setBackgroundResource(R.drawable.login_btn_red);
            AccountManger.getInstance().setInputPhone(phone);
            mUserNameLogin.setClickable(true);
        } else {
            mUserNameLogin.setBackgroundResource(R.drawable.login_btn_gray);
            mUserNameLogin.setClickable(false);
        }
    }
}
