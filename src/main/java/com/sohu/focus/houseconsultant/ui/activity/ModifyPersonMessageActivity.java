/*
 * Lets a broker edit a nickname, a short introduction and an avatar, then posts all three to the
 * server in one multipart request. The avatar comes from the camera, the system gallery or an
 * in-app album. Each source ends in a square crop that is written to one shared file, crop.jpg, in
 * the PathUtil image folder. checkPicSizeValid previews that file and leaves isChangeAvatar true
 * only when the crop is under 3 MiB and square. The commit button reads isChangeAvatar to decide
 * whether the upload includes the file. The field type remembers which source was picked, so a
 * delayed permission grant can resume the right flow.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.common.imageloader.ImageLoaderFactory;
import com.sohu.focus.houseconsultant.common.imageloader.ImageLoaderWrapper;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.ui.fragment.MineInfoFragment;
import com.sohu.focus.houseconsultant.ui.utils.DealUploadImg;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtil;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.DataUtil;
import com.sohu.focus.houseconsultant.utils.PermissionUtils;
import com.sohu.focus.houseconsultant.utils.StorageUtil;
import com.sohu.focus.houseconsultant.utils.UrlUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.SimpleProgressDialog;
import com.sohu.focus.houseconsultant.widget.TakePhotoDialog;
import com.sohu.focus.houseconsultant.widget.cropimage.Crop;
import com.sohu.focus.lib.chat.model.BaseResponse;
import com.sohu.focus.lib.chat.utils.PathUtil;
import com.sohu.focus.lib.chat.widget.BottomSelectionDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能描述：修改个人信息
 */
public class ModifyPersonMessageActivity extends BaseActivity implements View.OnClickListener{

    public static final String TAG = "ShowPersonalDetailActivity";
    /**
     * Public copies of the same values that CAMERACCODE (0x12) and GALLERYCODE (0x13) hold, so a
     * result under either number lands in the matching onActivityResult branch.
     */
    public static final int REQUEST_CODE_CAMERA = 0x12;
    public static final int REQUEST_CODE_LOCAL = 0x13;
    /**
     * PICNUM goes to the in-app album as "extNum", and ALBUMNUM is the request code that album's
     * result comes back under.
     */
    private static final int PICNUM = 1;
    private static final int ALBUMNUM = 10;
    /**
     * Created in selectPicFromCamera as the capture target and read again when the CAMERACCODE
     * result arrives, so it must still point at the same file between the two calls.
     */
    private File cameraFile;
    private File galleryFile;
    private final int CAMERACCODE = 0x12;
    private final int GALLERYCODE = 0x13;
    /**
     * The system crop reports back under 4 when it was started for a gallery image and under 3
     * (CROPCODE) when it was started for a camera photo.
     */
    private final int GALLERY_CROP_REQUEST_CODE = 4;
    private final int CROPCODE = 3;
    /**
     * Passed to the system crop as its aspect ratio; 1:1 asks for a square, which
     * checkPicSizeValid later requires.
     */
    protected int aspectX = 1;
    protected int aspectY = 1;
    /**
     * Album paths equal to this value are skipped in the ALBUMNUM branch.
     */
    private String selectedImgPath = "";
    /**
     * Target width and height handed to DealUploadImg.dealRealPic for album images before
     * cropping.
     */
    private int with = 300;
    private int heigth = 300;
    private RelativeLayout avart_layout;
    /**
     * The nickname the commit guard in onClick compares the name field against.
     */
    private String mDataName = "";
    private String imageKey;
    /**
     * Every crop path writes this file in the image folder, and checkPicSizeValid and commit read
     * it back, so each new crop overwrites the previous one.
     */
    private static final String cropImage = "crop.jpg";
    private String filePath;
    private String userName;
    private String mIntroduce;
    private TextView mBriefMessage;
    private SimpleProgressDialog mProgressDialog;
    private Button commit_btn;
    private ImageView avart_image;
    private EditText username_text;
    private EditText userIntro;
    private TakePhotoDialog mPhotoDialog;
    /**
     * Set to 1 by the camera choice and 2 by the gallery choice; onRequestPermissionsResult reads
     * it under request code 16 to decide which picker to reopen.
     */
    private int type = 0;
    private RelativeLayout mTitle;

    private String mAvatarPath;
    /**
     * True once a crop has produced a result, and reset to false by cancels and by failed size or
     * shape checks; commit attaches crop.jpg only while it is true.
     */
    private boolean isChangeAvatar;

