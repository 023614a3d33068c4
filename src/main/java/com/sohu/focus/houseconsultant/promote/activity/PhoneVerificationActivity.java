/*
 * Verifies a phone number with an SMS code and, once the server accepts it, opens ResetPwdActivity
 * with the returned token. Tapping the get-code button first opens a picture-code dialog.
 * getPicCode checks that picture code with the server, and only on success does getCode request
 * the SMS, sending the same picture code. A successful SMS request starts the mCodeHandler
 * countdown, which holds the button disabled; checkBtnState reads isCountdown so that typing
 * cannot re-enable it. Submitting calls checkPhoneCode, whose token and the incoming type value
 * are forwarded by gotoResetPwd.
 */
package com.sohu.focus.houseconsultant.promote.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.promote.model.VerifyPhoneCodeModel;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtil;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.PicCodeDialog;
import com.sohu.focus.houseconsultant.widget.SimpleProgressDialog;
import com.sohu.focus.houseconsultant.widget.contactslist.ClearEditText;
import com.sohu.focus.lib.chat.model.BaseResponse;

/**
 * Instructions: 手机号验证
 */
public class PhoneVerificationActivity extends BaseActivity {

    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static PhoneVerificationActivity instance = null;
    private TextView mTitleLeft, mBtnCode, mVerificationSubmit;
    private ClearEditText mPoneNum, mPhoneCode;
    /**
     * Seconds left in the resend countdown; reset to 60 by the handler when it reaches zero.
     */
    private int mTime = 60;
    private SimpleProgressDialog mProgressDialog;
    private RelativeLayout mTitle;
    private LinearLayout mNoCodeLayout;
    /**
     * Set only from a successful checkPhoneCode response and then passed to ResetPwdActivity.
     */
    private String token = "";

    private String mPhoneStr, mCheckCodeStr;

