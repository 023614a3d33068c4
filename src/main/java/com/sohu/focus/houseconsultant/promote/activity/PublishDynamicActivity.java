/*
 * Screen for writing a new dynamic or, when started with source 2047, editing one: it holds a
 * building group, a category, a title, text content and up to three pictures. Group and category
 * arrive through onBindResult after the two list screens are opened, and pictures come from the
 * camera or gallery. Each picture is downsampled and recompressed on a worker thread, then placed
 * in its slot on the main thread by mCompressHandler. Commit uploads each local picture file and
 * reuses server URLs kept from edit mode, and myHandle counts finished slots until num equals
 * count before uploadData posts the form as JSON. After a 200 reply, saveImg caches the slot
 * bitmaps under their server file names, which edit mode reads back, and the 1022 message closes
 * the page.
 */
package com.sohu.focus.houseconsultant.promote.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.loader.LoaderInterface;
import com.sohu.focus.framework.loader.RequestLoader;
import com.sohu.focus.framework.loader.UploadRequestLoader;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.framework.volley.Response;
import com.sohu.focus.framework.volley.VolleyError;
import com.sohu.focus.framework.volley.toolbox.ImageLoadFinishListener;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.model.DynamicTypeListActivity;
import com.sohu.focus.houseconsultant.promote.adapter.ImageCheckViewPagerAdapter;
import com.sohu.focus.houseconsultant.promote.model.DynamicResponseModel;
import com.sohu.focus.houseconsultant.promote.model.UploadPicResponseModel;
import com.sohu.focus.houseconsultant.promote.utils.JsonUtil;
import com.sohu.focus.houseconsultant.promote.widget.ScaleImgView;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtil;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.PermissionUtils;
import com.sohu.focus.houseconsultant.utils.SignUtil;
import com.sohu.focus.houseconsultant.utils.StorageUtil;
import com.sohu.focus.houseconsultant.utils.UrlUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.FocusAlertDialog;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;
import com.sohu.focus.houseconsultant.widget.SimpleProgressDialog;
import com.sohu.focus.lib.chat.utils.PathUtil;
import com.sohu.focus.lib.chat.widget.BottomSelectionDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 1,楼盘没选择（按钮不可以点击）
 *
 * 2,没填写动态类型（按钮不可以点击）
 *
 * 3,没填写标题（按钮不可以点击）
 *
 * 4,没填写内容（按钮不可以点击）
 *
 * 5,楼盘没选择且没填写动态类型（按钮不可以点击）
 */

public class PublishDynamicActivity extends BaseActivity implements OnBindAndAppoinmentListener{
	private EditText mDynamicTitle;
	/**
	 * Three picture slots. The Boolean tag marks a slot that holds a picture, and enabled marks a
	 * slot that can be tapped, so normally the filled slots plus the next empty one (the add
	 * button) respond.
	 */
	private ImageView[] mAddImg;
	// 选择楼盘和动态类别以及文字内容
	private RelativeLayout mSelectBuild, mSelectType;
	private TextView mBuildText, mTypeText, mCommit;
	// 标签栏
	private RelativeLayout mTitle;
	/**
	 * Prefix of pictures already on the server; commit treats any slot path containing it as
	 * uploaded and does not send it again.
	 */
	private final String IMG_BASE_URL = "https://t1.images.example";
	/**
	 * In edit mode this first holds the picture names from the loaded data; each commit clears it,
	 * and uploadData refills it with the server names in slot order for the picNames field.
	 */
	private List<String> mPicPaths;
	/**
	 * Server name of each slot for the current commit, recreated by every commit; null entries are
	 * skipped both in the post and in saveImg.
	 */
	private String[] mPicNames = new String[3];

	public static final String TAG = "PublishDynamicActivity";
	private EditText mDynamicContent;
	/**
	 * Target file of the latest camera capture, checked again in onActivityResult.
	 */
	protected File cameraFile;
	public static final int REQUEST_CODE_CAMERA = 18;
	public static final int REQUEST_CODE_LOCAL = 19;

	private final int CAMERACCODE = 18;
	/**
	 * For permission results with code 16, onRequestPermissionsResult reads this to choose between
	 * camera and gallery; selectPicFromCamera also sets it to 2.
	 */
	private int judge = 0; // 1 to open camera , 2 to jump to local

	/**
	 * Slot that the next picker result fills, set by onClick before the picker opens. The start
	 * value 11 matches no slot, so a result that arrives before any slot tap fills nothing.
	 */
	private int CURRENT_CODE = 11;
	private int IMAGE_1 = 0, IMAGE_2 = 1, IMAGE_3 = 2, IMAGE_4 = 3, IMAGR_IDENTITY = 1 ;
	/**
	 * Source of each slot's picture: a local file path for new picks or a full server URL in edit
	 * mode; it is cleared when a slot is deleted or its compression fails.
	 */
	private String[] imgPath;
	private ImageCheckViewPagerAdapter mAdapter;
	private List<Bitmap> mImgList;
	private TextView mContentNum, mTitleNum;
	/**
	 * 2047为编辑动态，其他为发布动态
	 */
	private int mSource;

	// 编辑动态所需的实体
	private int category, dynamicId, groupId;

	/**
	 * count is the number of filled slots, raised when a picture is picked or loaded for edit and
	 * lowered on delete or failed compression; num counts slot messages during one commit, and
	 * myHandle posts when it reaches count.
	 */
	private int count = 0, num = 0;
	private Dialog mImgDialog;

