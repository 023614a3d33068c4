/*
 * Runs a phone-number login screen in two server steps: the phone and an SMS verification code are
 * posted to obtain cookie values, and those cookies are then sent to the login endpoint. The code
 * button sends a verification request. On success it starts a Timer whose background ticks are
 * relayed through a Handler, which shows a countdown on the button and restores the button once
 * the count drops below zero. One ProgressDialog is shared by all requests and stays visible
 * across both login steps until a result or an error arrives. After a successful login the account
 * fields are saved and the host activity, which must implement CallBack, is told to finish.
 */
package com.sohu.focus.houseconsultant.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.model.LoginBean;
import com.sohu.focus.houseconsultant.model.LoginCookieBean;
import com.sohu.focus.houseconsultant.ui.base.BaseFragment;
import com.sohu.focus.houseconsultant.ui.interf.CallBack;
import com.sohu.focus.houseconsultant.ui.utils.DBManager;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;
import com.sohu.focus.houseconsultant.utils.UrlUtils;
import com.sohu.focus.houseconsultant.widget.FocusAlertDialog;
import com.sohu.focus.houseconsultant.widget.LoginEditLayout;
import com.sohu.focus.lib.chat.ChatAgent;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ValidFragment")
public class LoginFragment extends BaseFragment implements View.OnClickListener {

    private LoginEditLayout phoneView;
    private LoginEditLayout passWordView;
    /**
     * Only one countdown timer is kept at a time; setCountDown cancels any earlier one before
     * starting a new one.
     */
    private Timer mTimer;
    /**
     * Seconds left in the resend countdown. It is decremented on the timer thread and reset to 60
     * by the handler once a negative value arrives.
     */
    private int countNumber = 60;
    private ProgressDialog mProgressDialog;
    private CallBack callBack;
    /**
     * When true, the title's left back button is hidden. It is set only through the constructors.
     */
    private boolean isMimeAcivity = false;

    public LoginFragment() {
        isMimeAcivity = false;
    }

    public LoginFragment(boolean isMimeAcivity) {
        this.isMimeAcivity = isMimeAcivity;
    }

    /**
     * Forwards the flag to the one-argument constructor; no arguments Bundle is used.
     */
    @SuppressLint("ValidFragment")
    public static LoginFragment getInstance(boolean isMimeAcivity) {
        LoginFragment fragment = new LoginFragment(isMimeAcivity);
        return fragment;
    }

    /**
     * The host activity is cast to CallBack, so attaching to an activity that does not implement
     * it throws ClassCastException. The callback closes the screen on back and after a successful
     * login.
     */
    @Override
    public void onAttach(Activity activity) {
        callBack = (CallBack) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTitle();
        phoneView = (LoginEditLayout) getView().findViewById(R.id.phoneView);
        passWordView = (LoginEditLayout) getView().findViewById(R.id.passView);
        // The second input field serves as the verification code field, and its right-side view
        // acts as the get-code button handled in onClick.
        passWordView.setLeftText(getString(R.string.verification_code));
        passWordView.setRightText(getString(R.string.phone_verification_code));
        passWordView.setRightViewOnClickListener(this);
        getView().findViewById(R.id.btn_login).setOnClickListener(this);

        // The dialog is created once here and reused by every request, so no request can run
        // before onActivityCreated.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.uploading));
        // Prefills the phone field with the last number AccountManger saved. The login step later
        // compares that same saved value with the typed number to detect a change of user.
        String phone = AccountManger.getInstance().getPhone();
        if (CommonUtils.notEmpty(phone)) {
            phoneView.getEditText().setText(phone);
        }
    }

