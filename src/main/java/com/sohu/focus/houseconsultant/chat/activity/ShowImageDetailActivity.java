/*
 * Shows one chat image full screen and lets the user save a copy into the chat folder under the
 * data path. The intent's "type" picks the source. For type 100, the image is loaded from a URL
 * through RequestLoader and rescaled with dealBitmap once loading finishes. For type 102, the
 * default, a chat cache file is decoded. Any other type decodes mUrl as a local path. Local
 * decoding goes through getImage, which subsamples, applies EXIF rotation and scales to the
 * screen. The save button checks storage permission first. A remote image is then fetched again
 * and written as JPEG on the thread pool, with MyHandler reporting back; a local image is copied
 * byte for byte.
 */
package com.sohu.focus.houseconsultant.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.loader.ImageLoadingListener;
import com.sohu.focus.framework.loader.RequestLoader;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.framework.volley.toolbox.ImageLoadFinishListener;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.PermissionUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.lib.chat.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ShowImageDetailActivity extends BaseActivity {

    private RelativeLayout mTitle;
    private MyHandler handler;

    public static final int UNDOWNLOAD = 103;
    private ImageView imageView;
    private DisplayImageOptions avatarOptions;
    private String mUrl;
    /**
     * Save folder, computed when the activity is constructed; each save path creates it on demand
     * before writing.
     */
    private String mFolder = CommonUtils.getDataPath()+"chat/";
    private Bitmap mBitmap;
    /**
     * Image source from the intent: 100 means a remote URL, 102 (the default) a chat cache file
     * named by mUrl, and anything else a local file path in mUrl.
     */
    private int type;
    /**
     * Runs saveImg work off the main thread; created in initTitleView and shut down in onDestroy.
     */
    private ThreadPoolExecutor mThreadPool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.chat_image_layout);
        if (StatusBarHelper.statusBarLightMode(this) != -1) {
            SystemStatusManager tintManager = new SystemStatusManager(this);
            int color = tintManager.setTranslucentStatus(R.color.white);
            // initMargin, which moves the title bar below the status bar, runs only when
            // setTranslucentStatus returns 512.
            if (color == 512) {
                initMargin();
            }
        }
        //得到intent意图跳转过来的数据
        mUrl = getIntent().getStringExtra("filename");
        type = getIntent().getIntExtra("type", 102);
        imageView = (ImageView) findViewById(R.id.pic_img);

        if(type==100){
            // The remote image is first shown as loaded. Once loading finishes, it is replaced by
            // a copy that dealBitmap scales to fit the screen.
            RequestLoader.getInstance().displayImage(mUrl, imageView, ImageView.ScaleType.CENTER_INSIDE,R.drawable.im_default_img,R.drawable.im_default_img,"reciverImg", new ImageLoadFinishListener() {
                @Override
                public void onLoadFinish() {
                    // 获取当前图片bitmap
                    Bitmap curBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                    Bitmap outBitmap = dealBitmap(curBitmap, null);
                    if (outBitmap != null) {
                        imageView.setImageBitmap(outBitmap);
                    }
                }
            });

        } else {
            //从本地获取到照片的uri的路径
            Bitmap curBitmap;
            if (type==102){
                // For type 102, mUrl is a name resolved through FileUtil.getCacheFilePath.
                // getImage returns null when decoding fails, and the view is then left without an
                // image.
                curBitmap = getImage(FileUtil.getCacheFilePath(mUrl));
            } else {
                //rece 接到的图片的url
                curBitmap = getImage(mUrl);
            }

            if (curBitmap!=null) {
                imageView.setImageBitmap(curBitmap);
            }
        }
        initTitle();
    }

    /**
     * 创建文件夹 如果文件不存在的话
     *
     * @param path
     */
    public void createFolder(String path) {
        File file = new File(path);
        if (!file.exists())
            file.mkdirs();
    }

    /**
     * 标题栏上边距设为状态栏高度
     */
    private void initMargin() {
        int statusHeight = CommonUtils.getStatusBarHeight(this);
        // Caps the margin at 45 px; for example, a reported 63 px status bar still gives a 45 px
        // top margin.
        if (statusHeight > 45) {
            statusHeight = 45;
        }
        mTitle = (RelativeLayout) findViewById(R.id.title);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
        layoutParams.topMargin = statusHeight;
        mTitle.setLayoutParams(layoutParams);
    }

    /**
     * 初始化Title
     */
    @Override
    protected void initTitleView() {
        super.initTitleView();
        mTitleHelper.setRightVisibility(View.GONE);
        mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCurrent();
            }
        });
        mTitleHelper.setCenterText("查看大图");
        mTitleHelper.setRightViewImageSrc(R.drawable.save_img);
        mTitleHelper.setRightByImageClickLisenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCameraPermission();
            }
        });
        // handler and mThreadPool are created here rather than in onCreate, so saveImg and
        // onDestroy depend on this method having run first.
        handler = new MyHandler(this);
        // Core size 2, maximum 4, keep-alive 3 s. With an unbounded queue, ThreadPoolExecutor adds
        // threads beyond the core size only when the queue is full, so at most two saves run at
        // once and the rest wait.
        mThreadPool = new ThreadPoolExecutor(2, 4, 3,
                TimeUnit.SECONDS, new LinkedBlockingQueue());
    }
    /**
     * 按屏幕大小缩放图片
     *
     * @param bitmap
     * @param matrix
     * @return
     */
    private Bitmap dealBitmap(Bitmap bitmap, Matrix matrix) {
        // A null matrix starts as the identity. getImage passes in a matrix that may already hold
        // an EXIF rotation, and the scale is appended after it.
        if (matrix == null) {
            matrix = new Matrix();
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        //处理过大图片
        int newWidth = AppApplication.getInstance().getScreenWidth()
                - getResources().getDimensionPixelSize(R.dimen.margin_medium);
        int newHeight = AppApplication.getInstance().getScreenHeigth()
                - getResources().getDimensionPixelSize(R.dimen.margin_medium);
        // Bounds are the screen size minus margin_medium. When both sides are too large, the
        // smaller ratio is used so that both fit. Example: with bounds 1000x1800 and a 2000x3000
        // image, wScale 0.5 and hScale 0.6 give 0.5/0.6 < 1, so 0.5 is chosen and the result is
        // 1000x1500. An image already within bounds keeps scale 1 and is never enlarged.
        if (width > newWidth
                && height > newHeight) {
            float wScale = (float) newWidth / (float) width;
            float hScale = (float) newHeight / (float) height;
            float scale = (wScale / hScale) > 1 ? hScale : wScale;
            matrix.postScale(scale, scale);
        } else if (width > newWidth) {
            float scale = (float) newWidth / (float) width;
            matrix.postScale(scale, scale);
        } else if (height > newHeight) {
            float scale = (float) newHeight / (float) height;
            matrix.postScale(scale, scale);
        } else {
            matrix.postScale(1, 1);
        }

        // The matrix is applied to the whole source with filtering on. width and height are the
        // sizes before the transform; the output's rotated, scaled size comes from the matrix.
        return Bitmap.createBitmap(bitmap, 0, 0,
                width, height, matrix, true);
    }

    /**
     * 先get数据流，再deal只想要地方的数据
     *
     * @param mFile
     * @return
     */
    private Bitmap getImage(String mFile) {
        Bitmap bitmap = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first decode fills only outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mFile, opts);
        int imgWidth = opts.outWidth;
        int imgHeight = opts.outHeight;

        //处理大图
        int bigWidth = AppApplication.getInstance().getScreenWidth()
                - getResources().getDimensionPixelSize(R.dimen.margin_medium);
        int bigHeight = AppApplication.getInstance().getScreenHeigth()
                - getResources().getDimensionPixelSize(R.dimen.margin_medium);
        int scaleOfBig = 1;

        Matrix matrix = new Matrix();

        // 如果我的图片过大，我可以进行等比例压缩
        if (imgHeight > (bigHeight * 2)
                || imgWidth > (bigWidth * 2)) {
            // originalWidth is set from the image height and compared with the height limit, and
            // originalHeight the reverse. The loop doubles scaleOfBig until either side, divided
            // by it, is within its limit. Example: with bounds 1000x1800, the limits are 2000 wide
            // and 3600 high. For an 8000x8000 image, 8000 and then 4000 fail, while 2000 passes,
            // so inSampleSize is 4.
            int originalWidth = imgHeight;
            int originalHeight = imgWidth;
            while (true) {
                if (originalWidth / scaleOfBig <= (bigHeight * 2)
                        || originalHeight / scaleOfBig <= (bigWidth * 2)) {
                    break;
                }
                scaleOfBig *= 2;
            }
        }
        try {
            // inSampleSize makes BitmapFactory keep every Nth pixel in each direction, so 4 gives
            // a bitmap a quarter as wide and high; dealBitmap then does the finer fit to the
            // screen.
            opts.inSampleSize = scaleOfBig;
            opts.inJustDecodeBounds = false;
            Bitmap mCurBitmap = BitmapFactory.decodeFile(mFile, opts);
            if (mCurBitmap==null){
                // A missing or unreadable file decodes to null, which shows this toast and leaves
                // bitmap null for the caller.
                Toast.makeText(this,"未找到图片，请稍后重试",Toast.LENGTH_SHORT).show();
            } else {
                ExifInterface exif = null;

                exif = new ExifInterface(mFile);
                // Only the 90 and 180 orientation values add a rotation. Any other value,
                // including the default 1 returned when the tag is absent, leaves the matrix
                // unrotated.
                int degree = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                switch (degree) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        matrix.postRotate(90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        matrix.postRotate(180);
                        break;
                }
                bitmap = dealBitmap(mCurBitmap, matrix);
            }
        } catch (IOException e) {
        }
        // An IOException while reading the EXIF data also ends here with bitmap null.
        return bitmap;
    }

    /**
     * 保存图片到SDcard
     *
     * @param bitmap
     */
    public void saveImg(final Bitmap bitmap) {
        // The file is written on the pool. The path then goes to handler, which runs on the thread
        // that created it in initTitleView, so the media scan and the toast happen on the main
        // thread.
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                createFolder(mFolder);
                String filePath = mFolder +
                        System.currentTimeMillis() + ".jpg";
                saveBitmapToSdCard(bitmap, filePath);
                Message message = new Message();
                message.obj = filePath;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Bitmap 到 SDcard
     *
     * @param bitmap   src Bitmap
     * @param filePath 图片地址
     */
    public static void saveBitmapToSdCard(Bitmap bitmap, String filePath) {
        // A null bitmap does nothing. If a file already exists at filePath, it is left untouched
        // and nothing is written.
        if (bitmap != null) {
            File f = new File(filePath);
            if (!f.exists()) {
                try {
                    f.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                FileOutputStream fOut = null;
                try {
                    fOut = new FileOutputStream(f);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (fOut != null) {
                    // 写到文件里面
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut); // 压缩图片

                    // flush and close are tried separately, so a failed flush still closes the
                    // stream.
                    try {
                        fOut.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        fOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static class MyHandler extends Handler {
        /**
         * The weak reference lets a finished activity be collected while a save message is still
         * queued; handleMessage then does nothing.
         */
        private WeakReference<Context> mContextReference;

        public MyHandler(Context weakReference) {
            this.mContextReference = new WeakReference<Context>(weakReference);
        }

        @Override
        public void handleMessage(Message msg) {
            Context mContext = mContextReference.get();
            if (mContext != null) {
                // msg.obj is the path string from saveImg. The media scanner broadcast makes the
                // new JPEG visible to gallery apps before the toast shows.
                if (CommonUtils.notEmpty(msg.obj.toString())) {
                    Intent intent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(msg.obj.toString()));
                    intent.setData(uri);
                    mContext.sendBroadcast(intent);
                }
                Toast.makeText(mContext, "图片下载完成", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 检查存储权限
     */
    private void checkCameraPermission() {
        LogUtils.i("check permision");
        // On success, a remote image (type 100) is fetched again as a Bitmap and written through
        // saveImg; any local type is copied by takePhotoSave. cancel only shows a toast.
        PermissionUtils.showCheckPermissionDialog(this
                , "android.permission.WRITE_EXTERNAL_STORAGE"
                , new PermissionUtils.PermissionSuccessListener() {
                    @Override
                    public void success() {
                        if (type == 100) {
                            //从服务器上加载的，需要从服务器上请求一下，然后保存
                            RequestLoader.getInstance().getImage(mUrl, new ImageLoadingListener() {
                                @Override
                                public void onResponse(Bitmap bitmap) {
                                    mBitmap = bitmap;
                                    saveImg(mBitmap);
                                }

                                @Override
                                public void onError(FocusResponseError.CODE error) {
                                    showToast("图片下载失败");
                                }
                            }, null);
                        } else {
                            takePhotoSave();
                        }
                    }

                    @Override
                    public void cancel() {
                        showToast("获取下载权限失败，请前往获取");
                    }
                });
    }

    /**
     * 保存到本地
     */
    private void takePhotoSave() {
        //先创建一个文件夹用于保存图片
        createFolder(mFolder);
        //生成一个文件名
        String filePath = mFolder +
                System.currentTimeMillis() + ".jpg";
        //将本地的uri文件重命名
        File fileTo = new File(filePath);
        // Type 102 names a file in the chat cache, as onCreate reads it.
        File fileFrom = new File(type == 102 ? FileUtil.getCacheFilePath(mUrl) : mUrl);
        // A copy, so the chat's own file stays where it is.
        if (!copyFile(fileFrom, fileTo)) {
            showToast("图片下载失败");
            return;
        }
        //通知中心文件有更新
        notice(this, filePath);
        showToast("图片下载完成");
    }

    /**
     * The streams open in order, so a missing source throws before the target file is created.
     * try-with-resources closes both streams, and any IOException prints its trace and returns
     * false.
     */
    private boolean copyFile(File from, File to) {
        try (FileInputStream in = new FileInputStream(from); FileOutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // An empty result array, as when the request is interrupted, only shows a toast.
        if (grantResults == null || grantResults.length == 0) {
            showToast("获取权限失败，请前往设置");
        } else {
            switch (requestCode) {
                // Only request code 9 is handled here; any other code is passed on to the base
                // class.
                case 9:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // A remote image is fetched and saved through saveImg, whose handler shows
                        // its own toast; the return skips the local copy below.
                        if (type == 100) {
                            RequestLoader.getInstance().getImage(mUrl, new ImageLoadingListener() {
                                @Override
                                public void onResponse(Bitmap response) {
                                    saveImg(response);
                                }

                                @Override
                                public void onError(FocusResponseError.CODE error) {
                                    showToast("图片下载失败");
                                }
                            }, null);
                            return;
                        }

                        //先创建一个文件夹用于保存图片
                        createFolder(mFolder);
                        //生成一个文件名
                        String filePath = mFolder +
                                System.currentTimeMillis() + ".jpg";
                        //将本地的uri文件重命名
                        File fileTo = new File(filePath);
                        File fileFrom = new File(type == 102 ? FileUtil.getCacheFilePath(mUrl) : mUrl);
                        // Same copy as takePhotoSave, but no media scan broadcast follows.
                        showToast(copyFile(fileFrom, fileTo) ? "图片下载完成" : "图片下载失败");
                    } else {
                        showToast("获取拍照权限失败，请前往设置");
                    }
                    break;
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * 通知相册更新图片
     */
    private void notice(Context context, String filePath) {
        // Asks the media scanner to index the file, the same broadcast MyHandler sends for saveImg
        // results.
        Intent intent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(filePath));
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    /**
     * shutdown refuses new saves but lets queued ones finish. Their messages are ignored once the
     * activity has been collected.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭线程池
        mThreadPool.shutdown();
    }

}