	private SimpleProgressDialog mProgressDialog;
	private boolean isCommit = false;
	// 图片的本地保存目录
	private String mImgPath = "";
    private static final String cropImage = "crop.jpg";

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.create_dynamic);
		// The title bar gets a top margin only when light status bar mode is available and the
		// translucent status call returns 512.
		if(StatusBarHelper.statusBarLightMode(this)!=-1)
			if (new SystemStatusManager(this).setTranslucentStatus(R.color.white)== 512)
				initMargin();
		// onBindResult delivers the building choice (mode 2049) and the category choice (mode
		// 2050) that fill the form.
		AppApplication.getInstance().registBindAndAppoinmentListener(this);
		// -1 when the extra is absent, meaning publish mode; 2047 switches to edit mode.
		mSource = getIntent().getIntExtra("source", -1);
		mAddImg = new ImageView[3];
		// Allocated before initView because edit mode fills both arrays while building the view.
		imgPath = new String[3];

        PathUtil.getInstance().initDirs(null, "camera", this);

		initView();
	}

	private void initMargin() {
		// Status bar height, capped at 45 before it becomes the title's top margin.
		int tag = CommonUtils.getStatusBarHeight(this);
		if(tag>45)
			tag = 45;
		mTitle = (RelativeLayout) findViewById(R.id.create_dynamic_title);
		// The cast requires the title bar to sit in a LinearLayout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
		layoutParams.topMargin = tag;
		mTitle.setLayoutParams(layoutParams);
	}

	public void initView() {

		initTitle();
		mProgressDialog = new SimpleProgressDialog(this, R.style.myProgressdialog);
		mSelectBuild = (RelativeLayout) findViewById(R.id.select_build);
		mBuildText = (TextView) findViewById(R.id.select_build_edit_text);
		mSelectType = (RelativeLayout) findViewById(R.id.select_type);
		mTypeText = (TextView) findViewById(R.id.select_type_edit_text);
		mDynamicTitle = (EditText) findViewById(R.id.title_edit_text);
		mTitleNum = (TextView) findViewById(R.id.text_num);
		mDynamicContent = (EditText) findViewById(R.id.text_content);
		mContentNum = (TextView) findViewById(R.id.text_content_num);
		mAddImg[IMAGE_1] = (ImageView) findViewById(R.id.add_pic1);
		mAddImg[IMAGE_2] = (ImageView) findViewById(R.id.add_pic2);
		mAddImg[IMAGE_3] = (ImageView) findViewById(R.id.add_pic3);
		mCommit = (TextView) findViewById(R.id.dynamic_commit);

		mSelectBuild.setOnClickListener(this);
		mSelectType.setOnClickListener(this);
		mAddImg[IMAGE_1].setOnClickListener(this);
		mAddImg[IMAGE_2].setOnClickListener(this);
		mAddImg[IMAGE_3].setOnClickListener(this);
		mCommit.setOnClickListener(this);

		// Only the first slot starts tappable; each later slot is enabled when the slot before it
		// receives a picture.
		mAddImg[IMAGE_2].setEnabled(false);
		mAddImg[IMAGE_3].setEnabled(false);

		mAddImg[IMAGE_1].setImageResource(R.drawable.add_pic);

		// Commit stays off until checkState sees all four fields filled.
		mCommit.setEnabled(false);
		mCommit.setBackgroundResource(R.drawable.commit_gray);

		mPicPaths = new ArrayList<String>();
		mImgList = new ArrayList<Bitmap>();
		//图片的保存的路径地址
		mImgPath = CommonUtil.getSaveImgPath(PublishDynamicActivity.this);
		// Each edit field gets two watchers: this one shows the current length, and a second one
		// further down re-runs checkState.
		mDynamicTitle.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mTitleNum.setText(String.valueOf(mDynamicTitle.getText().toString().length()));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mDynamicContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mContentNum.setText(String.valueOf(mDynamicContent.getText().toString().length()));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

       /*
        下面代码是当 发布动态 按钮的状态发生的变化监听
        * */
		mBuildText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				checkState();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mTypeText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				checkState();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mDynamicTitle.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				checkState();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mDynamicContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				checkState();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Every slot starts empty; edit mode then marks each loaded picture's slot true.
		for (int i = 0; i < mAddImg.length; i++) {
			mAddImg[i].setTag(false);
		}
		//编辑动态时回填已有内容
		if (mSource == 2047) {
			DynamicResponseModel.DynamicDataModel data = (DynamicResponseModel.DynamicDataModel) getIntent().getSerializableExtra("data");
            //如果是编辑动态
			if (data != null) {
				// A missing group name in the data falls back to the groupName extra.
				if(data.getGroupName() == null){
					mBuildText.setText(getIntent().getStringExtra("groupName"));
				}else {
					mBuildText.setText(data.getGroupName());
				}
				category = data.getCategory();
				groupId = data.getGroupId();
				mTypeText.setText(data.getCategoryStr());
				// A title stored as a bracketed type followed by text, such as 【A】B, shows only B,
				// the part after the first 】; a title without 】 splits into one part and shows
				// unchanged.
				String[] title = data.getTitle().split("】");
				if(title.length>1&&title[1]!=null){
					mDynamicTitle.setText(title[1]);
				}else{
					mDynamicTitle.setText(data.getTitle());
				}
				mDynamicContent.setText(data.getContent());
				// mPicPaths now refers to the data's own list, which the next commit clears.
				mPicPaths = data.getPicNames();
				dynamicId = data.getId();
				int i =0;
				// Slots fill in order from 0, one per server picture, so count ends equal to the
				// number of pictures.
				for (; i < mPicPaths.size(); i++) {
					mAddImg[i].setEnabled(true);
					mAddImg[i].setTag(true);
					count++;
					// Relative names get IMG_BASE_URL prepended, so commit later sees every loaded
					// picture as already uploaded.
					if(!mPicPaths.get(i).contains(IMG_BASE_URL)){
						imgPath[i] = IMG_BASE_URL + mPicPaths.get(i);
					}else {
						imgPath[i] = mPicPaths.get(i);
					}

					// The local cache file is named by the last path segment, the same name
					// saveImg writes after a successful post, so a picture that was posted from
					// this device loads from disk instead of the network.
					String[] temp = mPicPaths.get(i).split("/");

					String tempPath = mImgPath + File.separator + temp[temp.length - 1];
					File tempFile = new File(tempPath);
					if (tempFile.exists()) {
						try {
							FileInputStream fis = new FileInputStream(tempFile);
							mAddImg[i].setImageBitmap(BitmapFactory.decodeStream(fis));
							fis.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
                        //设置当前的Imageview，方便下面获取到bitmap
						final ImageView view = new ImageView(this);
						final int index = i;
						//加载网络图片拿bitmap
						RequestLoader.getInstance().displayImage(imgPath[i], view, ImageView.ScaleType.FIT_XY,
								R.drawable.add_pic, R.drawable.add_pic, "receiveimg", new ImageLoadFinishListener() {
									@Override
									public void onLoadFinish() {
										final Bitmap bm = ((BitmapDrawable)view.getDrawable()).getBitmap();
										new Thread(new Runnable() {
											@Override
											public void run() {
												compressScale(bm,index);
											}
										}).start();
									}
								});
					}
				}
				// After n pictures, slot n (when n is below 3) becomes the add button; with three
				// pictures no add button remains.
				if(i<3){
					mAddImg[i].setEnabled(true);
					mAddImg[i].setImageResource(R.drawable.add_pic);
				}
				mDynamicTitle.setSelection(mDynamicTitle.getText().toString().length());
				// Forced on after the setText calls above, which already ran checkState, so an
				// edit starts committable whatever checkState decided.
				mCommit.setEnabled(true);
				mCommit.setBackgroundResource(R.drawable.commit_normal);
			}
		}
	}

	@Override
	public void initTitleView() {
		super.initTitleView();
		mTitleHelper.setLeftOnClickLisenter(this);
		if (mSource == 2047) {
			mTitleHelper.setCenterText("编辑动态");
		} else {
			mTitleHelper.setCenterText("发布动态");
		}
		mTitleHelper.setRightVisibility(View.GONE);
		mTitleHelper.setRightImageVisible(View.GONE);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// A filled slot opens the preview, while an empty slot records itself in CURRENT_CODE so
		// the picker result lands there.
		switch (v.getId()) {
			case R.id.title_left:
				confirmDialog();
				break;

			case R.id.select_build:
                gotoSelectBuild();
				break;

			case R.id.select_type:
                gotoSelectType();
				break;

			case R.id.add_pic1:
				if((Boolean) mAddImg[IMAGE_1].getTag()){
					showImgCheckDialog(IMAGE_1);
				}else{
					CURRENT_CODE = IMAGE_1;
					gotoSelectPic();
				}
				break;

			case R.id.add_pic2:
				if((Boolean) mAddImg[IMAGE_2].getTag()){
					showImgCheckDialog(IMAGE_2);
				}else{
					CURRENT_CODE = IMAGE_2;
					gotoSelectPic();
				}
				break;

			case R.id.add_pic3:
				if((Boolean) mAddImg[IMAGE_3].getTag()){
					showImgCheckDialog(IMAGE_3);
				}else{
					CURRENT_CODE = IMAGE_3;
					gotoSelectPic();
				}
				break;

			case R.id.dynamic_commit:
				commit();
				break;
		}
	}

    //图片点击查看大图
	public void showImgCheckDialog(int position){
		// The preview list is rebuilt from slots 0 to count-1; filled slots are contiguous from 0,
		// so position indexes the same order as the slots.
		if(mImgList.size()>0)
			mImgList.clear();
		for(int i =0;i<count;i++){
			if((Boolean)mAddImg[i].getTag()){
				Bitmap bm = ((BitmapDrawable)mAddImg[i].getDrawable()).getBitmap();
				mImgList.add(bm);
			}
		}
		 ScaleImgView scaleImgView = new ScaleImgView(this,mImgList,position);
		scaleImgView.setOnImageCheckListener(new ScaleImgView.OnImageCheckListener() {
			@Override
			public void OnDeleteImg(int position) {
				// Later bitmaps and paths shift one slot left. The old last filled slot (count-1) then
				// becomes the add button, and the slot after it, if any, is blanked and disabled.
				// Example: with count 2, deleting 0 moves slot 1's bitmap to 0, blanks slot 2,
				// makes slot 1 the add button and leaves count at 1.
				for(int i = position+1;i<count;i++){
					mAddImg[i-1].setImageBitmap(((BitmapDrawable)mAddImg[i].getDrawable()).getBitmap());
					imgPath[i-1] = imgPath[i];
				}
				if(count<3){
					mAddImg[count].setImageResource(0);
					mAddImg[count].setTag(false);
					mAddImg[count].setEnabled(false);
				}
				imgPath[count-1] = null;
				mAddImg[count-1].setImageResource(R.drawable.add_pic);
				mAddImg[count-1].setTag(false);
				mAddImg[count-1].setEnabled(true);
				count--;
			}
		});
	}

    //选择楼盘
	public void gotoSelectBuild(){
		Intent intent = new Intent(this, DynamicBuildListActivity.class);
		startActivity(intent);
	}

    //选择类型
	public void gotoSelectType() {
		Intent intent = new Intent(this, DynamicTypeListActivity.class);
		startActivity(intent);
	}

    //选择图片方式
	public void gotoSelectPic() {
        // The first choice is the camera and the second the gallery; each checks its permission
        // before opening.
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
        VdsAgent.showDialog(dialog);
    }

    private void checkCameraPermission(){
        // judge records the choice so that a later permission result with code 16 resumes the
        // right source.
        judge = 1;
        PermissionUtils.showCheckPermissionDialog(this,"android.permission.CAMERA", new PermissionUtils.PermissionSuccessListener() {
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

    private void checkReadStorage(){
        judge = 2;
        PermissionUtils.showCheckPermissionDialog(this,"android.permission.READ_EXTERNAL_STORAGE", new PermissionUtils.PermissionSuccessListener() {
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
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty grant array counts as refused.
		if (grantResults == null || grantResults.length == 0) {
			showToast("获取拍照权限失败，请前往设置");
			return;
		}
		switch (requestCode){
			// Code 17 always resumes the camera, while code 16 resumes whichever source judge
			// records.
			case 17:
				if(grantResults[0]== PackageManager.PERMISSION_GRANTED){
					selectPicFromCamera();
				}else {
					showToast("获取拍照权限失败，请前往设置");
				}
				break;
			case 16:
				if(grantResults[0]== PackageManager.PERMISSION_GRANTED){
					if(judge==1)
						selectPicFromCamera();
					else
						selectPicFromLocal();
				}else {
					showToast("获取读取权限失败，请前往设置");
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	/**
     * 获取uri 转化图片的 image地址
     */
	private String sendPicByUri(Uri selectedImage) {
		// For a URI the resolver can query, the media DATA column gives the file path; when the
		// query returns no cursor, the URI's path is taken as a file path directly.
		Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
		if (cursor != null) {
			int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			String picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
			cursor.close();
			// A null path or the text "null" means no usable file, so the toast shows and null is
			// returned.
			if(picturePath == null || picturePath.equals("null")){
                Toast toast = Toast.makeText(PublishDynamicActivity.this, "找不到图片",
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                VdsAgent.showToast(toast);
                return null;
            }
			return picturePath;
		} else {
		    File file = new File(selectedImage.getPath());
		    if (!file.exists()) {
		        Toast toast = Toast.makeText(PublishDynamicActivity.this, "找不到图片",
		                Toast.LENGTH_SHORT);
		        toast.setGravity(Gravity.CENTER, 0, 0);
		        VdsAgent.showToast(toast);
		        return null;
		    }
		    return file.getAbsolutePath();
		}
	}

    public void selectPicFromCamera() {
            // Named by the current time in milliseconds, so each capture gets a new file.
            cameraFile = new File(PathUtil.getInstance().getImagePath(), System.currentTimeMillis() + ".jpg");
            // mkdirs returns false when the directory already exists; both branches only log.
            if (cameraFile.getParentFile().mkdirs()) {
                LogUtils.i("!!!!!!!!!!!!!!!!!!!~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
            } else {
                LogUtils.i("!!!!!!!!!!!!!!!!!!!");
            }
            if(cameraFile.exists()){
                LogUtils.i("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
            }
            LogUtils.i("socket camera path  :  " + cameraFile.getAbsolutePath().toString());
            if(cameraFile == null)
            	return;
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Before API 24 a file URI is passed. From 24 on, file URIs may not be handed to other
			// apps, so StorageUtil supplies the URI and write permission is granted to the camera
			// app.
			if (Build.VERSION.SDK_INT < 24)
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
			else {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, StorageUtil.getUri(this, cameraFile));
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			}
			judge = 2;
			// Camera permission is checked once more just before launch, and only success starts
			// the capture.
			PermissionUtils.showCheckPermissionDialog(this, "android.permission.CAMERA", new PermissionUtils.PermissionSuccessListener() {
				@Override
				public void success() {
					startActivityForResult(intent, REQUEST_CODE_CAMERA);
				}
			});
    }
	/**
	 * 从相册选择图片或拍照后的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both branches accept a file of at most 7 * 1024 * 1024 = 7,340,032 bytes, mark the
		// CURRENT_CODE slot filled, raise count, and decode and compress on a worker thread behind
		// the progress dialog; mCompressHandler later shows the bitmap or undoes the slot.
		if (requestCode == REQUEST_CODE_LOCAL) {
			if (resultCode == RESULT_OK && data != null) {
				Uri selectedImage = data.getData();
				if (selectedImage != null) {
					String path = sendPicByUri(selectedImage);
					if (path != null) {
   						File file = new File(path);
   						// A missing or empty file is dropped with no message.
   						if (file.exists() && file.length() > 0) {
   							// 限制大小
   							if (file.length() > 7 * 1024 * 1024) {
								Toast toast = Toast.makeText(PublishDynamicActivity.this, "图片过大，发送失败", Toast.LENGTH_SHORT);
								VdsAgent.showToast(toast);
								return;
   							} else {
   								if (CURRENT_CODE == IMAGE_1) {
   									mAddImg[IMAGE_1].setTag(true);
   									imgPath[IMAGE_1] = path;
   									count++;
   									VdsAgent.showDialog(mProgressDialog);
   									new Thread(new Runnable() {
										@Override
										public void run() {
											compressScale(BitmapFactory.decodeFile(imgPath[IMAGE_1]),IMAGE_1);
										}
									}).start();

   								} else if (CURRENT_CODE == IMAGE_2) {
   									mAddImg[IMAGE_2].setTag(true);
   									imgPath[IMAGE_2] = path;
   									count++;
   									VdsAgent.showDialog(mProgressDialog);
									new Thread(new Runnable() {
										@Override
										public void run() {
											compressScale(BitmapFactory.decodeFile(imgPath[IMAGE_2]),IMAGE_2);
										}
									}).start();
   								} else if (CURRENT_CODE == IMAGE_3) {
   									mAddImg[IMAGE_3].setTag(true);
   									imgPath[IMAGE_3] = path;
   									count++;
   									VdsAgent.showDialog(mProgressDialog);
   									new Thread(new Runnable() {
										@Override
										public void run() {
											compressScale(BitmapFactory.decodeFile(imgPath[IMAGE_3]),IMAGE_3);
										}
									}).start();
   								}
   							}
   						}

					} else {
						Toast toast = Toast.makeText(PublishDynamicActivity.this, "图片不存在，发送失败", Toast.LENGTH_SHORT);
						VdsAgent.showToast(toast);
					}

				}
			}
		} else if (requestCode == REQUEST_CODE_CAMERA) { // 发送照片
			if (resultCode == RESULT_OK) {

				// The capture is used only if the camera wrote a non-empty file; otherwise the
				// not-found toast shows.
				if (cameraFile != null && cameraFile.exists() && cameraFile.length() > 0) {
					// 限制大小
					if (cameraFile.length() > 7 * 1024 * 1024) {
						Toast toast = Toast.makeText(PublishDynamicActivity.this, "图片过大，发送失败", Toast.LENGTH_SHORT);
						VdsAgent.showToast(toast);
						return;
					}
					String st2 = cameraFile.getAbsolutePath();
					if (CURRENT_CODE == IMAGE_1) {
						mAddImg[IMAGE_1].setTag(true);
						imgPath[IMAGE_1] = st2;
						count++;
						VdsAgent.showDialog(mProgressDialog);
						new Thread(new Runnable() {
							@Override
							public void run() {
								compressScale(BitmapFactory.decodeFile(imgPath[IMAGE_1]),IMAGE_1);
							}
						}).start();
					} else if (CURRENT_CODE == IMAGE_2) {
						mAddImg[IMAGE_2].setTag(true);
						imgPath[IMAGE_2] = st2;
						count++;
						VdsAgent.showDialog(mProgressDialog);
						new Thread(new Runnable() {
							@Override
							public void run() {
								compressScale(BitmapFactory.decodeFile(imgPath[IMAGE_2]),IMAGE_2);
							}
						}).start();
					} else if (CURRENT_CODE == IMAGE_3) {
						mAddImg[IMAGE_3].setTag(true);
						imgPath[IMAGE_3] = st2;
						count++;
						VdsAgent.showDialog(mProgressDialog);
						new Thread(new Runnable() {
							@Override
							public void run() {
								compressScale(BitmapFactory.decodeFile(imgPath[IMAGE_3]),IMAGE_3);
							}
						}).start();
					}
				} else {
					Toast toast = Toast.makeText(PublishDynamicActivity.this, "图片不存在，发送失败", Toast.LENGTH_SHORT);
					VdsAgent.showToast(toast);
				}
			}
		}
	}

	@Override
	public void showToast(String str) {
		Toast toast = Toast.makeText(PublishDynamicActivity.this, str, Toast.LENGTH_SHORT);
		VdsAgent.showToast(toast);
	}

	public void selectPicFromLocal() {
		Intent intent;
		// Below API 19 this is a generic image content request; from 19 on it is the media store
		// picker. Both return through REQUEST_CODE_LOCAL.
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, REQUEST_CODE_LOCAL);
	}

    /**
     *
     * 图片压缩
     *
     * 第一次压缩质量
     *
     * 第二次压缩尺寸
     *
     * 第三次压缩质量
     *
     */

	public void compressScale(Bitmap image,int index) {
		// A null bitmap, such as from an undecodable file, sends a message with no obj, and
		// mCompressHandler then clears the slot.
		if (image == null) {
			Message message = new Message();
			message.arg1 = index;
			mCompressHandler.sendMessage(message);
			return;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// The bitmap is encoded first at quality 100, and if the result exceeds 1024 KB it is
		// re-encoded at 80 before the size check.
		if ((baos.toByteArray().length / 1024) > 1024) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(isBm, null, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		// 以图片控件的宽高作为目标尺寸
		float hh = mAddImg[IMAGE_1].getHeight();
		float ww = mAddImg[IMAGE_1].getWidth();
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		// Example: a 3000x2000 image with a 300-wide slot gives be = 10, and a 2000x3000 image
		// with a 250-high slot gives be = 12. A square image matches neither branch and keeps be =
		// 1.
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		isBm = new ByteArrayInputStream(baos.toByteArray());
		// The second decode of the same bytes returns a downsampled bitmap, which compressImage
		// then shrinks further.
		Bitmap bitmap1 = BitmapFactory.decodeStream(isBm, null, newOpts);
		compressImage(bitmap1,index);
	}

	// 图片在400kb
	public void compressImage(Bitmap image,int index) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Each pass re-encodes this bitmap, not the previous output, at quality 90, then 80, 70
		// and so on, until the JPEG is at most 400 KB. Example: 950 KB at 100 and 520 KB at 90
		// lead to a pass at 80.
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 90;
		// 循环判断如果压缩后图片是否大于400kb,大于继续压缩
		while ((baos.toByteArray().length / 1024) > 400) {
			// 重置baos即让下一次的写入覆盖之前的内容
			baos.reset();
			// 这里压缩options%，把压缩后的数据存放到baos中
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;// 每次都减少10
		}
		// 把压缩后的数据baos存放到ByteArrayInputStream中
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		// 把ByteArrayInputStream数据生成图片
		Bitmap result = BitmapFactory.decodeStream(isBm, null, null);
		//通知界面显示压缩后的图片
		Message message = new Message();
		message.arg1 = index;
		message.obj = result;
		// Sending through mCompressHandler moves the result to the main thread, where the slot
		// views are changed.
		mCompressHandler.sendMessage(message);
	}

	/**
	 * arg1 is either a slot index 0–2, meaning a compressed bitmap is carried in obj (null if decoding failed),
	 * or 1022 from saveImg, meaning the post succeeded and the page can close.
	 */
	private Handler mCompressHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.arg1 == 1022){
				mProgressDialog.dismiss();
				finishCurrent();
				return;
			}
			Bitmap bitmap = (Bitmap) msg.obj;
			if (bitmap != null) {
				mProgressDialog.dismiss();
				// Filling slot 0 or 1 turns the next slot into the add button if it is still
				// disabled; slot 2 has no next slot.
				if(msg.arg1<2){
					if(mAddImg[msg.arg1+1].isEnabled() == false){
						mAddImg[msg.arg1+1].setEnabled(true);
						mAddImg[msg.arg1+1].setImageResource(R.drawable.add_pic);
					}
				}
				mAddImg[msg.arg1].setImageBitmap(bitmap);
			} else {
				// On a failed decode the slot is emptied and count lowered, which undoes the
				// increment made in onActivityResult or initView.
				mProgressDialog.dismiss();
				mAddImg[msg.arg1].setTag(false);
				imgPath[msg.arg1] = null;
				count--;
			}
		}

	};

	/**
	 * 发布动态
	 */

	public void commit() {
		// Cleared so that uploadData rebuilds it only from this commit's mPicNames.
		if(mPicPaths.size()>0)
			mPicPaths.clear();
		// isCommit blocks repeat taps until a failed post or upload, or the oversized-file dialog, clears it.
		// The -1 message goes first so that a commit without pictures still reaches uploadData. A
		// slot path that already contains IMG_BASE_URL is on the server from edit mode, so it is
		// reused and counted as done at once. Every other path is uploaded.
		if (!isCommit) {// 防止多次点击
			// num and mPicNames restart, so an earlier failed attempt leaves no partial counts or
			// names.
			num = 0;
			mPicNames = new String[3];
			Message msg = new Message();
			msg.arg1 = -1;
			myHandle.sendMessage(msg);
			isCommit = true;
			VdsAgent.showDialog(mProgressDialog);
			// Example: with count 2, slot 0 a server URL and slot 1 a local file, myHandle sees -1
			// (num stays 0), then slot 0 (num 1), then slot 1 after the upload reply (num 2 =
			// count), and only then calls uploadData.
			for (int i = 0; i < imgPath.length; i++) {
				if (!CommonUtil.isEmpty(imgPath[i])) {
					if(imgPath[i].contains(IMG_BASE_URL)){
						mPicNames[i] = imgPath[i];
						Message message = new Message();
						mProgressDialog.dismiss();
						message.arg1 = i;
						myHandle.sendMessage(message);
					}else{
						uploadPic(imgPath[i], i);
					}

				}
			}
		}
	}

    /**
     * 如果是编辑则条用编辑动态的接口
     * 提交动态
     */
	public void uploadData() {
		// Names are added in slot order, skipping slots with no name, such as an oversized file
		// the user chose to leave out.
		for (String name : mPicNames) {
			if (name != null)
				mPicPaths.add(name);
		}
		// 编辑
		if(mSource == 2047){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("brokerId", AccountManger.getInstance().getUid());
			map.put("id", dynamicId);
			map.put("groupId", groupId);
			map.put("category", category);
			map.put("content", mDynamicContent.getText().toString().trim());
			map.put("title", mDynamicTitle.getText().toString().trim());
			if(mPicPaths.size()>0)
				map.put("picNames", mPicPaths);
			Gson gson = new Gson();
			JsonUtil.postJSON(PublishDynamicActivity.this, UrlManager.BROKER_EDIT_DYNAMIC, gson.toJson(map),
					new Response.Listener() {
						@Override
						public void onResponse(Object response) {
							JSONObject object = (JSONObject) response;
							try {
								// On 200, notifyOnBind is called with mode 2050 for the given
								// screen classes, then saveImg caches the pictures and closes the
								// page through 1022; isCommit stays true meanwhile, so no second
								// post starts.
								if (object.getInt("code") == 200) {
									AppApplication.getInstance().notifyOnBind(new BindReslut(), 2050, DynamicDetailActivity.class.toString());
									AppApplication.getInstance().notifyOnBind(new BindReslut(), 2050, MyDynamicActivity.class.toString());
									Toast toast = Toast.makeText(PublishDynamicActivity.this, "提交成功", Toast.LENGTH_SHORT);
									VdsAgent.showToast(toast);
									new Thread(new Runnable() {
										@Override
										public void run() {
											saveImg(mPicPaths);
										}
									}).start();
								} else {
									// Any other code re-arms commit and shows the server message,
									// or a generic failure text when the message is empty.
									mProgressDialog.dismiss();
									isCommit = false ;
									if(!CommonUtil.isEmpty(object.getString("msg"))){
										Toast toast = Toast.makeText(PublishDynamicActivity.this,object.getString("msg"), Toast.LENGTH_SHORT);
										VdsAgent.showToast(toast);
									}else{
										Toast toast = Toast.makeText(PublishDynamicActivity.this,"发布失败", Toast.LENGTH_SHORT);
										VdsAgent.showToast(toast);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								resetCommit();
								showToast("发布失败");
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							resetCommit();
							showToast("发布失败");
						}
					});
		}else{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("brokerId", AccountManger.getInstance().getUid());
			map.put("groupId", groupId);
			map.put("category", category);
			map.put("content", mDynamicContent.getText().toString().trim());
			map.put("title", mDynamicTitle.getText().toString().trim());
            if(mPicPaths.size()>0)
			    map.put("picNames", mPicPaths);
			Gson gson = new Gson();
			JsonUtil.postJSON(PublishDynamicActivity.this, UrlManager.BROKER_PUBLISH_DYNAMIC, gson.toJson(map),
					new Response.Listener() {
						@Override
						public void onResponse(Object response) {
							JSONObject object = (JSONObject) response;
							try {
								if (object.getInt("code") == 200) {
									AppApplication.getInstance().notifyOnBind(new BindReslut(), 2050, MyDynamicActivity.class.toString());
									Toast toast = Toast.makeText(PublishDynamicActivity.this, "发布成功", Toast.LENGTH_SHORT);
									VdsAgent.showToast(toast);
									new Thread(new Runnable() {
										@Override
										public void run() {
											saveImg(mPicPaths);
										}
									}).start();
								} else {
									mProgressDialog.dismiss();
									isCommit = false ;
									if(!CommonUtil.isEmpty(object.getString("msg"))){
										Toast toast = Toast.makeText(PublishDynamicActivity.this,object.getString("msg"), Toast.LENGTH_SHORT);
										VdsAgent.showToast(toast);
									}else{
										Toast toast = Toast.makeText(PublishDynamicActivity.this,"发布失败", Toast.LENGTH_SHORT);
										VdsAgent.showToast(toast);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								resetCommit();
								showToast("发布失败");
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							resetCommit();
							showToast("发布失败");
						}
					});

		}

	}

	/**
	 * 判断当前编辑状态
	 */
	public void checkState(){
		String mBuildStr = mBuildText.getText().toString();
		String mTypeStr = mTypeText.getText().toString();
		String mTitrleStr = mDynamicTitle.getText().toString();
		// Only the content is trimmed, so blank content keeps the button off, while a title of
		// spaces still counts as filled.
		String mContentStr = mDynamicContent.getText().toString().trim();
		if(!CommonUtil.isEmpty(mBuildStr)&&!CommonUtil.isEmpty(mTitrleStr)
				&&!CommonUtil.isEmpty(mTypeStr)&&!CommonUtil.isEmpty(mContentStr)){
			mCommit.setBackgroundResource(R.drawable.commit_normal);
			mCommit.setEnabled(true);
		}else {
			mCommit.setBackgroundResource(R.drawable.commit_gray);
			mCommit.setEnabled(false);
		}
	}

	/**
     * @param filePath 文件的路径
     * @param position 图片的位置
     * */
    public void uploadPic(final String filePath, final int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("brokerId", AccountManger.getInstance().getUid());
        // The sign is computed over the map while it holds only brokerId, then added to it.
        String sign = SignUtil.calSign(map);
        map.put("sign", sign);
		File file = new File(filePath);
		// The upload sends the original picked file, not the compressed bitmap, so a file over 5
		// MB is refused here even though the picker accepts up to 7 MB. Example: a 6 MB photo
		// shows in its slot but brings up this dialog at commit.
		if(file.length() > 5*1024*1024){
			mProgressDialog.dismiss();
			FocusAlertDialog dialog = new FocusAlertDialog.Builder(this)
					.setTitle("文件过大,上传失败,继续发布？")
					.setPositiveButton(R.string.confirm, new View.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							// Continuing counts the slot as done with no server name, so the post
							// goes out without that picture.
							Message message = new Message();
							isCommit = false;
							message.arg1 = position;
							myHandle.sendMessage(message);
						}
					}).setNegativeButton(R.string.cancel, new View.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
                            // Cancel only re-arms commit; the slot stays filled, and the next
                            // commit tries it again.
                            isCommit = false ;
						}
					}).setCancelable(false).create();
			VdsAgent.showDialog(dialog);
		}else{
            //上传图片
			uploadImgAndData(mContext, filePath, "imageFile", map, position);
		}
    }

    /**
     * 上传图片接口
     */
    public void uploadImgAndData(Context context, final String file, final String fileName, final HashMap<String, String> params, final int position) {
        // Multipart upload of the file under the field name fileName together with the signed
        // params, posted without cache.
        UploadRequestLoader upload = new UploadRequestLoader(context);
        upload.fileAndParams(fileName, new File(file), params)
                .listener(new LoaderInterface.StringResponseListener() {
                    @Override
                    public void onResponse(String response, long dataTime) {
                        try {
                            ObjectMapper jsonMapper = new ObjectMapper();
                            UploadPicResponseModel baseRes = jsonMapper.readValue(response,
                                    UploadPicResponseModel.class);
                            // Only code 200 sends the slot message. A non-200 code, onError or a
                            // parse failure shows at most a toast and re-arms commit, so num stays
                            // below count and this commit does not reach uploadData.
                            if (baseRes != null) {
                                // A null model from the parser leaves isCommit set and the
                                // progress dialog open.
                                int code = baseRes.getCode();
                                if (code == 200) {
	                                // Kept by slot, as responses may arrive in any order.
	                                mPicNames[position] = baseRes.getData();
	                                Message message = new Message();
	                                message.arg1 = position;
	                                myHandle.sendMessage(message);
                                } else {
                                    // 失败
                                    showToast(baseRes.getMsg());
                                    resetCommit();
                                }
                            }
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                            resetCommit();
                        } catch (JsonMappingException e) {
                            e.printStackTrace();
                            resetCommit();
                        } catch (IOException e) {
                            e.printStackTrace();
                            resetCommit();
                        }

                    }

                    @Override
                    public void onError(FocusResponseError.CODE errorCode) {
                        showToast("error" + errorCode);
                        resetCommit();
                    }

					@Override
					public void onCache(String response, long dataTime) {

					}

				}).cache(false).url(UrlUtils.uploadQrcodeImage()).post().exec();
    }

    /**
     * Closes the progress dialog and re-arms commit; num and mPicNames are reset by the next
     * commit, not here.
     */
    private void resetCommit() {
        mProgressDialog.dismiss();
        isCommit = false;
    }

	/**
	 * Runs on the main thread. With count 0, any message posts at once; otherwise only slot
	 * messages (arg1 of 0 or more) advance num, and the post goes out when num equals count.
	 */
	private Handler myHandle = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if(count==0){
				uploadData();
			}else{
				if(msg.arg1>=0){
					num++;
                }
				if(num==count){
					uploadData();
				}
			}
        }
    };

    @Override
	public void onBindResult(BindReslut reslut, int mode) {
		// Mode 2049 carries a building group and 2050 a category; each sets the text, which
		// re-runs checkState, and stores the id sent in the post.
		switch (mode) {
			case 2050:
				mTypeText.setText(reslut.getValue());
				category = reslut.getId();
				break;
			case 2049:
				mBuildText.setText(reslut.getValue());
				groupId = reslut.getId();
				break;
		}
	}

	/**
	 * 保存路径给图片
	 * @param list
     */

	public void saveImg(List<String> list){
		// Runs on a worker thread after a successful post. Each slot with a server name has its
		// current bitmap written to mImgPath under the name's last path segment, the file initView
		// looks for in edit mode, and existing files are kept.
		Bitmap bm = null;
		for(int i = 0;i<mPicNames.length;i++){
			if(mPicNames[i] == null)
				continue;
			bm = ((BitmapDrawable)mAddImg[i].getDrawable()).getBitmap();
			String[] temp = mPicNames[i].split("/");
			String savePath = mImgPath+File.separator+temp[temp.length-1];
			File file = new File(savePath);
			if(!file.exists()){
				saveData(bm,file);
			}
		}
		Message message = new Message();
		message.arg1 = 1022;
		// The 1022 message closes the page from the main thread once every file is written.
		mCompressHandler.sendMessage(message);
	}

	public void saveData(Bitmap bitmap,File file){
		try {
			FileOutputStream fos = new FileOutputStream(file);
			// Written as a quality 100 JPEG; an error is only printed, and the page still closes
			// afterwards.
			bitmap.compress(Bitmap.CompressFormat.JPEG,100,fos);
			fos.flush();
			fos.close();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is consumed on both press and release, and only the release opens confirmDialog, so
		// one press asks once.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				confirmDialog();
			}
		} else {
			return super.dispatchKeyEvent(event);
		}
		return true;
	}

	public void confirmDialog(){
		// An untouched form closes at once, and otherwise the user must confirm; pictures alone do
		// not count as changes, and content is not trimmed here, unlike in checkState.
		if(CommonUtil.isEmpty(mBuildText.getText().toString())
                && CommonUtil.isEmpty(mTypeText.getText().toString())
                && CommonUtil.isEmpty(mDynamicTitle.getText().toString())
                && CommonUtil.isEmpty(mDynamicContent.getText().toString())){
            finishCurrent();
            return;
        }
	    FocusAlertDialog dialog = new FocusAlertDialog.Builder(this)
				.setTitle("退出编辑？")
				.setPositiveButton(R.string.confirm, new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						finishCurrent();
					}
				}).setNegativeButton(R.string.cancel,null).setCancelable(false).create();
        VdsAgent.showDialog(dialog);
	}
}
