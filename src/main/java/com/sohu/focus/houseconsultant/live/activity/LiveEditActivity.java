/*
 * Lets the user edit an existing live room and submit the changes. The title, tag, building, city
 * and cover are first filled from the launching Intent. The cover can then be replaced through the
 * camera or gallery, followed by a crop step. The tag is picked in a LiveBuildTypeDialog fed by a
 * tag request, and the building comes back through onBindResult. Every crop writes one shared file
 * that checkAndSet validates and shows. On submit, imgPath decides the request: an "http" value is
 * sent as a form post, and any other value is uploaded as a multipart file with signed parameters.
 */
package com.sohu.focus.houseconsultant.live.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.loader.LoaderInterface;
import com.sohu.focus.framework.loader.RequestLoader;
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
import com.sohu.focus.houseconsultant.live.utils.VideoUtil1;
import com.sohu.focus.houseconsultant.model.BindReslut;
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
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;
import com.sohu.focus.houseconsultant.widget.SimpleProgressDialog;
import com.sohu.focus.houseconsultant.widget.cropimage.Crop;
import com.sohu.focus.lib.chat.model.BaseResponse;
import com.sohu.focus.lib.chat.utils.PathUtil;
import com.sohu.focus.lib.chat.widget.BottomSelectionDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnBindAndAppoinmentListener so that onCreate can register this screen with
 * AppApplication and receive building choices in onBindResult.
 */