    @Override
    public void onCreate(Bundle saveInstanceState){
        super.onCreate(saveInstanceState);
        setContentView(R.layout.modify_person_message);
        // The title bar offset is adjusted only when light status bar mode could be set and the
        // translucent status call returns 512.
        if(StatusBarHelper.statusBarLightMode(this)!=-1){
            SystemStatusManager mStatusBarManager=new SystemStatusManager(this);
            int color= mStatusBarManager.setTranslucentStatus(R.color.white);
            if(color== 512){
                initMargin();
            }
        }
        initView();
        initData();
        // The folder that the camera, the crop and the upload use (as the other photo screens set it).
        PathUtil.getInstance().initDirs(null, "camera", this);
    }

    private void initMargin() {
        int statusHeight= CommonUtils.getStatusBarHeight(this);
        mTitle= (RelativeLayout) findViewById(R.id.title);
        // The status bar height is capped before it becomes the title's top margin, e.g. 60 px
        // gives a 45 px margin.
        if(statusHeight> 45){
            statusHeight=45;
        }
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
        layoutParams.topMargin=statusHeight;
        mTitle.setLayoutParams(layoutParams);
    }

    public void initView(){
        // The progress dialog is built here once and reused by every upload.
        mProgressDialog = new SimpleProgressDialog(mContext,R.style.myProgressdialog);
        avart_layout = (RelativeLayout) findViewById(R.id.personal_avart);
        mBriefMessage = (TextView) findViewById(R.id.brief_message);
        avart_image = (ImageView) findViewById(R.id.modify_avatar);
        username_text = (EditText) findViewById(R.id.modify_name);
        userIntro = (EditText) findViewById(R.id.personal_des);
        commit_btn = (Button) findViewById(R.id.commit_btn);
        commit_btn.setOnClickListener(this);
        avart_layout.setOnClickListener(this);
        initTitle();
    }

    @Override
    public void initTitleView(){
        super.initTitleView();
        // The left title button routes into onClick as R.id.title_left, which closes the screen.
        mTitleHelper.setLeftOnClickLisenter(this);
        mTitleHelper.setCenterText("个人信息");
        mTitleHelper.setCenterSize(18);
        mTitleHelper.setRightVisibility(View.GONE);
    }

    public void initData(){
        // Reads the current values passed in as "avart", "username" and "introduce"; without
        // extras all three become empty strings.
        Bundle bundle = this.getIntent().getExtras();
        isChangeAvatar = false;
        if (bundle != null) {
            filePath =  bundle.getString("avart");
            userName = bundle.getString("username");
            mIntroduce = bundle.getString("introduce");
            if(filePath != null){
                showAvatarFromUrl(filePath, avart_image);
            }
            if(userName != null){
                username_text.setText(userName);
                // Places the cursor after the prefilled name so typing appends to it.
                username_text.setSelection(username_text.getText().length());
            }
            if (CommonUtils.notEmpty(mIntroduce)) {
                userIntro.setText(mIntroduce);
                // Shows the introduction length over 500, e.g. a 120-character text shows
                // "120/500". The count is only displayed; this code does not cap the text.
                mBriefMessage.setText(mIntroduce.length() + "/500");
            }
        } else {
            filePath = "";
            userName = "";
            mIntroduce = "";
        }
        userIntro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the counter after every edit from the field's current length, not
                // from the Editable passed in.
                mBriefMessage.setText(userIntro.getText().length() + "/500");
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View view)
    {
        // The click is reported to VdsAgent before any handling.
        VdsAgent.onClick(this, view);
        switch (view.getId()){
            case R.id.commit_btn:
                // Submission is refused only when no new avatar was accepted and the name equals
                // mDataName; the introduction text is not part of this check.
                if(!isChangeAvatar && username_text.getText().toString().equals(mDataName)){
                    showToast("请修改后再进行提交");
                }else{
                    commit(username_text.getText().toString());
                }
                break;
            case R.id.title_left:
                finishCurrent();
                break;
            case R.id.personal_avart:
                showTakePhoto();
                break;
        }
    }

    private void commit(String name){
        LogUtils.i("wxf", PathUtil.getInstance().getImagePath() + "/" + cropImage);
        String path = "";
        // The crop file path is used only when a crop was accepted; otherwise an empty path tells
        // uploadAvatar that there is no image.
        if (isChangeAvatar) {
            path = PathUtil.getInstance().getImagePath() + "/" + cropImage;
        }
        uploadAvatar(path);
    }

