/*
 * Shows one clue's details and drives a call-then-feedback flow for it. loadData fetches the clue
 * by clueId, and dealData fills the name, hearts, times and call status. It also wires the voice
 * and trace links. Tapping the phone area runs getPhoneNum, then a permission check, then call.
 * call updates the clue status and then starts the dialer for a result. When the dialer returns,
 * onActivityResult posts message 1022 to myHandler, which runs showDialog. showDialog fetches
 * feedback options into mData, the list shared with mDialogAdapter, and posts the signed option
 * the user picks. clueId, mPhoneCallStr and currentStatus are the fields these steps share.
 */
package com.sohu.focus.houseconsultant.tianji.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.client.activity.ClientTraceActivity;
import com.sohu.focus.houseconsultant.client.model.CommonDataListModel;
import com.sohu.focus.houseconsultant.client.model.DataKeyValue;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.promote.activity.AudioPlayActivity;
import com.sohu.focus.houseconsultant.tianji.adapter.FeedBackAdapter;
import com.sohu.focus.houseconsultant.tianji.adapter.FeedBackDeleteAdapter;
import com.sohu.focus.houseconsultant.tianji.model.PhoneResponseModel;
import com.sohu.focus.houseconsultant.tianji.model.TianjiDetailResponse;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtil;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.PermissionUtils;
import com.sohu.focus.houseconsultant.utils.SignUtil;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarCompat;
import com.sohu.focus.houseconsultant.widget.dialog.AdvisorCommonDialog;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TianjiDetailActivity extends BaseActivity {
    private static final String TAG = "TianjiDetailActivity";

    private TextView mTianjiName;
    /**
     * Five heart icons, indexes 0 to 4, bound in initView and lit by dealData according to the
     * intent level.
     */
    private ImageView[] mIntentLevel;
    private RelativeLayout mTitle;
    /**
     * Feedback options for the dialog. mDialogAdapter wraps this same list instance, so clearing
     * or refilling it changes what the dialog's list shows.
     */
    private List<DataKeyValue> mData;
    /**
     * Id of the feedback option tapped last in the open dialog. showDialog resets it to null each
     * time, and the commit button sends nothing while it is null.
     */
    private String currentStatus;

    private TextView mRecentActivityTime;
    private TextView mFirstActivityTime;
    private TextView mAdmeasureTime;
    private TextView mLastPhoneTime;
    private TextView mLastTimeLength;
    private TextView mLastPhoneStatus;
    private TextView mTianjiTrace;
    private TextView mTianjiVoice;

    private RelativeLayout mPhoneCall;
    private FeedBackAdapter mDialogAdapter;
    private FeedBackDeleteAdapter mDeleteDialogAdapter;

    /**
     * Starts from the launching intent, is replaced by onNewIntent for missed-call pushes, and is
     * overwritten by the server's value in dealData; every request in the class reads it.
     */
    private String clueId;
    /**
     * Clue phone number from the detail response, forwarded to the voice and trace screens; it
     * stays null until dealData runs.
     */
    private String phoneNum;
    /**
     * Number that call dials. It is held in a field so onRequestPermissionsResult can dial it
     * after the permission is granted.
     */
    private String mPhoneCallStr;
    /**
     * Extension part of a number like "111-22", shown in the confirm dialog for the user to dial
     * by hand; null when there is none.
     */
    private String mExtensionNum;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the phone permission
     * result.
     */
    private final int PERMISSION_PHONE_CODE = PermissionUtils.PERMISSION_REQUEST_ACCESS_CALL_PHONE;
    /**
     * Request code for the dialer intent; onActivityResult matches it to open the feedback dialog
     * after a call.
     */
    private final int CALL_BACK_PHONE = 11;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.tianji_detail_page);
        // The status bar becomes translucent here, which is why initMargin pushes the title bar
        // down by the status bar height.
        StatusBarCompat.translucentStatusBar(this, true);
        initMargin();
        initView();
        // initData runs last so the views and mDialogAdapter already exist before any response
        // reaches dealData or showDialog.
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a bundle under "intentData" whose mode is "missed_phone" reloads the screen. The
        // clueId is then swapped for the pushed one, while getIntent still holds the old extras;
        // other modes or a missing bundle leave the page as is.
        Bundle b = intent.getBundleExtra("intentData");
        String pushType = b != null ? b.getString("intent_recommod_mode") : null;
        if("missed_phone".equals(pushType)){
            clueId = b.getString("clueId");
            loadData();
        }
    }

    private void initMargin(){
        int statusHeight = CommonUtils.getStatusBarHeight(this);
        mTitle = (RelativeLayout)findViewById(R.id.tianji_detail_title);
        // The cast requires the title's parent to be a LinearLayout. With a status bar 72 px high,
        // the title gets a 72 px top margin and so sits below the translucent bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        layoutParams.topMargin = statusHeight;
        mTitle.setLayoutParams(layoutParams);
    }

    public void initView(){
        initTitle();
        mIntentLevel = new ImageView[5];
        mTianjiName = (TextView)findViewById(R.id.tianji_detail_name);
        mIntentLevel[0] = (ImageView)findViewById(R.id.tianji_detail_heart1);
        mIntentLevel[1] = (ImageView)findViewById(R.id.tianji_detail_heart2);
        mIntentLevel[2] = (ImageView)findViewById(R.id.tianji_detail_heart3);
        mIntentLevel[3] = (ImageView)findViewById(R.id.tianji_detail_heart4);
        mIntentLevel[4] = (ImageView)findViewById(R.id.tianji_detail_heart5);
        mRecentActivityTime = (TextView)findViewById(R.id.user_activity_time);
        mFirstActivityTime = (TextView)findViewById(R.id.user_activity_first_time);
        mAdmeasureTime = (TextView)findViewById(R.id.user_admeasure_time);
        mLastPhoneTime = (TextView)findViewById(R.id.last_phone_time);
        mLastTimeLength = (TextView)findViewById(R.id.last_contract_time);
        mLastPhoneStatus = (TextView)findViewById(R.id.last_phone_status);
        mPhoneCall = (RelativeLayout)findViewById(R.id.tianji_detail_phone_call);
        mTianjiTrace = (TextView) findViewById(R.id.tianji_trace);
        mTianjiVoice = (TextView) findViewById(R.id.tianji_voice);

        // The number is fetched on each tap rather than taken from the detail response, so a tap
        // always dials whatever the phone endpoint currently returns for clueId.
        mPhoneCall.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                getPhoneNum(clueId);
            }
        });
    }

    /**
     * Reached only from the listener that dealData sets, so phoneNum holds the detail response's
     * tel by the time this runs.
     */
    public void gotoVoice(){
        Intent intent = new Intent(this, AudioPlayActivity.class);
        intent.putExtra("brokerId",AccountManger.getInstance().getUid());
        intent.putExtra("clueId",clueId);
        intent.putExtra("phoneNum",phoneNum);
        startActivity(intent);
    }

    public void gotoTrace(){
        Intent intent = new Intent(this, ClientTraceActivity.class);
        intent.putExtra("clueId",clueId);
        intent.putExtra("phoneNum",phoneNum);
        startActivity(intent);
    }

    @Override
    public void initTitleView() {
        super.initTitleView();
        // The back arrow closes the page through finishCurrent, and the right-hand title button is
        // hidden.
        mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishCurrent();
            }
        });
        mTitleHelper.setCenterText("天玑详情");
        mTitleHelper.setRightVisibility(View.GONE);
    }

    public void initData() {
        clueId = "";
        // The "" set just above is overwritten here, and getStringExtra returns null when the
        // extra is absent; the check below then skips loading, leaving the page empty.
        clueId = (String) getIntent().getStringExtra("clueId");
        mData = new ArrayList<>();
        // The adapter is built around mData once, here, and showDialog depends on it; showDialog
        // must not run before initData.
        mDialogAdapter = new FeedBackAdapter(this, mData);
        if(clueId != null && !clueId.isEmpty()){
            loadData();
        }
    }

    private void loadData() {
        new Request<TianjiDetailResponse>(this)
                .url(ParamManage.getClueDetail(clueId))
                .cache(false)
                .clazz(TianjiDetailResponse.class)
                .listener(new ResponseListener<TianjiDetailResponse>() {
                    @Override
                    public void loadFinish(TianjiDetailResponse response, long dataTime) {
                        // Only a 200 code with data updates the page. Error and cache callbacks
                        // are empty, so a failed load keeps whatever was shown before.
                        if (response != null && response.getData() != null && response.getCode() == 200) {
                            dealData(response.getData());
                        }
                    }

                    @Override
                    public void loadFromCache(TianjiDetailResponse cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {

                    }
                })
                .exec();
    }

    public void dealData(TianjiDetailResponse. TianjiDetailDataModel data){
        mTianjiName.setText(data.getName());
        // Lights one heart per intent level, starting from the first. The array holds five hearts,
        // so the level is expected to be 0 to 5. Hearts beyond the level go back to the layout's unchoice_heart.
        for(int i = 0; i < mIntentLevel.length; i ++){
            if(i < data.getIntentLevel()){
                mIntentLevel[i].setImageResource(R.drawable.choice_heart);
            }else{
                mIntentLevel[i].setImageResource(R.drawable.unchoice_heart);
            }
        }
        // The server's clueId replaces the local one, so the later phone, status and feedback
        // requests use the id the detail response returned.
        clueId = data.getClueId();
        phoneNum = data.getTel();
        mRecentActivityTime.setText(data.getLastEventTime());
        mFirstActivityTime.setText(data.getFirstEventTime());
        mAdmeasureTime.setText(data.getAssignedTime());
        mLastPhoneTime.setText(data.getLastPhoneTime());
        // Shows the raw duration with an "s" suffix, so 35 becomes "35s".
        mLastTimeLength.setText(data.getLastPhoneDuration()+"s");
        // Any positive duration counts as connected; 0 (or a negative value) shows not connected.
        if(data.getLastPhoneDuration() > 0){
            mLastPhoneStatus.setText("已接通");
        }else{
            mLastPhoneStatus.setText("未接通");
        }

        // These links are wired only after a successful load, so voice and trace can't open with
        // an unset phoneNum.
        mTianjiVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoVoice();
            }
        });

        mTianjiTrace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoTrace();
            }
        });
    }

    /**
     * Created with the default constructor during construction, so it handles messages on the main
     * thread; 1022 is the only code acted on and is sent from onActivityResult.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1022:
                    showDialog();
                    break;
                default:
                    break;
            }
        }
    };

    public void showDialog(){
        // Options from a previous dialog are dropped so a refetch does not append duplicates to
        // the shared list.
        if(mData.size() != 0){
            mData.clear();
        }
        currentStatus = null;
        // -1 resets the adapter's selection to no row, matching currentStatus being null.
        mDialogAdapter.setCurrentSlected(-1);
        new Request<CommonDataListModel>(this)
                .url(ParamManage.getFeedBackList())
                .cache(false)
                .clazz(CommonDataListModel.class)
                .listener(new ResponseListener<CommonDataListModel>() {
                    @Override
                    public void loadFinish(CommonDataListModel response, long dataTime) {
                        if (response != null && response.getData() != null && response.getCode() == 200) {
                            mData.addAll(response.getData());

                            View view = LayoutInflater.from(TianjiDetailActivity.this).inflate(R.layout.phone_advice_dialog, null);
                            final AlertDialog mDialog = new AlertDialog.Builder(TianjiDetailActivity.this).create();
                            // The dialog is shown first and then gets its content and width
                            // through its window, replacing the builder's default layout.
                            mDialog.show();
                            Window window = mDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            ListView mFeedBackList = (ListView) view.findViewById(R.id.feedback_listview);
                            final TextView mCommitText = (TextView)view.findViewById(R.id.feedback_commit);

                            //设置反馈显示
                            mFeedBackList.setAdapter(mDialogAdapter);
                            mFeedBackList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Stores the tapped option's id for commit, and sends the row
                                    // position with code 111 through the application, tagged with
                                    // FeedBackAdapter's class name.
                                    currentStatus = mData.get(i).getId();
                                    BindReslut reslut = new BindReslut();
                                    reslut.setId(i);
                                    AppApplication.getInstance().notifyOnBind(reslut, 111, FeedBackAdapter.class.toString());
                                }
                            });

                            window.setContentView(view);
                            WindowManager m = getWindowManager();
                            WindowManager.LayoutParams p = window.getAttributes();
                            // With a default display 1080 px wide, the dialog is 864 px wide.
                            p.width = (int) (m.getDefaultDisplay().getWidth() * 0.8); // 宽度为屏幕的80%
                            window.setAttributes(p);

                            mCommitText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // These three values are signed, and the same three are sent
                                    // again in the post body with the sign. Any parameter added to
                                    // one must be added to the other or the signature will no
                                    // longer match.
                                    Map<String,String> map = new HashMap<>();
                                    map.put("brokerId", AccountManger.getInstance().getUid());
                                    map.put("clueId",clueId);
                                    // currentStatus holds whichever option was tapped last in this
                                    // dialog; nothing is sent until an option is tapped.
                                    if(currentStatus == null){
                                        return;
                                    }
                                    map.put("status",String.valueOf(currentStatus));
                                    String sign = SignUtil.calSign(map);

                                    new Request<BaseResponse>(TianjiDetailActivity.this)
                                            .url(UrlManager.CLUE_FEED_BACK)
                                            .cache(false)
                                            .clazz(BaseResponse.class)
                                            .postContent("brokerId="+AccountManger.getInstance().getUid()+"&clueId="+clueId+"&status="+currentStatus+"&sign="+sign)
                                            .listener(new ResponseListener<BaseResponse>() {
                                                @Override
                                                public void loadFinish(BaseResponse response, long dataTime) {
                                                    // The dialog closes only on a 200 code; a failed
                                                    // submit shows a toast and leaves it open to retry,
                                                    // and a loadError shows nothing.
                                                    if (response != null && response.getCode() == 200) {
                                                        mDialog.dismiss();

                                                        Toast.makeText(TianjiDetailActivity.this, "提交反馈成功",Toast.LENGTH_SHORT).show();
                                                    }else{
                                                        Toast.makeText(TianjiDetailActivity.this,"提交反馈失败",Toast.LENGTH_SHORT).show();
                                                    }
                                                }

                                                @Override
                                                public void loadFromCache(BaseResponse cacheResponse, long dataTime) {

                                                }

                                                @Override
                                                public void loadError(FocusResponseError.CODE errorCode) {

                                                }
                                            })
                                            .method(1)
                                            .exec();
                                }
                            });
                        }
                    }

                    @Override
                    public void loadFromCache(CommonDataListModel cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {

                    }
                })
                .exec();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array (the request was interrupted) shows a hint to open settings. Only
        // grantResults[0] equal to PackageManager.PERMISSION_GRANTED (0) dials; a denial does
        // nothing.
        if(requestCode == PERMISSION_PHONE_CODE){
            if(grantResults == null || grantResults.length == 0){
                Toast.makeText(this,"获取拨打电话权限失败，请前往设置",Toast.LENGTH_SHORT).show();
            }else if(grantResults[0] == 0){
                call(mPhoneCallStr);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored, so returning from the dialer for any reason opens the
        // feedback dialog.
        if (requestCode == CALL_BACK_PHONE) {
            myHandler.sendEmptyMessage(1022);
        }
    }

    /**
     * The parameter shadows the field, but the click listener passes the field, so both hold the
     * same id.
     */
    public void getPhoneNum(final String clueId){
        new Request<PhoneResponseModel>(this)
                .url(ParamManage.getCluePhone(clueId))
                .cache(false)
                .clazz(PhoneResponseModel.class)
                .listener(new ResponseListener<PhoneResponseModel>() {
                    @Override
                    public void loadFinish(PhoneResponseModel response, long dataTime) {
                        if(response != null && response.getData() != null && response.getCode() == 200){
                            // A non-empty 400 number takes priority over the plain tel. It is
                            // split on "-", so "111-22" gives "111" to dial and "22" as the
                            // extension; text after a second dash is dropped.
                            if(!CommonUtil.isEmpty(response.getData().getPhone400())){
                                // This local array shadows the phoneNum field, so the field passed
                                // to voice and trace stays unchanged.
                                String[] phoneNum = response.getData().getPhone400().split("-");
                                mPhoneCallStr = phoneNum[0];
                                if(phoneNum.length > 1){
                                    mExtensionNum = phoneNum[1];
                                    PermissionUtils.showCheckPermissionDialog(TianjiDetailActivity.this, Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionSuccessListener() {
                                        @Override
                                        public void success() {
                                            // With an extension the user must confirm a dialog
                                            // showing it before the main number is dialed, since
                                            // only the main part goes into the tel URI.
                                            showDialog("电话拨通后，请您手动拨打分机号"+mExtensionNum, "呼叫", "取消", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    call(mPhoneCallStr);
                                                }
                                            });
                                        }
                                    });
                                }else{
                                    PermissionUtils.showCheckPermissionDialog(TianjiDetailActivity.this, Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionSuccessListener() {
                                        @Override
                                        public void success() {
                                            mExtensionNum = null;
                                            call(mPhoneCallStr);
                                        }
                                    });
                                }
                            }else{
                                // With no 400 number the clue's tel is dialed directly, and any
                                // extension from an earlier tap is cleared.
                                mPhoneCallStr = response.getData().getTel();
                                mExtensionNum = null;
                                PermissionUtils.showCheckPermissionDialog(TianjiDetailActivity.this, Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionSuccessListener() {
                                    @Override
                                    public void success() {
                                        call(mPhoneCallStr);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void loadFromCache(PhoneResponseModel cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {

                    }
                })
                .exec();
    }

    private void showDialog(String title, String confirmTxt, String cancelTxt, View.OnClickListener confirmListener) {
        // Cancel only closes the dialog, and cancelable(false) keeps a back press or outside tap
        // from dismissing it. Colours come from the activity, while the builder receives the
        // application context.
        AdvisorCommonDialog dialog = new AdvisorCommonDialog.CommonDialogBuilder(getApplicationContext())
                .content(title)
                .cancelText(cancelTxt)
                .cancelTextColor(ContextCompat.getColor(this, R.color.text_new_gray))
                .confirmText(confirmTxt)
                .confirmTextColor(ContextCompat.getColor(this, R.color.text_new_red))
                .confirmListener(confirmListener)
                .cancelable(false)
                .create();
        dialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Dialing is gated on the status-update request. Only a 200 code launches the dialer; other
     * codes show a failure toast, and a loadError places no call at all.
     */
    private void call(final String phoneCall){
        new Request<BaseResponse>(this)
                .url(ParamManage.getModifyClusStatus(clueId))
                .cache(false)
                .clazz(BaseResponse.class)
                .listener(new ResponseListener<BaseResponse>() {
                    @Override
                    public void loadFinish(BaseResponse response, long dataTime) {
                        if(response != null && response.getCode() == 200){
                            Intent mIntent=new Intent(Intent.ACTION_CALL, Uri.fromParts(
                                    "tel", phoneCall, null));
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            //启动意图
                            startActivityForResult(mIntent, CALL_BACK_PHONE);
                        }else{
                            Toast.makeText(TianjiDetailActivity.this, "更新状态失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void loadFromCache(BaseResponse cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {

                    }
                })
                .exec();
    }
}