public class LiveEditActivity extends BaseActivity implements OnBindAndAppoinmentListener {
    private static final int PICNUM = 1;
    private static final int ALBUMNUM = 10;
    public static final String TAG = LiveEditActivity.class.getSimpleName();
    /**
     * One file name is shared by the startPhotoZoom output, the beginCrop destination and the file
     * that checkAndSet reads, so each crop overwrites the last one.
     */
    private static final String cropImage = "crop.jpg";
    @BindView(R.id.live_cover)
    CircleRectangleImage mCoverImg;
    @BindView(R.id.set_cover)
    TextView mSetCoverImg;
    @BindView(R.id.live_title_edit)
    EditText mLiveEdit;
    @BindView(R.id.relative_builds)
    TextView mRelativeBuilds;
    @BindView(R.id.tab)
    TextView mLiveTab;
    @BindView(R.id.create_live)
    TextView mCreateLiveCommit;
    @BindView(R.id.live_title_txt)
    TextView mLiveTitle;
    @BindView(R.id.live_relative_txt)
    TextView mRelativeTitle;
    @BindView(R.id.live_tab_txt)
    TextView mLiveTabTitle;
    /**
     * Seeded in initData from the Intent extras, with id -1 and a possibly null name when they are
     * absent. Its id is sent as tagIds, and dealTabData uses it to preselect a row.
     */
    private LiveTypeResponseModel.LiveTypeDetailModel mSelectTab;
    /**
     * Filled only by the loadTab callback. setTab treats an empty list as "not loaded yet" and
     * requests the tags again.
     */
    private List<LiveTypeResponseModel.LiveTypeDetailModel> mTabData;
    /**
     * Holds the tag dialog so myHandle can dismiss it later; showTakePhoto uses its own local
     * dialog and never touches this field.
     */
    private LiveBuildTypeDialog dialog;
    private SimpleProgressDialog mProgressDialog;
    /**
     * Holds either the remote cover from the extras or, after checkAndSet, the local crop path.
     * createRequest picks its branch by whether this starts with "http".
     */
    private String imgPath = "";
    /**
     * Dismisses the tag dialog on any message; OnLabelSelect posts one with a 200 ms delay, so the
     * dialog closes shortly after a label is picked rather than inside the listener.
     */
    private Handler myHandle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            dialog.dismiss();
            return true;
        }
    });

    @OnClick(R.id.set_cover)
    void setCoverImg() {
        showTakePhoto();
    }

    /**
     * The cover image and the "set cover" label open the same camera or gallery chooser.
     */
    @OnClick(R.id.live_cover)
    void clickCoverImg() {
        showTakePhoto();
    }

    @OnClick(R.id.relative_builds)
    void setRelativeBuilds() {
        // The chosen building is not read in onActivityResult; only onBindResult, registered in
        // onCreate, updates the building name, city and building id.
        Intent intent = new Intent(this, LiveSelectBuildActivity.class);
        intent.putExtra("type", "type_edit");
        startActivity(intent);
    }

    @OnClick(R.id.tab)
    void setTab() {
        // A filled list is reused; otherwise the tabs are requested again for the next tap.
        if (mTabData != null && mTabData.size() > 0) {
            dealTabData(mTabData);
        } else {
            loadTab();
        }
    }

    @OnClick(R.id.create_live)
    void createLive() {
        // Logs the analytics event before submitting. The fields are not checked locally, so an
        // empty title is still sent.
        MobclickAgent.onEvent(VideoUtil1.getContext(), "bianjizhibo_tijiao");
        createRequest();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_live_edit);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Registration must happen before the user can open the building picker, or onBindResult
        // would not be called for this screen.
        AppApplication.getInstance().registBindAndAppoinmentListener(this);
        // The status bar is tinted only when statusBarLightMode does not return -1, and the title
        // margin is adjusted only when setTranslucentStatus returns 512.
        if (StatusBarHelper.statusBarLightMode(this) != -1) {
            int statusBarColor = R.color.white;
            SystemStatusManager tintManager = new SystemStatusManager(this);
            int i = tintManager.setTranslucentStatus(statusBarColor);
            if (i == 512) {
                initTitleLinearMargin();
            }
        }
        // Prepares the image directory that selectPicFromCamera, startPhotoZoom, beginCrop and
        // checkAndSet all resolve through getImagePath.
        PathUtil.getInstance().initDirs(null, "camera", this);
        initTitle();
        initView();
        initData();
    }


    @Override
    protected void initTitleView() {
        super.initTitleView();
        mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCurrent();
            }
        });

        mTitleHelper.setCenterText("编辑直播");
        mTitleHelper.setRightVisibility(View.GONE);
        mTitleHelper.setRightImageVisible(View.GONE);

    }


    /**
     * Copies the edit state from the extras. The room, tag and building ids default to -1, and the
     * city defaults to 1 when its extra is absent; the tab id key is read as "romm_tab_id".
     */
    public void initData() {
        Intent intent = getIntent();
        LiveTypeResponseModel.LiveTypeDetailModel model = new LiveTypeResponseModel.LiveTypeDetailModel();
        mRoomId = intent.getIntExtra("room_id", -1);
        model.setId(intent.getIntExtra("romm_tab_id", -1));
        model.setName(intent.getStringExtra("room_tab"));
        mSelectTab = model;
        imgPath = intent.getStringExtra("imgpath");
        mLiveEdit.setText(intent.getStringExtra("room_title"));
        // Places the cursor after the prefilled title, e.g. a 6-character title puts the selection
        // at 6.
        mLiveEdit.setSelection(mLiveEdit.getText().toString().length());
        mRelativeBuilds.setText(intent.getStringExtra("build_name"));
        buildId = intent.getIntExtra("live_build_id", -1);
        cityId = intent.getIntExtra("live_city_id", 1);
        mLiveTab.setText(mSelectTab.getName());
        // The remote cover is loaded only when a path was passed, with publish_live_default used
        // for both the placeholder and the error image.
        if (!CommonUtils.isEmpty(imgPath)) {
            RequestLoader.getInstance().displayImage(imgPath, mCoverImg, ImageView.ScaleType.FIT_XY, R.drawable.publish_live_default, R.drawable.publish_live_default, "cover_img", null);
        }
    }

    private void initView() {
        // Gives initial focus to the cover image rather than the title field, together with
        // SOFT_INPUT_STATE_HIDDEN set in onCreate.
        mCoverImg.requestFocus();
        mProgressDialog = new SimpleProgressDialog(LiveEditActivity.this, R.style.myProgressdialog);
        mCoverImg.setRoundPx(4);
        // Starts the tag request here so the list is usually ready by the first tap; its
        // loadFinish adds into mTabData, which is created on the next line.
        loadTab();
        mTabData = new ArrayList<>();
    }




    private int mRoomId;
    private int cityId;
    private int buildId;
    /**
     * Sends the edit in one of two ways, depending on imgPath. In both, a 200 code shows a success
     * toast and closes the screen; any other reply shows its msg, otherwise its errorMessage,
     * otherwise a generic failure toast.
     */
    private void createRequest() {
        if (imgPath.startsWith("http")) {
            new com.sohu.focus.houseconsultant.http.Request<BaseResponse>(this)
                    .url(UrlManager.LIVE_EDIT_URL)
                    .cache(false)
                    .clazz(BaseResponse.class)
                    .postContent("liveroomId=" + mRoomId + "&" + "imageUrl=" + imgPath + "&" + "city=" + cityId + "&" + "title=" + Uri.encode(mLiveEdit.getText().toString())
                            + "&" + "buildingIds=" + buildId + "&" + "tagIds=" + mSelectTab.getId()).listener(new ResponseListener<BaseResponse>() {
                @Override
                public void loadFinish(BaseResponse response, long dataTime) {
                    if (response != null && response.getCode() == 200) {
                        showToast("修改成功");
                        finishCurrent();
                    } else {
                        if (response != null && !CommonUtils.isEmpty(response.getMsg())) {
                            showToast(response.getMsg());
                        } else if (response != null && !CommonUtils.isEmpty(response.getErrorMessage())) {
                            showToast(response.getErrorMessage());
                        } else {
                            showToast("修改失败");
                        }
                    }
                }

                @Override
                public void loadFromCache(BaseResponse cacheResponse, long dataTime) {

                }

                @Override
                public void loadError(FocusResponseError.CODE errorCode) {

                }
            }).method(1).exec();
        } else {
            // The local-file branch sends the same fields as the form branch, plus app type and
            // version, in a map that is then signed.
            Map<String,String> map = new HashMap<>();
            map.put("title", mLiveEdit.getText().toString());
            map.put("liveroomId",String.valueOf(mRoomId));
            map.put("tagIds",String.valueOf(mSelectTab.getId()));
            map.put("buildingIds",String.valueOf(buildId));
            map.put("city",String.valueOf(cityId));
            map.put("appType","android");
            map.put("appVersion", "2.6.2");
            // calSign runs over the map after every other entry is in, and sign is put last; any
            // parameter added after this line would not be covered by the signature.
            map.put("sign", SignUtil.calSign(map));
            UploadRequestLoader upload = new UploadRequestLoader(this);

            // Reuses the account cookies with "&" turned into ";", e.g. "a=1&b=2" becomes
            // "a=1;b=2".
            upload.setCookie(AccountManger.getInstance().getUserCookies().replace("&", ";"));
            // Sends the cropped file under the part name "image" alongside the signed map, as a
            // POST to the same edit URL as the form branch.
            upload.fileAndParams("image",new File(imgPath), map).
                    url(UrlManager.LIVE_EDIT_URL).listener(new LoaderInterface.StringResponseListener() {
                @Override
                public void onResponse(String response, long dataTime) {
                    // If parsing throws, data keeps this freshly built BaseResponse and goes
                    // through the same code and message checks below.
                    BaseResponse data = new BaseResponse();
                    ObjectMapper mapper = new ObjectMapper();
                    try {
                        data = mapper.readValue(response, BaseResponse.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (data != null && data.getCode() == 200) {
                        showToast("修改成功");
                        finishCurrent();
                    } else {
                        if (data != null && !CommonUtils.isEmpty(data.getMsg())) {
                            showToast(data.getMsg());
                        } else if (data != null && !CommonUtils.isEmpty(data.getErrorMessage())) {
                            showToast(data.getErrorMessage());
                        } else {
                            showToast("修改失败");
                        }
                    }
                }

                @Override
                public void onCache(String response, long dataTime) {

                }

                @Override
                public void onError(FocusResponseError.CODE errorCode) {

                }
            }).post().exec();
        }
    }

    /**
     * Requests the room detail and, only on a 200 reply with data, replaces cityId with the room's
     * city; every other outcome leaves cityId unchanged.
     */
    public void loadData() {
        new com.sohu.focus.houseconsultant.http.Request<LiveRoomDetailResponseModel>(this)
                .url(UrlManager.LIVEROOM_DETAIL_URL)
                .cache(false)
                .clazz(LiveRoomDetailResponseModel.class)
                .listener(new ResponseListener<LiveRoomDetailResponseModel>() {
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
                })
                .exec();
    }

    /**
     * Target width and height passed to dealRealPic when preparing images returned from the custom
     * album.
     */
    private int with = 300;
    private int heigth = 300;
    //底部选择器
    private void showTakePhoto() {
        BottomSelectionDialog dialog = new BottomSelectionDialog(LiveEditActivity.this);
        // The first option starts the camera path and the second the gallery path, each behind its
        // own permission check.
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
        dialog.show();
    }

    /**
     * Set to 1 by checkCameraPermission and to 2 by checkReadStorage. onRequestPermissionsResult
     * reads it for request code 16 to resume the matching picker.
     */
    private int type;

    /**
     * Records type 1 and then shows the READ_EXTERNAL_STORAGE permission dialog. On success it
     * goes to selectPicFromCamera, which asks for CAMERA separately before starting the camera.
     */
    private void checkCameraPermission() {
        type = 1;
        PermissionUtils.showCheckPermissionDialog(LiveEditActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionUtils.PermissionSuccessListener() {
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
     * Records type 2 and, once storage read access is granted, opens the gallery; a cancel is only
     * logged.
     */
    private void checkReadStorage() {
        type = 2;
        PermissionUtils.showCheckPermissionDialog(LiveEditActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionUtils.PermissionSuccessListener() {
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
     * Fetches the tag list. On a 200 reply with data, it clears mTabData and adds the new items;
     * any other outcome leaves the list as it was, so the next tap on the tab row requests again.
     */
    public void loadTab() {
        new com.sohu.focus.houseconsultant.http.Request<LiveTypeResponseModel>(this)
                .url(UrlManager.LIVE_TAB_URL)
                .cache(false)
                .clazz(LiveTypeResponseModel.class)
                .listener(new ResponseListener<LiveTypeResponseModel>() {
                    @Override
                    public void loadFinish(LiveTypeResponseModel response, long dataTime) {
                        if (response != null && response.getData() != null && response.getCode() == 200) {
                            if (mTabData != null && mTabData.size() > 0) {
                                mTabData.clear();
                            }
                            mTabData.addAll(response.getData());
                        }
                    }

                    @Override
                    public void loadFromCache(LiveTypeResponseModel cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {

                    }
                })
                .exec();
    }

    /**
     * Requires a non-empty list, which setTab ensures. Without a named current tag, the first item
     * becomes current and row 0 is preselected. Otherwise, the row whose id matches is
     * preselected, falling back to 0; e.g. ids [4, 7, 9] with current id 7 give row 1.
     */
    public void dealTabData(List<LiveTypeResponseModel.LiveTypeDetailModel> data) {
        int selectPos = 0;
        if (mSelectTab == null || CommonUtils.isEmpty(mSelectTab.getName())) {
            mSelectTab = data.get(0);
        } else {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getId() == mSelectTab.getId()) {
                    selectPos = i;
                    break;
                }
            }
        }
        dialog = new LiveBuildTypeDialog(LiveEditActivity.this, data, new OnLiveLabelSelectListener() {
            @Override
            public void OnLabelSelect(LiveTypeResponseModel.LiveTypeDetailModel data) {
                mLiveTab.setText(data.getName());
                mSelectTab = data;
                myHandle.sendEmptyMessageDelayed(0x123, 200);
            }
        }, selectPos);
        dialog.show();
        // If the label was left empty when the dialog closes, it is refilled from mSelectTab, so
        // the row always shows the current tag's name.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (CommonUtil.isEmpty(mLiveTab.getText().toString())) {
                    mLiveTab.setText(mSelectTab.getName());
                }
            }
        });
    }

    /**
     * Request codes used to route results in onActivityResult; CROPCODE and
     * GALLERY_CROP_REQUEST_CODE below are the codes that startPhotoZoom receives.
     */
    private final int CAMERACCODE = 0x12;
    private final int GALLERYCODE = 0x13;
    private File cameraFile;
    private File galleryFile;
    /**
     * Album results skip any path equal to this value.
     */
    private String selectedImgPath = "";//拍照路径

    /**
     * 从摄像头获取图片
     */
    public void selectPicFromCamera() {

        // Each photo gets a new file named by the millisecond clock. It is created before the
        // camera starts, so the camera writes into an existing file that CAMERACCODE later checks
        // with exists().
        cameraFile = new File(PathUtil.getInstance().getImagePath(),
                System.currentTimeMillis() + ".jpg");
        cameraFile.getParentFile().mkdirs();
        try {
            cameraFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        cameraFile.getParentFile().mkdirs();
        final Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // Below API 24, a file Uri is handed to the camera; from 24 on, StorageUtil supplies the
        // Uri and the camera app is granted write access to it.
        if (Build.VERSION.SDK_INT < 24) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(cameraFile));
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, StorageUtil.getUri(this, cameraFile));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // The capture starts only after the CAMERA permission dialog reports success, and its
        // result returns under CAMERACCODE.
        PermissionUtils.showCheckPermissionDialog(LiveEditActivity.this, android.Manifest.permission.CAMERA, new PermissionUtils.PermissionSuccessListener() {
            @Override
            public void success() {
                startActivityForResult(intent, CAMERACCODE);
            }
        });


    }


    /**
     * 从本地选取图片
     */
    public void selectPicFromLocal() {
        try {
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
     * 从Intent选取图片
     */
    public void selectPicFromIntent() {
        try {
            Intent intent = null;
            if (Build.VERSION.SDK_INT < 19) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            } else {
                intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            startActivityForResult(intent, GALLERYCODE);
        } catch (Exception e) {
            LogUtils.e(TAG, "系统相册出错!!使用自定义相册");
            selectPicFromLocal();
        }
    }

    /**
     * Only the first grant result is checked, and 0 means granted. Code 16 resumes the gallery
     * when type is 2 and the camera otherwise; code 17 resumes the camera. Other codes go to the
     * superclass, and an empty result array shows the camera failure toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        if (grantResults != null && grantResults.length != 0) {
            switch (requestCode) {
                case 16:
                    if (grantResults[0] == 0) {
                        if (type == 2) {
                            selectPicFromIntent();
                        } else {
                            selectPicFromCamera();
                        }
                    } else {
                        showToast("获取读取权限失败，请前往设置");
                    }
                    break;
                case 17:
                    if (grantResults[0] == 0) {
                        selectPicFromCamera();
                    } else {
                        showToast("获取拍照权限失败，请前往设置");
                    }
                    break;
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
            }
        } else {
            showToast("获取拍照权限失败，请前往设置");
        }
    }

    /**
     * 从相机拍照结束后的处理以及切图回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes each picker result into a crop. Album paths are resized and then cropped by the
        // Crop library, whose result arrives under REQUEST_CROP. Camera photos are cropped with
        // code 3 and gallery images with code 4. All paths end in checkAndSet reading the shared
        // crop file.
        switch (requestCode) {
            case ALBUMNUM:
                if (data != null) {
                    Bundle dataBundle = data.getExtras();
                    if (dataBundle != null) {
                        ArrayList<String> imgList = dataBundle.getStringArrayList("data");
                        if (CommonUtils.notEmpty(imgList)) {
                            for (String str : imgList) {
                                if (selectedImgPath.equals(str)) {
                                    continue;
                                }
                                // Each path that is not skipped is resized to with × heigth, and a
                                // crop starts only when the resulting bitmap is non-null.
                                DealUploadImg.getInstance().dealRealPic(str, with, heigth, new DealUploadImg.ILoadImageCallback() {
                                    @Override
                                    public void onLoadImageCallBack(Bitmap bitmap, String uploadpath, String nativePath) {
                                        if (bitmap != null) {
                                            Uri destUri = Uri.fromFile(new File(uploadpath));
                                            beginCrop(destUri);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
                break;
            case CAMERACCODE:
                // -1 is Activity.RESULT_OK. The photo is also saved to the device gallery before
                // it is cropped.
                if (resultCode == -1) {
                    if (cameraFile != null && cameraFile.exists()) {
                        ImageUtil.savePhotoToSD(cameraFile, mContext);
                        startPhotoZoom(cameraFile, 3);
                        LogUtils.i(TAG, cameraFile.getPath());
                    } else {
                        LogUtils.i(TAG, "照片没有取到");
                    }
                } else {
                    Toast.makeText(this, "没有进行选择", Toast.LENGTH_SHORT).show();
                }
                break;
            case GALLERYCODE:
                if (data != null) {
                    Uri newUri = data.getData();
                    if (newUri != null) {
                        // An empty path from the MediaStore lookup means no crop is started, and
                        // the message is only printed to standard output.
                        String path = uriToRealPath(newUri);
                        if (!TextUtils.isEmpty(path)) {
                            galleryFile = new File(path);
                            startPhotoZoom(galleryFile, 4);
                        } else {
                            System.out.println("照片没有取到");
                        }
                    }
                } else {
                    System.out.println("没有进行选择");
                }

                break;
            case GALLERY_CROP_REQUEST_CODE:
                // The gallery crop is accepted on RESULT_OK, while the camera crop below is
                // accepted whenever data is non-null, whatever the result code.
                if (resultCode == RESULT_OK)
                    checkAndSet();
                break;
            case CROPCODE:
                if (data != null)
                    setPicToView();
                break;
            case REQUEST_CROP:
                handleCrop(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * 把Uri转换成路径
     *
     * @param uri
     * @return
     */
    private String uriToRealPath(Uri uri) {
        // Looks up the DATA column for the Uri and returns the first row's value. It returns an
        // empty string when the query yields no cursor or no rows, which the GALLERYCODE case
        // treats as "no photo".
        String filePath = "";
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor actualimagecursor = mContext.managedQuery(uri, proj, null, null, null);
        if (actualimagecursor == null) return "";
        if (actualimagecursor.moveToFirst()) {
            int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            filePath = actualimagecursor.getString(actual_image_column_index);
        }
        return filePath;
    }

    /**
     * 设置图片到View中
     */
    private void setPicToView() {
        checkAndSet();
    }


    private final int GALLERY_CROP_REQUEST_CODE = 4;
    private final int CROPCODE = 3;
    protected int aspectX = 1;
    protected int aspectY = 1;

    /**
     * The caller's code becomes the request code, so onActivityResult can tell a camera crop (3)
     * from a gallery crop (4). The square crop is written to the shared crop file instead of being
     * returned in the Intent, since return-data is false.
     */
    private void startPhotoZoom(File uri, int code) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Below API 24 a file Uri is passed to the cropper; from 24 on a content Uri is used. See
        // getImageContentUri.
        if (Build.VERSION.SDK_INT < 24) {
            // Below API 24, a file Uri is given to the cropper. From 24 on, getImageContentUri
            // supplies a content Uri with read access granted, and it can be null when the file is
            // missing.
            intent.setDataAndType(Uri.fromFile(uri), "image/*");
        } else {
            intent.setDataAndType(getImageContentUri(uri), "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        // 裁剪的大小
        intent.putExtra("outputX", CommonUtil.dip2px(mContext, 100));
        intent.putExtra("outputY", CommonUtil.dip2px(mContext, 100));
        File folder = PathUtil.getInstance().getImagePath();
        String IMAGE_FILE_LOCATION = "file://" + folder.getAbsolutePath() + "/" + cropImage;
        LogUtils.i(TAG, "STARTZOOM : " + IMAGE_FILE_LOCATION);
        Uri temUri = Uri.parse(IMAGE_FILE_LOCATION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, temUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        startActivityForResult(intent, code);
    }


    /**
     * 开启图片切割
     *
     * @param source
     */
    private void beginCrop(Uri source) {
        // Crops to a square into the shared crop file, so the REQUEST_CROP case can read it back
        // through checkAndSet.
        Uri destination = Uri.fromFile(new File(PathUtil.getInstance().getImagePath(), cropImage));
        Crop.of(source, destination).asSquare().start(mContext);
    }

    /**
     * 处理裁剪结果
     *
     * @param resultCode
     * @param result
     */
    protected void handleCrop(int resultCode, Intent result) {
        // Any result code other than RESULT_OK and 404 is ignored, and the cover stays unchanged.
        if (resultCode == RESULT_OK) {
            checkAndSet();
        } else if (resultCode == 404) {
            showToast(Crop.getError(result).getMessage());
        }
    }

    //检查裁剪的文件是否正确
    private void checkAndSet() {
        // Only a crop that passes checkPicSizeValid is shown. imgPath then becomes the local path,
        // which does not start with "http", so the next submit uses the multipart upload branch;
        // an invalid crop leaves imgPath unchanged.
        if (ImageUtil.checkPicSizeValid(PathUtil.getInstance().getImagePath() + File.separator + cropImage)) {
            Bitmap photo = BitmapFactory.decodeFile(PathUtil.getInstance().getImagePath() + File.separator + cropImage);
            imgPath = PathUtil.getInstance().getImagePath()+File.separator+cropImage;
            mCoverImg.setImageBitmap(photo);
        } else {
            showToast("图片过大，请重新选择");
        }
    }

    /**
     * Reuses the MediaStore row whose DATA matches the file path and builds its content Uri from
     * _ID. If there is no row, an existing file gets the app's FileProvider Uri. Returns null when
     * the file does not exist.
     */
    public Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath},
                null
        );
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

    /**
     * Matched in onActivityResult to pass Crop library results to handleCrop.
     */
    private static final int REQUEST_CROP = 6709;

    @Override
    public void onBindResult(BindReslut reslut, int mode) {
        if (!CommonUtil.isEmpty(reslut.getValue())) {
            mRelativeBuilds.setText(reslut.getValue());
            cityId = (int) reslut.getCid();
            buildId = reslut.getId();
        }
    }
}
