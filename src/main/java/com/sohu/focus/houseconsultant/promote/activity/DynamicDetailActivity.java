/*
 * Shows one published dynamic, with its title, group and category, content, update time and
 * pictures, and lets the user edit or delete it. onCreate registers the screen as a bind listener,
 * then initView finds the views and initData reads the id and starts loadData. The detail reply
 * goes to dealData, which fills the text and starts one image load per picture name. Each loaded
 * image is shrunk on its own background thread by compressScale, then compressImage, and posted to
 * myHandler. The handler collects the bitmaps in mList until there are count of them, then builds
 * the image views in addImgView. Editing opens PublishDynamicActivity with the loaded model.
 * Deleting asks for confirmation, calls the server and notifies the bind listener keyed by
 * MyDynamicActivity. Any bind result delivered to this screen closes it.
 */
package com.sohu.focus.houseconsultant.promote.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.loader.RequestLoader;
import com.sohu.focus.framework.volley.toolbox.ImageLoadFinishListener;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.promote.model.DynamicDetailResponse;
import com.sohu.focus.houseconsultant.promote.model.DynamicResponseModel;
import com.sohu.focus.houseconsultant.promote.widget.ScaleImgView;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.FocusAlertDialog;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;
import com.sohu.focus.houseconsultant.widget.SimpleProgressDialog;
import com.sohu.focus.lib.chat.model.BaseResponse;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for a single dynamic. It acts as the click listener for every edit and delete view
 * and as the bind-result listener registered with AppApplication.
 */
