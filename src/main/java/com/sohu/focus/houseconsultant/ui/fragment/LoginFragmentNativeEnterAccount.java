/*
 * Runs a password login screen and, on success, chains three requests in order. The first posts
 * the account, an MD5 hash of the password and any captcha to the login endpoint. A returned token
 * is stored and used to fetch the user profile, whose success saves account fields and then
 * fetches instant-messaging credentials that are used to sign in to the Tencent IM SDK. Each step
 * starts only from the previous step's success callback, and the fields mToken, phoneStr, mImgkey
 * and mImgcode carry values between them. A clickable span in the hint text checks the phone-state
 * permission and then opens password recovery, whose result comes back under request code 222.
 */
package com.sohu.focus.houseconsultant.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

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
import com.sohu.focus.houseconsultant.chat.utils.RefreshEvent;
import com.sohu.focus.houseconsultant.chat.utils.TLSService;
import com.sohu.focus.houseconsultant.chat.utils.TlsBusiness;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.model.LoginModelHYZX;
import com.sohu.focus.houseconsultant.model.LoginUserInfo;
import com.sohu.focus.houseconsultant.promote.activity.RegisterActivity;
import com.sohu.focus.houseconsultant.ui.activity.FindcodeActivityWebView;
import com.sohu.focus.houseconsultant.ui.base.BaseFragment;
import com.sohu.focus.houseconsultant.ui.interf.CallBack;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtil;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.PermissionUtils;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;
import com.sohu.focus.houseconsultant.utils.UrlUtils;
import com.sohu.focus.houseconsultant.widget.PicCodeDialog;
import com.sohu.focus.houseconsultant.widget.SimpleProgressDialog;
import com.sohu.focus.houseconsultant.widget.contactslist.ClearEditText;
import com.sohu.focus.lib.chat.ChatAgent;
import com.tencent.TIMCallBack;

/**
 * 输入手机号或者账户登录的界面
 *
 */
public class LoginFragmentNativeEnterAccount extends BaseFragment {
    /**
     * Bundle key written by createFragment; initData reads other keys, so this value is stored but
     * not read back here.
     */
    public static final String ARGUMENT = "ARGUMENT";

    private TextView textView;
    private TextView apply_btn;

    private int mode;
    private ClearEditText mAccountEditText;
    private ClearEditText mPasswordEditText;
    private TextView mGotoLogin;

    private String groupName = "";
    private long groupid;
    private SimpleProgressDialog mProgressDialog;

    //图片验证码的key和code
    private String mImgkey = "";
    /**
     * Captcha key and code are empty until the captcha dialog's confirm button fills them, and
     * they are sent with every later login post.
     */
    private String mImgcode = "";

    /**
     * Holds the login token so the profile callback can save it under "im_token" for the IM
     * credential request.
     */
    private String mToken = "";

    /**
     * Trimmed account text set by login and later compared with the stored phone to decide whether
     * chat data must be cleared.
     */
    private String phoneStr = "";

    /**
     * The attached activity; its finishBack ends the screen after the profile loads successfully.
     */
    private CallBack callBack;

    /**
     * Application context used for IM SDK setup, so that setup does not keep a reference to the
     * activity.
     */
    private Context mAppContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before setFindPassword and the click wiring, because both use views
        // it looks up.
        View view = inflater.inflate(R.layout.activity_login_native_enter_account, container, false);
        mProgressDialog = new SimpleProgressDialog(getActivity(), R.style.myProgressdialog);

        initData();
        initViews(view);

        setFindPassword();

