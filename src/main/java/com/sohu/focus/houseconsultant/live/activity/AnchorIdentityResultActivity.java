/*
 * Shows the outcome of an identity check by sending the biz and sign extras it was given to a
 * verify endpoint. On each create or new intent, the extras are URL-encoded, placed in a params
 * map, serialized to JSON and posted with the user's cookies. The JSON reply's code selects either
 * the success or the failure view. That choice also sets canLive, which decides where the confirm
 * button leads.
 */
package com.sohu.focus.houseconsultant.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.volley.Response;
import com.sohu.focus.framework.volley.VolleyError;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.promote.utils.JsonUtil;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class AnchorIdentityResultActivity extends BaseActivity {

    @BindView(R.id.base_layout)
    LinearLayout mBaseLayout;
    @BindView(R.id.confirm)
    TextView mConfirm;
    @BindView(R.id.identity_result_des)
    TextView mIdenResultDes;
    @BindView(R.id.identity_result_img)
    ImageView mIdenResultImg;
    @BindView(R.id.identity_result_title)
    TextView mIdenResultTitle;

    /**
     * This stays false until a response arrives. A confirm tap before then goes to
     * AnchorUnIdentityActivity.
     */
    private boolean canLive = false;

    @OnClick(R.id.confirm)
    void startCommit() {
        // Both branches open the next screen and then finish this one, so it does not stay on the
        // back stack.
        if (canLive) {
            Intent goLive = new Intent(this, PublishLivePre.class);
            startActivity(goLive);
            finishCurrent();
        } else {
            Intent anchor = new Intent(this, AnchorUnIdentityActivity.class);
            startActivity(anchor);
            finishCurrent();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anchor_identi_result);
        if (StatusBarHelper.statusBarLightMode(this) != -1) {
            int result = new SystemStatusManager(this).setTranslucentStatus(R.color.white);
            if (result == 512) {
                initTitleLinearMargin();
            }
        }
        initTitle();
        initData();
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
        setIntent(intent);
        // A new intent re-runs verification with the new extras, replacing whatever was shown
        // before.
        initData();
    }

    private void initData() {
        String biz = getIntent().getStringExtra("biz");
        String sign = getIntent().getStringExtra("sign");
        checkIsSuccess(biz, sign);
    }

    private void checkIsSuccess(String biz, String sign) {
        Gson gson = new Gson();
        try {
            // Both values are encoded before going into the JSON body. Example: "a b&c" becomes
            // "a+b%26c". The UTF-8 charset is always available, so the catch is not expected to
            // run; if it did, the raw values would be sent.
            biz = URLEncoder.encode(biz, "utf-8");
            sign = URLEncoder.encode(sign, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Map<String, String> params = ParamManage.getVerifyZhimaUrl(biz, sign);
        String mCookie = AccountManger.getInstance().getUserCookies();
        // The account's cookie string, joined by "&", is converted to a ";"-separated form for the
        // request. Example: "u=1&t=2" becomes "u=1;t=2".
        mCookie = mCookie.replace("&", ";");
        JsonUtil.postJSON(this, UrlManager.IDENTITY_ZHIMA_VERIFY_URL, mCookie, gson.toJson(params), new Response.Listener() {
                    @Override
                    public void onResponse(Object o) {
                        try {
                            JSONObject object = (JSONObject) o;
                            // Any code other than 200 shows failure. A cast or parse exception
                            // also shows failure.
                            if (object != null && object.getInt("code") == 200) {
                                showSuccess();
                            } else {
                                showFailed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showFailed();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        showFailed();
                    }
                });
    }

    private void showSuccess() {
        mIdenResultImg.setImageResource(R.drawable.identity_success);
        // The confirm button now leads to PublishLivePre.
        canLive = true;
        mConfirm.setText("发起直播");
        mIdenResultDes.setText("快快直播，让更多的用户联系您");
        mIdenResultTitle.setText("认证成功！");
        MobclickAgent.onEvent(getApplicationContext(), "tijiaorenzheng_renzhengchenggong");
    }

    private void showFailed() {
        mIdenResultImg.setImageResource(R.drawable.identity_failed);
        mConfirm.setText("再试试");
        mIdenResultDes.setText("支付宝认证失败，请您重新认证");
        mIdenResultTitle.setText("认证失败！");
        // This is reset explicitly, so a failure after an earlier success on the same screen
        // routes confirm back to AnchorUnIdentityActivity.
        canLive = false;
        MobclickAgent.onEvent(getApplicationContext(), "tijiaorenzheng_renzhengshibai");
    }
}
