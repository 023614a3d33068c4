/*
 * Edits and submits a consultant's profile for review: avatar, name, city, company, sales-office
 * phone, bound building, ID photo and business card photo. initView wires the widgets and initData
 * fills them from the intent's Consultant. The three image slots share one pipeline.
 * showTakePhotoView stores a result callback, then the camera (request 18) or gallery (19) result
 * goes through a square crop (3 or 4) into crop.jpg. sendPicture resizes and uploads that file and
 * hands the URL to the stored callback. Submitting runs validateData, copies the form into
 * mConsultantsPost and posts it, saving a few preferences on success.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.loader.RequestLoader;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.BaseParamUtils;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.model.BuildMode;
import com.sohu.focus.houseconsultant.model.CityUser;
import com.sohu.focus.houseconsultant.model.Consultant;
import com.sohu.focus.houseconsultant.promote.activity.CityListActivity;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.ui.wrapperclasses.ValidDataEditNameWatcher;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;
import com.sohu.focus.houseconsultant.utils.UrlUtils;
import com.sohu.focus.houseconsultant.widget.CityLayout;
import com.sohu.focus.houseconsultant.widget.RoundImageView;
import com.sohu.focus.houseconsultant.widget.UserInfoEditLayout;
import com.sohu.focus.lib.chat.MessageChatActivity;
import com.sohu.focus.lib.chat.model.BaseResponse;
import com.sohu.focus.lib.chat.utils.ImageUtils;
import com.sohu.focus.lib.chat.utils.PathUtil;
import com.sohu.focus.lib.chat.utils.UiUtil;
import com.sohu.focus.lib.chat.widget.BottomSelectionDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * Listens for clicks on the title bar and form rows, and for touches on the scroll view so that
 * scrolling takes focus away from the edit fields.
 */
