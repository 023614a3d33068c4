/*
 * Lets the user set a new login password by typing it twice. Two text watchers enable the submit
 * button only when both entries are long enough. Submitting checks that the entries match, hashes
 * the value with MD5, signs the token and hash, and posts them to the password-change endpoint. On
 * a 200 reply the hash is stored in AccountManger and the screen closes, opening the account login
 * screen first when the launch extra is 2. A public static field holds the live screen between
 * onCreate and onDestroy.
 */
package com.sohu.focus.houseconsultant.promote.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.ui.activity.LoginByAccountActivity;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.SignUtil;
import com.sohu.focus.houseconsultant.utils.md5.DigestUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.KeyboardLayout;
import com.sohu.focus.houseconsultant.widget.SoftKeyInputHidWidget;
import com.sohu.focus.houseconsultant.widget.contactslist.ClearEditText;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 重置密码页面
 */
public class ResetPwdActivity extends BaseActivity {
    private LinearLayout mTitle;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this object, so an
     * older screen destroyed after a newer one was created does not wipe the newer reference.
     */
    public static  ResetPwdActivity instance=null;

    private KeyboardLayout mResetLayout; //键盘
    private EditText mOldPwd; //旧密码
    private EditText mNewPwd; //新密码
    private TextView mSubmit; //提交
    private TextView mTitleLeft; //返回
    private ScrollView mScrollView;
    /**
     * Sent unchanged in the request body and included in the signed map; it comes from the "token"
     * extra, so it is null when that extra is missing.
     */
    private String token;
    private int mPWDResetCode;
    /**
     * Read from the "mine_page_reset_pwd" extra, 0 if absent; on a successful reset the value 2
     * starts the account login screen before this one finishes.
     */
    private int type;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.reset_pwd_layout);
        // Tinting is tried only when light-mode setup did not return -1, and the title margin is
        // added only when setTranslucentStatus reports 0x200; otherwise the title keeps its layout
        // margin.
        if (StatusBarHelper.statusBarLightMode(this) != -1) {
            SystemStatusManager tintManager = new SystemStatusManager(this);
            int result = tintManager.setTranslucentStatus(R.color.white);
            if (result == 0x200) {
                initMargin();
            }
        }
        instance=this;
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    public void initView(){
        mResetLayout=(KeyboardLayout) findViewById(R.id.reset_pwd_keyboard);
        mOldPwd= (ClearEditText) findViewById(R.id.reset_pwd_enter_old_pwd);
        mNewPwd= (ClearEditText) findViewById(R.id.reset_pwd_enter_new_pwd);
        mSubmit=(TextView) findViewById(R.id.reset_pwd_user_commit);
        mTitleLeft=(TextView)findViewById(R.id.reset_pwd_title_left);
        mScrollView=(ScrollView)findViewById(R.id.reset_pwd_account_scroll);
        mPWDResetCode=getIntent().getIntExtra("mine_page_reset_pwd",0);
        // The activity itself is the click listener, and onClick dispatches by view id.
        mSubmit.setOnClickListener(this);
        mTitleLeft.setOnClickListener(this);

        type=getIntent().getIntExtra("mine_page_reset_pwd",0);

        // Both watchers re-run isFormat after every edit, so the submit button's enabled state and
        // red or gray background follow the current contents of both fields.
        mOldPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isFormat()) {
                    mSubmit.setBackgroundResource(R.drawable.login_btn_red);
                    mSubmit.setEnabled(true);
                } else {
                    mSubmit.setBackgroundResource(R.drawable.login_btn_gray);
                    mSubmit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isFormat()) {
                    mSubmit.setBackgroundResource(R.drawable.login_btn_red);
                    mSubmit.setEnabled(true);
                } else {
                    mSubmit.setBackgroundResource(R.drawable.login_btn_gray);
                    mSubmit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        token = getIntent().getStringExtra("token");

        // When the soft keyboard opens while the first field lacks focus, the scroll view moves to
        // its bottom; opening it on the first field leaves the scroll position alone.
        mResetLayout.setKeyboardListener(new KeyboardLayout.KeyboardLayoutListener() {
            @Override
            public void onKeyboardStateChanged(boolean active, int keyboardHeight) {
                if (active && !mOldPwd.hasFocus()) {
                    scrollToBottom();
                }
            }
        });
    }

    public void scrollToBottom() {
        // The target y is the scroll view's bottom edge plus the status bar height, so a bottom of
        // 1200 and a bar of 60 give 1260; smoothScrollTo clamps this to the scrollable range, so
        // overshooting lands at the end.
        int statusHeight = SoftKeyInputHidWidget.getStatusBarHeight(this);
        mScrollView.smoothScrollTo(0, mScrollView.getBottom() + statusHeight);
    }

    /**
     * 添加顶部高度
     */
    private void initMargin() {
        // The status bar height is capped at 45 before it becomes the title's top margin, so 60
        // gives 45 and 30 stays 30; the cast requires the title's parent to be a RelativeLayout.
        int height = CommonUtils.getStatusBarHeight(this);
        if (height > 45) {
            height = 45;
        }
        mTitle = (LinearLayout) findViewById(R.id.reset_pwd_user_title);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
        layoutParams.topMargin = height;
        mTitle.setLayoutParams(layoutParams);
    }

    /**
     * 检查输入密码格式
     */
    public boolean isFormat() {
        String oldPwd = mOldPwd.getText().toString().trim();
        String newPwd = mNewPwd.getText().toString().trim();
        // Both trimmed entries need at least six characters: "abc12" (5) keeps the button disabled
        // and "abc123" enables it; leading and trailing spaces do not count.
        if (oldPwd.length() > 5 && newPwd.length() > 5) {
            return true;
        }

        return false;
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the VdsAgent analytics hook before the normal dispatch by id.
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.reset_pwd_title_left:

                finishCurrent();

                break;
            case R.id.reset_pwd_user_commit:

                resetPwd();

                break;
        }
    }

    /**
     * 修改登录密码
     */
    public void resetPwd(){
        String pWd = mOldPwd.getText().toString().trim();
        String newPwd=mNewPwd.getText().toString().trim();

        Toast toast=null;
        // The two entries must be identical after trimming; resetPwd itself does no length check,
        // because that rule lives in isFormat, which gates the submit button.
        if(pWd.equals(newPwd)){
            String tempPwd=null;
            try {
                // MD5 in hex over the UTF-8 bytes of the trimmed entry; the request body carries
                // only the token, this hash and the signature.
                tempPwd= DigestUtils.md5Hex(newPwd.getBytes("utf8"));
                Map<String,String> map=new HashMap<String, String>();
                map.put("token",token);
                map.put("newPwdMD5",tempPwd);
                // calSign covers exactly the two parameters sent in the body, so any field added
                // to the body must also go into this map for the signature to include it.
                String sign=SignUtil.calSign(map);
                new Request<BaseResponse>(this)
                        .url(UrlManager.BROKER_MODIFY_PWD_PHONE)
                        .cache(false)
                        .clazz(BaseResponse.class)
                        .postContent("token="+token+"&newPwdMD5="+tempPwd+"&sign="+sign)
                        .listener(new ResponseListener<BaseResponse>() {
                            @Override
                            public void loadFinish(BaseResponse response, long time) {
                                // Only a non-null reply with code 200 counts as success; any other
                                // reply is dropped without a message and the screen stays open.
                                if (response != null&&200==response.getCode()) {
                                    Toast toast=Toast.makeText(ResetPwdActivity.this,"重置密码成功",Toast.LENGTH_SHORT);
                                    // makeText returns a Toast, so the message is shown through
                                    // VdsAgent.showToast.
                                    if(!(toast instanceof Toast)){
                                        toast.show();
                                    }else {
                                        VdsAgent.showToast((Toast) toast);
                                    }
                                    // Stores the MD5 hex of the second field's trimmed text in
                                    // AccountManger before the screen closes.
                                    AccountManger.getInstance().setUserPwd(DigestUtils.md5Hex(mNewPwd.getText().toString().trim()));
                                    if(type==2){
                                        Intent intent=new Intent(ResetPwdActivity.this,LoginByAccountActivity.class);
                                        startActivity(intent);
                                        finishCurrent();
                                    }else{
                                        finishCurrent();
                                    }


                                }
                            }

                            @Override
                            public void loadFromCache(BaseResponse cacheResponse, long time) {
                            }

                            @Override
                            public void loadError(FocusResponseError.CODE errCode) {
                                // A failed request shows a short failure toast and leaves the
                                // screen open, so the user can submit again.
                                Toast toast=Toast.makeText(ResetPwdActivity.this,"重置密码失败",Toast.LENGTH_SHORT);
                                if(!(toast instanceof Toast)){
                                    toast.show();
                                }else {
                                    VdsAgent.showToast((Toast) toast);
                                }

                            }
                        })
                        .exec();
            } catch (UnsupportedEncodingException e) {
                // never reach here
                e.printStackTrace();
            }

        }else{
            // Mismatched entries show a toast and send no request.
            toast=Toast.makeText(this,"两次密码输入不一致，请重新输入",Toast.LENGTH_SHORT);
            if(!(toast instanceof Toast)){
                toast.show();
            }else {
                VdsAgent.showToast((Toast) toast);
            }
        }
    }
}