    /**
     * Empty until the picture-code dialog finishes, so getCode sends the picture code that was
     * just verified.
     */
    private String mImgcode = "", cookie;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.phone_verification_layout);
        // The title gets its status-bar margin only when statusBarLightMode returns something
        // other than -1; initMargin runs on both inner paths and sets the same value each time.
        if (StatusBarHelper.statusBarLightMode(this) != -1) {
            if (new SystemStatusManager(this).setTranslucentStatus(R.color.white) == 512) {
                initMargin();
            }
            initMargin();
        }

        instance = this;
        initView();
    }

    /**
     * Pushes the title bar down by the status bar height so it is not drawn under a translucent
     * status bar.
     */
    private void initMargin() {
        int statusHeight = CommonUtils.getStatusBarHeight(this);
        // Caps the offset, e.g. a reported height of 60 becomes 45 while 40 stays 40.
        if (statusHeight > 45) {
            statusHeight = 45;
        }
        mTitle = (RelativeLayout) findViewById(R.id.verification_title);
        // The cast only works if the title's parent is a LinearLayout; any other parent type
        // throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        layoutParams.topMargin = statusHeight;
        mTitle.setLayoutParams(layoutParams);
    }

    /**
     * True while the resend countdown runs; checkBtnState checks it so that editing the phone
     * number cannot re-enable the code button early.
     */
    private boolean isCountdown = false;
    /**
     * Built during construction on the main thread, so it uses the main looper and can update
     * views directly. Each message shows one tick and posts the next one a second later.
     */
    private Handler mCodeHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Reached after the 60→1 ticks: restores the button text, color and clickability and
            // ends the countdown.
            if (mTime == 0) {
                mTime = 60;
                mBtnCode.setTextColor(getResources().getColor(R.color.login_edit));
                mBtnCode.setText("获取验证码");
                mBtnCode.setClickable(true);
                isCountdown = false;
            } else {
                // Shows the current value before decrementing, e.g. the first message displays 60s
                // and leaves mTime at 59.
                mBtnCode.setText(mTime + "s后重新获取");
                mTime--;
                isCountdown = true;
                mCodeHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    private int type;

    public void initView() {
        mProgressDialog = new SimpleProgressDialog(this, R.style.myProgressdialog);

        mTitleLeft = (TextView) findViewById(R.id.verification_title_left);

        mPoneNum = (ClearEditText) findViewById(R.id.verification_enter_phone);
        mPhoneCode = (ClearEditText) findViewById(R.id.verification_phone_code);
        mBtnCode = (TextView) findViewById(R.id.verification_phone_getcode);
        mVerificationSubmit = (TextView) findViewById(R.id.verification_phone_commit);
        mNoCodeLayout = (LinearLayout) findViewById(R.id.check_text);


        // Prefills the last phone number saved by checkBtnState and puts the cursor at the end.
        // The watchers are added afterward, so this setText does not trigger checkBtnState.
        mPoneNum.setText(AccountManger.getInstance().getInputPhone());
        mPoneNum.setSelection(mPoneNum.getText().toString().trim().length());
        // The no-code hint stays hidden until the user first asks for a code.
        mNoCodeLayout.setVisibility(View.GONE);
        mBtnCode.setOnClickListener(this);
        mVerificationSubmit.setOnClickListener(this);
        mTitleLeft.setOnClickListener(this);

        // Read once here and only forwarded to ResetPwdActivity; defaults to 0 when the extra is
        // absent.
        type = getIntent().getIntExtra("mine_page_reset_pwd", 0);

        // Both fields re-run checkBtnState on every edit so the button states track the current
        // input.
        mPoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                checkBtnState();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mPhoneCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                checkBtnState();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * 通过手机号是否可用来改变获取验证码按钮的颜色以及登陆的按钮
     */
    public void checkBtnState() {
        mPhoneStr = mPoneNum.getText().toString().trim();
        mCheckCodeStr = mPhoneCode.getText().toString().trim();

        // Submit is enabled only when both trimmed fields are non-empty; length and format are not
        // checked here.
        if (CommonUtil.isEmpty(mPhoneStr) || CommonUtil.isEmpty(mCheckCodeStr)) {
            mVerificationSubmit.setBackgroundResource(R.drawable.login_btn_gray);
            mVerificationSubmit.setClickable(false);
        } else {
            mVerificationSubmit.setBackgroundResource(R.drawable.login_btn_red);
            mVerificationSubmit.setClickable(true);
        }

        // The code button needs exactly 11 characters; the leading-1 check happens later in
        // getCode, which shows a toast if it fails.
        if (CommonUtil.isEmpty(mPhoneStr) || mPhoneStr.length() != 11) {
            mBtnCode.setTextColor(getResources().getColor(R.color.login_unedit));
            mBtnCode.setClickable(false);
        } else {
            // Saves each 11-character number so initView can prefill it next time.
            AccountManger.getInstance().setInputPhone(mPhoneStr);
            // During a countdown the button stays disabled even for a valid number.
            if (!isCountdown) {
                mBtnCode.setTextColor(getResources().getColor(R.color.login_edit));
                mBtnCode.setClickable(true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.verification_title_left:
                finishCurrent();
                break;
            case R.id.verification_phone_getcode:
                // The SMS is not requested here; it follows only after the picture code passes in
                // getPicCode.
                getPicCode();
                mNoCodeLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.verification_phone_commit:
                checkPhoneCode();
                break;
            default:
                break;
        }
    }

    /**
     * 校验手机号和验证码
     */
    public void checkPhoneCode() {
        // Re-reads the fields instead of using cached values and does nothing if either is empty.
        mPhoneStr = mPoneNum.getText().toString().trim();
        mCheckCodeStr = mPhoneCode.getText().toString().trim();
        if (CommonUtil.isEmpty(mPhoneStr) || CommonUtil.isEmpty(mCheckCodeStr)) {
            return;
        }

        new Request<VerifyPhoneCodeModel>(this)
                .url(ParamManage.checkPhoneCode(mPhoneStr, mCheckCodeStr))
                .cache(false)
                .clazz(VerifyPhoneCodeModel.class)
                .listener(new ResponseListener<VerifyPhoneCodeModel>() {
                    @Override
                    public void loadFinish(VerifyPhoneCodeModel response, long l) {
                        // A 200 response with non-null data counts as success, and that data is
                        // the token.
                        if (response != null && response.getCode() == 200 && response.getData() != null) {
                            token = response.getData();
                            gotoResetPwd();
                        } else if (response != null) {
                            // On rejection the data field is shown as the message. A null
                            // response, and loadError below, leave the page unchanged without
                            // feedback.
                            Toast.makeText(PhoneVerificationActivity.this, response.getData(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void loadFromCache(VerifyPhoneCodeModel o, long l) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE code) {

                    }
                }).exec();
    }

    /**
     * 更改密码页面
     */
    public void gotoResetPwd() {
        // Forwards both the token and the type read in initView, then finishes this page so back
        // navigation skips it.
        Intent mIntent = new Intent(this, ResetPwdActivity.class);
        mIntent.putExtra("token", token);
        mIntent.putExtra("mine_page_reset_pwd", type);
        startActivity(mIntent);
        finishCurrent();
        addTransition();
    }

    /**
     * Sends the SMS request using the picture code verified in getPicCode. The progress dialog is
     * dismissed in every callback so it cannot stay on screen.
     */
    private void getCode() {
        String mPhoneStr = mPoneNum.getText().toString().trim();
        // Stricter than checkBtnState: the number must also start with 1, e.g. 13800000000 passes
        // but 23800000000 shows the toast.
        if (mPhoneStr.startsWith("1") && mPhoneStr.length() == 11) {
            mProgressDialog.show();
            new Request<BaseResponse>(this)
                    .url(ParamManage.getPhoneCode(mPhoneStr, 5, mImgcode))
                    .cache(false)
                    .clazz(BaseResponse.class)
                    .listener(new ResponseListener<BaseResponse>() {
                        @Override
                        public void loadFinish(BaseResponse response, long l) {
                            mProgressDialog.dismiss();
                            Log.e("LoginPhone:getCode", "response.getCode()为" + String.valueOf(response.getCode()));

                            // On success, disables the button and sends the first countdown
                            // message right away, so 60s shows without waiting a second.
                            if (response.getCode() == 200) {
                                Toast.makeText(PhoneVerificationActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                                mBtnCode.setTextColor(getResources().getColor(R.color.login_unedit));
                                mBtnCode.setClickable(false);
                                mCodeHandler.sendEmptyMessage(0);
                            } else {
                                Toast.makeText(PhoneVerificationActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                                // On failure, clears any code already typed, which also disables
                                // submit through the watcher.
                                mPhoneCode.setText("");
                            }
                        }

                        @Override
                        public void loadFromCache(BaseResponse o, long l) {
                            mProgressDialog.dismiss();
                        }

                        @Override
                        public void loadError(FocusResponseError.CODE code) {
                            mProgressDialog.dismiss();
                        }
                    }).exec();
        } else {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the picture-code dialog; when it finishes, the entered code is verified with the
     * server before any SMS is requested.
     */
    private void getPicCode() {
        PicCodeDialog dialog = new PicCodeDialog.Builder(this)
                .setTitle("图片验证码")
                .setPicCode()
                .setPicCodeListener(new PicCodeDialog.PicCodeListener() {
                    @Override
                    public void onFinish() {
                        // Reads the cookies and the picture code saved under local_image_code when
                        // the dialog finishes, and sends the cookies with the verification
                        // request.
                        cookie = AccountManger.getInstance().getCookies();
                        mImgcode = PreferenceManager.getInstance(PhoneVerificationActivity.this).getUserStringData("local_image_code", "");
                        new Request<BaseResponse>(PhoneVerificationActivity.this)
                                .url(ParamManage.verifyPicCode(mImgcode))
                                .cache(false)
                                .clazz(BaseResponse.class)
                                .setCookies(cookie)
                                .listener(new ResponseListener<BaseResponse>() {
                                    @Override
                                    public void loadFinish(BaseResponse response, long l) {
                                        // A 200 moves on to the SMS request. Any other response
                                        // calls getPicCode again to reopen the dialog for a retry,
                                        // while a request error does nothing.
                                        if (response != null && response.getCode() == 200) {
                                            getCode();
                                        } else {
                                            getPicCode();
                                        }
                                    }

                                    @Override
                                    public void loadFromCache(BaseResponse baseResponse, long l) {

                                    }

                                    @Override
                                    public void loadError(FocusResponseError.CODE code) {

                                    }
                                }).exec();
                    }
                })
                .setCancelable(true)
                .create();
        // Cancelable, so dismissing it ends the flow and leaves the code button state unchanged.
        dialog.show();
    }
}
