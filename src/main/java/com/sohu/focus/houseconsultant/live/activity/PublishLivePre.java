/*
 * Collects the fields for a new live room (title, start time, tag, linked building and a cropped
 * square cover image) and posts them as a multipart upload that creates the room. The picker built
 * in initTimePick offers the next seven days from generateData; choosing a time sets isPre, which
 * turns the submission into a scheduled preview, while "现在开始" clears it. Camera, system gallery
 * and custom album all end in the same crop file, which checkAndSet loads into imgPath. isCommit
 * blocks a second submission until a request ends. After a preview the screen turns read-only and
 * offers the push address and sharing; after an immediate start it opens the publisher screen and
 * closes.
 */
package com.sohu.focus.houseconsultant.live.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.loader.LoaderInterface;
import com.sohu.focus.framework.loader.UploadRequestLoader;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.live.Dialog.LiveBuildTypeDialog;
import com.sohu.focus.houseconsultant.live.Dialog.OnLiveLabelSelectListener;
import com.sohu.focus.houseconsultant.live.model.LiveRoomDetailResponseModel;
import com.sohu.focus.houseconsultant.live.model.LiveTypeResponseModel;
import com.sohu.focus.houseconsultant.live.share.ShareDialogFragment;
import com.sohu.focus.houseconsultant.live.share.ShareInfo;
import com.sohu.focus.houseconsultant.live.utils.TCUtils;
import com.sohu.focus.houseconsultant.live.widge.RightHintEditText;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.promote.utils.DensityUtil;
import com.sohu.focus.houseconsultant.ui.activity.BridgeWebViewActivity;
import com.sohu.focus.houseconsultant.ui.activity.ShowPersonalDetailActivity;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.ui.utils.DealUploadImg;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtil;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.ImageUtil;
import com.sohu.focus.houseconsultant.utils.PermissionUtils;
import com.sohu.focus.houseconsultant.utils.SignUtil;
import com.sohu.focus.houseconsultant.utils.StorageUtil;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.CircleRectangleImage;
import com.sohu.focus.houseconsultant.widget.FocusAlertDialog;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;
import com.sohu.focus.houseconsultant.widget.SimpleProgressDialog;
import com.sohu.focus.houseconsultant.widget.cropimage.Crop;
import com.sohu.focus.lib.chat.utils.PathUtil;
import com.sohu.focus.lib.chat.widget.BottomSelectionDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function: 发布直播页
 */
public class PublishLivePre extends BaseActivity implements OnBindAndAppoinmentListener {

    /**
     * Sent as the "type" form field in every create request.
     */
    private static final int LIVE_TYPE = 1;

    public static final String TAG = "PublishLivePre";


    /**
     * ALBUMNUM doubles as the request code for the custom album screen, and PICNUM is passed to
     * that screen as extNum.
     */
    private static final int ALBUMNUM = 10;
    private static final int PICNUM = 1;
    /**
     * Single crop output file in the image directory. startPhotoZoom and beginCrop both write to
     * it and checkAndSet reads it, so each new crop overwrites the previous one.
     */
    private static final String cropImage = "crop.jpg";

    //填写信息
    @BindView(R.id.live_title_edit)
    RightHintEditText mLiveEdit;  //直播标题
    @BindView(R.id.choice_time)
    TextView mChoiceTime;         //开始时间
    @BindView(R.id.live_orientation)
    TextView mOrientation;        //选择方向
    @BindView(R.id.relative_builds)
    TextView mRelativeBuilds;     //关联楼盘
    @BindView(R.id.tab)
    TextView mLiveTab;            //标签
    @BindView(R.id.create_live)
    TextView mCreateLiveCommit;   //创建直播间
    @BindView(R.id.live_cover)
    CircleRectangleImage mCoverImg;          //房源封面图
    @BindView(R.id.set_cover)
    TextView mSetCoverImg;        //修改封面图
    @BindView(R.id.live_cover_layout)
    RelativeLayout mLiveCover;    //直播封面布局
    @BindView(R.id.protocol_text)
    TextView mProrocolText;       //协议文字
    @BindView(R.id.protocol)
    TextView mProtocol;           //协议
    @BindView(R.id.live_orientation_txt)
    TextView mOrientationTitle;
    @BindView(R.id.live_orientation_layout)
    RelativeLayout mOritation;    //方向布局
    @BindView(R.id.live_tab_txt)
    TextView mLiveTabTitle;
    @BindView(R.id.live_title_txt)
    TextView mLiveTitle;
    @BindView(R.id.live_time_txt)
    TextView mLiveTimeTitle;
    @BindView(R.id.live_relative_txt)
    TextView mRelativeTitle;

    //预告完成界面
    @BindView(R.id.live_finish_cover_layout)
    RelativeLayout mLiveFinishLayout; //预告完成封面布局
    @BindView(R.id.finish_control)
    RelativeLayout mPreFinishControl;
    @BindView(R.id.publish_pre_control)
    RelativeLayout mPublishControl;


    /**
     * loadTab sets this to the first tag it receives, and the tag dialog replaces it on a pick.
     * createRequest sends its id as tagIds.
     */
    private LiveTypeResponseModel.LiveTypeDetailModel mSelectTab;
    /**
     * onBindResult sets both from the chosen building. loadData can also overwrite cityId from the
     * room detail.
     */
    private int buildId;
    private int cityId;

    //选择列表
    private List<String> mDayData;
    /**
     * These lists feed the three picker wheels. generateData fills them with seven "MM月dd日"
     * labels, 24 "HH时" labels and 60 "mm分" labels. getTime's substring positions depend on these
     * fixed widths.
     */
    private List<String> mHourData;
    private List<String> mMinuteData;

    //标签设置
    private List<LiveTypeResponseModel.LiveTypeDetailModel> mTabData;
    /**
     * Kept as a field so that myHandle can dismiss it shortly after a tag is picked.
     */
    private LiveBuildTypeDialog dialog;

