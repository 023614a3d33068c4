/*
 * Runs a two-field identity check and its round trip through an external app. The user enters a
 * name and an ID number, and the commit button is enabled only while the name is non-empty and the
 * number is exactly 18 characters long. Committing requests a certify URL from the server. On code
 * 200, that URL is wrapped in an alipays: deep link; if nothing on the device can open such a
 * link, the user is offered a download page instead. The external app's reply arrives as a new
 * ACTION_VIEW intent through onNewIntent. Its biz_content is decoded and parsed, and then
 * forwarded, together with the sign when the check passed, to AnchorIdentityResultActivity.
 */
package com.sohu.focus.houseconsultant.live.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.live.model.BizContentModel;
import com.sohu.focus.houseconsultant.live.model.IdentityZhimaUrlModel;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.FocusAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

public class AnchorIdentityActivity extends BaseActivity {

    /**
     * The three view fields are filled in by AnchorIdentityActivity_ViewBinding, which also routes
     * commit_btn clicks to onCommtiClick.
     */
    @BindView(R.id.commit_btn)
    TextView mCommit;

    @BindView(R.id.name_edit)
    EditText mName;

    @BindView(R.id.id_num_edit)
    EditText mIDCardNum;

    /**
     * This holds the certify URL from the most recent successful commit response.
     */
    String mVerifyUrl;