    @Override
    protected void initTitleView() {
        mTitleHelper.setLeftOnClickLisenter(this);
        mTitleHelper.setCenterText("登录");
        mTitleHelper.setRightVisibility(android.view.View.GONE);
        // Hides the back button when the flag passed at construction is set, and shows it
        // otherwise.
        if (isMimeAcivity) {
            mTitleHelper.setLeftVisable(android.view.View.GONE);
        } else {
            mTitleHelper.setLeftVisable(android.view.View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back clears focus from the code field before asking the host to finish.
            case R.id.title_left:
                passWordView.requestLayoutFocus();
                callBack.finishBack();
                break;
            case R.id.btn_login:
                // Login only checks that both fields are non-empty, phone first. The first empty
                // field gets a toast and focus, and nothing is sent; the number format is checked
                // only by the code button.
                if (TextUtils.isEmpty(phoneView.getText())) {
                    CommonUtils.makeToast(getActivity(), "请输入手机号码");
                    phoneView.requestEditFocus();
                    break;
                }
                if (TextUtils.isEmpty(passWordView.getText())) {
                    CommonUtils.makeToast(getActivity(), "请输入验证码");
                    passWordView.requestEditFocus();
                    break;
                }
                passWordView.requestLayoutFocus();
                requestCookie();
                break;
            case R.id.rightView:
                // The code button rejects an empty or non-mobile number. Otherwise focus moves to
                // the code field and the keyboard is forced open before the code request is sent.
                passWordView.requestLayoutFocus();
                if (TextUtils.isEmpty(phoneView.getText())) {
                    CommonUtils.makeToast(getActivity(), "请输入手机号码");
                    break;
                }
                if (!CommonUtils.isMobile(phoneView.getText().toString())) {
                    CommonUtils.makeToast(getActivity(), "您输入的手机号码不合规格，请重新输入");
                    break;
                }
                phoneView.setFocusable(false);
                passWordView.getEditText().setFocusable(true);
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(passWordView.getEditText(),
                        InputMethodManager.SHOW_FORCED);
                requestVerificationCode();
                break;
            default:
                break;
        }

    }

    /**
     * 请求获取Cookie
     */
    private void requestCookie() {
        // On success the dialog is not dismissed here. It stays up while requestLogin runs and is
        // dismissed by that request's callbacks.
        mProgressDialog.show();
        new Request<LoginCookieBean>(getActivity()).url(UrlUtils.getUrlRequestCookie())
                .cache(false)
                .clazz(LoginCookieBean.class)
                .method(1)
                .postContent("phone=" + phoneView.getText().toString() + "&code=" + passWordView.getText().toString())
                .listener(new ResponseListener<LoginCookieBean>() {

                    @Override
                    public void loadFromCache(LoginCookieBean response, long dataTime) {

                    }

                    @Override
                    public void loadFinish(LoginCookieBean response, long dataTime) {
                        // Error code 0 hands the returned cookie data to the second step. Any
                        // other code dismisses the dialog and shows a message chosen from the
                        // response type.
                        if (response.getErrorCode() == 0) {
                            requestLogin(response.getData());
                        } else {
                            mProgressDialog.dismiss();
                            CommonUtils.showRequestCookieError(response.getType(), getActivity());
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        mProgressDialog.dismiss();
                        CommonUtils.netErrorTost(errorCode);
                    }
                }).exec();
    }

    private void requestLogin(LoginCookieBean.Cookie data) {
        // Joins the two cookie values into one header string; for example, values "a" and "b" give
        // "ppinf=a;pprdig=b".
        String cookie = "ppinf=" + data.getPpinf() + ";pprdig=" + data.getPprdig();
        new Request<LoginBean>(getActivity()).url(UrlUtils.getUrlLogin(phoneView.getText().toString()))
                .cache(false)
                .clazz(LoginBean.class)
                .method(1)
                .setCookies(cookie)
                .listener(new ResponseListener<LoginBean>() {
                    @Override
                    public void loadFromCache(LoginBean response, long dataTime) {

                    }

                    @Override
                    public void loadFinish(LoginBean response, long dataTime) {
                        if (response.getErrorCode() == 0) {
                            // Status 2 clears local and chat data, stops the chat service and
                            // shows a dialog that cannot be cancelled. Its positive button dials
                            // the phone number returned in the response. The host is not called
                            // back, so the login screen stays open.
                            if (response.getData().getStatus() == 2) {
                                if (mProgressDialog != null) {
                                    mProgressDialog.dismiss();
                                }
                                // 已经禁用，清数据
                                AppApplication.getInstance().clearLocalData(getActivity());
                                // 清聊天数据
                                ChatAgent.clearLibPreferenceData();
                                ChatAgent.stopAdvisior(getActivity());
                                FocusAlertDialog dialog = new FocusAlertDialog.Builder(getActivity())
                                        .setTitle(getString(R.string.tishi))
                                        .setMessage(getString(R.string.account_closed))
                                        .setNegativeButton(R.string.cancel, null)
                                        .setPositiveButton(R.string.contact_kefu, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                //设置意图动作为打电话

                                                Intent intent = new Intent(android.content.Intent.ACTION_CALL,
                                                        Uri.parse("tel:" + response.getData().getPhone()));
                                                //启动
                                                getActivity().startActivity(intent);
                                            }
                                        })
                                        .setCancelable(false)
                                        .create();
                                dialog.show();
                            } else {
                                // Any other status is treated as a successful login: the city,
                                // uid, account fields and group are saved before the host is
                                // notified.
                                PreferenceManager.getInstance().saveUserData("user_cityid", response.getData().getCityId() + "");
                                AccountManger.getInstance().setUid(String.valueOf(response.getData().getUid()), 1);
                                // The stored phone must be read before setPhone below overwrites
                                // it. If it differs from the trimmed input, chat preferences and
                                // the customer list are cleared so the previous user's data does
                                // not carry over.
                                String phone = AccountManger.getInstance().getPhone();
                                LogUtils.i("jomes", "phone" + phone);
                                if (!phone.equals(phoneView.getText().toString().trim())) {//换用户后，清除本地的聊天数据
                                    ChatAgent.setContext(getActivity());
                                    ChatAgent.clearLibPreferenceData();
                                    DBManager.getInstance(getActivity()).clearCustomerList();
                                }

                                AccountManger.getInstance().setPhone(phoneView.getText().toString());
                                AccountManger.getInstance().setUserName(phoneView.getText().toString(), 1);
                                // Expiry is stored in absolute seconds: current milliseconds
                                // divided by 1000, plus expireIn. For example, a current time of
                                // 1000 s and an expireIn of 7200 gives 8200.
                                AccountManger.getInstance().setExpireTime(System.currentTimeMillis() / 1000 + response.getData().getExpireIn(), 1);
                                AccountManger.getInstance().setUserDisabled(response.getData().isAuthenticated());
                                AccountManger.getInstance().setAccessToken(response.getData().getAccessToken(), 1);
                                // 保存用户分组信息
                                PreferenceManager.getInstance(getActivity())
                                        .saveUserData("user_groupid",
                                                String.valueOf(response.getData().getGroupId()));
                                CommonUtils.makeToast(getActivity(), "登录成功");
                                mProgressDialog.dismiss();
                                // The login data is passed to the host, which is expected to close
                                // this screen.
                                callBack.finishBack(response.getData());

                            }
                        } else {
                            // A nonzero error code shows the server's error message as a toast,
                            // and the fields keep their contents for another try.
                            mProgressDialog.dismiss();
                            CommonUtils.makeToast(getActivity(), response.getErrorMessage());
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        mProgressDialog.dismiss();
                        CommonUtils.netErrorTost(errorCode);
                    }
                }).exec();
    }

    private void test() {
        FocusAlertDialog dialog = new FocusAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.tishi))
                .setMessage(getString(R.string.account_closed))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.contact_kefu, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //设置意图动作为打电话