public class MUserInforActivity extends BaseActivity implements android.view.View.OnClickListener,
        View.OnTouchListener {

    /**
     * Created on the first submit attempt and reused for later ones; setConsultantMode overwrites
     * every form field on it before each post.
     */
    private Consultant mConsultantsPost;

    /**
     * Holds the views looked up in initView; it is null until onCreate has called initView.
     */
    private ViewContent mViewContent;

    /**
     * List that requestCityLayout hands to the CityLayout widget.
     */
    private ArrayList<CityUser> mCityList = new ArrayList<CityUser>();

    private Intent mIntent;

    private String currentCityName;

    /**
     * Consultant passed in the launch intent; pressing "no" in the resubmit dialog restores the
     * form from it.
     */
    private Consultant mConsultant;

    private String cityID;

    private boolean isFromLogin;

    /**
     * Group id of the bound building; set from the Consultant or the building picker, and reset to
     * 0 when the city changes.
     */
    private int groupId;

    private String buildName;

    /**
     * Server URL of the avatar; validateData requires it to be non-empty before anything is
     * posted.
     */
    protected String headUrlFromService;

    protected String idurlFromService;

    protected String cardPicFromService;

    private String cityName;

    /**
     * Review state from the intent, -1 when absent. The values 0 and 1 make the image rows ask for
     * confirmation before a new upload.
     */
    private int authenticateCode;

    /**
     * Read from the "notify" extra; a value of 1 makes handlerServcie ask before resubmitting.
     */
    private int notifyCode;

    /**
     * Group id stored in preferences before this edit, defaulting to "0"; it is sent as the last
     * field of the post body.
     */
    private String oldGroupId;

    /**
     * Opens the screen with no extras, so authenticateCode and notifyCode stay -1 and no
     * Consultant is prefilled.
     */
    public static void start(Activity mActivity) {
        Intent mIntent = new Intent(mActivity, MUserInforActivity.class);
        mActivity.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_user_info);
        // Prepares the "camera" image directory that PathUtil.getImagePath later returns for
        // photos, crops and resized uploads.
        PathUtil.getInstance().initDirs(null, "camera", this);
        // initView must run first because initData writes into the views it looks up.
        initView();
        initData();
    }

    private void initData() {
        isFromLogin = getIntent().getBooleanExtra("isFromLogin", false);
        // Coming from login hides the title's back button, so the title bar offers no way to leave
        // before submitting.
        if (isFromLogin) {
            mTitleHelper.setLeftVisable(View.INVISIBLE);
        }
        authenticateCode = getIntent().getIntExtra("authenticateCode", -1);
        currentCityName = cityName;
        LogUtils.i("devtag", "定位的cityID：" + cityID);
        // Captured before any edit so the server can be told which group the consultant is moving
        // from.
        oldGroupId = PreferenceManager.getInstance(MUserInforActivity.this).getUserStringData("user_groupid", "0");
        notifyCode = getIntent().getIntExtra("notify", -1);
        mConsultant = (Consultant) getIntent().getSerializableExtra("mConsultant");
        // Shows the city name only when there is one; setContentView below may replace it with the
        // Consultant's city.
        if (!TextUtils.isEmpty(cityName)) {
            mViewContent.tv_city_name.setText(cityName);
        }
        // Calls the overload taking a Consultant, not Activity.setContentView; it does nothing
        // when the intent carried no Consultant.
        setContentView(mConsultant);
    }

    /**
     * Copies a Consultant into the form and into the upload-state fields. The city name and city
     * id are replaced only when the Consultant has non-empty values, so existing ones survive
     * blanks.
     */
    private void setContentView(Consultant mConsultant) {
        if (mConsultant != null) {
            if (!TextUtils.isEmpty(mConsultant.getCityName())) {
                currentCityName = mConsultant.getCityName();
            }
            headUrlFromService = mConsultant.getPicUrl();
            RequestLoader.getInstance(MUserInforActivity.this).displayImage(mConsultant.getPicUrl(),
                    mViewContent.avatarView, ImageView.ScaleType.FIT_XY, R.drawable.tab_me_pressed,
                    R.drawable.tab_me_pressed, "reciverImg", null);
            mViewContent.edit_name.getEditText().setText(mConsultant.getName());
            mViewContent.tv_city_name.setText(currentCityName);
            mViewContent.edit_company.getEditText().setText(mConsultant.getCompany());
            mViewContent.edit_telphone.getEditText().setText(mConsultant.getBuildPhone());
            groupId = mConsultant.getGroupId();
            idurlFromService = mConsultant.getIdPicUrl();
            cardPicFromService = mConsultant.getCardPicUrl();
            buildName = mConsultant.getBuildName();
            mViewContent.tv_bind_name.setText(buildName);
            if (!TextUtils.isEmpty(mConsultant.getCityId())) {
                cityID = mConsultant.getCityId();
            }
            // Writes the resolved id back, so a Consultant that arrived without a city id takes on
            // the one kept from earlier.
            mConsultant.setCityId(cityID);
            // The server may return the literal text "null" for a missing picture; in that case
            // the upload hint stays visible and no image is loaded.
            if (!TextUtils.isEmpty(cardPicFromService) && !"null".equals(cardPicFromService)) {
                mViewContent.tv_explain_card.setVisibility(View.GONE);
                RequestLoader.getInstance(MUserInforActivity.this).displayImage(mConsultant.getCardPicUrl(),
                        mViewContent.iv_card_upload, ImageView.ScaleType.FIT_XY, R.drawable.tab_me_pressed,
                        R.drawable.tab_me_pressed, "reciverImg", null);
            }
            if (!TextUtils.isEmpty(idurlFromService) && !"null".equals(idurlFromService)) {
                mViewContent.tv_explain.setVisibility(View.GONE);
                RequestLoader.getInstance(MUserInforActivity.this).displayImage(idurlFromService,
                        mViewContent.iv_status_upload, ImageView.ScaleType.FIT_XY, R.drawable.tab_me_pressed,
                        R.drawable.tab_me_pressed, "reciverImg", null);
            }
        }
    }

    /**
     * Asks whether to replace the avatar, and starts the upload only on the positive button; the
     * negative button just closes the dialog.
     */
    private void showDailogUploadHeadImg(String string) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MUserInforActivity.this).setMessage(string)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        uploadHeadimg();
                    }
                }).setNegativeButton("否", null);
        // builder is always an AlertDialog.Builder, so the dialog is always shown through
        // VdsAgent.showAlertDialogBuilder.
        if (!AlertDialog.Builder.class.isInstance(builder)) {
            builder.show();
        } else {
            VdsAgent.showAlertDialogBuilder(builder);
        }
    }

    private void showDailogUploadIDImg(String string) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MUserInforActivity.this).setMessage(string)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        uploadIdimg();
                    }
                }).setNegativeButton("否", null);
        if (!AlertDialog.Builder.class.isInstance(builder)) {
            builder.show();
        } else {
            VdsAgent.showAlertDialogBuilder(builder);
        }
    }

    private void showDailogUploadCardImg(String string) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MUserInforActivity.this).setMessage(string)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        uploadCardimg();
                    }
                }).setNegativeButton("否", null);
        if (!AlertDialog.Builder.class.isInstance(builder)) {
            builder.show();
        } else {
            VdsAgent.showAlertDialogBuilder(builder);
        }
    }

    /**
     * Order matters: the form is copied into mConsultantsPost first, so the post carries the
     * current field values.
     */
    private void sendSercice() {
        setConsultantMode(mConsultantsPost);
        postDataToService(mConsultantsPost);
    }

    /**
     * Confirms a resubmission. "Yes" posts the form, while "no" reloads the form from mConsultant
     * and discards the user's edits.
     */
    private void alertDalogSendService(String string) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MUserInforActivity.this).setMessage(string)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        sendSercice();
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        setContentView(mConsultant);
                    }
                });
        if (!AlertDialog.Builder.class.isInstance(builder)) {
            builder.show();
        } else {
            VdsAgent.showAlertDialogBuilder(builder);
        }
    }

    /**
     * Looks up every view, attaches listeners and sets input limits. The limits are at most 6
     * characters for the name, 64 for the company and 12 digits for the phone.
     */
    private void initView() {
        initTitle();
        mViewContent = new ViewContent();
        mViewContent.rel_city = findViewById(R.id.rel_city);
        mViewContent.rel_city.setOnClickListener(this);
        mViewContent.mLayout = (CityLayout) findViewById(R.id.view_array_layout);
        mViewContent.tv_city_name = (TextView) findViewById(R.id.tv_city_name);
        mViewContent.tv_bind_name = (TextView) findViewById(R.id.tv_bind_name);
        mViewContent.avatarView = (RoundImageView) findViewById(R.id.circle_image);
        mViewContent.edit_name = (UserInfoEditLayout) findViewById(R.id.name_view);
        mViewContent.edit_company = (UserInfoEditLayout) findViewById(R.id.company_view);
        mViewContent.edit_telphone = (UserInfoEditLayout) findViewById(R.id.telephone_view);
        mViewContent.rel_post = findViewById(R.id.rel_post);
        mViewContent.bind_house = findViewById(R.id.rel_bind_house);
        mViewContent.rel_avatar_upload = findViewById(R.id.rel_head_upload);
        mViewContent.rel_status_upload = findViewById(R.id.rel_status_upload);
        mViewContent.rel_card_upload = findViewById(R.id.rel_card_upload);
        mViewContent.tv_explain = findViewById(R.id.tv_explain);
        mViewContent.tv_explain_card = findViewById(R.id.tv_explain_card);
        mViewContent.iv_status_upload = (ImageView) findViewById(R.id.iv_status_upload);
        mViewContent.iv_card_upload = (ImageView) findViewById(R.id.iv_card_upload);
        mViewContent.iv_card_upload.setScaleType(ImageView.ScaleType.FIT_XY);
        mViewContent.iv_status_upload.setScaleType(ImageView.ScaleType.FIT_XY);
        mViewContent.rel_avatar_upload.setOnClickListener(this);
        mViewContent.rel_status_upload.setOnClickListener(this);
        mViewContent.iv_status_upload.setOnClickListener(this);
        mViewContent.rel_card_upload.setOnClickListener(this);
        mViewContent.iv_card_upload.setOnClickListener(this);
        mViewContent.rel_post.setOnClickListener(this);
        mViewContent.bind_house.setOnClickListener(this);
        mViewContent.scrollview = (ScrollView) findViewById(R.id.scrollview);
        mViewContent.scrollview.setOnTouchListener(this);
        mViewContent.edit_name.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        mViewContent.edit_company.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
        mViewContent.edit_telphone.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});

        // The watcher from ValidDataEditNameWatcher is attached to the name field in addition to
        // the 6-character length filter.
        ValidDataEditNameWatcher mValidDataEditNameWatcher = new ValidDataEditNameWatcher(mViewContent.edit_name
                .getEditText());
        mViewContent.avatarView.setColorBorder(false);
        mViewContent.edit_name.getEditText().addTextChangedListener(mValidDataEditNameWatcher);
        // Replacing the key listener limits the phone field to the ten digits, so characters such
        // as '-' or '+' cannot be typed.
        mViewContent.edit_telphone.getEditText().setKeyListener(new NumberKeyListener() {

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_NUMBER;
            }

            @Override
            protected char[] getAcceptedChars() {
                char[] numberChars = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
                return numberChars;
            }
        });
    }

    /**
     * Both title buttons send their clicks to onClick, where title_left closes the screen and
     * title_right submits like rel_post does.
     */
    @Override
    protected void initTitleView() {
        super.initTitleView();
        mTitleHelper.setRightText("提交");
        mTitleHelper.setCenterText("个人信息");
        mTitleHelper.setRightOnClickLisenter(this);
        mTitleHelper.setLeftOnClickLisenter(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Runs before the switch so that any click first takes focus away from the company and
        // phone fields.
        editClearAllFocus();
        switch (v.getId()) {
            case R.id.title_left:
                finishCurrent();
                break;
            case R.id.circle_image:
            case R.id.rel_head_upload:
                // For codes 0 and 1 a confirmation dialog comes first, and the two codes only
                // change its wording. Any other code, including the default -1, opens the photo
                // chooser directly.
                switch (authenticateCode) {
                    case 0:
                        showDailogUploadHeadImg("您的个人信息正在审核中，重新上传头像需要重新提交审核，是否更改头像");
                        break;
                    case 1:
                        showDailogUploadHeadImg("修改头像需要重新审核，是否更改头像");
                        break;
                    default:
                        uploadHeadimg();
                        break;
                }
                break;
            case R.id.rel_city:
                // Request code 2; onActivityResult reads the chosen CityUser from the "mCityMode"
                // extra.
                Intent mIntent = new Intent(MUserInforActivity.this, CityListActivity.class);
                mIntent.putExtra("className", getClass().getName().toString());
                startActivityForResult(mIntent, 2);
                addTransition();
                break;
            case R.id.rel_bind_house:
                // The building list is loaded per city, so a city id must exist first; otherwise
                // only a toast is shown.
                if (!TextUtils.isEmpty(cityID)) {
                    choolseBuidlist(cityID);
                } else {
                    showToast("请您先选择城市");
                }
                break;
            case R.id.rel_status_upload:
            case R.id.iv_status_upload:
                switch (authenticateCode) {
                    case 0:
                        showDailogUploadIDImg("您的个人信息正在审核中，重新上传身份证需要重新提交审核，是否更身份证");
                        break;
                    case 1:
                        showDailogUploadIDImg("修改身份证需要重新审核，是否更改身份证");
                        break;
                    default:
                        uploadIdimg();
                        break;
                }
                break;
            case R.id.rel_card_upload:
            case R.id.iv_card_upload:
                switch (authenticateCode) {
                    case 0:
                        showDailogUploadCardImg("您的个人信息正在审核中，重新上传名片需要重新提交审核，是否更改名片");
                        break;
                    case 1:
                        showDailogUploadCardImg("修改名片需要重新审核，是否更改名片");
                        break;
                    default:
                        uploadCardimg();
                        break;
                }
                break;
            case R.id.rel_post:
                handlerServcie();
                break;
            case R.id.title_right:
                handlerServcie();
                break;
            default:
                break;
        }
    }

    /**
     * Sets the business card slot as the image callback. On success it stores the server URL,
     * hides the hint and previews the resized local file at 160 by 160.
     */
    private void uploadCardimg() {
        showTakePhotoView(new IgetSuccessUrl() {

            @Override
            public void getURL(String url, String localhosturl) {
                // An empty URL counts as a failed upload; the previous cardPicFromService is kept.
                if (!TextUtils.isEmpty(url)) {
                    cardPicFromService = url;
                    mViewContent.tv_explain_card.setVisibility(View.GONE);
                    mViewContent.iv_card_upload.setImageBitmap(ImageUtils.decodeScaleImage(localhosturl, 160, 160));
                } else {
                    showToast("图片上传失败");
                }
            }
        });
    }

    private void uploadIdimg() {
        showTakePhotoView(new IgetSuccessUrl() {

            @Override
            public void getURL(String url, String localhosturl) {
                if (!TextUtils.isEmpty(url)) {
                    idurlFromService = url;
                    mViewContent.iv_status_upload.setImageBitmap(ImageUtils.decodeScaleImage(localhosturl, 160, 160));
                    mViewContent.tv_explain.setVisibility(View.GONE);
                } else {
                    showToast("图片上传失败");
                }
            }
        });
    }

    /**
     * Same flow as the card slot, but it also records the local file path in headurllocal, which
     * is saved to preferences after a successful submit.
     */
    private void uploadHeadimg() {
        showTakePhotoView(new IgetSuccessUrl() {

            @Override
            public void getURL(String url, String localhosturl) {
                // Assigned before the URL check, so it holds the latest resized file even when the
                // upload returned no URL.
                headurllocal=localhosturl;
                if (!TextUtils.isEmpty(url)) {
                    headUrlFromService = url;
                    mViewContent.avatarView
                            .setImageBitmap(ImageUtils.decodeScaleImage(localhosturl, 160, 160));
                } else {
                    showToast("图片上传失败");
                }
            }
        });
    }

    /**
     * Entry point for both submit buttons: it makes sure the post object exists, validates, and
     * then either asks for confirmation or posts at once.
     */
    private void handlerServcie() {
        if (mConsultantsPost == null) {
            mConsultantsPost = new Consultant();
        }
        // Zero means every check passed. Any other value means a toast already told the user what
        // is missing, and nothing is sent.
        int data = validateData();
        if (data == 0) {
            // Only a notify code of 1 asks before resubmitting; -1 and every other value post
            // directly.
            if (notifyCode==0x1) {
                alertDalogSendService("您的个人信息已修改，确定要重新提交审核吗？");
            } else {
                sendSercice();
            }
        }
    }

    private String headurllocal;
    private IgetSuccessUrl mIgetSuccessUrl;

    /**
     * Accepts 7 to 12 characters. For example, "010123" has length 6, so a toast is shown and the
     * method returns false.
     */
    private boolean validateEditePhone(String string) {
        boolean isValid;
        if (string.length() <= 12 && string.length() >= 7) {
            isValid = true;
        } else {
            showToast("请您正确填写售楼处电话");
            isValid = false;
        }
        return isValid;
    }

    /**
     * The checks run as an else-if chain, so the first failure shows its toast and stops the rest;
     * the result is therefore only 0 or 1. The order is avatar, name, company, building, ID photo,
     * card photo, then phone.
     */
    private int validateData() {
        int ispost = 0;
        if (TextUtils.isEmpty(headUrlFromService)) {
            showToast("请上传头像");
            ispost++;
        } else if (TextUtils.isEmpty(mViewContent.edit_name.getText().toString().trim())) {
            showToast("请您正确填写姓名");
            ispost++;
        } else if (TextUtils.isEmpty(mViewContent.edit_company.getText().toString().trim())) {
            showToast("请填写公司名称");
            ispost++;
        } else if (TextUtils.isEmpty(buildName)) {
            showToast("您还未绑定楼盘");
            ispost++;
        } else if (TextUtils.isEmpty(idurlFromService) || "null".equals(idurlFromService)) {
            showToast("请上传身份证");
            ispost++;
        } else if (TextUtils.isEmpty(cardPicFromService) || "null".equals(cardPicFromService)) {
            showToast("请您上传您的名片或工牌");
            ispost++;
        } else if (!validateEditePhone(mViewContent.edit_telphone.getEditText().getText().toString().trim())) {
            ispost++;
        }
        return ispost;
    }

    /**
     * Opens ConsultantListActivity with request code 1 for the given city; its result is read from
     * the "mBuildMode" extra in onActivityResult.
     */
    private void choolseBuidlist(String id) {
        Bundle mBundle = new Bundle();
        mBundle.putString("className", getClass().getName().toString());
        mBundle.putString("cityID", id);
        mBundle.putString("key", "0");
        mBundle.putBoolean("ispostkey", false);
        goToOthersForResult(ConsultantListActivity.class, mBundle, 1);
        addTransition();
    }

    /**
     * Clears focus from the company and phone fields and asks the name layout to take focus, which
     * moves focus off whatever field was being typed in.
     */
    private void editClearAllFocus() {
        if (mViewContent.edit_company.hasFocus()) {
            mViewContent.edit_company.clearFocus();
        }
        if (mViewContent.edit_telphone.hasFocus()) {
            mViewContent.edit_telphone.clearFocus();
        }
        mViewContent.edit_name.requestLayoutFocus();
    }

    /**
     * The list must be set before initView rebuilds the widget's children, and requestLayout then
     * re-measures it.
     */
    protected void requestCityLayout() {
        mViewContent.mLayout.setArrayList(mCityList);
        mViewContent.mLayout.initView();
        mViewContent.mLayout.requestLayout();
    }

    /**
     * Returns false so the ScrollView still gets the touch and scrolls normally after focus is
     * cleared.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        editClearAllFocus();
        return false;
    }

    /**
     * Plain holder for the looked-up views, so the activity keeps one reference instead of many
     * fields.
     */
    private static final class ViewContent {

        View rel_status_upload;

        View rel_card_upload;

        CityLayout mLayout;

        View rel_city;

        RoundImageView avatarView;

        TextView tv_city_name;

        TextView tv_bind_name;

        UserInfoEditLayout edit_name;

        UserInfoEditLayout edit_company;

        UserInfoEditLayout edit_telphone;

        View rel_avatar_upload;

        View rel_post;

        View bind_house;

        ImageView iv_status_upload;

        ImageView iv_card_upload;

        View tv_explain;

        View tv_explain_card;

        ScrollView scrollview;
    }

    /**
     * 图片上传结果回调
     */
    public interface IgetSuccessUrl {

        /**
         * 返回服务端图片地址和本地图片路径
         */
        void getURL(String url, String localhosturl);
    }

    /**
     * Copies the form and the upload-state fields into the given Consultant; text fields are
     * trimmed, and a null Consultant is ignored.
     */
    public void setConsultantMode(Consultant mConsultant) {
        if (mConsultant != null) {
            mConsultant.setPicUrl(headUrlFromService);
            mConsultant.setName(mViewContent.edit_name.getText().toString().trim());
            mConsultant.setCityName(mViewContent.tv_city_name.getText().toString().trim());
            mConsultant.setCompany(mViewContent.edit_company.getText().toString().trim());
            mConsultant.setBuildPhone(mViewContent.edit_telphone.getText().toString().trim());
            mConsultant.setGroupId(groupId);
            mConsultant.setIdPicUrl(idurlFromService);
            mConsultant.setCardPicUrl(cardPicFromService);
            mConsultant.setBuildName(buildName);
            mConsultant.setCityId(cityID);
            // The uid is set only when the stored "focus_uid" is non-empty and all digits;
            // otherwise the Consultant keeps whatever uid it already had.
            String uuid = PreferenceManager.getInstance().getUserStringData("focus_uid", null);
            if (!TextUtils.isEmpty(uuid) && TextUtils.isDigitsOnly(uuid)) {
                mConsultant.setUid(Integer.valueOf(uuid));
            }
        }
    }

    /**
     * The body is built by concatenation, with free-text values form-encoded, in the order the
     * audit endpoint receives it, with oldGroupId last.
     */
    private void postDataToService(Consultant mConsultants) {
        // Name, city name, company and building name go through BaseParamUtils.encodeValue; the
        // other values, including the picture URLs and phone, are appended as they are.
        new Request<BaseResponse>(this).url(
                UrlUtils.getConsultantAuditUrl()).cache(false)
                .clazz(BaseResponse.class).method(1).postContent("uid=" + mConsultants.getUid()
                        + "&headPic=" + mConsultants.getPicUrl() + "&name="
                        + BaseParamUtils.encodeValue(mConsultants.getName()) + "&cityId=" + mConsultants.getCityId()
                        + "&cityName=" + BaseParamUtils.encodeValue(mConsultants.getCityName()) + "&company="
                        + BaseParamUtils.encodeValue(mConsultants.getCompany()) + "&buildPhone=" + mConsultants.getBuildPhone()
                        + "&groupId=" + mConsultants.getGroupId() + "&buildName="
                        + BaseParamUtils.encodeValue(mConsultants.getBuildName()) + "&idPic=" + mConsultants.getIdPicUrl()
                        + "&cardPic=" + mConsultants.getCardPicUrl() + "&oldGroupId=" + oldGroupId)
                .listener(new ResponseListener<BaseResponse>() {

                    @Override
                    public void loadFromCache(BaseResponse data, long timeStamp) {

                    }

                    @Override
                    public void loadFinish(BaseResponse data, long timeStamp) {
                        // Only error code 0 is handled; a response with any other code leaves the
                        // screen as it is, with no message.
                        if (data.getErrorCode() == 0) {
                            // Persists the avatar path and city before moving on, so MainActivity
                            // starts with the new values already stored.
                            saveDataTOLocal(headurllocal, String.valueOf(groupId));
                            Intent mIntent = new Intent(MUserInforActivity.this,
                                    MainActivity.class);
                            // Passes code 5 to MainActivity; the current screen is finished right
                            // after it is started.
                            mIntent.putExtra("code", 5);
                            startActivity(mIntent);
                            finishCurrent();
                            showToast("您的认证信息已提交，请您耐心等待审核");
                        }
                    }

                    // Network or parse failures only show a toast; the form keeps its contents so
                    // the user can submit again.
                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        showToast("提交失败");
                    }

                }).exec();
    }

    /**
     * The avatar path is stored only when one was picked in this session. The submitted flag and
     * the city id of mConsultantsPost are always stored.
     */
    private void saveDataTOLocal(String headUrl, String groupid) {
        if (!TextUtils.isEmpty(headUrl)) {
            PreferenceManager.getInstance(MUserInforActivity.this)
                    .saveUserData("user_head_imgurl", headUrl);
        }
        PreferenceManager.getInstance(MUserInforActivity.this).saveUserData("user_post_info", true);
        PreferenceManager.getInstance(MUserInforActivity.this).saveUserData("user_cityid", mConsultantsPost.getCityId());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Stores the callback in a field because the image comes back through onActivityResult, long
     * after this call. The last slot that opened the chooser receives the next uploaded image.
     */
    private void showTakePhotoView(IgetSuccessUrl mIgetSuccessUrl) {
        this.mIgetSuccessUrl = mIgetSuccessUrl;
        BottomSelectionDialog dialog = new BottomSelectionDialog(this);
        // The first choice opens the camera and the second opens the gallery.
        dialog.setOnBtnClickListener(new BottomSelectionDialog.OnBtnClickListener() {

            @Override
            public void onSecondSelection() {
                selectPicFromLocal();
            }

            @Override
            public void onFirstSelection() {
                selectPicFromCamera();
            }
        });
        if (!Dialog.class.isInstance(dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
    }

    private String cropImage = "crop.jpg";

    /**
     * Below API 19 it uses a generic content picker filtered to images; from 19 on it picks from
     * the external MediaStore images. Either way the result arrives as request 19.
     */
    public void selectPicFromLocal() {
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 19);
    }

    /**
     * Adds to the timestamp in file names. Both values are longs, so this is numeric addition: a
     * time of 1000 ms gives a name of "1100.jpg".
     */
    private long mMyUID = 100L;

    public void selectPicFromCamera() {
        // Gives each photo a new name in the image directory; the parent directory is created in
        // case initDirs has not made it.
        cameraFile = new File(PathUtil.getInstance().getImagePath(), mMyUID + System.currentTimeMillis() + ".jpg");
        cameraFile.getParentFile().mkdirs();
        // The camera writes the full image to cameraFile through EXTRA_OUTPUT, so the request-18
        // result checks that file instead of the returned data.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(cameraFile)), 18);
    }

    /**
     * Takes the cropped file, writes a copy limited to 480 by 800 under a new timestamped name,
     * and uploads that copy. The stored callback receives the server URL together with the copy's
     * path.
     */
    private void sendPicture(String uri) {
        final String outFilePath = new File(PathUtil.getInstance().getImagePath(), mMyUID + System.currentTimeMillis()
                + ".jpg").getAbsolutePath();
        UiUtil.resivePicToLimits(uri, outFilePath, 480, 800);
        ImageUtils.uploadAvatar(getApplicationContext(), outFilePath, new MessageChatActivity.MsgCallBack() {

            @Override
            public void updateSuccess(String url, long fid) {
                // A null callback means no slot asked for an image, so the upload result is
                // dropped.
                if (mIgetSuccessUrl != null) {
                    mIgetSuccessUrl.getURL(url, outFilePath);
                }
            }
        }, 0L);
    }

    private File cameraFile;

    private File galleryFile;

    /**
     * Crop settings read by startPhotoZoom: a 1 to 1 aspect ratio, a 350 by 350 output, and no
     * bitmap in the result intent.
     */
    protected int outputX = 350;

    protected int outputY = 350;

    protected int aspectX = 1;

    protected int aspectY = 1;

    protected boolean return_data = false;

    /**
     * Starts the system crop activity on the given image. The result is written to crop.jpg in the
     * image directory and reported under the given request code, 3 for camera and 4 for gallery.
     */
    private void startPhotoZoom(Uri uri, int code) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);

        // outputX outputY 是剪裁图片的宽高
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        // The camera and gallery paths share this one crop.jpg, so each crop overwrites the
        // previous one.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(PathUtil.getInstance().getImagePath(), cropImage)));
        // With return-data false the cropped bitmap is not put in the result intent; the result
        // handlers read crop.jpg instead.
        intent.putExtra("return-data", return_data);
        startActivityForResult(intent, code);
    }

    /**
     * Looks up the file path in the MediaStore DATA column for a content URI. It returns an empty
     * string when the query gives no row, which the gallery handler treats as not found.
     */
    private String uriToRealPath(Uri uri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
        String actual_image_path = "";
        if (actualimagecursor != null && actualimagecursor.moveToFirst()) {
            int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            actual_image_path = actualimagecursor.getString(actual_image_column_index);
        }
        return actual_image_path;
    }

    /**
     * Routes every request code this screen uses. 1 and 2 return the building and city pickers, 18
     * and 19 return the camera and gallery, and 3 and 4 return the crop of each.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("devtag", resultCode + "");
        switch (requestCode) {
            // A null BuildMode extra would fail at getBuildName, so this branch expects the
            // building list to always return one when data is present.
            case 1:
                if (data != null) {
                    BuildMode mB = (BuildMode) data.getSerializableExtra("mBuildMode");
                    buildName = mB.getBuildName();
                    groupId = mB.getGroupId();
                    mViewContent.tv_bind_name.setText(buildName);
                }
                break;
            case 2:
                if (data != null) {
                    CityUser mCityUser = (CityUser) data.getSerializableExtra("mCityMode");
                    if (mCityUser != null) {
                        // When the city really changes, the bound building is cleared, since it
                        // belonged to the old city. Choosing the same city keeps the binding.
                        if (!TextUtils.equals(currentCityName, mCityUser.getCityName())) {
                            currentCityName = mCityUser.getCityName();
                            buildName = "";
                            groupId = 0;
                            mViewContent.tv_bind_name.setText(buildName);
                        }
                        mViewContent.tv_city_name.setText(mCityUser.getCityName());
                        cityID = mCityUser.getCityId();
                    }
                }
                break;
            // Camera crop finished: the upload starts only when the result has extras and a camera
            // file was created, and it reads crop.jpg rather than the intent data.
            case 3:// 相机图片回调
                if (data != null) {
                    if (cameraFile != null) {
                        Bundle mBundle = data.getExtras();
                        if (mBundle != null) {
                            sendPicture(new File(PathUtil.getInstance().getImagePath(), cropImage).getAbsolutePath());
                        }
                    }
                }
                break;
            // The camera returns no image data, so success is judged by whether the output file
            // exists; the file then goes to the crop with request code 3.
            case 18:
                // 相机拍照回调
                if (null != cameraFile && cameraFile.exists()) {
                    startPhotoZoom(Uri.fromFile(cameraFile), 3);
                } else {
                    System.out.println("照片没有取到");
                }
                break;
            case 19:
                if (data != null) {
                    Uri selectedImage = data.getData(); // 获取系统返回的照片的Uri
                    if (selectedImage != null) {
                        // The gallery returns a content URI, which is turned into a file path so
                        // the crop can be given a file URI.
                        String selectedImagePath = uriToRealPath(selectedImage);
                        if (CommonUtils.notEmpty(selectedImagePath)) {
                            galleryFile = new File(selectedImagePath);
                            startPhotoZoom(Uri.fromFile(galleryFile), 4);
                        } else {
                            System.out.println("照片没有取到");
                        }
                    }
                }
                break;
            // Gallery crop finished: like case 3, it uploads crop.jpg, but it does not check
            // cameraFile.
            case 4:// 本地图片回调
                if (data != null) {
                    Bundle mBundle = data.getExtras();
                    if (mBundle != null) {
                        sendPicture(new File(PathUtil.getInstance().getImagePath(), cropImage).getAbsolutePath());
                    }
                }
                break;
            default:
                break;
        }
    }

}