    @OnClick(R.id.commit_btn)
    void onCommtiClick() {
        commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anchor_identity_layout);
        if (StatusBarHelper.statusBarLightMode(this) != -1) {
            int result = new SystemStatusManager(this).setTranslucentStatus(R.color.white);
            if (result == 512) {
                initTitleLinearMargin();
            }
        }
        MobclickAgent.onEvent(getApplicationContext(), "faqizhibo_zhuborenzheng");
        initTitle();
        initView();
    }

    public void initView() {
        // The button starts disabled. Only the text watchers below can enable it.
        mCommit.setEnabled(false);
        // Both watchers apply the same rule, since editing either field can change the outcome;
        // keep the two in step.
        mName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check covers only length and emptiness, not the content of the characters.
                // Example: with name "Li", a 17-character ID leaves the button gray and disabled;
                // typing an 18th character turns it red and enabled; a 19th disables it again.
                String name = mName.getText().toString();
                String IDCardNum = mIDCardNum.getText().toString();
                if (CommonUtils.isEmpty(name) || IDCardNum.length() != 18) {
                    mCommit.setBackgroundResource(R.drawable.shape_light_gray_half_circle);
                    mCommit.setEnabled(false);
                } else {
                    mCommit.setBackgroundResource(R.drawable.shape_red_half_circle);
                    mCommit.setEnabled(true);
                }
            }
        });

        // This watcher repeats the name watcher's rule, so both fields re-evaluate the button.
        mIDCardNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = mName.getText().toString();
                String IDCardNum = mIDCardNum.getText().toString();
                if (CommonUtils.isEmpty(name) || IDCardNum.length() != 18) {
                    mCommit.setBackgroundResource(R.drawable.shape_light_gray_half_circle);
                    mCommit.setEnabled(false);
                } else {
                    mCommit.setBackgroundResource(R.drawable.shape_red_half_circle);
                    mCommit.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finishCurrent();
            }
        });
        mTitleHelper.setCenterText("主播认证");
        mTitleHelper.setRightVisibility(View.GONE);
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Replacing the stored intent is required: dealZhiMaIntent reads getIntent(), which would
        // otherwise still return the intent that first launched the activity.
        setIntent(intent);
        // The returned data is handled only here. onCreate never calls dealZhiMaIntent.
        dealZhiMaIntent();
    }

    private void dealZhiMaIntent() {
        // Only ACTION_VIEW intents whose data has a scheme are processed. Any other intent is
        // ignored without a message.
        if (getIntent() != null && getIntent().getAction() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri intentData = getIntent().getData();
            LogUtils.i("wxf" + intentData);
            if (intentData != null && intentData.getScheme() != null) {
                dealZMRZData(intentData);
            }
        }
    }

    private void commit() {
        MobclickAgent.onEvent(getApplicationContext(), "zhuborenzheng_tijiaorenzheng");
        // The request carries the current text of both fields and the account's city id, read at
        // the moment the user commits.
        new Request<IdentityZhimaUrlModel>(this).url(ParamManage.getIdenZhimaUrl(mName.getText().toString(),
                mIDCardNum.getText().toString(), AccountManger.getInstance().getCityId())).clazz(IdentityZhimaUrlModel.class)
                .listener(new ResponseListener<IdentityZhimaUrlModel>() {
                    @Override
                    public void loadFinish(IdentityZhimaUrlModel response, long dataTime) {
                        // On code 200, getData() is dereferenced without a null check.
                        if (response != null && response.getCode() == 200) {
                            mVerifyUrl = response.getData().getCertifyUrl();
                            doVerify(mVerifyUrl);
                        } else {
                            // A null response and a non-200 code both show a toast. For a non-200
                            // code, the toast uses the server's own message.
                            showToast(response != null ? response.getMsg() : "网络请求出错");
                        }
                    }

                    @Override
                    public void loadFromCache(IdentityZhimaUrlModel cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        showToast("网络请求出错");
                    }
                }).exec();
    }


    public void dealZMRZData(Uri intentData) {
        String biz = intentData.getQueryParameter("biz_content");
        // A missing parameter becomes an empty string, which fails the notEmpty check below, so
        // nothing is forwarded.
        String bizContent = biz == null ? "" : URLDecoder.decode(biz);
        if (CommonUtils.notEmpty(bizContent)) {
            BizContentModel bizContentModel = CommonUtils.jsonToObject(bizContent, BizContentModel.class);
            // The sign is forwarded only when parsing succeeded and isPassed is true. A parse that
            // returns null takes the else branch, so the result screen receives an empty sign.
            if (bizContentModel != null && bizContentModel.isPassed()) {
                String sign = intentData.getQueryParameter("sign");
                goToAnchorIdentityResult(bizContent, sign);
            } else {
                goToAnchorIdentityResult(bizContent, "");
            }
        }
    }


    /**
     * The extra keys "biz" and "sign" must match the keys read in
     * AnchorIdentityResultActivity.initData.
     */
    private void goToAnchorIdentityResult(String biz, String sign) {
        Intent goAnchorResultIntent = new Intent(this, AnchorIdentityResultActivity.class);
        goAnchorResultIntent.putExtra("biz", biz);
        goAnchorResultIntent.putExtra("sign", sign);
        startActivity(goAnchorResultIntent);
    }

    private void doVerify(String url) {
        // This branch depends on at least one installed activity resolving the alipays: scheme.
        if (hasApplication()) {
            Intent action = new Intent(Intent.ACTION_VIEW);
            StringBuilder builder = new StringBuilder();
            builder.append("alipays://platformapi/startapp?");
            builder.append("appId=20000067&url=");
            String ali_url = URLEncoder.encode(url);
            builder.append(ali_url);
            action.setData(Uri.parse(builder.toString()));
            startActivity(action);
        } else {
            FocusAlertDialog backDialog = new FocusAlertDialog.Builder(this)
                    .setMessage("是否下载并安装支付宝完成认证?")
                    .setPositiveButton("好的", new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            Intent action = new Intent(Intent.ACTION_VIEW);
                            action.setData(Uri.parse("https://m.alipay.com"));
                            startActivity(action);
                        }
                    }).setNegativeButton("算了", null)
                    .create();
            // The instanceof check sends the show call through the analytics wrapper whenever the
            // built dialog is a platform Dialog.
            if (backDialog instanceof Dialog) {
                VdsAgent.showDialog((Dialog) backDialog);
            } else {
                backDialog.show();
            }
        }
    }

    /**
     * The bare alipays: URI is resolved against installed activities. Any match, even one, counts
     * as the handler being present.
     */
    private boolean hasApplication() {
        PackageManager manager = getPackageManager();
        Intent action = new Intent(Intent.ACTION_VIEW);
        action.setData(Uri.parse("alipays://"));
        List<ResolveInfo> list = manager.queryIntentActivities(action,
                PackageManager.GET_RESOLVED_FILTER);
        return list != null && list.size() > 0;
    }
}