    //底部时间选择
    private OptionsPickerView mTimePick;
    /**
     * Start time in epoch milliseconds, held as a decimal string. getTime sets it from the picker,
     * and createRequest replaces it with the current time when isPre is false.
     */
    private String time;

    /**
     * The camera writes its photo here. The CAMERACCODE result is cropped only if this file
     * exists.
     */
    private File cameraFile;
    /**
     * Set from the path resolved for a gallery pick before it is handed to the system crop.
     */
    private File galleryFile;

    /**
     * Shown while the create request runs; every outcome of that request dismisses it.
     */
    private SimpleProgressDialog mProgressDialog;

    /**
     * Holds the publisher-screen intent built after an immediate start succeeds.
     */
    private  Intent intent;


    //type值：检查用户是否授权；1：摄像头；2：内存卡
    private int type;
    /**
     * Request codes that onActivityResult switches on: camera capture, system gallery, crop of a
     * gallery image and crop of a camera image.
     */
    private final int CAMERACCODE = 18;
    private final int GALLERYCODE = 19;
    private  final int GALLERY_CROP_REQUEST_CODE = 4;
    private  final int CROPCODE = 3;

    /**
     * Passed to the system crop as aspectX and aspectY; with both at 1 the crop is square.
     */
    protected int aspectX = 1;
    protected int aspectY = 1;
    /**
     * Target width and height handed to dealRealPic for pictures returned by the custom album.
     */
    private int with = 300;
    private int heigth = 300;

    /**
     * Path of the accepted cover. It is set only in checkAndSet, after the size check passes, and
     * every enable check requires it to be non-empty.
     */
    private String imgPath = "";

    /**
     * Set to true when a time is confirmed in the picker and to false by "现在开始". createRequest
     * reads it to choose between scheduling a preview and starting now, and the picker's dismiss
     * listener reads it to relabel the title and button.
     */
    private boolean isPre = false;

    /**
     * Wheel indices of the default start (now plus five minutes). initTimePick computes them, and
     * the change listener uses them as the earliest start it allows on the first day.
     */
    int dayPos = 0;
    int hourPos = 0;
    int minPos = 0;

    /**
     * Set once a preview has been created. After that, the create button closes the screen, the
     * protocol link shows the push address, and sharing is allowed.
     */
    private boolean isFinish = false;

    /**
     * hostRtmpUrl from the preview response; the "显示推流地址" dialog shows it and copies it.
     */
    private String mPushUrl;

    /**
     * Guards createRequest against double taps. It is set before the request and cleared on every
     * non-leaving outcome.
     */
    private boolean isCommit = false;

    //预告完成后分享地址
    private String mShareUrl = "";

    /**
     * Title and image URL from the preview response, alongside mShareUrl. shareLive requires all
     * three to be non-empty.
     */
    private String mShareTitle = "";

    private String mShareImgPath = "";

    /**
     * onActivityResult skips album results whose path equals this value.
     */
    private String selectedImgPath = "";

    /**
     * 选择封面图
     */
    @OnClick(R.id.set_cover) void setCoverImg() {
        // The cover image and the "修改封面" text both open the same camera/gallery chooser.
        showTakePhoto();
    }

    @OnClick(R.id.live_cover) void onClickCoverImg() {showTakePhoto();}

    /**
     * 设置直播开始时间
     */
    @OnClick(R.id.choice_time) void setLiveTime() {
        // Builds a new picker on each tap, so the default selection and the lower bound follow the
        // clock at the moment it opens.
        initTimePick();
        mTimePick.show(mChoiceTime);
    }

    /**
     * 预告完成界面分享
     */
    @OnClick(R.id.share_to)
    void shareLive() {
        // Sharing works only on the finished preview screen, and only if the response supplied an
        // image, a title and the share string.
        if (isFinish && !CommonUtils.isEmpty(mShareImgPath) && !CommonUtils.isEmpty(mShareTitle) && !CommonUtils.isEmpty(mShareUrl)) {
            MobclickAgent.onEvent(getApplicationContext(),"yugaowancheng_fenxiang");
            // The fixed Chinese text is the share description placed under the title.
            ShareDialogFragment.showShareDialog(getSupportFragmentManager(), ShareInfo.getLinkShareInfo(mShareUrl,mShareTitle,"看真房上焦点，主播在线解答，让您全方位了解房源",mShareImgPath));
        }
    }

    /**
     * 选择相关楼盘
     */
    @OnClick(R.id.relative_builds) void setRelativeBuilds() {
        // The screen registers itself as a bind listener in onCreate. onBindResult is where a
        // chosen building's name, city and id are stored.
        Intent intent = new Intent(this,LiveSelectBuildActivity.class);
        startActivity(intent);
    }

    /**
     * 设置标签
     */
    @OnClick(R.id.tab) void setTab() {
        // Reuses tags that are already loaded. Otherwise loadTab fetches them and preselects the
        // first tag without opening the dialog, so a second tap is needed to choose one.
        if (mTabData != null && mTabData.size() > 0) {
            dealTabData(mTabData);
        } else {
            loadTab();
        }
    }

    /**
     * 开始直播
     */
    @OnClick(R.id.create_live) void createLive() {
        // After a preview the button reads "完成", so a tap just closes the screen.
        if (isFinish) {
            finishCurrent();
        } else {
            String title = mLiveEdit.getText().toString();
            // Length is counted in Java chars and must be between 4 and 20 inclusive. For example,
            // a 3-character title shows the first toast and a 20-character title passes.
            if (title.length() < 4) {
                showToast("直播标题不能少于4个字");
            } else if (title.length() > 20) {
                showToast("直播标题不能超过20个字");
            } else if (!isCommit) {
                isCommit = true;
                createRequest();
            }
        }
    }

