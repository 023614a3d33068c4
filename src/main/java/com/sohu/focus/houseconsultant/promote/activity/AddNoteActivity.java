/*
 * Screen where the user types a note for a clue and posts it to the server. initView reads the
 * clue id from the launching Intent. It wires a text watcher that shows the live character count
 * and enables the submit button only while the text is non-empty, and it routes that button to
 * commit. commit trims the text and rejects anything over 500 characters with a toast; otherwise
 * it signs the parameters and POSTs them. On code 200 it passes an event to the application's
 * notify hook, shows a toast and closes the screen.
 */
package com.sohu.focus.houseconsultant.promote.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.BaseParamUtils;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.SignUtil;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加备注
 */
public class AddNoteActivity extends BaseActivity {
    private RelativeLayout mTitle;
    private EditText mNoteEdit;
    private TextView mNoteCommit;
    private TextView mTextNum;
    /**
     * Taken from the Intent extra clueId; it is null when the extra is absent, and that null goes
     * into the request map unchanged.
     */
    private String cluerId;


    @Override
    public void onCreate(Bundle saveInstanceState) {
        // The layout must be set before initTitle and initView, because both look up views by id.
        super.onCreate(saveInstanceState);
        setContentView(R.layout.add_note);
        initTitle();
        initView();
    }
    @Override
    protected void initTitleView() {
        super.initTitleView();

        // The back button closes this screen without saving the typed text.
        mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finishCurrent();
            }
        });
        mTitleHelper.setCenterText("添加备注");
        mTitleHelper.setRightVisibility(View.GONE);
    }

    public void initView(){
        cluerId = getIntent().getStringExtra("clueId");
        mNoteEdit = (EditText) findViewById(R.id.add_note_edit);
        mTextNum = (TextView) findViewById(R.id.current_num);
        mNoteCommit = (TextView) findViewById(R.id.add_note_commit);
        mNoteEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Counts the whole untrimmed text, so spaces alone enable submit even though
                // commit sends the trimmed text. For example, "  ab " shows 5.
                String temp = mNoteEdit.getText().toString();
                mTextNum.setText(String.valueOf(temp.length()));
                if (temp.length()>0){
                    mNoteCommit.setBackgroundResource(R.drawable.commit_normal);
                    mNoteCommit.setEnabled(true);
                }else{
                    mNoteCommit.setBackgroundResource(R.drawable.commit_gray);
                    mNoteCommit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mNoteCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                 VdsAgent.onClick(this, v);
                 commit();
            }
        });

    }

    /**
     * 添加备注
     */
    public void commit() {
        Map<String, String> map = new HashMap<>();
        // The map is filled before the length check, but it is only signed and sent when the check
        // passes.
        map.put("clueId",cluerId);
        map.put("brokerId",AccountManger.getInstance().getUid());
        map.put("tipContent",mNoteEdit.getText().toString().trim());
        // The limit applies after trimming: 500 characters with leading or trailing spaces still
        // pass, while 501 non-space characters show the toast and send nothing.
        if (mNoteEdit.getText().toString().trim().length() > 500) {
            showToast("编辑文字超过500个，无法提交");
        } else {
            // calSign sees only clueId, brokerId and tipContent, because the put runs after the
            // call returns; any field added after this line would be left out of the signature.
            map.put("sign", SignUtil.calSign(map));
            // The body sends the three signed fields, URL-encoded, and the sign. Caching is off,
            // so every submit reaches the server.
            new Request<BaseResponse>(this).url(UrlManager.CLUE_ADD_NOTE).postContent(BaseParamUtils.parase(map)).cache(false).clazz(BaseResponse.class).listener(new ResponseListener<BaseResponse>() {
                @Override
                public void loadFinish(BaseResponse response, long dataTime) {
                    // Success needs a non-null response with code 200. Any other code, or a null
                    // response, shows 添加失败 and keeps the screen open with the note intact for
                    // another try.
                    if (response != null && response.getCode() == 200) {
                        // Passes an empty BindReslut, the event code 2050 and
                        // ClientDetailActivity's class string to the application's notify hook
                        // before the screen finishes.
                        AppApplication.getInstance().notifyOnBind(new BindReslut(), 2050, ClientDetailActivity.class.toString());
                        Toast toast = Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT);
                        VdsAgent.showToast(toast);
                        finishCurrent();
                    } else {
                        Toast toast = Toast.makeText(mContext, "添加失败", Toast.LENGTH_SHORT);
                        VdsAgent.showToast(toast);
                    }

                }

                @Override
                public void loadFromCache(BaseResponse cacheResponse, long dataTime) {

                }

                // Network errors show the failure toast and leave the screen open.
                @Override
                public void loadError(FocusResponseError.CODE errorCode) {
                    Toast toast = Toast.makeText(mContext, "添加失败", Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);
                }
            }).method(1).exec();
        }
    }


}