public class DynamicDetailActivity extends BaseActivity implements OnBindAndAppoinmentListener{
    /**
     * 动态ID
     */
    private int id;
    /**
     * 动态标题
     */
    private TextView mDynamicDetailTitle;
    /**
     * 动态来源
     */
    private TextView mDetailStatus;
    /**
     * 动态内容
     */
    private TextView mDetailContent;
    /**
     * 动态图片
     */
    private LinearLayout mPicList;
    /**
     * 动态图片url
     */
    private String url;
    /**
     * 图片基地址
     */
    private final String IMG_BASE_URL = "https://t1.images.example";
    /**
     * 编辑动态图片
     */
    private TextView mEditImg;
    /**
     * 编辑动态
     */
    private TextView mEdit;
    /**
     * 删除动态图片
     */
    private TextView mDeleteImg;
    /**
     * 删除动态
     */
    private TextView mDelete;
    /**
     * 进度条
     */
    private SimpleProgressDialog mProgressDialog;
    /**
     * 动态更新时间
     */
    private TextView mUpdatetime;
    /**
     * 图片容器
     */
    private List<Bitmap> mList;
    /**
     * 动态详情
     */
    private DynamicResponseModel.DynamicDataModel data;
    /**
     * 图片数量
     */
    private int count = 0;
    private LinearLayout mDeleteLayout;
    private LinearLayout mEditLayout;
    private boolean isLoading = false;
    /**
     * 动态状态
     */
    private int status;
    /**
     * 标题
     */
    private RelativeLayout mTitle;
    /**
     * Each worker posts one message with its picture index in arg1 and its bitmap in obj. The
     * Handler is created during construction, so it runs on the UI thread.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Image views are built once, when the number of finished bitmaps equals count. mList
            // fills here, one bitmap a message, in the order compression finishes, so it need not
            // follow picNames order.
            mList.add((Bitmap) msg.obj);
            if (mList.size() == count) {
                addImgView();
            }
            // The progress dialog closes when the message carrying the last index (count - 1)
            // arrives, even if other pictures are still being compressed.
            if(msg.arg1 == count - 1){
                mProgressDialog.dismiss();
            }
        }
    };

    private SimpleProgressDialog dialog;
    /** groupName*/
    private String groupName;

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.dynamic_detail);
        // The title offset is applied only when light status-bar mode is available and
        // setTranslucentStatus returns 512.
        if (StatusBarHelper.statusBarLightMode(DynamicDetailActivity.this) != -1) {
            if (new SystemStatusManager(this).setTranslucentStatus(R.color.white) == 512) {
                initMargin();
            }
        }
        // Registers this screen for bind notifications before loading, so onBindResult can close
        // it.
        AppApplication.getInstance().registBindAndAppoinmentListener(this);
        initView();
        initData();
    }

    /**
     * Moves the title below the status bar, capping the offset at 45 (a height of 60 becomes 45).
     * The cast assumes the title sits in a RelativeLayout.
     */
    private void initMargin() {
        int height = CommonUtils.getStatusBarHeight(this);
        if (height > 45) {
            height = 45;
        }
        mTitle = (RelativeLayout) findViewById(R.id.dynamic_detail_title);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
        params.topMargin = height;
        mTitle.setLayoutParams(params);
    }

    public void initView() {
        initTitle();
        mDeleteLayout = (LinearLayout) findViewById(R.id.dynamic_detail_edit);
        mEditLayout = (LinearLayout) findViewById(R.id.dynamic_delete_layout);
        mProgressDialog = new SimpleProgressDialog(this, R.style.myProgressdialog);
        mDynamicDetailTitle = (TextView) findViewById(R.id.dynamic_text_title);
        mDetailStatus = (TextView) findViewById(R.id.dynamic_detail_status);
        mDetailContent = (TextView) findViewById(R.id.dynamic_detail_content);
        mPicList = (LinearLayout) findViewById(R.id.pic_list);
        mUpdatetime = (TextView) findViewById(R.id.update_time);
        mEdit = (TextView) findViewById(R.id.dynamic_edit_text);
        mEditImg = (TextView) findViewById(R.id.dynamic_edit_img);
        mDelete = (TextView) findViewById(R.id.dynamic_delete_text);
        mDeleteImg = (TextView) findViewById(R.id.dynamic_delete_img);
        // Every edit and delete view, including both container layouts, goes through the one
        // onClick switch below.
        mDeleteLayout.setOnClickListener(this);
        mEditLayout.setOnClickListener(this);
        mEdit.setOnClickListener(this);
        mEditImg.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mDeleteImg.setOnClickListener(this);
        mList = new ArrayList<Bitmap>();
        // Used only for display in the status line, as "groupName - category".
        groupName = getIntent().getStringExtra("groupName");
    }

    /**
     * 添加图片视图
     */
    public void addImgView(){
        // Runs once, when mList holds count bitmaps, and adds one view per bitmap with a top
        // margin of 15 below the previous one.
        for (int i = 0; i < count; i++) {
            final int index = i;
            ImageView view = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            view.setImageBitmap(mList.get(i));
            mPicList.addView(view);
            final LinearLayout.LayoutParams params1= (LinearLayout.LayoutParams) view.getLayoutParams();
            params1.topMargin = 15;
            view.setLayoutParams(params1);
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A tap opens a ScaleImgView over the whole mList, starting at the tapped
                    // index, with type 2055.
                    final ScaleImgView dialog = new ScaleImgView(DynamicDetailActivity.this, mList, index);
                    dialog.setmType(2055);
                }
            });
        }
    }

    @Override
    public void initTitleView() {
        super.initTitleView();
        mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCurrent();
            }
        });
        mTitleHelper.setCenterText("动态详情");
        mTitleHelper.setRightVisibility(View.GONE);
        mTitleHelper.setRightImageVisible(View.GONE);
    }

    /**
     * The request is sent even when the id extra is missing and id stays -1.
     */
    public void initData() {
        id = getIntent().getIntExtra("id", -1);
        loadData();
    }

    public void loadData() {
        // The handler closes this dialog, or dealData when there are no pictures, or a failed reply.
        mProgressDialog.show();
        new Request<DynamicDetailResponse>(DynamicDetailActivity.this)
                .url(ParamManage.getDynamicDetail(id))
                .cache(false)
                .clazz(DynamicDetailResponse.class)
                .listener(new ResponseListener<DynamicDetailResponse>() {
                    @Override
                    public void loadFinish(DynamicDetailResponse result, long time) {
                        if(result != null && result.getData() != null && result.getCode() == 200){
                            // The model is kept in the field so the edit action can pass it to
                            // PublishDynamicActivity.
                            data = result.getData();
                            dealData(result.getData());
                        } else {
                            mProgressDialog.dismiss();
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE code) {
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void loadFromCache(DynamicDetailResponse result, long time) {

                    }
                }).exec();
    }

    /**
     * 处理数据
     * @param data
     */
    public void dealData(DynamicResponseModel.DynamicDataModel data){
        // The displayed title is the text after the first "】". For example, "【A】Opening" shows
        // "Opening", while "【A】" splits into one element and shows the full title.
        String[] str = data.getTitle().split("】");
        if(str.length > 1 && str [1] != null){
            mDynamicDetailTitle.setText(str[1]);
        }else {
            mDynamicDetailTitle.setText(data.getTitle());
        }
         mDetailStatus.setText(groupName + " - " + data.getCategoryStr());
        status = data.getStatus();
        mDetailContent.setText(data.getContent());
        // Old picture views are removed before a reload builds new ones.
        mPicList.removeAllViews();
        count = data.getPicNames().size();
        for(int i = 0;i < data.getPicNames().size();i++){
            // Names that already contain the base address are used as they are; others get it as a
            // prefix, so "/a.jpg" becomes IMG_BASE_URL + "/a.jpg".
            if(data.getPicNames().get(i).contains(IMG_BASE_URL)){
                url = data.getPicNames().get(i);
            }else {
                url = IMG_BASE_URL + data.getPicNames().get(i);
            }
            // The ImageView is only a target for the loader and is never added to the layout; its
            // drawable supplies the bitmap once loading finishes.
            final ImageView view = new ImageView(this);
            final int index = i;
            RequestLoader.getInstance().displayImage(url, view, ImageView.ScaleType.FIT_XY, R.drawable.im_default_img,
                    R.drawable.im_default_img, "reciverImg", new ImageLoadFinishListener() {
                        @Override
                        public void onLoadFinish() {
                            // The cast assumes the loaded drawable is a BitmapDrawable.
                            // Compression runs on a new thread so the UI thread is not blocked,
                            // and index travels with it to the handler.
                            final Bitmap bm = ((BitmapDrawable) view.getDrawable()).getBitmap();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    compressScale(bm, index);
                                }
                            }).start();
                        }
                    });
        }
        // With no pictures no handler messages will come, so the dialog is closed here.
        if(data.getPicNames().size() == 0){
            mProgressDialog.dismiss();
        }
       mUpdatetime.setText("最近更新： " + data.getUpdateTimeStr());
    }

    /**
     * 事件监听
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.dynamic_detail_title:
                finishCurrent();
                break;
            case R.id.dynamic_detail_edit:
            case R.id.dynamic_edit_text:
            case R.id.dynamic_edit_img:
                // Edit is tracked in analytics, but the editor opens only after the detail has
                // loaded, so data is not null.
                MobclickAgent.onEvent(getApplicationContext(),"wode_wodedongtai_dongtaixiangqing_bianji");
                if(data != null){
                    Intent intent = new Intent(DynamicDetailActivity.this, PublishDynamicActivity.class);
                    // Source 2047 tells the editor it is editing, and the loaded model and group
                    // name go with it.
                    intent.putExtra("source", 2047);
                    intent.putExtra("data", data);
                    intent.putExtra("groupName", groupName);
                    startActivity(intent);
                }
                break;
            case R.id.dynamic_delete_layout:
            case R.id.dynamic_delete_text:
            case R.id.dynamic_delete_img:
                MobclickAgent.onEvent(getApplicationContext(),"wode_wodedongtai_dongtaixiangqing_shanchu");
                FocusAlertDialog dialog = new FocusAlertDialog.Builder(this)
                        .setMessage("是否删除动态？")
                        .setPositiveButton(R.string.delete, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteDynamic();
                            }
                        }).setNegativeButton("取消", null).setCancelable(false).create();
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 删除动态
     */
    public void deleteDynamic(){
        new Request<BaseResponse>(DynamicDetailActivity.this)
                .url(ParamManage.deleteDynamic(id))
                .cache(false)
                .clazz(BaseResponse.class)
                .listener(new ResponseListener<BaseResponse>() {
                    @Override
                    public void loadFinish(BaseResponse result, long time) {
                        // On success the dynamic-list screen is notified with type 2016 and an
                        // empty BindReslut, then this screen closes. A null reply shows a
                        // network-error toast; otherwise the server message is shown.
                        if(result != null && result.getCode() == 200){
                            AppApplication.getInstance().notifyOnBind(new BindReslut(), 2016, MyDynamicActivity.class.toString());
                            Toast.makeText(DynamicDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            finishCurrent();
                        }else {
                            Toast.makeText(DynamicDetailActivity.this, result == null ? "网络请求错误" : result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE code) {
                        showToast("网络请求错误");
                    }

                    @Override
                    public void loadFromCache(BaseResponse result, long time) {

                    }
                }).exec();
    }

    /**
     * 按比例缩放图片
     * @param image
     */
    public void compressScale(Bitmap image,int index) {
        // Runs on a worker thread. The image is first encoded as JPEG at quality 100 and
        // re-encoded at 80 if the result is over 1024 KB, so the decode below reads a smaller
        // buffer.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (baos.toByteArray().length / 1024 > 1024) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // The first decode reads only the width and height into newOpts; it builds no pixel data.
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        Display display = getWindowManager().getDefaultDisplay();
        // The target height hh is 80% of the display width, and ww keeps the image's aspect ratio.
        // With a 1080 display, hh is 864; a 1000x2000 image gives ww 432, takes the tall branch
        // and gets be = (int)(2000/864) = 2, while a 2000x1000 image gets ww 1728 and be =
        // (int)(2000/1728) = 1.
        float hh = (float) (0.8 * display.getWidth());
        float radius = (float) w * 1.0f / h;
        float ww = hh * radius;
        int be = 1;
        // Square images match neither branch and keep be = 1. The check below also keeps be from
        // reaching 0.
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be;
        // A new stream over the same bytes is needed because the bounds pass has already read the
        // first one.
        ByteArrayInputStream bis = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(bis, null, newOpts);
        compressImage(bitmap, index);
    }

    /**
     * 压缩处理
     * @param image
     */
    public void compressImage(Bitmap image,int index) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality falls by 10 on each pass (90, 80, 70, ...) until the JPEG is 400 KB or less.
        // Division by 1024 is integer division, so 400 KB plus up to 1023 bytes still passes.
        int options = 90;
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        while (baos.toByteArray().length / 1024 > 400) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        // The bitmap and its picture index go to myHandler, which adds them to mList on the UI
        // thread.
        Message message = new Message();
        message.obj = bitmap;
        message.arg1 = index;
        myHandler.sendMessage(message);
    }

    /**
     * Any bind notification delivered to this listener closes the screen, whatever the type.
     */
    @Override
    public void onBindResult(BindReslut result, int type) {
        finishCurrent();
    }
}
