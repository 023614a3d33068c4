/*
 * Shows the signed-in broker's profile (avatar, nickname, introduction and review status) and lets
 * the user edit it or upload an image picked from the gallery. On creation, initView builds the
 * views and calls initData, which leads to loadData. loadData fires two signed requests; the first
 * response fills the views through dealLoadData. Picking an image goes through a permission check,
 * the system picker and onActivityResult, then to upLoadQrcode and uploadImgAndData, which reload
 * the profile on success. The view holder, the shared progress dialog and the last loaded name,
 * introduction and avatar URL are shared state; the last three are passed on to the edit screen.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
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
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.model.IntegralDetailItem;
import com.sohu.focus.houseconsultant.model.PersonalMode;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.ui.utils.DealUploadImg;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.PermissionUtils;
import com.sohu.focus.houseconsultant.utils.SignUtil;
import com.sohu.focus.houseconsultant.utils.UrlUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;
import com.sohu.focus.houseconsultant.widget.SimpleProgressDialog;
import com.sohu.focus.houseconsultant.widget.TakePhotoDialog;
import com.sohu.focus.lib.chat.model.BaseResponse;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * [个人中心]
 * [功能说明] 个人信息界面
 */
public class PersonalMessageActivity extends BaseActivity implements View.OnClickListener,
        OnBindAndAppoinmentListener {
    /**
     * Used as the log tag when opening either album fails.
     */
    public static final String TAG = PersonalMessageActivity.class.getSimpleName();
    private ArrayList<IntegralDetailItem> mArrayList;

    // 1: 审核通过  0: 审核未通过  2: 审核中
    public final int PERSONAL_NOT_PASS = 0, PERSONAL_PASS = 1, PERSONAL_REVIEW = 2;

    // 头像地址
    private String mAvatarPath;//头像地址
    private String mImgCode;//我的微信
    private RelativeLayout mTitle;//头布局
    private SimpleProgressDialog mProgressDialog;

    /**
     * Created in initView before initData runs, because every later method reads and writes views
     * through it.
     */
    private ViewHolder mViewHolder;
    /**
     * Request code for the edit screen; onActivityResult does not match on it, since reloading is
     * driven by result code 1 whatever the request.
     */
    private final int MODIFYMESSAGE = 21;//修改信息

    private final int CAMERACCODE = 18;//相机
    private final int GALLERYCODE = 19;//相册
    private TakePhotoDialog mPhotoDialog;//照片选择提示框
    private File cameraFile;
    private static final int PICNUM = 1; //相册返回的图片数量
    /**
     * Request code used by selectPicFromLocal and matched in onActivityResult for the custom
     * album's result.
     */
    private static final int ALBUMNUM = 10;//自定义相册返回的图片数量
    private final int GALLERY_CROP_REQUEST_CODE = 4;//相册
    private final int CROPCODE = 3;//裁剪
    protected int aspectX = 1;
    protected int aspectY = 1;
    /**
     * Request code for the system picker opened by selectPicFromIntent; it has the same value as
     * GALLERYCODE.
     */
    public static final int REQUEST_CODE_LOCAL = 19;//本地相册
    private File galleryFile;
    /**
     * Each path returned by the custom album is compared with this and skipped when equal; it
     * starts empty, so no path is skipped initially.
     */
    private String selectedImgPath = ""; // 已经被选中的图片
    /**
     * Target width, and with heigth the target height (300 x 300), passed to DealUploadImg when
     * scaling an album image.
     */
    private int with = 300;
    private int heigth = 300;

    private String imageKey;
    /**
     * Holds the last non-empty nickname from the server and is sent to the edit screen as
     * "username"; it stays empty if the server never returns one.
     */
    private String mDataName = "";
    /**
     * Last non-empty introduction from the server, sent to the edit screen as "introduce".
     */
    private String mIntroduce = "";
    private boolean isCommit = false;
    /**
     * Set true once an album image has been scaled into a bitmap, false when a picker returns no
     * data, and reset by initData.
     */
    private boolean isChangeAvatar;
    /**
     * Despite its name, this holds the avatar URL from the server, sent as "avart"; upLoadQrcode's
     * parameter of the same name shadows it.
     */
    private String filePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class must run before the layout is inflated, because initView relies on
        // mContext and the title helper.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_info_layout);

        // A result of -1 skips all status bar tinting; the title margin is added only when
        // setTranslucentStatus reports 512.
        if (StatusBarHelper.statusBarLightMode(this) != -1) {
            SystemStatusManager tintManager = new SystemStatusManager(this);
            int linkID = tintManager.setTranslucentStatus(R.color.white);
            // 透明状态栏时为标题栏留出状态栏高度
            if (linkID == 512) {
                initMargin();
            }
        }
        initView();
    }

    /**
     * Pushes the title bar down by the status bar height, capped at 45 px; a reported 63 becomes
     * 45, a reported 30 stays 30. The cast means the title's parent must be a LinearLayout.
     */
    private void initMargin() {
        int statusBarHeight = CommonUtils.getStatusBarHeight(this);
        if (statusBarHeight > 45) {
            statusBarHeight = 45;
        }
        mTitle = (RelativeLayout) findViewById(R.id.title);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        mTitle.setLayoutParams(layoutParams);
    }

    /**
     * The order matters: the title, the dialog and the holder's views must exist before initData
     * starts the network load that writes into them.
     */
    public void initView() {
        this.initTitle();

        mViewHolder = new ViewHolder();
        // The one dialog shared by both profile requests and the upload; each completion dismisses
        // it.
        mProgressDialog = new SimpleProgressDialog(mContext, R.style.myProgressdialog);

        mViewHolder.refuse_layout = (LinearLayout) findViewById(R.id.refuse_layout);
        mViewHolder.avart_view = (ImageView) findViewById(R.id.user_avatar);
        mViewHolder.modify_btn = (TextView) findViewById(R.id.personal_modify);
        mViewHolder.name_view = (TextView) findViewById(R.id.personal_name);
        mViewHolder.reason_view = (TextView) findViewById(R.id.refuse_reason);
        mViewHolder.introduce = (TextView) findViewById(R.id.describe_info);
        mViewHolder.avart_view.setOnClickListener(this);
        mViewHolder.modify_btn.setOnClickListener(this);

        this.initData();
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        mTitleHelper.setLeftOnClickLisenter(this);
        mTitleHelper.setCenterText("个人信息");
        mTitleHelper.setRightVisibility(View.GONE);
    }

    /**
     * Shows the locally stored user name as a placeholder until the server's nickname replaces it
     * in dealLoadData.
     */
    private void initData() {
        isChangeAvatar = false;
        isCommit = false;
        mDataName = "";
        mViewHolder.name_view.setText(AccountManger.getInstance().getUserName());
        mViewHolder.modify_btn.setOnClickListener(this);
        this.initEditStatus();

    }

    /**
     * Enables the modify button first, so it stays usable unless the loaded review status disables
     * it.
     */
    public void initEditStatus() {
        setIsClickable(true);
        this.loadData();
    }

    /**
     * Enabled state and background change together: red means editable, gray means locked.
     */
    public void setIsClickable(boolean isClickable) {

        if (isClickable) {
            mViewHolder.modify_btn.setEnabled(true);
            mViewHolder.modify_btn.setBackgroundResource(R.drawable.modify_red);
        } else {
            mViewHolder.modify_btn.setEnabled(false);
            mViewHolder.modify_btn.setBackgroundResource(R.drawable.modify_gray);

        }

    }

    /**
     * Both requests are signed from a map holding only brokerId and run at the same time. The
     * first one to finish or fail dismisses the shared dialog.
     */
    private void loadData() {

        mProgressDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("brokerId", AccountManger.getInstance().getUid());
        UrlUtils.getUrlPersonalInfo(AccountManger.getInstance().getUid(), SignUtil.calSign(map));
        UrlUtils.getUrlGetPersonal(AccountManger.getInstance().getUid(), SignUtil.calSign(map));

        new Request<PersonalMode>(this)
                .url(UrlUtils.getUrlPersonalInfo(AccountManger.getInstance().getUid(), SignUtil.calSign(map)))
                .cache(false).clazz(PersonalMode.class)
                .listener(new ResponseListener<PersonalMode>() {
                    @Override
                    public void loadFromCache(PersonalMode response, long dataTime) {

                    }

                    @Override
                    public void loadFinish(PersonalMode response, long dataTime) {
                        mProgressDialog.dismiss();
                        // Only code 200 with a data body updates the screen; any other reply just
                        // hides the dialog and leaves the current views.
                        if (response != null && response.getCode() == 200 && response.getData() != null) {
                            dealLoadData(response.getData());
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        mProgressDialog.dismiss();
                    }

                }).exec();


        // Fetches the second profile endpoint with the same signature; its data goes to
        // dealQrdata.
        new Request<PersonalMode>(this)
                .url(UrlUtils.getUrlGetPersonal(AccountManger.getInstance().getUid(), SignUtil.calSign(map)))
                .cache(false).clazz(PersonalMode.class)
                .listener(new ResponseListener<PersonalMode>() {
                    @Override
                    public void loadFromCache(PersonalMode response, long dataTime) {

                    }

                    @Override
                    public void loadFinish(PersonalMode response, long dataTime) {
                        mProgressDialog.dismiss();
                        if (response != null && response.getCode() == 200 && response.getData() != null) {
                            dealQrdata(response.getData());
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        mProgressDialog.dismiss();
                    }

                }).exec();


    }

    /**
     * Each text field is applied only when it is non-empty, so a blank value keeps the previous
     * text. Status 1 (passed) and 0 (rejected) keep the button editable, and 0 also shows the
     * reason; 2 (in review) locks the button. Any other status leaves the button as it was.
     */
    private void dealLoadData(PersonalMode.PersonalData data) {

        if (CommonUtils.notEmpty(data.getAvatar())) {
            showAvatarFromUrl(data.getAvatar(), mViewHolder.avart_view);
            AccountManger.getInstance().setUserAvatar(data.getAvatar());
            // Kept so the modify screen can be opened with the current avatar.
            filePath = data.getAvatar();
        }

        if (CommonUtils.notEmpty(data.getNickName())) {
            mViewHolder.name_view.setText(data.getNickName());
            mDataName = data.getNickName();
        }

        if (CommonUtils.notEmpty(data.getIntroduction())) {
            mViewHolder.introduce.setText(data.getIntroduction());
            mIntroduce = data.getIntroduction();
        }

        // 1:通过
        if (1 == data.getStatus()) {
            mViewHolder.modify_btn.setText("修改");
            mViewHolder.modify_btn.setEnabled(true);
            mViewHolder.refuse_layout.setVisibility(View.GONE);
            mViewHolder.modify_btn.setBackgroundResource(R.drawable.modify_red);
            // 2:审核中
        } else if (2 == data.getStatus()) {
            mViewHolder.modify_btn.setText("审核中");
            mViewHolder.modify_btn.setEnabled(false);
            mViewHolder.modify_btn.setBackgroundResource(R.drawable.modify_gray);
            mViewHolder.refuse_layout.setVisibility(View.GONE);


        } else if (data.getStatus() == 0) {
            mViewHolder.modify_btn.setText("修改");
            mViewHolder.refuse_layout.setVisibility(View.VISIBLE);
            mViewHolder.reason_view.setText("审核拒绝，请重新修改后提交。 拒绝原因：" + data.getRejectReason());
            mViewHolder.modify_btn.setEnabled(true);
            mViewHolder.modify_btn.setBackgroundResource(R.drawable.modify_red);

        }
    }

    public void dealQrdata(PersonalMode.PersonalData data) {

        if (CommonUtils.notEmpty(data.getWeixin())) {
        }
        if (CommonUtils.notEmpty(data.getQrcode())) {
        }
    }


    /**
     * 根据后台传输的URL获取对应的图片显示
     * @param avatar  图片的URL
     * @param avatarImg 显示的ImageView控件
     */
    public void showAvatarFromUrl(String avatar, ImageView avatarImg) {
        mViewHolder.avart_view = avatarImg;

        if (CommonUtils.notEmpty(avatar)) {
            ImageLoaderWrapper.DisplayOption option = new ImageLoaderWrapper.DisplayOption();
            //防止转圈圈
            option.loadErrorResId = R.drawable.profile_add;
            //防止转圈圈
            option.loadingResId = R.drawable.profile_add;
            ImageLoaderFactory.getLoader().displayImage(mViewHolder.avart_view, avatar,
                    option, new ImageLoadFinishListener() {
                        @Override
                        public void onLoadFinish() {
                            Bitmap bitmap = drawableToBitamp(mViewHolder.avart_view.getDrawable());
                            mViewHolder.avart_view.setImageBitmap(bitmap);
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:        //返回
                this.finishCurrent();
                break;

            case R.id.building:        //获得在售楼盘
                this.gotoBuilding();
                break;

            case R.id.personal_modify:    //修改信息
                // The last loaded avatar URL, name and introduction go to the edit screen so it
                // opens pre-filled.
                Bundle b = new Bundle();
                b.putString("avart", filePath);
                b.putString("username", mDataName);
                b.putString("introduce", mIntroduce);
                Intent intent = new Intent(this, ModifyPersonMessageActivity.class);
                intent.putExtras(b);
                // When the edit screen returns result code 1, onActivityResult locks the button
                // and reloads.
                startActivityForResult(intent, MODIFYMESSAGE);
                MobclickAgent.onEvent(getApplicationContext(), "wode_touxiang_xiugai");
                this.addTransition();
                break;
            case R.id.personal_weixin:        //微信
                this.gotoModifyWeixin();
                break;
            case R.id.personal_code:        //二维码
                // Read-storage permission is requested before the gallery opens.
                checkReadStorage();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the WeChat input screen with request code 2; only a returned result code 1 has an
     * effect here.
     */
    public void gotoModifyWeixin() {
        Intent intent = new Intent(this, InputWeixinActivity.class);
        startActivityForResult(intent, 2);
        this.addTransition();
    }

    /**
     * Permission granted opens the system picker; cancelling only logs.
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
     * 获得在售楼盘
     */
    public void gotoBuilding() {
        Intent mIntent = new Intent(this, SaledGroupActivity.class);
        startActivity(mIntent);
        this.addTransition();
    }


    /**
     * 从本地相册里选取图片
     */
    public void selectPicFromLocal() {
        try {
            Intent intent = new Intent(mContext, ShowPersonalDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("extNum", PICNUM);
            // 将图片地址的临时链表传入,用来判断高亮
            bundle.putStringArrayList("intent_img_list", new ArrayList<String>());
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
            if (Build.VERSION.SDK_INT < 19) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            } else {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            startActivityForResult(intent, REQUEST_CODE_LOCAL);
        } catch (Exception e) {
            LogUtils.e(TAG, "系统相册出错!!使用自定义相册");
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            showToast("获取权限失败，请前往设置");
        } else {
            switch (requestCode) {
                case 16:        // 读取存储权限
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        selectPicFromIntent();
                    } else {
                        showToast("获取读取权限失败，请前往设置");
                    }
                    break;
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case ALBUMNUM: // 自定义相册回调
                if (data == null) {
                    isChangeAvatar = false;
                    return;
                }

                Bundle dataBundle = data.getExtras();
                if (dataBundle != null) {
                    ArrayList<String> imgList = dataBundle.getStringArrayList("data");
                    if (CommonUtils.notEmpty(imgList)) {
                        // Each returned path that differs from selectedImgPath is scaled toward
                        // 300 x 300 and uploaded from the callback, only when a bitmap was
                        // produced.
                        for (String str : imgList) {
                            if (!selectedImgPath.equals(str)) {
                                DealUploadImg.getInstance().dealRealPic(str, with, heigth, new DealUploadImg.ILoadImageCallback() {
                                    @Override
                                    public void onLoadImageCallBack(Bitmap bitmap, String uploadpath, String nativePath) {
                                        if (bitmap != null) {
                                            isChangeAvatar = true;
                                            Uri uri = Uri.fromFile(new File(uploadpath));
                                            upLoadQrcode(uploadpath);
                                        }
                                    }
                                });
                            }
                        }
                    }
                } else {
                    return;
                }
                break;
            case REQUEST_CODE_LOCAL:
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        // The picker returns a content URI, so it is turned into a file path
                        // before upload; an empty path only prints a message.
                        String imgPath = uriToRealPath(uri);
                        if (!TextUtils.isEmpty(imgPath)) {
                            upLoadQrcode(imgPath);
                        } else {
                            System.out.println("照片没有取到");
                        }
                    }
                } else {
                    isChangeAvatar = false;
                }

                break;
            default:
                break;
        }
        // The button is locked until the reload's dealLoadData sets it from the fresh status.
        if (resultCode == 1) {//修改个人信息回调
            this.setIsClickable(false);
            this.loadData();
        }
    }

    /**
     * Reads the MediaStore DATA column through an activity-managed cursor and returns "" when the
     * cursor is null or has no rows. getColumnIndexOrThrow throws IllegalArgumentException if the
     * column is absent.
     */
    private String uriToRealPath(Uri uri) {
        Cursor cursor = mContext.managedQuery(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        String path = "";
        if (cursor != null && cursor.moveToFirst()) {
            path = cursor
                    .getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        }
        return path;
    }

    /**
     * Groups the views looked up once in initView so the other methods share them.
     */
    private static class ViewHolder {
        ImageView avart_view;
        TextView name_view;
        TextView modify_btn;
        TextView reason_view;
        TextView introduce;
        LinearLayout refuse_layout;
    }


    /**
     * Draws the drawable at its intrinsic size, so both sizes must be positive or createBitmap
     * throws. Opaque drawables use RGB_565 at 2 bytes per pixel, others ARGB_8888 at 4; a 200 x
     * 200 opaque avatar takes 80,000 bytes instead of 160,000.
     */
    private Bitmap drawableToBitamp(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }


    /**
     * Files over 5 * 1024 * 1024 = 5,242,880 bytes are rejected with a toast. A 6,000,000-byte
     * file fails, and a 5,000,000-byte one is uploaded.
     */
    public void upLoadQrcode(String filePath) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("brokerId", AccountManger.getInstance().getUid());
        // The signature is computed before "sign" is added, so it covers only brokerId, while the
        // request carries both entries.
        map.put("sign", SignUtil.calSign(map));
        File file = new File(filePath);

        if (file.length() > 5 * 1024 * 1024) {
            Toast.makeText(this, "文件过大，上传失败", Toast.LENGTH_SHORT).show();
        } else {

            uploadImgAndData(mContext, filePath, "imageFile", map);
        }

    }

    /**
     * Posts the file as a multipart part named by fileName, with params as form fields, to the
     * upload URL without caching. The dialog stays up until onError or onResponse dismisses it.
     */
    public void uploadImgAndData(Context context, String file, String fileName, HashMap<String, String> params) {

        UploadRequestLoader upload = new UploadRequestLoader(context);
        mProgressDialog.show();


        upload.fileAndParams(fileName, new File(file), params)
                .listener(new LoaderInterface.StringResponseListener() {
                    @Override
                    public void onCache(String response, long dataTime) {
                    }

                    @Override
                    public void onError(FocusResponseError.CODE errorCode) {
                        showToast("error" + errorCode);
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, long dataTime) {
                        LogUtils.i("wxf", response);
                        mProgressDialog.dismiss();
                        try {
                            ObjectMapper jsonMapper = new ObjectMapper();
                            // The raw reply is parsed with Jackson into BaseResponse. Code 200
                            // toasts success and reloads the profile, and any other code toasts
                            // the server's message. Parse failures only print a stack trace; the
                            // dialog is already dismissed.
                            BaseResponse baseRes = jsonMapper.readValue(response, BaseResponse.class);
                            if (baseRes != null) {
                                if (baseRes.getCode() == 200) {
                                    showToast("信息提交成功");
                                    loadData();
                                } else {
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
                }).cache(false).url(UrlUtils.uploadQrcodeImage()).post().exec();


    }

    @Override
    public void onBindResult(BindReslut reslut, int mode) {
        setIsClickable(false);
        this.loadData();
    }

    /**
     * This overload takes no argument and always shows a fixed notice that the avatar and name
     * can't be changed during system maintenance.
     */
    public void showToast() {
        Toast toast = Toast.makeText(this, "因系统维护升级，暂不可修改头像及姓名，请谅解~", Toast.LENGTH_SHORT);
        toast.show();
    }
}
