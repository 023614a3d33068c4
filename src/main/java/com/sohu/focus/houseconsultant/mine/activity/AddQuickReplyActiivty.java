/*
 * Lets the user write a new quick reply of up to 50 characters, or edit an existing one, and saves
 * it to the server. onCreate sets up the title bar and binds the views before initData reads the
 * intent extras. A non-empty "content" extra prefills the editor and also supplies "replyId";
 * "from" records which screen opened this one. Tapping commit checks the text, disables the
 * button, and saveReply sends an edit request when a reply id is set and an add request otherwise.
 * A 200 code notifies the calling screen and closes this one; any other outcome re-enables the
 * button so the user can retry.
 */
package com.sohu.focus.houseconsultant.mine.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.framework.volley.Response;
import com.sohu.focus.framework.volley.VolleyError;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.promote.utils.JsonUtil;
import com.sohu.focus.houseconsultant.ui.activity.ChatTximActivity;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.SignUtil;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddQuickReplyActiivty extends BaseActivity implements View.OnClickListener, TextWatcher {

    private EditText mReplyEdit;
    /**
     * Used only for the counter label; the commit check in onClick compares against the literal
     * 50, so the two must be changed together.
     */
    private final int MAX_LENGTH = 50;
    private TextView mCount;
    private TextView mCommit;
    /**
     * Built once in initData from the account cookie string with every '&' turned into ';'; only
     * addReply sends it.
     */
    private String mCookies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_reply_layout);
        if (StatusBarHelper.statusBarLightMode(this) != -1) {
            SystemStatusManager tintManager = new SystemStatusManager(this);
            int result = tintManager.setTranslucentStatus(R.color.white);
            if (result == 512) {
            }
        }
        initTitle();
        initView();
        // initData must run after initView because it writes into the edit and count views that
        // initView looks up.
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
        mTitleHelper.setCenterText("添加快捷回复");
        mTitleHelper.setRightVisibility(View.GONE);
    }

    /**
     * Set only when a non-empty "content" extra arrives; otherwise it stays empty.
     */
    private String mOldContent = "";//原始内容
    /**
     * Zero means the text is saved as a new reply; any other value makes saveReply send an edit
     * for this id.
     */
    private int mReplyId = 0;//快捷回复id
    /**
     * Value 2 makes a successful save notify QuickReplyListActivity and value 1 notifies
     * ChatTximActivity; any other value notifies no screen.
     */
    private int mFrom = 0;//从哪里进入编辑页面

    private void initView() {
        mReplyEdit = (EditText) findViewById(R.id.reply_edit);
        mCount = (TextView) findViewById(R.id.edit_count);
        mCommit = (TextView) findViewById(R.id.quick_reply_commit);
    }

    private void initData() {
        // "replyId" is read only inside this branch, so an intent that carries an id but empty
        // content is saved as a new reply.
        if (CommonUtils.notEmpty(getIntent().getStringExtra("content"))) {
            mOldContent = getIntent().getStringExtra("content");
            mReplyEdit.setText(mOldContent);
            // The label is set by hand because the text watcher is not attached yet; for example,
            // a content of "hello" shows "5/50".
            mCount.setText(mOldContent.length() + "/" + MAX_LENGTH);
            // Puts the cursor after the prefilled text so typing continues at the end.
            mReplyEdit.setSelection(mOldContent.length());
            mReplyId = getIntent().getIntExtra("replyId", 0);
        }
        mFrom = getIntent().getIntExtra("from", 0);
        // For example, "a=1&b=2" becomes "a=1;b=2".
        mCookies = AccountManger.getInstance().getUserCookies().replace("&", ";");
        mCommit.setOnClickListener(this);
        // Attached after the prefill, so the setText above does not trigger afterTextChanged.
        mReplyEdit.addTextChangedListener(this);
    }


    /**
     * Splits the account cookie string on '&' and joins the pieces with no separator, so "a=1&b=2"
     * returns "a=1b=2".
     */
    private String getCookie() {
        String[] info = AccountManger.getInstance().getUserCookies().split("&");
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < info.length; i++) {
            stringBuilder.append(info[i]);
        }
        return stringBuilder.toString();
    }

    /**
     * Posts the new reply as JSON together with the cookie string; the result is handled
     * asynchronously in the listeners below.
     */
    private void addReply(String content) {
        Map<String, String> params = new HashMap<>();
        params.put("appType", "android");
        params.put("appVersion", UrlManager.APPTYPE_2_5);
        params.put("content", content);
        params.put("brokerId", AccountManger.getInstance().getUid());
        // The signature is computed before "sign" is added, so it covers only the four fields
        // above.
        String sign = SignUtil.calSign(params);
        params.put("sign", sign);
        Gson gson = new Gson();
        JsonUtil.postJSON(this, UrlManager.QUICK_REPLY_ADD, mCookies, gson.toJson(params), new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                JSONObject resObj = (JSONObject) response;
                LogUtils.i("dev" + "    " + resObj.toString());
                try {
                    // getInt throws a JSONException when "code" is missing, and the catch below
                    // handles that case like a failure.
                    if (resObj.getInt("code") == 200) {
                        showToast("添加完成");
                        if (mFrom == 2) {
                            AppApplication.getInstance().notifyOnBind(new BindReslut(), 0, QuickReplyListActivity.class.toString());

                        }
                        if (mFrom == 1) {
                            AppApplication.getInstance().notifyOnBind(new BindReslut(), 25, ChatTximActivity.class.toString());
                        }
                        finishCurrent();
                    } else {
                        // Needed because onClick disabled the button before sending; without this,
                        // a failed save would leave the user unable to retry.
                        mCommit.setEnabled(true);
                        showToast(resObj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mCommit.setEnabled(true);
                    showToast("添加失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.i(error.getMessage());
                mCommit.setEnabled(true);
                showToast("添加失败");
            }
        });
    }


    /**
     * Works like addReply, but it also signs and sends "quickReplyId", posts to the edit URL and
     * passes no cookie string.
     */
    private void updateReply(String content) {
        Map<String, String> params = new HashMap<>();
        params.put("appType", "android");
        params.put("appVersion", UrlManager.APPTYPE_2_5);
        params.put("content", content);
        // The int is turned into a string for the parameter map; for example, 12 becomes "12".
        params.put("quickReplyId", mReplyId + "");
        params.put("brokerId", AccountManger.getInstance().getUid());

        String sign = SignUtil.calSign(params);
        params.put("sign", sign);
        Gson gson = new Gson();
        JsonUtil.postJSON(this, UrlManager.QUICK_REPLY_EDIT, gson.toJson(params), new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                JSONObject resObj = (JSONObject) response;
                try {
                    if (resObj.getInt("code") == 200) {
                        showToast("更新完成");
                        if (mFrom == 2) {
                            AppApplication.getInstance().notifyOnBind(new BindReslut(), 0, QuickReplyListActivity.class.toString());

                        }
                        if (mFrom == 1) {
                            AppApplication.getInstance().notifyOnBind(new BindReslut(), 25, ChatTximActivity.class.toString());
                        }

                        finishCurrent();
                    } else {
                        mCommit.setEnabled(true);
                        showToast(resObj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mCommit.setEnabled(true);
                    showToast("更新失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mCommit.setEnabled(true);
                showToast("添加失败");
            }
        });
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.quick_reply_commit:
                // The trimmed text is only used to reject whitespace-only input; the length check
                // and the saved content both use the untrimmed text, so "  hi " is saved with its
                // spaces and counts as 5.
                if (CommonUtils.notEmpty(mReplyEdit.getText().toString().trim())) {
                    if (mReplyEdit.getText().toString().length() > 50) {
                        showToast("不得超过50字");
                    } else {
                        // Disabled before the request so a second tap cannot send a duplicate;
                        // each failure path in addReply and updateReply enables it again.
                        mCommit.setEnabled(false);
                        saveReply(mReplyEdit.getText().toString());
                    }
                } else {
                    showToast("请填写内容");
                }
                break;
            default:
                break;
        }

    }

    private void saveReply(String content) {
        if (mReplyId != 0) {
            updateReply(content);
        } else {
            addReply(content);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Rebuilds the label from the current text length after every edit; for example, three
        // typed characters show "3/50".
        mCount.setText(mReplyEdit.getText().toString().length() + "/" + MAX_LENGTH);
    }


}
