/*
 * Collects a promotion question from the user and submits it. A watcher on the description counts
 * the trimmed characters, shows the count and enables the submit button only from 5 characters.
 * Tapping submit posts the current account phone and the untrimmed text, signed with SignUtil,
 * while a progress dialog is shown. A success code closes the screen; any other response or a load
 * error shows a failure toast and keeps the form so it can be sent again.
 */
package com.sohu.focus.houseconsultant.promote.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.BaseParamUtils;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.SignUtil;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.SimpleProgressDialog;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.util.HashMap;

/**
 * 咨询界面
 */
public class OrderConsultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 提交表单控件
     */
    private Button mCommitButton;

    /**
     * 问题描述输入框
     */
    private EditText mDescriptionText;

    /**
     * 电话输入框
     */
    private EditText mPhoneText;

    /**
     * 标题栏
     */
    private RelativeLayout mTitle;

    /**
     * 当前的字数
     */
    private TextView mCurrrentCount;

    /**
     * loadding
     */
    private SimpleProgressDialog mDialog;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.order_detail_advice);
        // A result of -1 skips the translucent status bar setup, so the title keeps its layout
        // margin.
        int result = StatusBarHelper.statusBarLightMode(this);
        if (result != -1) {
            SystemStatusManager mSystemStatusManager = new SystemStatusManager(this);
            int mStatusHeight = mSystemStatusManager.setTranslucentStatus(R.color.white);
            // The title is pushed down only when setTranslucentStatus returns 512.
            if (mStatusHeight == 512) {
                initMargin();
            }
        }
        initView();
    }

    private void initMargin() {
        // The margin is capped at 45: a status bar height of 60 gives 45, while 24 stays 24; the
        // title's parent must be a LinearLayout for the cast below.
        int mStatusHeight = CommonUtils.getStatusBarHeight(this);
        if (mStatusHeight > 45)
            mStatusHeight = 45;
        mTitle = (RelativeLayout) findViewById(R.id.title);
        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        mParams.topMargin = mStatusHeight;
        mTitle.setLayoutParams(mParams);
    }

    public void initView() {
        initTitle();
        // The progress dialog is created here because commitConsult shows it and both request
        // callbacks dismiss it.
        mDialog = new SimpleProgressDialog(mContext, R.style.myProgressdialog);
        mDescriptionText = (EditText) findViewById(R.id.order_detail_description);
        mPhoneText = (EditText) findViewById(R.id.order_detail_phone);
        mCommitButton = (Button) findViewById(R.id.order_detail_description_commit);
        mCurrrentCount = (TextView) findViewById(R.id.description_count_current);
        mCommitButton.setOnClickListener(this);
        // 监听输入字数的变化
        mDescriptionText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count ignores leading and trailing spaces: "  abcd " counts 4 and keeps
                // submit disabled, while "abcde" counts 5 and enables it.
                int mCurrentCount = mDescriptionText.getText().toString().trim().length();
                mCurrrentCount.setText(String.valueOf(mCurrentCount));
                if (mCurrentCount >= 5) {
                    mCommitButton.setBackgroundResource(R.drawable.commit_normal);
                    mCommitButton.setEnabled(true);
                } else {
                    mCommitButton.setBackgroundResource(R.drawable.commit_gray);
                    mCommitButton.setEnabled(false);
                }
                // The counter turns red as soon as there is any non-blank text and goes back to
                // the hint color when the trimmed text is empty.
                if (mCurrentCount > 0) {
                    mCurrrentCount.setTextColor(getResources().getColor(R.color.text_new_red));
                } else {
                    mCurrrentCount.setTextColor(getResources().getColor(R.color.hint));
                }
                // The limit toast appears each time an edit leaves exactly 200 trimmed characters.
                if (mCurrentCount == 200 && s != "") {
                    Toast.makeText(OrderConsultActivity.this, "字数超出限制", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void initTitleView() {
        super.initTitleView();
        mTitleHelper.setLeftOnClickLisenter(this);
        mTitleHelper.setCenterText("咨询");
        mTitleHelper.setRightVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_left:
            finishCurrent();
            break;
        case R.id.order_detail_description_commit:
            commitConsult();
            break;
        }
    }

    /**
     * 提交咨询
     */
    @SuppressWarnings("unchecked")
    public void commitConsult() {
        // The text is checked untrimmed here and sent untrimmed, so surrounding spaces reach the
        // server as typed.
        if (CommonUtils.isEmpty(mDescriptionText.getText().toString())) {
            showToast("请填写需要咨询的问题");
        } else {
            mDialog.show();
            HashMap<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("mobile", AccountManger.getInstance().getPhone());
            paramsMap.put("content", mDescriptionText.getText().toString());
            // The signature covers only mobile and content, because it is computed before the sign
            // entry is added.
            paramsMap.put("sign", SignUtil.calSign(paramsMap));
            new Request<BaseResponse>(this).url(UrlManager.PROMOTE_APPEAL)
                    .postContent(BaseParamUtils.parase(paramsMap)).clazz(BaseResponse.class)
                    .listener(new ResponseListener<BaseResponse>() {

                        @Override
                        public void loadFromCache(BaseResponse cacheResponse, long dataTime) {
                        }

                        @Override
                        public void loadFinish(BaseResponse response, long dataTime) {
                            // The dialog is dismissed before the result is judged, so it closes on
                            // success and failure alike.
                            mDialog.dismiss();
                            if (response != null && response.getCode() == 200) {
                                showToast("提交成功");
                                finishCurrent();
                            } else {
                                // A null response or any code other than 200 counts as a failure,
                                // and the screen stays open with the text kept for another try.
                                showToast("提交失败");
                            }
                        }

                        @Override
                        public void loadError(FocusResponseError.CODE errorCode) {
                            mDialog.dismiss();
                            showToast("提交失败");
                        }
                    }).exec();
        }
    }

}