        // setOnClickListener also makes the view clickable, so until the first edit to the account
        // field the button responds whatever the length, and login's own empty checks apply.
        mGotoLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });

        setChangedListener();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        // Throws ClassCastException if the host activity does not implement CallBack.
        callBack = (CallBack) activity;
        mAppContext = activity.getApplicationContext();
        super.onAttach(activity);
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    private void initViews(View view) {

        textView = (TextView) view.findViewById(R.id.login_findORsetting);
        apply_btn = (TextView) view.findViewById(R.id.apply_btn);
        mGotoLogin = (TextView) view.findViewById(R.id.login_enteraccount_gologin);
        mAccountEditText = (ClearEditText) view.findViewById(R.id.login_enteraccount_phone_edittext);
        mPasswordEditText = (ClearEditText) view.findViewById(R.id.login_enteraccount_pass_edittext);
        // Masks the password as typed.
        mPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        apply_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoRegister();
            }
        });

    }

    /**
     * 设置忘记密码
     */
    private void setFindPassword() {
        // The span covers characters 4 to 10 of the layout text, so that text must be at least 11
        // characters long or setSpan throws. LinkMovementMethod is what routes taps to the
        // ClickableSpan.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(textView.getText().toString());
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        stringBuilder.setSpan(new TextClick(), 4, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(stringBuilder);
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // With no arguments, the fields keep their defaults; a bundle missing "intent_group_name"
        // sets groupName to null, not "".
        Bundle bundle = getArguments();
        if (bundle != null) {
            mode = bundle.getInt("appoinment_mode");
            groupid = bundle.getLong("group_groupId", 0);
            groupName = bundle.getString("intent_group_name");
        }
    }

    /**
     * 设置监听器
     */
    private void setChangedListener() {
        mAccountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = mAccountEditText.getText().toString().trim();

                // Enables the button only at exactly 11 characters after trimming; internal spaces
                // count, so "138 0013 8000" is 13 characters and leaves it disabled.
                if (phone.length() == 11) {
                    mGotoLogin.setBackgroundResource(R.drawable.homepage_bottom_build_info_go_bg_normal);
                    mGotoLogin.setClickable(true);
                } else {
                    mGotoLogin.setBackgroundResource(R.drawable.homepage_bottom_build_info_go_bg_normal_edit);
                    mGotoLogin.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Factory that stores the argument under ARGUMENT before the fragment is attached.
     */
    public static LoginFragmentNativeEnterAccount createFragment(String argument) {

        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT, argument);
        LoginFragmentNativeEnterAccount fragment = new LoginFragmentNativeEnterAccount();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 去往注册
     */
    public void gotoRegister() {
        Intent it = new Intent(getActivity(), RegisterActivity.class);
        startActivity(it);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 222, the password recovery screen, is handled, and resultCode is ignored.
        switch (requestCode){
            //从找回密码页面修改密码成功
            case 222:
                // A missing Intent or a missing "status" extra counts as not changed, so no toast
                // appears.
                boolean resultFlag = data != null && data.getBooleanExtra("status",false);
                if (resultFlag){
                    Toast.makeText(getActivity(),"修改成功",Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * 登录
     */
    private void login() {

        // Checks the account first, then the password; trimming makes whitespace-only input count
        // as empty.
        phoneStr = mAccountEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr)) {
            Toast.makeText(getActivity(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            String passStr = mPasswordEditText.getText().toString().trim();
            if (TextUtils.isEmpty(passStr)) {
                Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
            } else {
                // The trimmed password is hashed, and only the 32-character hex digest is posted.
                String passStrMD5 = CommonUtil.md5_32bit(passStr);

                mProgressDialog.show();
                String url = UrlUtils.URL_GET_LOGIN_ACCOUNT_HYZX;
                // The post body always carries auto=1 plus the current captcha key and code, which
                // are empty strings on a first attempt.
                new Request<LoginModelHYZX>(getActivity()).url(UrlUtils.URL_GET_LOGIN_ACCOUNT_HYZX).cache(false).clazz(
                        LoginModelHYZX.class).postContent("passport=" + phoneStr + "&password=" + passStrMD5 + "&auto=1" + "&imgkey="
                        + mImgkey + "&imgcode=" + mImgcode).listener(
                        new ResponseListener<LoginModelHYZX>() {

                            @Override
                            public void loadFromCache(LoginModelHYZX cacheResponse, long dataTime) {

                            }

                            @Override
                            public void loadFinish(LoginModelHYZX response, long dataTime) {
                                // For any non-200 code the server message is shown. Code 6 opens
                                // the captcha dialog and keeps the password so login can rerun.
                                // Every other code clears the password field. A null response
                                // matches neither branch and only dismisses the dialog.
                                if (response != null && response.getCode() != 200) {

                                    Log.e("LoginAccount:Token", "response.getCode为" + String.valueOf((response.getCode())));
                                    Toast.makeText(LoginFragmentNativeEnterAccount.this.getActivity(), response.getErrorMessage(), Toast.LENGTH_SHORT).show();

                                    if (response.getCode() == 6) {    //需要验证码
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

                                } else if (response != null && response.getCode() == 200) {

                                    // On 200 with data, the token is saved to preferences and
                                    // AccountManger before the profile request that uses it.
                                    if (response.getData() != null) {
                                        String token = response.getData().getToken();
                                        Log.e("LoginAccount:Token", "获得token成功");

                                        PreferenceManager.getInstance(getActivity()).saveUserData("local_user_token", token);
                                        AccountManger.getInstance().setToken(token);
                                        requestUserInfo(token); //获取用户信息
                                    }

                                }
                                // Runs after every completed response. Because requestUserInfo
                                // only queues its request, this also dismisses the dialog that
                                // requestUserInfo just showed.
                                mProgressDialog.dismiss();
                            }

                            @Override
                            public void loadError(FocusResponseError.CODE errorCode) {
                                // Network failure hides progress and keeps any captcha values for
                                // the next try.
                                mProgressDialog.dismiss();
                                Toast.makeText(LoginFragmentNativeEnterAccount.this.getActivity(), "网络连接错误，请稍后再试", Toast.LENGTH_SHORT).show();
                                Log.e("LoginAccount:Token", "获得token错误");
                            }
                        }).exec();
            }
        }
    }




    /**
     * 获取user info
     *
     * @param token
     */
    private void requestUserInfo(String token) {
        // Keeps the token for the IM step, and skips showing the dialog when the activity is
        // finishing.
        mToken = token;
        if (!getActivity().isFinishing()) {
            mProgressDialog.show();
        }

        final String url = UrlUtils.GET_USER_INFO + "?token=" + token;
        // The token goes in the query string of a GET request.
        new Request<LoginUserInfo>(getActivity()).url(UrlUtils.GET_USER_INFO + "?token=" + token).cache(false).clazz(
                LoginUserInfo.class).listener(new ResponseListener<LoginUserInfo>() {

            @Override
            public void loadFromCache(LoginUserInfo cacheResponse, long dataTime) {
            }

            @Override
            public void loadFinish(LoginUserInfo response, long dataTime) {
                mProgressDialog.dismiss();
                if (response.getCode() == 200) {
                    if (response.getData() != null) {
                        // The uid is saved first; the remaining fields follow only when data is
                        // present.
                        AccountManger.getInstance().setUid(String.valueOf(response.getData().getUid()), 1);

                        //save phone number
                        String phone = AccountManger.getInstance().getPhone();
                        LogUtils.i("jomes", "phone" + phone);
                        // When the stored phone differs from the typed account, for example
                        // 13800000000 stored against 13900000000 typed, the chat library's saved
                        // preferences are cleared before the new phone is written.
                        if (!phone.equals(phoneStr)) {
                            ChatAgent.setContext(getActivity());
                            ChatAgent.clearLibPreferenceData();
                        }

                        AccountManger.getInstance().setPhone(phoneStr);

                        //save company name
                        AccountManger.getInstance().setCompanyName(response.getData().getCompanyName());

                        //save head IMG
                        AccountManger.getInstance().setUserAvatar(response.getData().getAvatar());

                        //save four phone
                        AccountManger.getInstance().setFourPhone(response.getData().getPhone400());

                        if (null != response.getData().getHouseInfoList() && response.getData().getHouseInfoList().size() > 0) {
                            // Runs only when the house list is non-empty, and it passes the
                            // company name.
                            AccountManger.getInstance().setHouseInfoListData(response.getData().getCompanyName());
                        }

                        AccountManger.getInstance().setUserName(response.getData().getNickName(), 1);
                        // Must come before loginHYZXim, which reads "im_token" back to build its
                        // URL.
                        ChatUtils.saveData("im_token",mToken);
                        // The IM request is asynchronous, so the success toast and finishBack run
                        // without waiting for IM sign-in.
                        loginHYZXim();
                        CommonUtils.makeToast(getActivity(), "登录成功");

                        mProgressDialog.dismiss();
                        callBack.finishBack();

                    } else {
                        Log.e("LoginPhone:accToken", "获得accessToken失败");
                        Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
                    }

                } else if (response.getCode() == 1005) {
                    Toast.makeText(getActivity(), "非入驻经纪人不能登录", Toast.LENGTH_SHORT).show();
                } else {
                    String errorMessage = response.getMsg();
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {
                // A failed profile request only informs the user; the saved token stays stored.
                mProgressDialog.dismiss();
                Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
            }
        }).exec();
    }
    /**
     * 获取图片验证码
     */
    private void getPicCode() {
        // The confirm button reads the captcha code and key from preferences into the fields and
        // reruns login, which posts them. Cancel leaves the earlier values in place.
        PicCodeDialog dialog = new PicCodeDialog.Builder(getActivity()).setTitle("图片验证码").setPicCode().setPositiveButton("确定",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mImgcode = PreferenceManager.getInstance(getActivity()).getUserStringData("local_image_code", "");
                        mImgkey = PreferenceManager.getInstance(getActivity()).getUserStringData("local_image_key", "");
                        login();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).setCancelable(true).create();

        dialog.show();
    }
    /**
     * 登录IM
     */
    private void loginHYZXim() {
        // The URL is built by appending the token saved as "im_token", or "0" when nothing is
        // stored.
        new Request<TximAuthResponse>(getActivity()).url(UrlUtils.URL_GET_TXIM_BASEDATA_HYZX + ChatUtils.getData("im_token", "0")).cache(false).clazz(
                TximAuthResponse.class).listener(new ResponseListener<TximAuthResponse>() {

            @Override
            public void loadFromCache(TximAuthResponse cacheResponse, long dataTime) {

            }

            @Override
            public void loadFinish(TximAuthResponse response, long dataTime) {
                // A non-200 IM response is only logged, and IM setup does not start.
                if (response != null && response.getCode() != 200) {

                    String msg = response.getErrorMessage();
                    Log.d("会员中心IM认证失败：", String.valueOf(msg));

                } else if (response != null && response.getCode() == 200) {
                    if (response.getData() != null) {
                        String msg = response.getErrorMessage();
                        //保存IM账号信息
                        ImAccountManager.getInstance().saveAccountType(String.valueOf(response.getData().getAccountType()));
                        ImAccountManager.getInstance().saveAppId(String.valueOf(response.getData().getSdkAppID()));
                        ImAccountManager.getInstance().saveAppId3rd(String.valueOf(response.getData().getAppIDAt3rd()));
                        ImAccountManager.getInstance().saveIdentify(String.valueOf(response.getData().getIdentifier()));
                        ImAccountManager.getInstance().saveUserSig(String.valueOf(response.getData().getUserSig()));
                        Log.d("腾讯云Im", "获取的id为" + String.valueOf(response.getData().getIdentifier()));
                        Log.d("腾讯云Im", "获取的sdkAppID为" + String.valueOf(response.getData().getSdkAppID()));
                        Log.d("腾讯云Im", "获取的accountType为" + String.valueOf(response.getData().getAccountType()));

                        Log.d("会员中心IM认证成功：", String.valueOf(msg));
                        initTxim();
                    }
                }
            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {
                // Errors are only logged, so account login still counts as finished without IM.
                Log.d("腾讯云Im认证错误", "认证错误 errorCode : " + errorCode);
            }
        }).exec();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, is treated as a denial.
        if (grantResults==null||grantResults.length==0){
            showToast("获取电话信息权限失败，请前往设置");
            return;
        }
        switch (requestCode) {
            // Code 4 is the phone-state request. When granted, it opens recovery with 222, the
            // code onActivityResult matches.
            case 4://电话信息权限请求
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent it = new Intent(getActivity(), FindcodeActivityWebView.class);
                    startActivityForResult(it, 222);
                } else {
                    showToast("获取电话信息权限失败，请前往设置");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
    /**
     * Span for the forgot-password text. A tap runs PermissionUtils' dialog for READ_PHONE_STATE,
     * and its success opens the same recovery screen under 222.
     */
    private class TextClick extends ClickableSpan{
        @Override
        public void onClick(View view) {
            //获取电话信息权限
            PermissionUtils.showCheckPermissionDialog(getActivity(), Manifest.permission.READ_PHONE_STATE, new PermissionUtils.PermissionSuccessListener() {
                @Override
                public void success() {
                    Intent it = new Intent(getActivity(),FindcodeActivityWebView.class);
                    startActivityForResult(it,222);
                }

                @Override
                public void cancel() {
                    super.cancel();
                }
            });
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // setFlags replaces all paint flags with the underline flag alone, after the color is
            // set to the app's yellow.
            ds.setColor(LoginFragmentNativeEnterAccount.this.getResources().getColor(R.color.focus_yellow));
            ds.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
    }


    /**
     * 初始化腾讯云IM
     */
    private void initTxim() {
        //初始化im
        InitBusiness.start(mAppContext);
        //初始化TLS帐号管理
        TlsBusiness.init(mAppContext);
        //刷新监听初始化
        RefreshEvent.getInstance();

        // The previous identifier is read only for logging.
        String id = TLSService.getInstance().getLastUserIdentifier();
        Log.d("腾讯云Im", "上个用户的id为" + id);

        //用户登录
        UserInfo.getInstance().setId(ImAccountManager.getInstance().getIdentify());
        UserInfo.getInstance().setUserSig(ImAccountManager.getInstance().getUserSig());

        LoginTxim();

        // Read from a separate "focus_chat_txim_identifier" key, defaulting to "0", and passed to
        // needLogin after the login call has been issued.
        String identifier = String.valueOf(ChatUtils.getData("focus_chat_txim_identifier", "0"));

        TLSService.getInstance().needLogin(identifier);
        Log.d("腾讯云Im", "登录sdk成功");

    }

    /**
     * 登录
     */
    private void LoginTxim() {

        // Friendship events are set up first. The host activity is cast to TIMCallBack, so it must
        // implement that interface or a ClassCastException is thrown.
        FriendshipEvent.getInstance().init();
        LoginBusiness.loginIm(ImAccountManager.getInstance().getIdentify(), ImAccountManager.getInstance().getUserSig(),(TIMCallBack) getBaseActivity());
    }
}
