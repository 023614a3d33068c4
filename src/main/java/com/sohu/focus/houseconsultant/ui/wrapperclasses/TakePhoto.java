/*
 * Lets a BaseActivity pick a picture from the camera or the gallery and hands the chosen file path
 * to a SendPicListener. showTakePhotoView offers both choices in a BottomSelectionDialog, and each
 * choice starts an activity for result tagged REQUEST_CODE_CAMERA or REQUEST_CODE_LOCAL.
 * sendPicByUri turns a gallery Uri into a file path and passes it to the listener set by
 * setStartForResultListener.
 */
package com.sohu.focus.houseconsultant.ui.wrapperclasses;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.Toast;

import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.lib.chat.utils.CommonUtils;
import com.sohu.focus.lib.chat.utils.PathUtil;
import com.sohu.focus.lib.chat.widget.BottomSelectionDialog;

import java.io.File;

/**
 * 拍照的类
 */
public class TakePhoto {

    /**
     * The activity gets these codes back in its result callback, which is how it tells a camera
     * capture from a gallery pick.
     */
    public static final int REQUEST_CODE_CAMERA = 18;
    public static final int REQUEST_CODE_LOCAL = 19;
    private BaseActivity mContext;
    private SendPicListener mSendPicListener;
    private File cameraFile;
    private long mMyUID = 100;

    public TakePhoto(BaseActivity context) {
        this.mContext = context;
    }

    /**
     * 显示选择拍照的View
     */
    public void showTakePhotoView() {

        BottomSelectionDialog dialog = new BottomSelectionDialog(mContext);

        dialog.setOnBtnClickListener(new BottomSelectionDialog.OnBtnClickListener() {
            @Override
            public void onFirstSelection() {
                selectPicFromCamera();
            }

            @Override
            public void onSecondSelection() {
                selectPicFromLocal();
            }
        });
        dialog.show();
    }

    /**
     * 选择本地相册
     */
    public void selectPicFromLocal() {
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");

        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        }
        mContext.startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    /**
     * 调用相机拍照
     */
    public void selectPicFromCamera() {


        // Without external storage no camera file can be prepared, so the camera is not launched.
        if (!CommonUtils.isExitsSdcard()) {
            Toast.makeText(mContext, "SD卡不存在，不能拍照", Toast.LENGTH_LONG).show();
            return;
        }

        PathUtil.getInstance().initDirs("test1","test2",mContext);
        // mMyUID + System.currentTimeMillis() is long addition, not string joining: with UID 100
        // and a time of 5000 the name is "5100.jpg".
        cameraFile = new File(PathUtil.getInstance().getImagePath(), mMyUID + System.currentTimeMillis() + ".jpg");
        // Creates the image directory if needed so the camera app can write to the EXTRA_OUTPUT
        // Uri.
        cameraFile.getParentFile().mkdirs();
        mContext
                .startActivityForResult(
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
                        REQUEST_CODE_CAMERA);


    }

    /**
     * 设置监听照片的回调
     *
     * @param mmSendPicListener
     */
    public void setStartForResultListener(SendPicListener mmSendPicListener) {
        this.mSendPicListener = mmSendPicListener;
    }

    /**
     * 根据图库图片uri发送图片
     *
     * @param selectedImage
     */
    public void sendPicByUri(Uri selectedImage) {
        // A null cursor falls back to treating the Uri's path as a file path.
        Cursor cursor = mContext.getContentResolver().query(selectedImage, null, null, null, null);

        if (cursor != null) {
            String picturePath = null;
            try {
                // Only the first row is read; a missing DATA column leaves picturePath null.
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (columnIndex != -1) {
                        picturePath = cursor.getString(columnIndex);
                    }
                }
            } finally {
                cursor.close();
            }
            cursor = null;

            // The literal string "null" is rejected the same way as a real null.
            if (picturePath == null || picturePath.equals("null")) {
                Toast toast = Toast.makeText(mContext, "找不到图片", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }

            // Without a listener the resolved path is dropped silently.
            if (mSendPicListener != null) {
                mSendPicListener.sendPic(picturePath);
            }
        } else {
            // A file that does not exist at the Uri's path shows the same centred toast and stops.
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(mContext, "找不到图片", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;

            }

            if (mSendPicListener != null) {
                mSendPicListener.sendPic(file.getAbsolutePath());
            }
        }
    }

    public interface SendPicListener {
        void sendPic(String picturePath);
    }

}
