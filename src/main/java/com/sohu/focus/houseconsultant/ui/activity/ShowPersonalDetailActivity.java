/*
 * Shows the signed-in user's profile (avatar, nickname, company), loads it from the server, and
 * lets the user edit and resubmit it. onCreate builds the views, and loadData fetches the profile.
 * dealLoadData fills the fields and sets the title's right button from the review status. That
 * button switches between EditListener, which unlocks the avatar and name, and SaveListener, which
 * validates the input and uploads it. A new avatar comes from the camera, the system picker or the
 * custom album. It is cropped into the shared crop.jpg file, checked by checkPicSizeValid, and
 * flagged in isChangeAvatar so that commit uploads that file.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.loader.LoaderInterface;
import com.sohu.focus.framework.loader.UploadRequestLoader;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.framework.volley.toolbox.ImageLoadFinishListener;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.common.imageloader.ImageLoaderFactory;
import com.sohu.focus.houseconsultant.common.imageloader.ImageLoaderWrapper;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.model.IntegralDetailItem;
import com.sohu.focus.houseconsultant.model.PersonalMode;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.ui.utils.DealUploadImg;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtil;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.DataUtil;
import com.sohu.focus.houseconsultant.utils.PermissionUtils;
import com.sohu.focus.houseconsultant.utils.SignUtil;
import com.sohu.focus.houseconsultant.utils.UrlUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.SimpleProgressDialog;
import com.sohu.focus.houseconsultant.widget.TakePhotoDialog;
import com.sohu.focus.houseconsultant.widget.cropimage.Crop;
import com.sohu.focus.lib.chat.model.BaseResponse;
import com.sohu.focus.lib.chat.utils.PathUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShowPersonalDetailActivity extends BaseActivity implements View.OnClickListener{

    public static final String TAG = "ShowPersonalDetailActivity";

    /**
     * Avatar view; showAvatarFromUrl may replace this reference with the view passed to it.
     */
    private ImageView mAvatar;

    /**
     * Overlay shown while the profile is read-only and hidden once EditListener unlocks editing.
     */
    private ImageView mAvatarGrayTrans;

    /**
     * Same value as CAMERACCODE, so the camera result started with CAMERACCODE is handled by this
     * case in onActivityResult.
     */
    public static final int REQUEST_CODE_CAMERA = 18;

    /**
     * Same value as GALLERYCODE, so the picker result started by selectPicFromIntent lands in this
     * case.
     */
    public static final int REQUEST_CODE_LOCAL = 19;

    private TakePhotoDialog mPhotoDialog;

    private String mAvatarPath;

    private RelativeLayout mLogouLayout;

    private EditText mUserName;

    private TextView mUserCompany;

    private SimpleProgressDialog mProgressDialog;

    private RelativeLayout mTitle;

    private ArrayList<IntegralDetailItem> mArrayList;

    private LinearLayout mRefuseLayout;

    private TextView mReasonTxt;

    private TextView mInfoTxt;

    private TextView mRefuseReason;

    private String imageKey;

    private String mImgCode;

    /**
     * True only while a new, accepted avatar is waiting to be submitted; commit uploads crop.jpg
     * only when it is set, and every failed or cancelled pick or crop clears it.
     */
    private boolean isChangeAvatar;

    /**
     * Review status values compared against PersonalData.getStatus() in dealLoadData to choose the
     * title button.
     */
    public final int PERSONAL_NOT_PASS = 0;

    public final int PERSONAL_PASS = 1;

    public final int PERSONAL_REVIEW = 2;

    /**
     * Launches this screen from the given activity without extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ShowPersonalDetailActivity.class);
        activity.startActivity(intent);
    }

    private final int CAMERACCODE = 18;

    private final int GALLERYCODE = 19;

    /**
     * Request code startPhotoZoom uses for gallery images; onActivityResult then checks resultCode
     * instead of the returned intent.
     */
    private final int GALLERY_CROP_REQUEST_CODE = 4;

    /**
     * Request code startPhotoZoom uses for camera photos; its result is accepted only when a
     * non-null intent comes back.
     */
    private final int CROPCODE = 3;

    /**
     * File name, inside PathUtil's image directory, that both croppers write to and that
     * checkPicSizeValid and commit read back.
     */
    private static final String cropImage = "crop.jpg";

    private File cameraFile;

    private File galleryFile;


    /**
     * Crop frame ratio passed to the system cropper; 1 and 1 give a square frame.
     */
    protected int aspectX = 1;

    protected int aspectY = 1;

    /**
     * Number of pictures requested from the custom album in selectPicFromLocal.
     */
    private final static int PICNUM = 1;

    private final static int ALBUMNUM = 10;

    /**
     * Album paths equal to this value are skipped in onActivityResult; it is never reassigned
     * here, so only empty paths are skipped.
     */
    private String selectedImgPath = "";

    /**
     * Target size passed to DealUploadImg.dealRealPic for album pictures, 300 by 300.
     */
    private int with = 300;

    private int heigth = 300;

    /**
     * Set after a successful submit and reset in initData.
     */
    private boolean isCommit = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_personal_detail_layout);

        // The translucent status bar is applied only when light status-bar mode is available, and
        // the title is pushed down only when setTranslucentStatus returns 512.
        if(StatusBarHelper.statusBarLightMode(this)!=-1){
            int statuBarheight = new SystemStatusManager(this).setTranslucentStatus(R.color.white);
            if (statuBarheight== 512) {
                initMargin();
            }
        }

        initView();
    }

    /**
     * Pushes the title bar below a translucent status bar. The top margin is the status bar height
     * capped at 45; for example, a reported 63 becomes 45.
     */
    private void initMargin() {
        int mStatusHeight = CommonUtils.getStatusBarHeight(this);

        if (mStatusHeight > 45) {
            mStatusHeight = 45;
        }
        mTitle = (RelativeLayout) findViewById(R.id.title);
        RelativeLayout.LayoutParams titleparams = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
        titleparams.topMargin = mStatusHeight;
        mTitle.setLayoutParams(titleparams);
    }

    /**
     * Binds the views and creates the progress dialog before initData, because initData and
     * loadData use these fields right away.
     */
    private void initView() {
        initTitle();
        mProgressDialog = new SimpleProgressDialog(mContext, R.style.myProgressdialog);
        mUserName = (EditText) findViewById(R.id.profile_name);
        mUserCompany = (TextView) findViewById(R.id.profile_company_input);
        mInfoTxt = (TextView) findViewById(R.id.info_show_txt);
        mRefuseReason = (TextView) findViewById(R.id.refuse_reason);
        mLogouLayout = (RelativeLayout) findViewById(R.id.logout_layout);
        mRefuseLayout = (LinearLayout) findViewById(R.id.refuse_layout);
        mReasonTxt = (TextView) findViewById(R.id.refuse_reason);
        mAvatar = (ImageView) findViewById(R.id.profile_avatar_check_img);
        mAvatarGrayTrans = (ImageView) findViewById(R.id.gray_view);
        initData();
    }


    /**
     * Initial title state; dealLoadData later overwrites the right button's text and listener from
     * the server's review status.
     */
    @Override
    protected void initTitleView() {
        super.initTitleView();
        mTitleHelper.setLeftOnClickLisenter(this);
        mTitleHelper.setCenterText("个人信息");
        mTitleHelper.setRightText("修改");
        mTitleHelper.setRightOnClickLisenter(new EditListener());
        mTitleHelper.setRightYellowColor();
        mTitleHelper.setRightVisibility(View.VISIBLE);
    }

    /**
     * Fills the name and company from the cached account first, so the screen is not blank until
     * loadData's response arrives. mDataName is cleared here and set again from the server.
     */
    private void initData() {
        isChangeAvatar = false;
        isCommit = false;
        mDataName = "";
        mUserName.setText(AccountManger.getInstance().getUserName());
        mUserCompany.setText(AccountManger.getInstance().getHouseInfoListData());

        mLogouLayout.setOnClickListener(ShowPersonalDetailActivity.this);
        mAvatar.setOnClickListener(ShowPersonalDetailActivity.this);
        initEditStatus();
    }

    /**
     * Locks the form and reloads from the server. It runs at start-up and again after a successful
     * submit, so the screen returns to read-only with fresh data.
     */
    private void initEditStatus() {
        setIsClickable(false);
        loadData();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the back button and the avatar are handled; logout_layout is registered but falls
        // through to default.
        switch (v.getId()) {
            case R.id.title_left:
                finishCurrent();
                break;

            case R.id.profile_avatar_check_img:
                showTakePhoto();
                break;
            default:
                break;
        }
    }


    /**
     * Offers camera or gallery; each choice first goes through a permission dialog and only then
     * starts the picker.
     */
    private void showTakePhoto() {
        TakePhotoDialog dialog = new TakePhotoDialog(this);

        dialog.setOnBtnClickListener(new TakePhotoDialog.OnBtnClickListener() {

            @Override
            public void onTakePhoto() {
                checkCameraPermission();
            }

            @Override
            public void onNativePhoto() {
                checkReadStorage();
            }
        });
        // A Dialog instance is shown through VdsAgent.showDialog so the agent records it; any
        // other type is shown directly.
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog((Dialog) dialog);
        }
    }

    /**
     * The name and imgCode arguments are not read; uploadAvatar takes the name from the EditText.
     * The path stays empty unless a new avatar was accepted, which makes uploadAvatar send the
     * request without a picture.
     */
    private void commit(String name, String imgCode) {
        LogUtils.i("wxf", PathUtil.getInstance().getImagePath() + "/" + cropImage);

        String path = "";

        if (isChangeAvatar) {
            path = PathUtil.getInstance().getImagePath() + "/" + cropImage;
        }

        uploadAvatar(path);
    }

    /**
     * Nickname last returned by the server; SaveListener refuses a submit that changes neither
     * this name nor the avatar.
     */
    private String mDataName = "";

    /**
     * Fetches the profile with a signature computed over an empty parameter map and the cache
     * disabled. The progress dialog shown here is dismissed in both loadFinish and loadError.
     */
    private void loadData() {
        if (!(mProgressDialog instanceof Dialog)) {
            mProgressDialog.show();
        } else {
            VdsAgent.showDialog((Dialog) mProgressDialog);
        }
        Request<PersonalMode> req = new Request<>(ShowPersonalDetailActivity.this);
        Map<String, String> map = new HashMap<String, String>();
        req.url(UrlUtils.getUrlPersonalInfo(AccountManger.getInstance().getUid(), SignUtil.calSign(map)))
                .cache(false)
                .clazz(PersonalMode.class)
                .listener(new ResponseListener<PersonalMode>() {

                    @Override
                    public void loadFromCache(PersonalMode response, long dataTime) {

                    }

                    @Override
                    public void loadFinish(PersonalMode response, long dataTime) {
                        mProgressDialog.dismiss();
                        // Only a code of 200 with non-null data updates the screen; any other
                        // response just closes the dialog and keeps the cached values.
                        if (response != null && response.getCode() == 200) {
                            if (response.getData() != null) {
                                dealLoadData(response.getData());
                            }
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE error) {
                        mProgressDialog.dismiss();
                    }
                }).exec();
    }

    /**
     * Shows the overlay again because the form is read-only after loading. Empty avatar or
     * nickname values leave the current views unchanged, while an empty company falls back to the
     * cached account company.
     */
    private void dealLoadData(PersonalMode.PersonalData dataUser) {
        mAvatarGrayTrans.setVisibility(View.VISIBLE);
        if (CommonUtils.notEmpty(dataUser.getAvatar())) {
            showAvatarFromUrl(dataUser.getAvatar(), mAvatar);
        }
        if (CommonUtils.notEmpty(dataUser.getNickName())) {
            mUserName.setText(dataUser.getNickName());
            mDataName = dataUser.getNickName();
        }
        if (CommonUtils.notEmpty(dataUser.getCompanyName())) {
            mUserCompany.setText(dataUser.getCompanyName());
        } else {
            mUserCompany.setText(CommonUtils.getDataNotNull(AccountManger.getInstance().getCompanyName()));
        }
        // Status 1 or 0 keeps the edit button, and 0 also shows the reject reason; status 2 turns
        // the button into a label with no listener, so nothing can be edited while under review.
        if (PERSONAL_PASS == dataUser.getStatus()) {
            //审核通过
            mTitleHelper.setRightText("修改");
            mTitleHelper.setRightOnClickLisenter(new EditListener());

        } else if (PERSONAL_REVIEW == dataUser.getStatus()) {
            //审核中
            mTitleHelper.setRightText("审核中");
            mTitleHelper.setRightOnClickLisenter(null);

        } else if (dataUser.getStatus() == PERSONAL_NOT_PASS) {
            //审核不通过
            mTitleHelper.setRightText("修改");
            mTitleHelper.setRightOnClickLisenter(new EditListener());
            mRefuseLayout.setVisibility(View.VISIBLE);
            mRefuseReason.setText("拒绝原因：" + dataUser.getRejectReason());
        }
    }

    /**
     * Enters edit mode: it unlocks the avatar and name, turns the right button into the submit
     * button, and hides both the reject reason and the overlay.
     */
    private class EditListener implements View.OnClickListener {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            setIsClickable(true);
            mTitleHelper.setRightText("提交");
            mTitleHelper.setRightOnClickLisenter(new SaveListener());
            mRefuseLayout.setVisibility(View.GONE);
            mAvatarGrayTrans.setVisibility(View.GONE);
        }
    }

    private class SaveListener implements View.OnClickListener {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Checks run in order: an empty name, then an empty company, then nothing changed.
            // Only when all pass does commit run.
            if (CommonUtil.isEmpty(mUserName.getText().toString())) {
                showToast("请填写姓名");
            } else if (CommonUtil.isEmpty(mUserCompany.getText().toString())) {
                showToast("请填写公司名称");
            } else if(!isChangeAvatar
                    && mUserName.getText().toString().equals(mDataName)){
                showToast("请修改后再进行提交");
            }
            else {
                commit(mUserName.getText().toString(), mImgCode);
            }
        }
    }

    /**
     * Enables or disables the avatar and name together and greys the name text while it is
     * disabled.
     */
    private void setIsClickable(boolean isClickable) {
        mAvatar.setEnabled(isClickable);
        mUserName.setEnabled(isClickable);
        if (isClickable) {
            mUserName.setTextColor(getResources().getColor(R.color.text_black_gray));
        } else {
            mUserName.setTextColor(getResources().getColor(R.color.text_little_gray));
        }

    }


    /**
     * Loads the avatar with profile_add as the placeholder and error image. When loading finishes,
     * the view's current drawable is redrawn into a new bitmap and set back on the view.
     */
    public void showAvatarFromUrl(String imgUrl, ImageView avatarImg) {
        this.mAvatar = avatarImg;
        if (CommonUtils.notEmpty(imgUrl)) {
            ImageLoaderWrapper.DisplayOption options = new ImageLoaderWrapper.DisplayOption();
            options.loadErrorResId = R.drawable.profile_add;
            options.loadingResId = R.drawable.profile_add;
            ImageLoaderFactory.getLoader().displayImage(mAvatar, imgUrl, options, new ImageLoadFinishListener() {
                @Override
                public void onLoadFinish() {
                    Bitmap bitmap = drawableToBitamp(mAvatar.getDrawable());
                    mAvatar.setImageBitmap(bitmap);
                }
            });
        }
    }

    /**
     * Draws the drawable onto a canvas at its intrinsic size. Opaque drawables use RGB_565 and
     * others use ARGB_8888 to keep alpha. Bitmap.createBitmap needs the intrinsic width and height
     * to be positive.
     */
    private Bitmap drawableToBitamp(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * On success the camera is opened; on cancel a toast asks the user to grant the permission.
     */
    private void checkCameraPermission() {
        PermissionUtils.showCheckPermissionDialog(this, Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionUtils.PermissionSuccessListener() {
            @Override
            public void success() {
                selectPicFromCamera();
            }

            @Override
            public void cancel() {
                showToast("获取拍照权限失败，请前往获取");
                LogUtils.i("摄像头授权失败！");
            }
        });
    }

    /**
     * On success the system picker opens; a cancel is only logged.
     */
    private void checkReadStorage() {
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
     * 照相获取图片
     */
    public void selectPicFromCamera() {
        // The photo goes to a new timestamped file in the image directory. The directory is
        // created first, so the camera app can write to the URI passed as EXTRA_OUTPUT.
        cameraFile = new File(PathUtil.getInstance().getImagePath(), System.currentTimeMillis() + ".jpg");
        cameraFile.getParentFile().mkdirs();

        try {
            cameraFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (!PathUtil.getInstance().getImagePath().exists()) {
            LogUtils.i("ShowPersonalDetailActivity", PathUtil.getInstance().getImagePath().getPath() + "  not exist");
        } else {
            LogUtils.i("ShowPersonalDetailActivity", PathUtil.getInstance().getImagePath().getPath() + "  exist");
        }

        cameraFile.getParentFile().mkdirs();
        LogUtils.i("ShowPersonalDetailActivity", cameraFile.getPath());
        // The result returns under CAMERACCODE, which equals REQUEST_CODE_CAMERA.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(cameraFile)), CAMERACCODE);
    }


    /**
     * Fallback album: it starts this activity with a bundle asking for one picture and an empty
     * selection list. The chosen paths come back as the "data" string list under ALBUMNUM.
     */
    public void selectPicFromLocal() {
        try {
            Intent intent = new Intent(mContext,
                    ShowPersonalDetailActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putInt("extNum", PICNUM);

            ArrayList<String> selectList = new ArrayList<String>();
            mBundle.putStringArrayList("intent_img_list", selectList);

            intent.putExtra("data", mBundle);
            startActivityForResult(intent, ALBUMNUM);
        } catch (Exception e) {
            LogUtils.e("ShowPersonalDetailActivity", "自定义相册出错！！  msg>>> " + e.getMessage());
            showToast("无法进入相册！！！");
        }
    }

    public void selectPicFromIntent() {
        try {
            Intent intent;
            if (Build.VERSION.SDK_INT < 19) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            } else {
                intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            startActivityForResult(intent, GALLERYCODE);

        } catch (Exception e) {
            LogUtils.e("ShowPersonalDetailActivity", "系统相册出错!!使用自定义相册");
            selectPicFromLocal();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array means no decision was delivered, so neither picker is started.
        if (grantResults == null || grantResults.length == 0) {
            showToast("获取拍照权限失败，请前往设置");
            return;
        }

        // Only the first grant result is checked; codes 16 and 17 restart the gallery and camera
        // pickers, and other codes go to the base class.
        switch (requestCode) {
            case 16:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectPicFromIntent();
                } else {
                    showToast("获取读取权限失败，请前往设置");
                }
                break;
            case 17:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectPicFromCamera();
                } else {
                    showToast("获取拍照权限失败，请前往设置");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CROPCODE:
                // The system crop writes to crop.jpg, so the returned intent only signals success
                // here; checkPicSizeValid reads the file and may clear the flag again.
                if (data != null) {
                    isChangeAvatar = true;
                    setPicToView(data);
                } else {
                    isChangeAvatar = false;
                }
                break;


            case GALLERY_CROP_REQUEST_CODE:  //从相册中获取
                if (resultCode == RESULT_OK) {
                    isChangeAvatar = true;
                    checkPicSizeValid(null);
                } else {
                    isChangeAvatar = false;
                }
                break;

            case ALBUMNUM:
                if (data != null) {
                    Bundle databundle = data.getExtras();
                    if (databundle != null) {
                        // Each returned path is scaled by DealUploadImg, and each non-null bitmap
                        // starts a square crop of the scaled file. With the one picture requested,
                        // that is one crop.
                        ArrayList<String> imgList = databundle.getStringArrayList("data");
                        if (CommonUtils.notEmpty(imgList)) {
                            for (String str : imgList) {
                                if (!selectedImgPath.equals(str)) {

                                    DealUploadImg.getInstance().dealRealPic(str, with, heigth, new DealUploadImg.ILoadImageCallback() {

                                        @Override
                                        public void onLoadImageCallBack(Bitmap bm, String uploadpath, String finalPath) {
                                            if (bm != null) {
                                                isChangeAvatar = true;
                                                Uri uri = Uri.fromFile(new File(uploadpath));
                                                beginCrop(uri);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                } else {

                    isChangeAvatar = false;
                }
                break;
            case REQUEST_CODE_CAMERA: //照相获取
                // The photo is cropped with CROPCODE (3) only when the capture file exists.
                if (cameraFile != null && cameraFile.exists()) {
                    startPhotoZoom(Uri.fromFile(cameraFile), 3);
                    LogUtils.i("ShowPersonalDetailActivity", cameraFile.getPath());
                } else {
                    isChangeAvatar = false;
                    LogUtils.i("ShowPersonalDetailActivity", "照片没有取到");
                }
                break;
            case REQUEST_CODE_LOCAL:
                if (data != null) {

                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {

                        // The content URI is turned into a file path so that the cropper gets a
                        // file URI; the crop result returns under GALLERY_CROP_REQUEST_CODE (4).
                        String path = uriToRealPath(selectedImage);
                        if (!TextUtils.isEmpty(path)) {
                            galleryFile = new File(path);
                            startPhotoZoom(Uri.fromFile(galleryFile), 4);

                        } else {
                            System.out.println("照片没有取到");
                        }
                    }

                } else {
                    isChangeAvatar = false;
                }
                break;
            case 6709:
                handleCrop(resultCode, data);
                break;
            default:
                break;

        }
    }

    /**
     * Reads the DATA column of the first row and returns "" when the cursor is null or empty, so
     * callers test for an empty string. The cursor comes from managedQuery and is left to the
     * activity to manage.
     */
    private String uriToRealPath(Uri selectedImage) {
        String path = "";
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = mContext.managedQuery(selectedImage,
                filePathColumn, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
            path = cursor.getString(columnIndex);
        }
        return path;
    }

    private void setPicToView(Intent picdata) {
        checkPicSizeValid(picdata);
    }

    /**
     * 裁剪图片调用系统截图功能
     *
     * @param uri 原图uri
     */
    private void startPhotoZoom(Uri uri, int code) {
        // With return-data false, the cropped image is written only to crop.jpg through
        // EXTRA_OUTPUT, which is why later steps read the file and not the result intent. The
        // output size is 100dp converted to pixels.
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 照片URL地址
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        //xy是裁剪框的宽高
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        //裁剪后输出图片的尺寸
        intent.putExtra("outputX", CommonUtil.dip2px(mContext, 100));
        intent.putExtra("outputY", CommonUtil.dip2px(mContext, 100));

        File folder = PathUtil.getInstance().getImagePath();

        String IMAGE_FILE_LOCATION = "file://" + folder.getAbsolutePath() + "/" + cropImage;//temp file
        LogUtils.i("ShowPersonalDetailActivity", "STARTZOOM : " + IMAGE_FILE_LOCATION);
        Uri mImageCaptureUri = Uri.parse(IMAGE_FILE_LOCATION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);

        intent.putExtra("return-data", false);
        startActivityForResult(intent, code);
    }


    /***
     * 检查所选图片是否符合要求
     *
     * @param picdata
     */
    private void checkPicSizeValid(Intent picdata) {
        // Validates the crop output on disk, whatever intent is passed. Only a valid image is
        // shown in mAvatar. A rejected image clears the isChangeAvatar flag set by the caller.
        try {
            File file = new File(PathUtil.getInstance().getImagePath(), cropImage);
            long fileSize = DataUtil.getFileSizes(new File(PathUtil.getInstance().getImagePath(),cropImage));
            LogUtils.i("ShowPersonalDetailActivity","CHECK : " + file.getAbsolutePath());
            LogUtils.i("ShowPersonalDetailActivity","data from  " + DataUtil.formetFileSize(fileSize) + " fileSize1 / 1048576 is " + (fileSize / 1048576));
            boolean isWithEqualsHeight = CommonUtils.isWithEqualsHeight(new File(PathUtil.getInstance().getImagePath(), cropImage).getAbsolutePath());
            LogUtils.i("ShowPersonalDetailActivity","data from  isWithEqualsHeight is " + isWithEqualsHeight);
            // Integer division to whole mebibytes: a 3,145,727-byte file gives 2 and passes, while
            // 3,145,728 bytes gives 3 and is rejected, so only files under 3 MiB that pass
            // isWithEqualsHeight are accepted.
            if (fileSize / 1048576 < 3 && isWithEqualsHeight) {
                Bitmap bitmap = BitmapFactory.decodeFile(PathUtil.getInstance().getImagePath() + "/" + cropImage);
                mAvatar.setImageBitmap(bitmap);
            } else {
                isChangeAvatar = false;
                showToast("请上传小于3M的正方形图片");
            }
            LogUtils.i("ShowPersonalDetailActivity","data from correct");

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("ShowPersonalDetailActivity","data from error");
        }
    }

    /**
     * Sends nickName and brokerId with the file. The multipart field is "imageFile" when there is
     * a path and "nopic" when the path is empty.
     */
    private void uploadAvatar(String localPath) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("nickName", mUserName.getText().toString());
        params.put("brokerId", AccountManger.getInstance().getUid());
        if (CommonUtils.notEmpty(localPath)) {
            uploadImgAndData(mContext, localPath, "imageFile", params);
        } else {
            uploadImgAndData(mContext, localPath, "nopic", params);
        }
    }

    /**
     * Posts the file and params to the commit URL with the cache disabled. The progress dialog
     * shown here is dismissed in both onError and onResponse.
     */
    public void uploadImgAndData(Context context, String file, String fileName, HashMap<String, String> params) {
        UploadRequestLoader upload = new UploadRequestLoader(context);
        if (!(mProgressDialog instanceof Dialog)) {
            mProgressDialog.show();
        } else {
            VdsAgent.showDialog((Dialog) mProgressDialog);
        }
        upload.fileAndParams(fileName, new File(file), params).listener(new LoaderInterface.StringResponseListener() {

            @Override
            public void onCache(String response, long dataTime) {

            }

            @Override
            public void onError(FocusResponseError.CODE error) {
                showToast("error" + error);
                mProgressDialog.dismiss();

            }

            @Override
            public void onResponse(String response, long dataTime) {
                LogUtils.i("wxf", response);
                mProgressDialog.dismiss();
                // A code of 200 marks the submit as done and calls initEditStatus, which locks the
                // form and reloads the profile. Other codes show the server's message, and parse
                // failures are only printed.
                try {
                    ObjectMapper jsonMapper = new ObjectMapper();
                    BaseResponse baseRes = jsonMapper.readValue(response, BaseResponse.class);
                    if (baseRes != null) {
                        if (baseRes.getCode() == 200) {
                            showToast("信息提交成功");
                            isCommit = true;
                            initEditStatus();
                        } else {
                            showToast(baseRes.getErrorMessage());
                        }
                    }
                } catch (JsonParseException e1) {
                    e1.printStackTrace();
                } catch (JsonMappingException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }).cache(false).url(UrlUtils.commitPersonal()).post().exec();
    }

    /**
     * Crops the scaled album picture to a square and writes it to the same crop.jpg that
     * checkPicSizeValid and commit use.
     */
    private void beginCrop(Uri source) {
        Uri outputUri = Uri.fromFile(new File(PathUtil.getInstance().getImagePath(), cropImage));
        Crop.of(source, outputUri).asSquare().start(mContext);
    }

    /**
     * RESULT_OK validates crop.jpg; 404 clears the flag and shows the error message carried by the
     * result intent; any other code just clears the flag.
     */
    protected void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            checkPicSizeValid(result);
        } else if (resultCode == 404) {
            isChangeAvatar = false;
            showToast(Crop.getError(result).getMessage());
        } else {
            isChangeAvatar = false;
        }
    }

}