                        Intent intent = new Intent(android.content.Intent.ACTION_CALL,
                                Uri.parse("tel:" + 156332));
                        //启动
                        getActivity().startActivity(intent);
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();
    }

    /**
     * 请求验证码
     */
    private void requestVerificationCode() {
        // The dialog covers the code request and is dismissed first in both callbacks.
        mProgressDialog.show();
        new Request<BaseResponse>(getActivity()).url(UrlUtils.getUrlVerifyPhone())
                .cache(false)
                .clazz(BaseResponse.class)
                .method(1)
                .postContent("phone=" + phoneView.getText().toString())
                .listener(new ResponseListener<BaseResponse>() {
                    @Override
                    public void loadFromCache(BaseResponse response, long dataTime) {
                    }

                    @Override
                    public void loadFinish(BaseResponse response, long dataTime) {
                        mProgressDialog.dismiss();
                        if (response.getErrorCode() == 0) {
                            // The countdown starts only on success, so a failed request leaves the
                            // button clickable.
                            setCountDown();
                        } else {
                            CommonUtils.showErrorCodeTip(response, getActivity());
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE code) {
                        mProgressDialog.dismiss();
                        CommonUtils.netErrorTost(code);
                    }
                }).exec();
    }

    /**
     * 定时器 倒计时，大于等于0显示，小于0恢复默认。
     */
    private void setCountDown() {
        // Removing the listener disables the button during the countdown, and the label shows the
        // full count at once.
        passWordView.setRightViewOnClickListener(null);
        passWordView.setRightText(countNumber + "秒后重新获取");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        // With delay 0 and period 1000 the first tick runs at once and takes the count from 60 to
        // 59. The task runs on the Timer's background thread, so it sends the new count as the
        // message's what value instead of touching views.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                countNumber--;
                mHander.obtainMessage(countNumber).sendToTarget();
            }
        }, 0, 1000);
    }

    /**
     * A Handler built with no Looper argument binds to the looper of the thread that constructs
     * the fragment, so the label updates run on that thread rather than on the timer thread.
     */
    private Handler mHander = new Handler() {

        public void handleMessage(Message msg) {
            // A negative value ends the countdown: the 60th tick shows 0 and the 61st sends -1,
            // about 60 seconds after the start. The timer is cancelled, the count goes back to 60
            // and the button gets a new listener.
            if (msg.what < 0) {
                mTimer.cancel();
                mTimer = null;
                countNumber = 60;
                // This replacement listener only validates the number and requests a code again.
                // It does not clear focus or open the keyboard the way onClick does.
                passWordView.setRightViewOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(phoneView.getText())) {
                            CommonUtils.makeToast(getActivity(), "别忘了填手机号啊喂！");
                        } else if (!CommonUtils.isMobile(phoneView.getText().toString())) {
                            CommonUtils.makeToast(getActivity(), "请输入正确的手机号码！");
                        } else {
                            requestVerificationCode();
                        }
                    }
                });
                // Restores the button's default label once the countdown ends, alongside the
                // listener set above.
                passWordView.setRightText("获取验证码");
            } else {
                // Values from 59 down to 0 are shown as the remaining seconds, one per tick.
                passWordView.setRightText(msg.what + "秒后重新获取");
            }
        }

    };

}