    /**
     * 直播协议
     */
    @OnClick(R.id.protocol) void checkProtocol() {
        // Before publishing, the link opens the service agreement page. After a preview, the same
        // view reads "显示推流地址" and instead shows the push address with a copy button.
        if (!isFinish) {
            Intent intent = new Intent(this,BridgeWebViewActivity.class);
            intent.putExtra("url", UrlManager.LIVE_PROTOCOL);
            startActivity(intent);
            MobclickAgent.onEvent(getApplicationContext(),"faqizhibo_zhubofuwuxieyi");
        } else {
            FocusAlertDialog dialog = new FocusAlertDialog.Builder(this)
                    .setMessage(mPushUrl)
                    .setPositiveButton(R.string.copy_address, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            // Puts the push address on the clipboard as plain text.
                            cm.setText(mPushUrl);
                            showToast("地址已复制到剪切板");
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .setCancelable(true)
                    .create();
            dialog.show();
            MobclickAgent.onEvent(getApplicationContext(),"yugaowancheng_xianshituiliudizhi");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_live_pre);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Registering here lets onBindResult receive the building chosen on the selection screen.
        AppApplication.getInstance().registBindAndAppoinmentListener(this);
        // The title margin is adjusted only when setTranslucentStatus returns 512.
        if (StatusBarHelper.statusBarLightMode(this) != -1) {
            //设置状态栏沉浸
            SystemStatusManager tintManager = new SystemStatusManager(this);
            int statusHeight = tintManager.setTranslucentStatus(R.color.white);
            if (statusHeight == 512) {
                initTitleLinearMargin();
            }
        }
        //初始化存储路径
        PathUtil.getInstance().initDirs(null, "camera", this);
        initTitle();
        initView();
    }

    /**
     * 自定义头部
     */
    @Override
    protected void initTitleView() {
        super.initTitleView();
        // The title bar's back button and the hardware back key both lead to the discard
        // confirmation.
        mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmDialog();
            }
        });
        mTitleHelper.setCenterText("发布直播");
        mTitleHelper.setRightVisibility(View.GONE);
        mTitleHelper.setRightImageVisible(View.GONE);
    }

    private void initView() {
        mProgressDialog = new SimpleProgressDialog(this, R.style.myProgressdialog);
        // Gives initial focus to the cover image rather than the title field. Together with
        // SOFT_INPUT_STATE_HIDDEN, this keeps the keyboard closed on entry.
        mCoverImg.requestFocus();
        mDayData = new ArrayList<>();
        mHourData = new ArrayList<>();
        mMinuteData = new ArrayList<>();
        // Starts disabled. It is enabled once title, tag, building and cover image are all
        // non-empty.
        mCreateLiveCommit.setEnabled(false);
        mCoverImg.setRoundPx(TCUtils.dp2pxConvertInt(this,4));
        // The tag response is added into mTabData, so that list must exist by the time the
        // response is handled; it is created two lines below.
        loadTab();
        // Must run before any picker is built, because initTimePick looks up its default labels in
        // these lists.
        generateData();
        mTabData = new ArrayList<>();
        // The same enable check runs after each change to the time, title, tag and building texts,
        // and after a cover is accepted in checkAndSet. Whichever value is filled last turns the
        // button on. The time text triggers the check but is not one of its conditions, because an
        // unset time means start now.
        mChoiceTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String title = mLiveEdit.getText().toString();
                String build = mRelativeBuilds.getText().toString();
                String tab = mLiveTab.getText().toString();
                if (!CommonUtils.isEmpty(tab) && !CommonUtils.isEmpty(imgPath) && !CommonUtils.isEmpty(title) && !CommonUtils.isEmpty(build)) {
                    mCreateLiveCommit.setBackgroundResource(R.drawable.shape_red_half_circle);
                    mCreateLiveCommit.setEnabled(true);
                }
            }
        });
        // Editing the title runs the same four-value enable check.
        mLiveEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String title = mLiveEdit.getText().toString();
                String build = mRelativeBuilds.getText().toString();
                String tab = mLiveTab.getText().toString();
                if (!CommonUtils.isEmpty(tab) && !CommonUtils.isEmpty(imgPath) && !CommonUtils.isEmpty(title) && !CommonUtils.isEmpty(build)) {
                    mCreateLiveCommit.setBackgroundResource(R.drawable.shape_red_half_circle);
                    mCreateLiveCommit.setEnabled(true);
                }
            }
        });
        // loadTab's setText also fires this watcher, so a tag arriving after the other fields can
        // enable the button.
        mLiveTab.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String title = mLiveEdit.getText().toString();
                String build = mRelativeBuilds.getText().toString();
                String tab = mLiveTab.getText().toString();
                if (!CommonUtils.isEmpty(tab) && !CommonUtils.isEmpty(imgPath) && !CommonUtils.isEmpty(title) && !CommonUtils.isEmpty(build)) {
                    mCreateLiveCommit.setBackgroundResource(R.drawable.shape_red_half_circle);
                    mCreateLiveCommit.setEnabled(true);
                }
            }
        });
        // onBindResult's setText fires this watcher when a building is chosen.
        mRelativeBuilds.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String title = mLiveEdit.getText().toString();
                String build = mRelativeBuilds.getText().toString();
                String tab = mLiveTab.getText().toString();
                if (!CommonUtils.isEmpty(tab) && !CommonUtils.isEmpty(imgPath) && !CommonUtils.isEmpty(title) && !CommonUtils.isEmpty(build)) {
                    mCreateLiveCommit.setBackgroundResource(R.drawable.shape_red_half_circle);
                    mCreateLiveCommit.setEnabled(true);
                }
            }
        });
        // Underlines the agreement link. The preview-success branch clears the flags again.
        mProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    public void initTimePick() {
        // Reset before the lookups below, which overwrite them.
        hourPos = 0;
        minPos = 0;
        dayPos = 0;
        Calendar calendar = Calendar.getInstance();
        // Adds the five-minute lead, carried into the hour, day and month. For example, 10:57
        // becomes 11:02, and 23:58 on 31 March becomes 00:03 on 1 April.
        calendar.add(Calendar.MINUTE, 5);
        // Calendar months are 0-based, hence the +1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String dayStr = "";
        // Zero-pads month and day to two digits so the label matches generateData exactly. For
        // example, month 3, day 5 gives "03月05日".
        if (month > 9) {
            if (day > 9) {
                dayStr = month + "月" + day + "日";
            } else {
                dayStr = month + "月0" + day + "日";
            }
        } else {
            if (day > 9) {
                dayStr = "0" + month + "月" + day + "日";
            } else {
                dayStr = "0" + month + "月0" + day + "日";
            }
        }
        // Two-digit minute label, e.g. 7 becomes "07分".
        String minuteStr = "";
        if (minute > 9) {
            minuteStr = minute + "分";
        } else {
            minuteStr = "0" + minute + "分";
        }
        String hourStr = "";
        if (hour > 9) {
            hourStr = hour + "时";
        } else {
            hourStr = "0" + hour + "时";
        }
        // Each lookup returns -1 if the label is not in its list. For example, at 10:57 on the
        // first listed day the default 11:02 gives dayPos 0, hourPos 11 and minPos 2. At 23:58 it
        // becomes day index 1, hour 0, minute 3.
        dayPos = mDayData.lastIndexOf(dayStr);
        minPos = mMinuteData.lastIndexOf(minuteStr);
        hourPos = mHourData.lastIndexOf(hourStr);
       mTimePick = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Confirming a time makes the submission a preview. getTime turns the three
                // indices into epoch milliseconds in time.
                isPre = true;
                getTime(options1,options2,options3);
                ((TextView)v).setText(mDayData.get(options1) + mHourData.get(options2) + mMinuteData.get(options3));
                mTimePick.dismiss();
            }
        }).setLayoutRes(R.layout.time_pick, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView mSelectTime = (TextView) v.findViewById(R.id.select_time);
                final TextView mSelectStart = (TextView) v.findViewById(R.id.select_start);
                //选择时间点击
                mSelectTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // returnData reports the current wheel positions through onOptionsSelect
                        // above.
                        mTimePick.returnData();
                    }
                });
                //立即发布点击
                mSelectStart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // isPre is cleared before dismiss, so the dismiss listener relabels the
                        // screen for an immediate live.
                        isPre = false;
                        mTimePick.dismiss();
                        mChoiceTime.setText("现在开始");
                    }
                });
            }
        }).setDividerColor(getResources().getColor(R.color.text_new_lighter_gray)).
                setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    // On the first day, the hour and minute wheels are pushed back to hourPos and
                    // minPos, so a start earlier than the default cannot be left selected. A later
                    // hour of the first day, and any later day, allow any minute.
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        // Example with dayPos 0, hourPos 11 and minPos 2. Moving to day 0, 10时,
                        // 01分 first raises the hour to 11 and then the minute to 02, giving 11:02.
                        // Day 0, 10时, 30分 becomes 11:30.
                        if (options1 == dayPos) {
                            if (options2 < hourPos) {
                                mTimePick.setSelectOptions(options1,hourPos,options3);
                            }
                            if (options2 <= hourPos && options3 < minPos) {
                                mTimePick.setSelectOptions(options1,hourPos,minPos);
                            }
                        }
                    }
                }).
                setTextColorCenter(getResources().getColor(R.color.Selected)).
                setTextColorOut(getResources().getColor(R.color.text_new_lighter_gray)).
                setContentTextSize(14).setOutSideCancelable(true).isDialog(true).
                setLineSpacingMultiplier(2.5f).build();
       // Three independent wheels; choosing a day does not rebuild the hour or minute lists.
       mTimePick.setNPicker(mDayData,mHourData,mMinuteData);
       // Opens the wheels at the default start computed above.
       mTimePick.setSelectOptions(dayPos,hourPos,minPos);
       // The picker was built with isDialog(true), which is what gives it a dialog to restyle
       // here.
       Dialog dialog = mTimePick.getDialog();
       if (dialog != null) {
           // Docks the picker content full-width at the bottom of the dialog.
           FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                   ViewGroup.LayoutParams.MATCH_PARENT,
                   ViewGroup.LayoutParams.WRAP_CONTENT,
                   Gravity.BOTTOM);
           lp.leftMargin = 0;
           lp.rightMargin = 0;
           mTimePick.getDialogContainerLayout().setLayoutParams(lp);
           Window window = dialog.getWindow();
           if(window != null) {
               ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.dynamic_filter_bg));
               window.setBackgroundDrawable(dw);
               window.setWindowAnimations(R.style.picker_view_slide_anim);
               window.setGravity(Gravity.BOTTOM);
           }
       }

        // Runs after a confirm, after "现在开始", and after an outside tap. An outside tap leaves
        // isPre as it was, so the labels keep the previous mode.
        mTimePick.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
               if (isPre) {
                   mTitleHelper.setCenterText("发布预告");
                   mCreateLiveCommit.setText("发布预告");
                   MobclickAgent.onEvent(getApplicationContext(), "faqizhibo_fabuyugao");
               } else {
                   mTitleHelper.setCenterText("发布直播");
                   mCreateLiveCommit.setText("发布直播");
                   MobclickAgent.onEvent(getApplicationContext(), "faqizhibo_fabuzhzhibo");
               }
            }
        });

    }

    /**
     * Parses the fixed-width labels by position. Month is characters 0-1 and day is 3-4 of
     * "MM月dd日", and hour and minute are the first two characters of theirs. The year is the
     * current one, or the next for a January day picked in December. For example, "03月05日",
     * "14时", "07分" gives "<year>-03-05 14:07". On a ParseException, time keeps its previous
     * value.
     */
    public void getTime(int pos1, int pos2, int pos3) {
        String month = mDayData.get(pos1).substring(0,2);
        String day = mDayData.get(pos1).substring(3,5);
        String hour = mHourData.get(pos2).substring(0,2);
        String minute = mMinuteData.get(pos3).substring(0,2);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        if (Integer.parseInt(month) < calendar.get(Calendar.MONTH) + 1) {
            year++;
        }
        String timeStr = year + "-" + month + "-" + day + " " + hour + ":" + minute;
        // Parsing uses the device's default time zone, so time holds the epoch milliseconds of
        // that local wall-clock moment.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date date = sdf.parse(timeStr);
            // Stored as a string because it goes straight into the form map in createRequest.
            time = String.valueOf(date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void createRequest() {
        // Every exit below, including the early return for a past time, dismisses this dialog.
        mProgressDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("type",String.valueOf(LIVE_TYPE));
        map.put("title", mLiveEdit.getText().toString());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long curTime = (new Date()).getTime();
        // An immediate start sends the current time. A preview must not be earlier than now. For
        // example, if the picker opened at 14:00 and offered 14:05 as its earliest time, a
        // submission after 14:05 is rejected here and isCommit is cleared.
        if (!isPre) {
            time = String.valueOf(curTime);
        } else {
            if (Long.parseLong(time) < curTime) {
                showToast("预告时间不能超过当前时间");
                isCommit = false;
                mProgressDialog.dismiss();
                return;
            }
        }
        map.put("scheduledTime", time);
        map.put("tagIds", String.valueOf(mSelectTab.getId()));
        map.put("buildingIds", String.valueOf(buildId));
        map.put("city",String.valueOf(cityId));
        map.put("appType","android");
        map.put("appVersion","2.6.2");
        // The signature is computed over the fields already in the map and is then added as
        // "sign". Any field added before this line is covered by the signature; the image part is
        // not.
        map.put("sign", SignUtil.calSign(map));
        UploadRequestLoader upload = new UploadRequestLoader(this);
        // Converts the stored cookie string from '&' to ';' separators; for example, "a=1&b=2"
        // becomes "a=1;b=2".
        upload.setCookie(AccountManger.getInstance().getUserCookies().replace("&",";"));
        // Uploads the cropped cover at imgPath as the "image" part, together with the form fields.
        upload.fileAndParams("image", new File(imgPath),map).
                url(UrlManager.CREATE_LIVE_ROOM_URL).listener(new LoaderInterface.StringResponseListener() {
            @Override
            public void onResponse(String response, long dataTime) {
                JSONObject object = JSONObject.parseObject(response);
                // Success requires code 200 and a data object. Its liveroom id is stored in
                // AccountManger before either branch runs.
                if (object != null && object.getIntValue("code") == 200 && object.getJSONObject("data") != null) {
                    JSONObject liveroom = object.getJSONObject("data").getJSONObject("liveroom");
                    AccountManger.getInstance().setRoomId(liveroom.getIntValue("id"));
                    mProgressDialog.dismiss();
                    // A preview keeps the user on this screen and switches it to the finished
                    // layout.
                    if (isPre) {
                        MobclickAgent.onEvent(getApplicationContext(), "fabuyugao_yugaowancheng");
                        isFinish = true;
                        mCreateLiveCommit.setText("完成");
                        mTitleHelper.setCenterText("预告完成");
                        mPreFinishControl.setVisibility(View.VISIBLE);
                        mPublishControl.setVisibility(View.GONE);
                        // Locks every input and removes the fields' side drawables, so nothing can
                        // be edited after the preview is created.
                        mLiveEdit.setEnabled(false);
                        // Sets a 15dp right margin on the title field after its drawable is
                        // removed.
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLiveEdit.getLayoutParams();
                        lp.rightMargin = DensityUtil.dip2px(getApplicationContext(),15);
                        mLiveEdit.requestLayout();
                        mChoiceTime.setEnabled(false);
                        mLiveTab.setEnabled(false);
                        mRelativeBuilds.setEnabled(false);
                        mProrocolText.setVisibility(View.GONE);
                        mProtocol.setText("显示推流地址");
                        mProtocol.getPaint().setFlags(0);
                        mPushUrl = liveroom.getString("hostRtmpUrl");
                        mLiveEdit.setCompoundDrawables(null,null,null,null);
                        mChoiceTime.setCompoundDrawables(null,null,null,null);
                        mRelativeBuilds.setCompoundDrawables(null,null,null,null);
                        mLiveTab.setCompoundDrawables(null,null,null,null);
                        mOritation.setVisibility(View.GONE);
                        // Cleared here, though from now on the button only closes the screen
                        // because isFinish is true.
                        isCommit = false;
                        mTitleHelper.setmRightViewSingleVisible(View.VISIBLE);
                        mTitleHelper.setmRightViewSingleImg(R.drawable.pre_live_share);
                        mLiveCover.setVisibility(View.GONE);
                        mLiveFinishLayout.setVisibility(View.VISIBLE);
                        mShareImgPath = liveroom.getString("imageUrl");
                        mShareTitle = liveroom.getString("title");
                        mShareUrl = liveroom.getString("qrCodeStr");
                    } else {
                        mProgressDialog.dismiss();
                        intent = new Intent(PublishLivePre.this, TCLivePublisherActivity.class);
                        intent.putExtra("publish_url",liveroom.getString("hostRtmpUrl"));
                        intent.putExtra("room_id", liveroom.getIntValue("id"));
                        intent.putExtra("room_title", liveroom.getString("title"));
                        intent.putExtra("live_start",true);
                        startActivity(intent);
                        finishCurrent();
                    }
                } else {
                    mProgressDialog.dismiss();
                    isCommit = false;
                    // Prefers the server's "msg", then "errorMsg", and falls back to a generic
                    // failure toast.
                    if (object != null && !CommonUtils.isEmpty(object.getString("msg"))) {
                        showToast(object.getString("msg"));
                    } else if (object != null && !CommonUtils.isEmpty(object.getString("errorMsg"))) {
                        showToast(object.getString("errorMsg"));
                    } else {
                        showToast("创建失败");
                    }
                }
            }

            @Override
            public void onCache(String response, long dataTime) {
                // A cached response is not treated as success; it only ends the submission.
                isCommit = false;
                mProgressDialog.dismiss();
            }

            @Override
            public void onError(FocusResponseError.CODE errorCode) {
                isCommit = false;
                mProgressDialog.dismiss();
            }
        }).post().exec();
    }

    /**
     * Stores the room's city id on a successful detail response. Cached and failed responses are
     * ignored.
     */
    public void loadData() {
        new Request<LiveRoomDetailResponseModel>(this).url(UrlManager.LIVEROOM_DETAIL_URL).cache(false).
                clazz(LiveRoomDetailResponseModel.class).listener(new ResponseListener<LiveRoomDetailResponseModel>() {
            @Override
            public void loadFinish(LiveRoomDetailResponseModel response, long dataTime) {
                 if (response != null && response.getData() != null && response.getCode() == 200) {
                     cityId = response.getData().getLiveroom().getCityId();
                 }
            }

            @Override
            public void loadFromCache(LiveRoomDetailResponseModel cacheResponse, long dataTime) {
            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {
            }
        }).exec();
    }



    /**
     * 选择照片拍照
     */
    private void showTakePhoto() {
        // The first choice goes to the camera path and the second to the system gallery; each
        // checks permissions first.
        BottomSelectionDialog dialog = new BottomSelectionDialog(this);
        dialog.setOnBtnClickListener(new BottomSelectionDialog.OnBtnClickListener() {

            @Override
            public void onFirstSelection() {
                //调用系统相机
                checkCameraPermission();
            }

            @Override
            public void onSecondSelection() {
                //调用系统相册
               checkReadStorage();
            }
        });
        dialog.show();
    }


    /**
     * 拍照前检查读取文件权限
     */
    private void checkCameraPermission() {
        // type records which path asked for storage permission: 1 for camera, 2 for gallery. This
        // lets onRequestPermissionsResult resume the right one. Both paths check
        // READ_EXTERNAL_STORAGE first, and the camera path then checks CAMERA in
        // selectPicFromCamera.
        type = 1;
        PermissionUtils.showCheckPermissionDialog(this, Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionUtils.PermissionSuccessListener() {
            @Override
            public void success() {
               selectPicFromCamera();
            }

            @Override
            public void cancel() {
                showToast("获取牌照权限失败，请前往获取");
                LogUtils.i("摄像头授权失败！");
            }
        });
    }

    /**
     * 检查手机读取文件权限
     */
    private void checkReadStorage() {
        type = 2;
        PermissionUtils.showCheckPermissionDialog(this, Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionUtils.PermissionSuccessListener() {
            @Override
            public void success() {
                LogUtils.i("内存读取权限获取成功");
                selectPicFromIntent();
            }

            @Override
            public void cancel() {
                LogUtils.i("内存读取授权失败！退出页面~");
            }
        });
    }

    /**
     * 加载标签
     */
    public void loadTab() {
        // On a code-200 response, replaces mTabData with the server list and preselects its first
        // entry. Cached and failed responses leave the tags unchanged.
        new Request<LiveTypeResponseModel>(this).url(UrlManager.LIVE_TAB_URL).cache(false).
                clazz(LiveTypeResponseModel.class).listener(new ResponseListener<LiveTypeResponseModel>() {
            @Override
            public void loadFinish(LiveTypeResponseModel response, long dataTime) {
                if (response != null && response.getData() != null && response.getCode() == 200) {
                    if (mTabData != null && mTabData.size() > 0) {
                        mTabData.clear();
                    }
                    mTabData.addAll(response.getData());
                    mSelectTab = mTabData.get(0);
                    mLiveTab.setText(mSelectTab.getName());
                }
            }

            @Override
            public void loadFromCache(LiveTypeResponseModel cacheResponse, long dataTime) {

            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {

            }
        }).exec();
    }

    /**
     * 处理直播类型数据
     */
    public void dealTabData(List<LiveTypeResponseModel.LiveTypeDetailModel> data) {
        // Index of the current tag in data, passed to the dialog as its initial selection. It
        // stays 0 when no id matches.
        int pos = 0;
        if (mSelectTab == null || CommonUtils.isEmpty(mSelectTab.getName())) {
            mSelectTab = data.get(0);
        } else {
            for (int i = 0; i < data.size(); i++) {
                if (mSelectTab.getId() == data.get(i).getId()) {
                    pos = i;
                    break;
                }
            }
        }
        // A pick updates the text and mSelectTab at once and closes the dialog 200 ms later
        // through myHandle.
        dialog = new LiveBuildTypeDialog(this, data, new OnLiveLabelSelectListener() {
            @Override
            public void OnLabelSelect(LiveTypeResponseModel.LiveTypeDetailModel data) {
                mLiveTab.setText(data.getName());
                mSelectTab = data;
                myHandle.sendEmptyMessageDelayed(291,200);
            }
        }, pos);
        dialog.show();
        // If the tag text is blank when the dialog closes, the current tag's name is restored.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (CommonUtil.isEmpty(mLiveTab.getText().toString())) {
                    mLiveTab.setText(mSelectTab.getName());
                }
            }
        });
    }


    /**
     * Dismisses whatever dialog the field holds, for any message it receives.
     */
    private Handler myHandle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            dialog.dismiss();
            return true;
        }
    });


    /**
     * 选择拍照
     */
    public void selectPicFromCamera() {
        // The file is named after the current time in milliseconds inside the image directory, so
        // each capture gets a fresh file.
        cameraFile = new File(PathUtil.getInstance().getImagePath(), System.currentTimeMillis() + ".jpg");
        // The directory is created before the file. A failure to create the file is only logged,
        // and the camera intent is still built.
        cameraFile.getParentFile().mkdirs();
        try {
            cameraFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        cameraFile.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Below API 24 a plain file URI is passed. From API 24 on, exposing a file URI to another
        // app throws, so the FileProvider URI is used with a write grant.
        if (Build.VERSION.SDK_INT < 24) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        } else {
            // MediaStore.EXTRA_OUTPUT 用应用 FileProvider 的 uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, StorageUtil.getUri(this, cameraFile));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // The intent is built before the CAMERA check and launched only after that permission is
        // granted.
        PermissionUtils.showCheckPermissionDialog(this,Manifest.permission.CAMERA,new PermissionUtils.PermissionSuccessListener() {
            @Override
            public void success() {
                startActivityForResult(intent, CAMERACCODE);
            }
        });
    }

    /**
     * 选择自定义相册
     */
    public void selectPicFromLocal() {
        try {
            // Asks the custom album for a single picture with nothing preselected; the result
            // returns under ALBUMNUM.
            Intent intent = new Intent(mContext, ShowPersonalDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("extNum", PICNUM);
            bundle.putStringArrayList("intent_img_list", new ArrayList<String>());
            intent.putExtra("data", bundle);
            startActivityForResult(intent, ALBUMNUM);
        } catch (Exception e) {
            showToast("无法进入相册！！！");
        }
    }

    /**
     * 选择系统相册
     */
    public void selectPicFromIntent() {
        try {
            Intent intent;
            // Below API 19 a GET_CONTENT chooser for images is used, otherwise a pick from
            // external images. If the launch throws, the custom album is used instead.
            if (Build.VERSION.SDK_INT < 19) {
                intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            } else {
                intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            startActivityForResult(intent, GALLERYCODE);
        } catch (Exception e) {
            LogUtils.e(TAG,"系统相册出错!!使用自定义相册");
            selectPicFromLocal();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result means the request was interrupted, so nothing is resumed.
        if (grantResults == null || grantResults.length == 0) {
            showToast("获取拍照权限失败，请前往设置");
            return;
        }
        switch (requestCode) {
            case 17: //相机权限
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectPicFromCamera();
                } else {
                    showToast("获取拍照权限失败，请前往设置");
                }
                break;
            case 16: //读取文件权限
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (type == 2) {
                        selectPicFromIntent();
                    } else {
                        selectPicFromCamera();
                    }
                } else {
                    showToast("获取读取权限失败，请前往设置");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Each returned path is scaled through dealRealPic and then square-cropped by
            // beginCrop. The album was asked for one picture, so normally a single crop starts.
            case ALBUMNUM:
                if (null != data) {
                    Bundle dataBundle = data.getExtras();
                    if (dataBundle != null) {
                        ArrayList<String> imgList = dataBundle.getStringArrayList("data");
                        if (CommonUtils.notEmpty(imgList)) {
                            for (final String path : imgList) {
                                if (!selectedImgPath.equals(path)) {
                                    DealUploadImg.getInstance().dealRealPic(path, with, heigth,
                                            new DealUploadImg.ILoadImageCallback() {
                                                @Override
                                                public void onLoadImageCallBack(Bitmap bitmap, String uploadpath, String nativePath) {
                                                    if (bitmap != null) {
                                                        Uri uri = Uri.fromFile(new File(uploadpath));
                                                        beginCrop(uri);
                                                    }
                                                }
                                            });
                                }
                            }

                        }
                    }

                }
                break;
            // A captured photo is saved to the gallery with savePhotoToSD, then sent to the system
            // crop. Its result comes back as CROPCODE.
            case CAMERACCODE:
                if (resultCode == RESULT_OK) {
                    if (cameraFile != null && cameraFile.exists()) {
                        ImageUtil.savePhotoToSD(cameraFile, mContext);
                        startPhotoZoom(cameraFile, CROPCODE);
                        LogUtils.i(TAG, cameraFile.getPath());
                    } else
                        LogUtils.i(TAG, "照片没有取到");
                } else {
                    Toast.makeText(this, "没有进行选择", Toast.LENGTH_SHORT).show();
                }
                break;
            // The gallery crop checks resultCode. The camera crop under CROPCODE checks only for
            // non-null data.
            case GALLERY_CROP_REQUEST_CODE://裁剪图片
                if (resultCode == RESULT_OK) {
                    checkAndSet();
                }
                break;
            // Results with code 6709 go to handleCrop.
            case 6709://裁剪图片回调
                handleCrop(resultCode, data);
                break;
            case CROPCODE:
                if (data != null) {
                    setPicToView();
                }
                break;
            // Resolves the gallery content URI to a file path through the DATA column. An empty
            // path means no crop is started.
            case GALLERYCODE:
                if (data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        String uriToRealPath = "";
                        uriToRealPath = uriToRealPath(selectedImage);
                        if (!TextUtils.isEmpty(uriToRealPath)) {
                            galleryFile = new File(uriToRealPath);
                            startPhotoZoom(galleryFile, GALLERY_CROP_REQUEST_CODE);
                        } else
                            System.out.println("照片没有取到");
                    }
                } else
                    System.out.println("没有进行选择");
                break;
        }

    }

    /**
     * Returns the first row's DATA value, or "" if the query finds no row. managedQuery ties the
     * cursor to this activity's lifecycle.
     */
    private String uriToRealPath(Uri uri) {
        String returnCursor = "";
        String[] proj = {MediaStore.Images.Media.DATA};
        @SuppressWarnings("deprecation")
        Cursor cursor = mContext.managedQuery(uri, proj, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {

            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            returnCursor = cursor.getString(column_index);
        }
        return returnCursor;
    }

    private void setPicToView() {
        checkAndSet();
    }

    private void startPhotoZoom(File uri, int code) {
        // Asks the system crop activity to write a square JPEG to crop.jpg. return-data is false,
        // so the image is read from that file rather than from the result extras.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT < 24) {
            intent.setDataAndType(Uri.fromFile(uri), "image/*");
        } else {
            // From API 24 on, the content URI from getImageContentUri is passed with a read grant
            // instead of a file URI.
            intent.setDataAndType(getImageContentUri(uri), "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", CommonUtil.dip2px(mContext, 100));
        intent.putExtra("outputY", CommonUtil.dip2px(mContext, 100));
        File folder = PathUtil.getInstance().getImagePath();
        String IMAGE_FILE_LOCATION = "file://" + folder.getAbsolutePath() + "/" + cropImage;
        LogUtils.i(TAG, "STARTZOOM : " + IMAGE_FILE_LOCATION);
        Uri mImageCaptureUri = Uri.parse(IMAGE_FILE_LOCATION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        startActivityForResult(intent, code);
    }


    private void beginCrop(Uri source) {
        // Writes to the same crop.jpg that checkAndSet reads, with the crop forced to a square.
        Uri destination = Uri.fromFile(new File(PathUtil.getInstance().getImagePath(), cropImage));
        Crop.of(source, destination).asSquare().start(mContext);
    }

    protected void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            checkAndSet();
        } else if (resultCode == 404) { //裁剪出错
            showToast(Crop.getError(result).getMessage());
        }
    }

    private void checkAndSet() {
        // The size check runs before decoding. imgPath is assigned only when it passes, so a
        // rejected image leaves any earlier cover in place.
        boolean sizeValid = ImageUtil.checkPicSizeValid(PathUtil.getInstance().getImagePath() + File.separator + cropImage);
        if (sizeValid) {
            Bitmap bitmap = BitmapFactory.decodeFile(PathUtil.getInstance().getImagePath() + File.separator + cropImage);
            imgPath = PathUtil.getInstance().getImagePath() + File.separator + cropImage;
            mCoverImg.setImageBitmap(bitmap);
            String title = mLiveEdit.getText().toString();
            String build = mRelativeBuilds.getText().toString();
            String tab = mLiveTab.getText().toString();
            if (!CommonUtils.isEmpty(tab) && !CommonUtils.isEmpty(imgPath) && !CommonUtils.isEmpty(title) && !CommonUtils.isEmpty(build)) {
                mCreateLiveCommit.setBackgroundResource(R.drawable.shape_red_half_circle);
                mCreateLiveCommit.setEnabled(true);
            }
        } else {
            showToast("图片过大，请重新选择");
        }

    }


    /**
     * Returns the media-store URI for a file path. It reuses an existing row, gives an existing
     * file without one the app's FileProvider URI, and returns null for a missing file.
     */
    public Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            // Builds the content URI from the row id. The lookup matches the absolute path
            // exactly, so a file indexed under another path falls through to the FileProvider
            // branch.
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                return StorageUtil.getUri(this, imageFile);
            } else {
                return null;
            }
        }
    }


    @Override
    public void onBindResult(BindReslut reslut, int mode) {
        // Results with an empty value are ignored. Otherwise the name is shown, which fires the
        // enable watcher, and the city and building ids used by createRequest are stored.
        if (!CommonUtil.isEmpty(reslut.getValue())) {
            mRelativeBuilds.setText(reslut.getValue());
            cityId = (int)reslut.getCid();
            buildId = reslut.getId();
        }
    }


    /**
     * 配置时间数据
     */
    public void generateData() {
        // Minute and hour labels are zero-padded to two digits. The seven day labels start with
        // today and roll over with getMonthLastDay. For example, starting on the 30th of a 31-day
        // month gives 30, 31, then 01 to 05 of the next month. December rolls into January of the
        // next year.
        Calendar calendar  = Calendar.getInstance();
        for (int i = 0; i < 60; i++) {
                if (i > 9) {
                    mMinuteData.add(i + "分");
                } else {
                    mMinuteData.add("0" + i + "分");
                }
            }
            for (int i = 0; i < 24; i++) {
                if (i > 9) {
                    mHourData.add(i + "时");
                } else {
                    mHourData.add("0" + i + "时");
                }
            }
            int curYear = calendar.get(Calendar.YEAR);
            int curMonth = calendar.get(Calendar.MONTH) + 1;
            int curDay = calendar.get(Calendar.DATE);

            for (int i = 0; i < 7; i++) {
                if (curDay > CommonUtil.getMonthLastDay(curYear, curMonth)) {
                    curDay = 1;
                    curMonth++;
                    if (curMonth > 12) {
                        curMonth = 1;
                        curYear++;
                    }
                }
                String monthStr = "";
                if (curMonth > 9) {
                    monthStr = "" + curMonth;
                } else {
                    monthStr = "0" + curMonth;
                }
                String dayStr = "";
                if (curDay > 9) {
                    dayStr = "" + curDay;
                } else {
                    dayStr = "0" + curDay;
                }
                mDayData.add(monthStr + "月" + dayStr + "日");
                curDay += 1;
            }
    }

    public void showConfirmDialog() {
        // Confirming closes the screen without publishing; cancel just dismisses.
        FocusAlertDialog dialog = new FocusAlertDialog.Builder(this)
                .setTitle("是否确定放弃发布？")
                .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishCurrent();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .setCancelable(true)
                .create();
        dialog.show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back key events are always consumed, both down and up. onBackPressed runs only on
        // ACTION_UP, so each press triggers it once. All other keys take the default path.
        boolean handled = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressed();
            }
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // Back shows the discard confirmation instead of closing the screen directly.
        showConfirmDialog();
    }

}