    private void uploadAvatar(String picturePath){
        HashMap<String, String> map = new HashMap<String, String>();
        // Form fields sent with every commit, whether or not an image is included; brokerId comes
        // from the signed-in account.
        map.put("nickName", username_text.getText().toString());
        map.put("introduction", userIntro.getText().toString());
        map.put("brokerId", AccountManger.getInstance().getUid());
        // A non-empty path is sent under the part name "imageFile"; otherwise the part is named
        // "nopic" and wraps a File built from the empty path.
        if (CommonUtils.notEmpty(picturePath))
        {
            uploadImgAndData(mContext, picturePath, "imageFile", map);
        }
        else
        {
            uploadImgAndData(mContext, picturePath, "nopic", map);
        }
    }

    public void uploadImgAndData(Context context, String file, String fileName, HashMap<String, String> params)
    {
        UploadRequestLoader upload = new UploadRequestLoader(context);
        // The dialog is shown through VdsAgent when it is a Dialog, and by its own show()
        // otherwise.
        if(mProgressDialog instanceof Dialog){
            VdsAgent.showDialog((Dialog) mProgressDialog);
        }else {
            mProgressDialog.show();
        }
        // Multipart POST to the commitPersonal URL with caching off; the listener below handles
        // both outcomes.
        upload.fileAndParams(fileName, new File(file), params).listener(new LoaderInterface.StringResponseListener() {
            @Override
            public void onResponse(String jsonString, long sign) {
                LogUtils.i("wxf", jsonString);
                // The dialog is dismissed before parsing, so a parse failure only prints a stack
                // trace and leaves the screen open with no message.
                mProgressDialog.dismiss();
                try {
                    ObjectMapper jsonMapper = new ObjectMapper();
                    BaseResponse baseRes = jsonMapper.readValue(jsonString, BaseResponse.class);
                    if (baseRes != null) {
                        // Code 200 counts as success; notifyOnBind with code 12 and the
                        // MineInfoFragment class name tells that fragment to refresh, and result
                        // code 1 is returned to the caller before closing.
                        if (baseRes.getCode() == 200) {
                            showToast("信息提交成功");
                            AppApplication.getInstance().notifyOnBind(new BindReslut(), 12, MineInfoFragment.class.toString());
                            setResult(1);
                            finishCurrent();
                        } else {
                            // Any other code shows the server's message and keeps the edits on
                            // screen for another try.
                            showToast(baseRes.getMsg());
                        }
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                } catch (JsonMappingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCache(String jsonString, long sign) {
            }

            @Override
            public void onError(FocusResponseError.CODE code) {
                // Network or loader failures show the error code in a toast and hide the progress
                // dialog.
                showToast("error"+code);
                mProgressDialog.dismiss();
            }
        }).cache(false).url(UrlUtils.commitPersonal()).post().exec();
    }

    private void showTakePhoto(){
        // The first option leads to the camera flow and the second to the gallery flow, each gated
        // by a permission check.
        BottomSelectionDialog dialog = new BottomSelectionDialog(this);
        dialog.setOnBtnClickListener(new BottomSelectionDialog.OnBtnClickListener() {
            @Override
            public void onFirstSelection() {
                checkCameraPermission();
            }

            @Override
            public void onSecondSelection() {
                checkReadStorage();
            }
        });
        if(dialog instanceof Dialog){
            VdsAgent.showDialog((Dialog) dialog);
        }else{
            dialog.show();
        }
    }

    public void showAvatarFromUrl(String url, ImageView avatarImg) {
        // The passed view replaces the avart_image field, so later previews draw into whichever
        // view was passed last.
        avart_image = avatarImg;
        if (CommonUtils.notEmpty(url)) {
            ImageLoaderWrapper.DisplayOption displayOption = new ImageLoaderWrapper.DisplayOption();
            // The same placeholder is shown while loading and after a failed load.
            displayOption.loadErrorResId = R.drawable.profile_add;
            displayOption.loadingResId = R.drawable.profile_add;
            ImageLoaderFactory.getLoader().displayImage(avart_image, url, displayOption, new ImageLoadFinishListener() {
                @Override
                public void onLoadFinish() {
                    // After loading, the displayed drawable is redrawn into a plain Bitmap of its
                    // intrinsic size and set back on the view.
                    Bitmap bitmap = drawableToBitamp(avart_image.getDrawable());
                    avart_image.setImageBitmap(bitmap);
                }
            });
        }
    }

    private Bitmap drawableToBitamp(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    private void checkCameraPermission(){
        // The camera flow first asks for storage read permission, and selectPicFromCamera later
        // asks separately for CAMERA before launching the capture.
        type = 1;
        PermissionUtils.showCheckPermissionDialog(this,Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionUtils.PermissionSuccessListener() {
            @Override
            public void success() {
                selectPicFromCamera();
            }

            @Override
            public void cancel(){
                showToast("获取牌照权限失败，请前往获取");
                LogUtils.i("摄像头授权失败！");
            }
        });
    }

    private void checkReadStorage(){
        // The gallery flow needs only storage read permission; a refusal is only logged.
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

    public void selectPicFromCamera() {
        // A timestamped file in the image folder, e.g. 1700000000000.jpg, which the camera app
        // writes into through EXTRA_OUTPUT.
        cameraFile = new File(PathUtil.getInstance().getImagePath(), System.currentTimeMillis() + ".jpg");
        cameraFile.getParentFile().mkdirs();
        try {
            cameraFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!PathUtil.getInstance().getImagePath().exists()) {
            LogUtils.i(TAG, PathUtil.getInstance().getImagePath().getPath() + "  not exist");
        } else {
            LogUtils.i(TAG, PathUtil.getInstance().getImagePath().getPath() + "  exist");
        }
        cameraFile.getParentFile().mkdirs();
        LogUtils.i(TAG, cameraFile.getPath());
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The same split applies here. Older versions pass the file URI directly, and newer ones
        // pass the app's FileProvider content URI of the file.
        if (Build.VERSION.SDK_INT < 24)
        {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        }
        else
        {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, StorageUtil.getUri(this, cameraFile));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // The capture intent is built first and launched only after CAMERA permission is granted,
        // under CAMERACCODE.
        PermissionUtils.showCheckPermissionDialog(this,Manifest.permission.CAMERA, new PermissionUtils.PermissionSuccessListener() {
            @Override
            public void success() {
                startActivityForResult(intent, CAMERACCODE);
            }
        });
    }

    public void selectPicFromLocal() {
        try {
            // In-app album fallback, asked for one image (PICNUM) with an empty preselection list;
            // its result comes back under ALBUMNUM.
            Intent intent = new Intent(mContext, ShowPersonalDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("extNum", PICNUM);
            ArrayList<String> dataList = new ArrayList<String>();
            bundle.putStringArrayList("intent_img_list", dataList);
            intent.putExtra("data", bundle);
            startActivityForResult(intent, ALBUMNUM);
        } catch (Exception e) {
            LogUtils.e(TAG, "自定义相册出错！！  msg>>> " + e.getMessage());
            showToast("无法进入相册！！！");
        }
    }

    public void selectPicFromIntent() {
        try {
            Intent intent;
            if (android.os.Build.VERSION.SDK_INT < 19) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            } else {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            startActivityForResult(intent, GALLERYCODE);
        } catch (Exception e) {
            LogUtils.e(TAG, "系统相册出错!!" + "使用自定义相册");
            selectPicFromLocal();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grant array, as when the request is interrupted, ends with a toast and no
        // retry.
        if(grantResults==null||grantResults.length==0){
            showToast("获取拍照权限失败，请前往设置");
            return;
        }
        switch (requestCode) {
            // Request code 16 resumes the flow recorded in type: 2 reopens the gallery picker, and
            // any other value reopens the camera.
            case 16:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(type == 2){
                        selectPicFromIntent();
                    }else{
                        selectPicFromCamera();
                    }
                } else {
                    showToast("获取读取权限失败，请前往设置");
                }
                break;
            // Request code 17 always resumes the camera flow.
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
            // The system crop for a camera photo writes crop.jpg itself; a non-null result intent
            // marks the avatar as changed and checks that file.
            case CROPCODE:
                if (data != null) {
                    isChangeAvatar = true;
                    setPicToView(data);
                }else{
                    isChangeAvatar = false;
                }
                break;
            case GALLERY_CROP_REQUEST_CODE:
                // For a gallery crop only the result code matters; the crop is read from crop.jpg,
                // so null is passed to the check.
                if (resultCode == Activity.RESULT_OK) {
                    isChangeAvatar = true;
                    checkPicSizeValid(null);
                }else{
                    isChangeAvatar = false;
                }
                break;
            case ALBUMNUM: {
                // Each returned album path is scaled by dealRealPic, and a decoded bitmap sends
                // its upload path to the library crop, whose result arrives under 6709.
                if (data != null) {
                    Bundle dataBundle = data.getExtras();
                    if (dataBundle != null) {
                        ArrayList<String> imgList = dataBundle.getStringArrayList("data");
                        if (CommonUtils.notEmpty(imgList)) {
                            for (String imgPath : imgList) {
                                // Paths equal to selectedImgPath are skipped.
                                if (!selectedImgPath.equals(imgPath)) {
                                    DealUploadImg.getInstance().dealRealPic(imgPath, with, heigth, new DealUploadImg.ILoadImageCallback() {
                                        @Override
                                        public void onLoadImageCallBack(Bitmap bitmap, String uploadpath, String nativePath) {
                                            if (bitmap != null) {
                                                // The avatar is marked as changed before the crop
                                                // runs; handleCrop and checkPicSizeValid reset it if
                                                // the crop fails or is rejected.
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
            }
            case CAMERACCODE:
                if (resultCode == Activity.RESULT_OK) {
                    if (cameraFile != null && cameraFile.exists()) {
                        // EXIF rotation is read from the saved photo; a non-zero angle rewrites
                        // the file upright before it goes to the crop.
                        int degree = readPictureDegree(cameraFile.getPath());
                        LogUtils.i("wxf   ----    " + degree);
                        if (degree != 0) {
                            savePhotoToSD(cameraFile, degree, mContext);
                        }
                        // Camera photos go to the system crop under CROPCODE, and that result is
                        // handled by the first branch.
                        startPhotoZoom(cameraFile, CROPCODE);
                        LogUtils.i(TAG, cameraFile.getPath());
                    } else {
                        isChangeAvatar = false;
                        LogUtils.i(TAG, "照片没有取到");
                    }
                } else {
                    // A cancelled capture only shows a toast; isChangeAvatar keeps its earlier
                    // value.
                    Toast toast = Toast.makeText(this, "没有进行选择", Toast.LENGTH_SHORT);
                    if(toast instanceof Toast){
                        VdsAgent.showToast(toast);
                    }else{
                        toast.show();
                    }
                }
                break;
            case GALLERYCODE:
                if (data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        // The picked content URI is turned into a file path through MediaStore; an
                        // empty path stops the flow with only a console message.
                        String realPathFromUri = uriToRealPath(selectedImage);
                        if (!TextUtils.isEmpty(realPathFromUri)) {
                            galleryFile = new File(realPathFromUri);
                            // Gallery images go to the system crop under
                            // GALLERY_CROP_REQUEST_CODE.
                            startPhotoZoom(galleryFile, GALLERY_CROP_REQUEST_CODE);
                        } else {
                            System.out.println("照片没有取到");
                        }
                    }
                } else {
                    isChangeAvatar = false;
                    System.out.println("没有进行选择");
                }
                break;
            // Results under 6709 go to handleCrop, which reads the outcome of the library crop
            // started by beginCrop.
            case 6709:
                handleCrop(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * 读取图片属性：旋转的角度
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    public int readPictureDegree(String path) {
        // Starts at 0, so normal, unknown or unreadable orientation all return 0 and lead to no
        // rotation.
        int degree  = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // "Orientation" is the EXIF orientation tag name; a missing tag defaults to normal.
            int orientation = exifInterface.getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    public Bitmap getCompressPhoto(String fileName) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = false;
        // A sample size of 4 decodes at a quarter of the width and height, e.g. 4000×3000 becomes
        // 1000×750, which keeps the rotation from running out of memory.
        option.inSampleSize = 4;
        return BitmapFactory.decodeFile(fileName, option);
    }

    /**
     * Decodes the photo at reduced size, rotates it by degree and writes it back over the same
     * path, returning that path or null if writing fails.
     */
    public String savePhotoToSD(File uri, int degree, Context context) {
        String fileName = uri.getPath();
        Bitmap bmp = getCompressPhoto(fileName);
        Bitmap mbitmap = rotaingImageView(degree, bmp);
        FileOutputStream outStream = null;
        try {
            // 创建FileOutputStream对象
            outStream = new FileOutputStream(fileName);
            // 压缩图片
            mbitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
                if (mbitmap != null) {
                    mbitmap.recycle();
                }
                if (bmp != null) {
                    bmp.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fileName;
    }

    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Bitmap returnBm = null;
        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        // postRotate turns clockwise by the given degrees about the origin; createBitmap with
        // filtering then builds a new bitmap of the rotated bounds.
        matrix.postRotate(angle);
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (returnBm == null) {
            returnBm = bitmap;
        }
        // The input is recycled only when a new bitmap was made, so the caller always gets a
        // usable bitmap.
        if (bitmap != returnBm) {
            bitmap.recycle();
        }
        return returnBm;
    }

    private String uriToRealPath(Uri uri) {
        // Asks the content provider for the DATA column, the file path, and returns "" when the
        // cursor is null or has no row.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = mContext.managedQuery(uri, projection, null, null, null);
        String result = "";
        if (cursor != null && cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            result = cursor.getString(column_index);
        }
        return result;
    }

    private void setPicToView(Intent picdata) {
        checkPicSizeValid(picdata);
    }

    private void startPhotoZoom(File uri, int code) {
        // System crop intent; below API 24 it gets a file URI, and newer versions get a content
        // URI with read access granted.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT < 24)
        {
            intent.setDataAndType(Uri.fromFile(uri), "image/*");
        }
        else
        {
            intent.setDataAndType(getImageContentUri(uri), "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // return-data false makes the crop write to the "output" URI instead of returning a bitmap
        // in the intent, which is why results are read from crop.jpg.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        // The crop output is 100 dp square in pixels, e.g. 300×300 on a density-3 screen.
        intent.putExtra("outputX", CommonUtil.dip2px(mContext, 100));
        intent.putExtra("outputY", CommonUtil.dip2px(mContext, 100));
        File folder = PathUtil.getInstance().getImagePath();
        String IMAGE_FILE_LOCATION = "file://" + folder.getAbsolutePath() + "/" + cropImage;
        LogUtils.i(TAG, "STARTZOOM : " + IMAGE_FILE_LOCATION);
        intent.putExtra("output", Uri.parse(IMAGE_FILE_LOCATION));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        startActivityForResult(intent, code);
    }

    private void checkPicSizeValid(Intent data) {
        try {
            // Checks crop.jpg regardless of the intent passed in.
            File file = new File(PathUtil.getInstance().getImagePath(), cropImage);
            long length = DataUtil.getFileSizes(new File(PathUtil.getInstance().getImagePath(), cropImage));
            LogUtils.i(TAG, "CHECK : " + file.getAbsolutePath());
            LogUtils.i(TAG, "data from  " + DataUtil.formetFileSize(length) + " fileSize1 / 1048576 is " + length / 1048576);
            boolean isSquare = CommonUtils.isWithEqualsHeight(new File(PathUtil.getInstance().getImagePath(), cropImage).getAbsolutePath());
            LogUtils.i(TAG, "data from  isWithEqualsHeight is " + isSquare);
            // Integer division by 1048576 means files up to 3,145,727 bytes pass (2,999,999 /
            // 1048576 = 2), and 3,145,728 bytes fails; the image must also be square.
            if (length / 1048576 < 3 && isSquare) {
                // On success the cropped file is decoded and shown as the preview; isChangeAvatar
                // stays as the caller set it.
                Bitmap bitmap = BitmapFactory.decodeFile(PathUtil.getInstance().getImagePath() + "/" + cropImage);
                avart_image.setImageBitmap(bitmap);
            } else {
                // A failed check clears isChangeAvatar, so the next commit sends no image.
                isChangeAvatar = false;
                showToast("请上传小于3M的正方形图片");
            }
            LogUtils.i(TAG, "data from correct");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i(TAG, "data from error");
        }
    }

    private void beginCrop(Uri source) {
        // The library crop writes to the same crop.jpg path as the system crop, so
        // checkPicSizeValid and commit need no special case for it.
        Uri destination = Uri.fromFile(new File(PathUtil.getInstance().getImagePath(), cropImage));
        Crop.of(source, destination).asSquare().start(mContext);
    }

    protected void handleCrop(int resultCode, Intent result) {
        // RESULT_OK goes to the size and shape check, result code 404 shows the error message
        // carried by the intent, and anything else is a cancel; the last two clear isChangeAvatar.
        if (resultCode == RESULT_OK) {
            checkPicSizeValid(result);
        } else if (resultCode == 404) {
            isChangeAvatar = false;
            showToast(Crop.getError(result).getMessage());
        } else {
            isChangeAvatar = false;
        }
    }

    /**
     * This looks up an existing MediaStore row by absolute path and builds its content URI. If
     * there is no row, an existing file gets the app's FileProvider URI. It returns null when the
     * file does not exist.
     */
    public Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Matches the MediaStore row whose DATA column equals the file's absolute path exactly,
        // asking only for its _ID.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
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
}
