/*
 * Collects a name, phone number, selected building and two photos (a card image and an identity
 * image), then posts them as a signed multipart registration request. Typing in either text field,
 * choosing a building through the bind callback, or picking a photo each calls checkForm, which
 * enables the submit button only when all five values are present. Photos come from the camera or
 * the gallery: a permission check leads to an activity for result, and onActivityResult stores the
 * path into whichever slot CURRENT_CODE names. The pending camera file and CURRENT_CODE survive
 * recreation through the saved-instance bundle, and a successful response opens the account login
 * screen and closes this one.
 */
package com.sohu.focus.houseconsultant.promote.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.loader.LoaderInterface;
import com.sohu.focus.framework.loader.UploadMuliRequestLoader;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.ui.activity.LoginByAccountActivity;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtil;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.PermissionUtils;
import com.sohu.focus.houseconsultant.utils.SignUtil;
import com.sohu.focus.houseconsultant.utils.StorageUtil;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;
import com.sohu.focus.lib.chat.model.BaseResponse;
import com.sohu.focus.lib.chat.utils.ImageUtils;
import com.sohu.focus.lib.chat.utils.PathUtil;
import com.sohu.focus.lib.chat.widget.BottomSelectionDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterNewActivity extends BaseActivity implements
        View.OnClickListener,OnBindAndAppoinmentListener{

    private LinearLayout mTitle;
    private EditText mUserName;
    private EditText mUserPhone;
    private RelativeLayout mSoldBuild;
    private ImageView mCardImg;
    private ImageView mIdentityCardImg;
    private Button mRegisterBtn;
    private TextView mTitleLeft;
    /**
     * Local file path of the card photo, sent as "businessImg"; it starts as the empty string,
     * which checkForm treats as not yet chosen.
     */
    private String mImageCard;
    /**
     * Local file path of the identity photo, sent as "identificationImg"; it starts empty in the
     * same way as mImageCard.
     */
    private String mImageIdentity;
    /**
     * Records which picker was last asked for (1 for camera, 2 for gallery) so
     * onRequestPermissionsResult can resume the right flow once a grant arrives under request code
     * 16.
     */
    private int judge = 0;
    private TextView mSelectedBuild;
    private TextView mSelected;
    /**
     * Photo slot that the next picked image fills; onClick sets it to IMAGE_CARD or
     * IMAGR_IDENTITY. The initial 11 matches neither, and onActivityResult sends any value other
     * than IMAGE_CARD to the identity slot.
     */
    private int CURRENT_CODE = 11;
    private int IMAGE_CARD = 0;
    private int IMAGR_IDENTITY = 1;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell
     * camera results from gallery results.
     */
    public static final int REQUEST_CODE_CAMERA = 18;
    public static final int REQUEST_CODE_LOCAL = 19;

    @Override
    public void onCreate(Bundle saveInsranceState) {
        super.onCreate(saveInsranceState);
        setContentView(R.layout.register_new);
        mImageCard = "";
        mImageIdentity = "";
        // Restores the camera target file and the active photo slot saved by onSaveInstanceState,
        // so a camera result that arrives after the activity was recreated is still written to the
        // right place.
        if (saveInsranceState != null) {
            String cameraPath = saveInsranceState.getString("cameraFile");
            if (cameraPath != null) {
                cameraFile = new File(cameraPath);
            }
            CURRENT_CODE = saveInsranceState.getInt("currentCode", CURRENT_CODE);
        }
		// Registers this activity for bind callbacks; onBindResult is how the building chosen in
		// RegisterSelectBuildActivity returns here.
		AppApplication.getInstance().registBindAndAppoinmentListener(this);
        if (StatusBarHelper.statusBarLightMode(this) != -1) {
            SystemStatusManager tintManager = new SystemStatusManager(this);

            int state = tintManager.setTranslucentStatus(R.color.white);
            // The title is pushed down only when the translucent status setup reports the
            // layout-behind flag, so content is not drawn under the status bar.
            if (state == View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
                initMargin();
        }

        initView();
    }

    /**
     * Offsets the title bar by the status bar height, capped at 45 pixels: a reported height of 63
     * gives a 45-pixel top margin, while 24 is kept as is. The cast needs the title's parent to be
     * a FrameLayout, and the method does its own view lookup because it runs before initView.
     */
    private void initMargin() {

        int statusHeight = CommonUtils.getStatusBarHeight(this);
        if (statusHeight > 45) {
            statusHeight = 45;
        }
        mTitle = (LinearLayout) findViewById(R.id.register_title);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTitle.getLayoutParams();
        layoutParams.topMargin = statusHeight;
        mTitle.setLayoutParams(layoutParams);
    }

    public void initView() {
        mUserName = (EditText) findViewById(R.id.register_user_name);
        mUserPhone = (EditText) findViewById(R.id.register_phone);
        mSoldBuild = (RelativeLayout) findViewById(R.id.register_build_layout);
        mCardImg = (ImageView) findViewById(R.id.register_img_card);
        mIdentityCardImg = (ImageView) findViewById(R.id.register_img_identity);
        mRegisterBtn = (Button) findViewById(R.id.register_btn);
        mTitleLeft = (TextView) findViewById(R.id.register_title_left);
        mSelectedBuild = (TextView) findViewById(R.id.selected_build);
        // mSelected and mSelectedBuild are found by the same id, so both refer to one TextView;
        // checkForm and upload read it through mSelected, and onBindResult writes it through
        // mSelectedBuild.
        mSelected = (TextView) findViewById(R.id.selected_build);

        mSoldBuild.setOnClickListener(this);
        mTitleLeft.setOnClickListener(this);
        mCardImg.setOnClickListener(this);
        mIdentityCardImg.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);

        // Each edit to the name or phone re-runs checkForm, so the button follows the fields as
        // the user types.
        mUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkForm();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mUserPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkForm();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_title_left:
                finishCurrent();
                break;
            case R.id.register_build_layout:
                Intent intent = new Intent(RegisterNewActivity.this, RegisterSelectBuildActivity.class);
                // Passes the current building text as the "build" extra; the choice comes back
                // through onBindResult, not as an activity result.
                intent.putExtra("build", mSelectedBuild.getText().toString().trim());
                startActivity(intent);
                break;
            case R.id.register_img_card:
                // The slot is set before the picker opens, because onActivityResult reads
                // CURRENT_CODE to decide which image view and path the result fills.
                CURRENT_CODE = IMAGE_CARD;
                showTakePhoto();
                break;
            case R.id.register_img_identity:
                CURRENT_CODE = IMAGR_IDENTITY;
                showTakePhoto();
                break;
            case R.id.register_btn:
                upload();
                break;
        }
    }

    /**
     * The checks run in order (phone, name, building, card image, identity image), and the first
     * empty value greys out and disables the button and returns. Only when all five are non-empty,
     * after trimming for the text values, is the button enabled with the normal background.
     */
    public void checkForm() {
        String mPhoneStr = mUserPhone.getText().toString().trim();
        String mUserStr = mUserName.getText().toString().trim();
        String mBuildStr = mSelected.getText().toString().trim();
        if (CommonUtil.isEmpty(mPhoneStr)) {
            mRegisterBtn.setEnabled(false);
            mRegisterBtn.setBackgroundResource(R.drawable.commit_gray);
            return;
        }
        if (CommonUtil.isEmpty(mUserStr)) {
            mRegisterBtn.setEnabled(false);
            mRegisterBtn.setBackgroundResource(R.drawable.commit_gray);
            return;
        }

        if (CommonUtil.isEmpty(mBuildStr)) {
            mRegisterBtn.setEnabled(false);
            mRegisterBtn.setBackgroundResource(R.drawable.commit_gray);
            return;
        }
     if (CommonUtil.isEmpty(mImageCard)) {
            mRegisterBtn.setEnabled(false);
            mRegisterBtn.setBackgroundResource(R.drawable.commit_gray);
            return;
        }
     if (CommonUtil.isEmpty(mImageIdentity)) {
            mRegisterBtn.setEnabled(false);
            mRegisterBtn.setBackgroundResource(R.drawable.commit_gray);
            return;
        }
        mRegisterBtn.setEnabled(true);
        mRegisterBtn.setBackgroundResource(R.drawable.commit_normal);
    }



    /**
     * The dialog's first choice goes to the camera path and the second to the gallery path, each
     * through its own permission check.
     */
    private void showTakePhoto(){
        BottomSelectionDialog dialog = new BottomSelectionDialog(this);
        dialog.setOnBtnClickListener(new BottomSelectionDialog.OnBtnClickListener() {
            @Override public void onFirstSelection() {
                checkCameraPermission();
            }


            @Override public void onSecondSelection() {
                checkReadStorage();
            }
        });
        dialog.show();
    }

    /**
     * 检查拍照权限
     */
    private void checkCameraPermission(){
        // judge is set before the dialog so that, if the grant comes back through
        // onRequestPermissionsResult instead of the success callback, the camera flow is resumed.
        judge = 1;
        PermissionUtils.showCheckPermissionDialog(this, Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionUtils.PermissionSuccessListener() {
            @Override
            public void success() {
                selectPicFromCamera();
            }
            @Override
            public void cancel(){
                showToast("获取拍照权限失败，请前往获取");
                LogUtils.i("摄像头授权失败！");
            }
        });
    }

    /**
     * 检查内存读取权限
     */
    private void checkReadStorage(){
        // judge set to 2 routes a later code-16 grant in onRequestPermissionsResult to the gallery
        // picker.
        judge = 2;
        PermissionUtils.showCheckPermissionDialog(this,
                Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionUtils
                        .PermissionSuccessListener() {
                    @Override
                    public void success() {
                        LogUtils.i("内存读取权限获取成功");
                        selectPicFromLocal();
                    }

                    @Override
                    public void cancel() {
                        LogUtils.i("内存读取授权失败！退出页面~");
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // An empty or missing grant array, which can happen when the request is interrupted, is
        // treated as a refusal before any index is read.
        if(grantResults == null || grantResults.length == 0){
            showToast("获取拍照权限失败，请前往设置");
            return;
        }
        switch (requestCode) {
            // Code 16 is handled as the storage-read grant, as its label marks, and judge picks
            // which picker to resume: 1 opens the camera and any other value opens the gallery.
            case 16: // 读取文件权限
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    if(judge == 1){ // 摄影头权限
                        selectPicFromCamera();
                    }else { // 读取文件权限
                        selectPicFromLocal();
                    }
                }else{
                    showToast("获取读取权限失败，请前往设置");
                }
                break;
            case 17: // 相机权限
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    selectPicFromCamera();
                }else{
                    showToast("获取拍照权限失败，请前往设置");
                }
                break;
            // Request codes this activity does not handle are passed to the base class.
            default: super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * 根据图库图片uri获取图片路径
     *
     * @param selectedImage
     */
    private String sendPicByUri(Uri selectedImage) {
        // Resolves a gallery URI to a file path through the DATA column. A missing column, an
        // empty cursor, a null value or the literal string "null" all show a centred toast and
        // return null. When the resolver returns no cursor, the URI's own path is used as a file
        // path, provided that file exists.
        Cursor cursor = getContentResolver().query(selectedImage, null, null, null,
                null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            String picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            cursor.close();

            if (picturePath == null || picturePath.equals("null")) {
              Toast toast = Toast.makeText(this, "找不到图片",
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
              toast.show();
                return null;
            }
            return picturePath;
        } else {
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
               Toast toast = Toast.makeText(this, "找不到图片",
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
              toast.show();
                return null;
            }
            return file.getAbsolutePath();
        }
    }

    /**
     * Target file for the camera app's output; it is created in selectPicFromCamera, saved across
     * recreation, and read back in onActivityResult.
     */
    protected File cameraFile;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
        }
        outState.putInt("currentCode", CURRENT_CODE);
    }

    /**
     * Decodes a scaled preview sized to the target view. Before layout the view reports 0, so the
     * screen size is used instead: a 0-wide view on a 1080-pixel-wide screen asks for a width of
     * 1080.
     */
    private Bitmap decodePreview(String path, ImageView view) {
        int reqWidth = view.getWidth() > 0 ? view.getWidth() : getResources().getDisplayMetrics().widthPixels;
        int reqHeight = view.getHeight() > 0 ? view.getHeight() : getResources().getDisplayMetrics().heightPixels;
        return ImageUtils.decodeScaleImage(path, reqWidth, reqHeight);
    }

    public void selectPicFromCamera() {
        PathUtil.getInstance().initDirs(null, "camera", this);
        // The file is named after the current time in milliseconds, so each capture gets a new
        // name, and it is placed in the image directory prepared by initDirs just above.
        cameraFile = new File(PathUtil.getInstance().getImagePath(), System.currentTimeMillis() + ".jpg");
        // mkdirs returns false when the directory already exists, so the two log branches do not
        // separate success from failure.
        if (cameraFile.getParentFile().mkdirs()) {
            LogUtils.i("!!!!!!!!!!!!!!!!!!!~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        } else {
            LogUtils.i("!!!!!!!!!!!!!!!!!!!");
        }
        if (cameraFile.exists()) {
            LogUtils.i("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        }
        LogUtils.i("socket camera path  :  " + cameraFile.getAbsolutePath().toString());
        if (cameraFile != null ) {
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Below API 24 the camera gets a plain file URI; from 24 on it gets a URI from
            // StorageUtil plus a write grant so the camera app may write the photo to it.
            if(Build.VERSION.SDK_INT < 24){
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(cameraFile));
            }else{
                intent.putExtra(MediaStore.EXTRA_OUTPUT, StorageUtil.getUri(this, cameraFile));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }

            judge = 2;
            // The capture intent is built first and launched only from this success callback, so
            // the camera opens only once the CAMERA permission check passes.
            PermissionUtils.showCheckPermissionDialog(this, Manifest.permission.CAMERA, new PermissionUtils.PermissionSuccessListener() {
                @Override
                public void success() {
                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                }
            });
        }
    }
    @Override
    public void showToast(String str){
        Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        toast.show();
    }
    public void selectPicFromLocal() {
        Intent intent;
        // Below API 19 a GET_CONTENT chooser filtered to images is used; from 19 on the MediaStore
        // image picker opens directly. Both return a URI that sendPicByUri turns into a path.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");

        } else {
            intent = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        }
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

	@Override
	public void onBindResult(BindReslut reslut, int mode) {
		mSelectedBuild.setText(reslut.getValue());
		checkForm();
	}

	
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_LOCAL) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        String picturePath = sendPicByUri(selectedImage);
                        if (picturePath != null) {
                            File mFile = new File(picturePath);
                            // Files that are missing or empty are dropped without a message. The
                            // limit is 7 * 1024 * 1024 = 7,340,032 bytes; a larger file shows a
                            // toast and leaves the slot unchanged.
                            if (mFile.exists() && mFile.length() > 0) {
                                long FILE_SIZE = 7 * 1024 * 1024;
                                if (mFile.length() > FILE_SIZE) {
                                    Toast toast = Toast.makeText(this,
                                            "图片过大，发送失败", Toast.LENGTH_SHORT);
                                    toast.show();
                                } else {
                                    // Any slot other than IMAGE_CARD fills the identity image,
                                    // including the initial value of 11.
                                    if(CURRENT_CODE == IMAGE_CARD){
                                        mImageCard = picturePath ;
                                        mCardImg.setImageBitmap(decodePreview(mImageCard, mCardImg));
                                    }else{
                                        mImageIdentity = picturePath ;
                                        mIdentityCardImg.setImageBitmap(decodePreview(mImageIdentity, mIdentityCardImg));
                                    }
                                    checkForm();
                                }
                            }
                        } else {
                            Toast toast = Toast.makeText(this,
                                    "图片不存在，发送失败", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_CAMERA) {
            if (resultCode == RESULT_OK) {
                // The camera writes straight to cameraFile, so success is judged by the file
                // existing with content, not by the returned intent. The same 7,340,032-byte limit
                // applies as for gallery images.
                if (cameraFile.exists() && cameraFile.length() > 0) {
                    long FILE_SIZE = 7 * 1024 * 1024;
                    if (cameraFile.length() > FILE_SIZE) {
                        Toast toast = Toast.makeText(this, "图片过大，发送失败",
                                Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        String picturePath = cameraFile.getAbsolutePath();
                        if(CURRENT_CODE == IMAGE_CARD){
                            mImageCard = picturePath ;
                            mCardImg.setImageBitmap(decodePreview(mImageCard, mCardImg));
                        }else{
                            mImageIdentity = picturePath ;
                            mIdentityCardImg.setImageBitmap(decodePreview(mImageIdentity, mIdentityCardImg));
                        }
                        checkForm();
                    }
                } else {
                    Toast toast = Toast.makeText(this, "图片不存在，发送失败",
                            Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        }
    }


    /**
     * Builds the multipart request from the current field values and the two stored image paths.
     * The name and file lists are paired by index, so "identificationImg" goes with mImageIdentity
     * and "businessImg" with mImageCard, and reordering one list without the other would swap the
     * uploads.
     */
    public void upload(){

        String mPhoneStr = mUserPhone.getText().toString().trim();
        String mUserStr = mUserName.getText().toString().trim();
        String mBuildStr = mSelected.getText().toString().trim();

        List<String> mNameList = new ArrayList<>();
        mNameList.add("identificationImg") ; mNameList.add("businessImg") ;
        List<File> mFileList = new ArrayList<>();
        mFileList.add(new File(mImageIdentity));
        mFileList.add(new File(mImageCard));
        Map<String,String> map = new HashMap<>(); //参数

        map.put("applicantName" , mUserStr) ;
        map.put("mobile" , mPhoneStr) ;
        map.put("cityAndHouse" , mBuildStr) ;
        // The signature is computed over the map while it holds only the three form values, and is
        // then added as "sign", so the signed fields are exactly those three.
        map.put("sign", SignUtil.calSign(map));

        UploadMuliRequestLoader loader = new UploadMuliRequestLoader(mContext);
        loader.fileAndParam(mNameList , mFileList , map)
                .listener(new LoaderInterface.StringResponseListener() {
                    @Override
                    public void onResponse(String response, long dataTime) {
                        try{
                            ObjectMapper mapper = new ObjectMapper();
                            BaseResponse content  = mapper.readValue(response,BaseResponse.class);
                            // On code 200 the phone is saved, bind listeners are notified with
                            // mode 111 and the login class name, the login screen opens, the
                            // server message is shown, and this activity finishes. Any other code
                            // only shows the server message.
                            if(content.getCode() == 200){ //注册成功
                                AccountManger.getInstance().setPhone(mUserPhone.getText().toString().trim());
                                AppApplication.getInstance().notifyOnBind(new BindReslut(), 111, LoginByAccountActivity.class.toString());
                                startActivity(new Intent(RegisterNewActivity.this , LoginByAccountActivity.class));
                                Toast toast = Toast.makeText(RegisterNewActivity.this,content.getMsg(),Toast.LENGTH_LONG);
                                toast.show();
                                RegisterNewActivity.this.finishCurrent();
                            }else {
                                Toast toast = Toast.makeText(RegisterNewActivity.this,content.getMsg(),Toast.LENGTH_LONG);
                                toast.show();
                            }
                        }catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCache(String response, long dataTime) {

                    }

                    @Override
                    public void onError(FocusResponseError.CODE errorCode) {
                        // Network or server failures show a generic retry toast and leave the
                        // entered data in place, so the user can submit again.
                        showToast("注册失败，请稍后重试");
                    }
                })
               .post().url(UrlManager.BROKER_REGISTER)
               .cache(false).exec();

    }

}
