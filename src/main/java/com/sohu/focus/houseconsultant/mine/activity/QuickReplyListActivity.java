/*
 * Shows the user's quick replies in a RecyclerView and switches between that list and an
 * empty-state view. getData fetches the list and hands it to the adapter. The adapter calls back
 * into edit and delete: edit opens the editing screen, and delete asks for confirmation before
 * sending a delete request that reloads the list on success. The activity also registers as a bind
 * listener, so any bind result reloads the list. The cookie string is built once in initData and
 * is sent only with the delete request.
 */
package com.sohu.focus.houseconsultant.mine.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.mine.adapter.QuickReplyAdapter;
import com.sohu.focus.houseconsultant.mine.model.QuickReplyItemModel;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.FocusAlertDialog;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;
import com.sohu.focus.lib.chat.model.BaseResponse;
import com.umeng.analytics.MobclickAgent;

/**
 * Desrcription:快捷回复列表
 */
public class QuickReplyListActivity extends BaseActivity implements QuickReplyAdapter.ReplyCallback, OnBindAndAppoinmentListener {
    private RecyclerView mRecyclerView;
    private QuickReplyAdapter mAdapter;
    private LinearLayout mNoDataView;
    /**
     * Built by getCookie during initData; only deleteReplyReq sends it, and the list request goes
     * out without cookies.
     */
    private String mCookies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_reply_list_layout);

        // The if body is empty, so both calls run only for their side effects; because of the
        // short-circuit, the translucent white status bar is applied only when statusBarLightMode
        // did not return -1.
        if (StatusBarHelper.statusBarLightMode(this) != -1
                && new SystemStatusManager(this).setTranslucentStatus(R.color.white) == 512) {
        }
        initTitle();
        AppApplication.getInstance().registBindAndAppoinmentListener(this);
        // initView must run before initData, which configures mRecyclerView and reads mNoDataView
        // through getData.
        initView();
        initData();
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to GrowingIO before the screen closes.
                VdsAgent.onClick(this, v);
                finishCurrent();
            }
        });
        mTitleHelper.setCenterText("快捷回复");
        mTitleHelper.setRightViewImageSrc(R.drawable.add_customer);
        mTitleHelper.setRightByImageClickLisenter(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(getApplicationContext(), "wode_shezhi_kuaijiehuifu_tianjia");
                Intent intent = new Intent(QuickReplyListActivity.this, AddQuickReplyActiivty.class);
                // editReply sends the same "from" value along with replyId and content; this add
                // path sends neither of those.
                intent.putExtra("from", 2);
                startActivity(intent);
            }
        });
    }

    private void initView(){
        mRecyclerView = (RecyclerView) findViewById(R.id.reply_list);
        mNoDataView = (LinearLayout) findViewById(R.id.no_data);
    }

    @Override
    public void initNoDataView(){
        super.initNoDataView();
    }

    private void initData(){
        mCookies = getCookie();
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter and its callback are set before getData so the response always has an
        // adapter to fill.
        mAdapter = new QuickReplyAdapter(this);
        mAdapter.setCallback(this);
        mRecyclerView.setAdapter(mAdapter);
        getData();
    }

    private void editReply(int id,String content){
        Intent intent = new Intent(this,AddQuickReplyActiivty.class);
        intent.putExtra("replyId",id);
        intent.putExtra("content",content);
        intent.putExtra("from",2);
        MobclickAgent.onEvent(getApplicationContext(), "wode_shezhi_kuaijiehuifu_bianji");
        startActivity(intent);
    }

    private void getData(){
        Request<QuickReplyItemModel> request = new Request<>(this);
        request.url(ParamManage.getQuickReplyList()).clazz(QuickReplyItemModel.class).listener(new ResponseListener<QuickReplyItemModel>() {
            @Override
            public void loadFinish(QuickReplyItemModel response, long dataTime) {
                // A null or non-200 response leaves the list and the empty view as they were, and
                // loadError does nothing either.
                if(response != null && response.getCode() == 200){
                    mAdapter.setData(response.getData());
                    // The adapter gets the data even when it is empty; 0 items hides the list and
                    // shows the no-data view, while 1 or more does the reverse.
                    if(response.getData().size() > 0) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mNoDataView.setVisibility(View.GONE);
                    } else {
                        mRecyclerView.setVisibility(View.GONE);
                        mNoDataView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void loadFromCache(QuickReplyItemModel cacheResponse, long dataTime) {

            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {

            }
        }).exec();
    }

    private void deleteReplyReq(int replyId){
        Request<BaseResponse> request = new Request<>(this);
        // The reply id goes into the URL built by ParamManage, and the cookies set in initData are
        // attached.
        request.url(ParamManage.deleteQuickReply(replyId)).setCookies(mCookies).clazz(BaseResponse.class).listener(new ResponseListener<BaseResponse>() {
            @Override
            public void loadFinish(BaseResponse response, long dataTime) {
                if(response != null && response.getCode() == 200){
                    MobclickAgent.onEvent(getApplicationContext(), "wode_shezhi_kuaijiehuifu_shanchu");
                    // The whole list is fetched again after a delete instead of removing the row
                    // locally.
                    getData();
                }
            }

            @Override
            public void loadFromCache(BaseResponse cacheResponse, long dataTime) {

            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {

            }
        }).exec();
    }

    /**
     * Splits the stored cookies on "&" and joins the pieces with no separator, so "a=1&b=2"
     * becomes "a=1b=2"; an empty string stays empty.
     */
    private String getCookie(){
        String cookie = AccountManger.getInstance().getUserCookies();
        String [] cookies = cookie.split("&");
        StringBuilder cookieBuilder = new StringBuilder();
        for(int i=0;i<cookies.length;i++){
            cookieBuilder.append(cookies[i]);
        }
        return cookieBuilder.toString();
    }

    @Override
    public void edit(int id, String content) {
        // Called by the adapter and forwarded unchanged to editReply.
        editReply(id,content);
    }

    @Override
    public void delete(final int id) {
        // Only the positive button sends the request; cancel has no listener, and
        // setCancelable(false) means the dialog can be closed only with one of its buttons.
        FocusAlertDialog dialog = new FocusAlertDialog.Builder(this).setTitle("是否删除？")
                .setPositiveButton(R.string.delete, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        deleteReplyReq(id);
                    }
                }).setNegativeButton(R.string.cancel, null)
                .setCancelable(false).create();
        // If the built dialog is a Dialog, it is shown through VdsAgent.showDialog so GrowingIO
        // tracks it; otherwise show is called directly.
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog((Dialog) dialog);
        }
    }

    @Override
    public void onBindResult(BindReslut reslut, int mode) {
        // Every bind result reloads the list, whatever reslut and mode hold.
        getData();
    }
}
