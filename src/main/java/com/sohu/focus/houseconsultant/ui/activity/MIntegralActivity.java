/*
 * Shows the user's points total and the points and completion state of three tasks. onCreate binds
 * the views, then initData reads the group id and user id from preferences and, when the network
 * is up, loadData fetches the score list under a progress dialog. The response is written into the
 * views by addDataToListView; the dialog is dismissed in every listener callback so it cannot stay
 * open after the request ends.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.model.IntegralListItem;
import com.sohu.focus.houseconsultant.model.IntegralListResponse;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.ConnUtil;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;
import com.sohu.focus.houseconsultant.utils.UrlUtils;

import java.util.ArrayList;

public class MIntegralActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView mTotalScoreTv;
    private TextView mDayAdd;
    private TextView mUserAdd;
    private TextView mScoreAdd;
    private ImageView mDayImage;
    private ImageView mUserImage;
    private ImageView mScoreImage;
    private ProgressDialog mProgressDialog;
    /**
     * Read from the user_groupid preference, which the login flow saves after its points update;
     * defaults to "0".
     */
    private String mHouseId;
    private String mUrl;
    private String uid;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity,
                MIntegralActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.integral_new);
        initView();
        initData();
    }

    private void initData() {
        // Both ids default to "0" when the preference is missing, and the request is still sent
        // with those values.
        mHouseId = PreferenceManager.getInstance(this).getUserStringData(
                "user_groupid", "0");
        uid = PreferenceManager.getInstance(this).getUserStringData(
                "focus_uid", "0");
        // Without a network no request is made and the views keep their layout defaults.
        if (ConnUtil.isNetworkAvailable(this)) {
            loadData();
        } else {
            showToast("暂时无法连接网络");
        }
    }

    private void initView() {
        findViewById(R.id.title_left).setOnClickListener(this);
        mTotalScoreTv = (TextView) findViewById(R.id.tv_all_score);
        mDayAdd = (TextView) findViewById(R.id.tv_day_add);
        mUserAdd = (TextView) findViewById(R.id.tv_user_add);
        mScoreAdd = (TextView) findViewById(R.id.tv_scored_add);
        mDayImage = (ImageView) findViewById(R.id.iv_sorce_day);
        mUserImage = (ImageView) findViewById(R.id.iv_sorce_adduser);
        mScoreImage = (ImageView) findViewById(R.id.iv_sorce_gt);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.title_left:
                finishCurrent();
                break;

            default:
                break;
        }
    }

    /**
     * Opens the rules screen, then applies the base activity's transition; btn_jf_detail does the
     * same for the detail screen.
     */
    public void btn_jf_rule(View v) {
        MIntegralRuleActivity.start(this);
        addTransition();
    }

    public void btn_jf_detail(View v) {
        MIntegralDetailActivity.start(this);
        addTransition();
    }

    /**
     * 请求积分
     */
    private void loadData() {
        mProgressDialog = new ProgressDialog(MIntegralActivity.this);
        VdsAgent.showDialog(mProgressDialog);
        mUrl = UrlUtils.getScoreMEUrl(uid, mHouseId);
        // Caching is turned off, so loadFromCache only dismisses the dialog and fresh data always
        // comes from loadFinish.
        Request<IntegralListResponse> req = new Request<>(this);
        req.url(mUrl).cache(false)
                .clazz(IntegralListResponse.class)
                .listener(new ResponseListener<IntegralListResponse>() {
                    public void loadFromCache(IntegralListResponse response,
                                              long dataTime) {

                        mProgressDialog.dismiss();
                    }

                    public void loadFinish(IntegralListResponse response,
                                           long dataTime) {
                        mProgressDialog.dismiss();
                        addDataToListView(response);
                    }

                    public void loadError(FocusResponseError.CODE errorCode) {
                        mProgressDialog.dismiss();
                        showToast("网络无信号，请稍后再试");
                    }
                }).exec();
    }

    /**
     * 绑定组件，更新积分
     */
    private void addDataToListView(IntegralListResponse response) {
        // Error code 0 marks success; any other code shows the same toast as a failed request.
        if (response.getErrorCode() == 0) {
            mTotalScoreTv
                    .setText(Integer.toString(response.getData().getScoreTotal()));
            ArrayList<IntegralListItem> array = response.getData().getData();
            for (int i = 0; i < array.size(); i++) {
                // Task types 1, 3 and 4 each fill one row; items with any other type are skipped,
                // and a repeated type overwrites the earlier row. Example: type 1 with score 5
                // shows "+5分".
                switch (array.get(i).getTaskType()) {
                    case 1:
                        mDayAdd.setText("+" + array.get(i).getScore() + "分");
                        // isFinish 1 shows the completion image; any other value hides it with
                        // INVISIBLE, which keeps its layout space so the row does not shift.
                        if (array.get(i).getIsFinish() == 1) {
                            mDayImage.setVisibility(View.VISIBLE);
                        } else {
                            mDayImage.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case 3:
                        mUserAdd.setText("+" + array.get(i).getScore() + "分");
                        if (array.get(i).getIsFinish() == 1) {
                            mUserImage.setVisibility(View.VISIBLE);
                        } else {
                            mUserImage.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case 4:
                        mScoreAdd.setText("+" + array.get(i).getScore() + "分/个");
                        if (array.get(i).getIsFinish() == 1) {
                            mScoreImage.setVisibility(View.VISIBLE);
                        } else {
                            mScoreImage.setVisibility(View.INVISIBLE);
                        }
                        break;
                }

            }
        } else {
            showToast("网络无信号，请稍后再试");
        }
    }
}
