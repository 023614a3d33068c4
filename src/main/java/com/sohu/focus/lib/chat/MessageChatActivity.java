/*
 * Runs a chat screen with one peer. It loads the stored messages of a session from MessageManager,
 * page by page, into mListChat, which MessageAdapter shows after each refresh(). It sends text and
 * picture messages through ChatAgent, and a local broadcast receiver handles incoming messages,
 * acknowledgements, session changes and connection status. onCreate reads the database before
 * initView builds the adapter over that same list, and the receiver is only registered between
 * onResume and onPause. Message status moves from 0 (sending) to 1 (delivered) on acknowledgement,
 * or to 2 (failed) when a 15-second CheckSendStatus timer finds it still at 0.
 */
package com.sohu.focus.lib.chat;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.lib.chat.adapter.MessageAdapter;
import com.sohu.focus.lib.chat.model.ChatMessage;
import com.sohu.focus.lib.chat.pullrefreshlistview.ChatListView;
import com.sohu.focus.lib.chat.pullrefreshlistview.OnRefresh;
import com.sohu.focus.lib.chat.utils.CommonUtils;
import com.sohu.focus.lib.chat.utils.ImageUtils;
import com.sohu.focus.lib.chat.utils.PathUtil;
import com.sohu.focus.lib.chat.utils.UiUtil;
import com.sohu.focus.lib.chat.widget.BottomSelectionDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageChatActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener{

	/**
	 * Copied from the extra "groupId" and from each incoming message of this session, then stamped
	 * on every outgoing message.
	 */
	protected long groupId;//群聊id
	/**
	 * The highest page of the session loaded so far; refreshTop advances it, and a session change
	 * resets it to 1.
	 */
	protected int pageNum = 1;// 页码
	protected int pageSize = 20;// 每页大小

	/**
	 * Zero means the session is not yet known; readDb then tries to find it from the stored
	 * messages between the two users.
	 */
	protected long mSessionID = 0l;// 会话id

	protected ChatListView mListView;
	protected EditText mContentEt;
	protected View mSendMsgTv;
	protected View mTakePhotoView;
	
	/**
	 * The same list object is handed to the adapter, so the receiver, the send methods and the
	 * timers all change what is shown, but only after chatMessageListAdapter.refresh().
	 */
	protected List<ChatMessage> mListChat = new ArrayList<ChatMessage>();// 聊天记录
	
	protected MessageAdapter chatMessageListAdapter;

	/**
	 * Overridden in onCreate by the "from" extra, which falls back to this value.
	 */
	protected long myUid = ChatAgent.getUid();// 本人Uid
	protected long mOtherUid = 0l;// 对方uid
	
	/**
	 * Set after a session change so that the next message of the current session is first checked
	 * against those already shown.
	 */
	private boolean check_same_msg;
	private long originalUid;
	protected int clientType = 0;
	protected String nick;
	
	protected LocalBroadcastManager mLocalBroadcastManager;
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			// Connection status broadcasts only raise a toast with the text from
			// ChatUtils.getStatusOfString.
			if (action.equals("com.sohu.focus.lib.chat.connection_broadcast")) {
				String status = intent.getStringExtra("connection_status");
				Toast toast = Toast.makeText(MessageChatActivity.this, ChatUtils.getStatusOfString(status), Toast.LENGTH_SHORT); 
				if(!(toast instanceof Toast)){  
				    toast.show();  
				  }else {
				     VdsAgent.showToast(toast); 
				  }
			} else if (action.equals("com.sohu.focus.lib.chat.messagerev")) {
				mListView.setModeOkTranscript();
				ChatMessage msg = (ChatMessage) intent.getParcelableExtra("message_string");
				// A type 5 or 6 message whose session id equals mSessionID also lands here, so the
				// session-change branch below only runs when the session id differs.
				if (msg.getType() != 4 && msg.getSessionId() == mSessionID) {
					// A duplicate is one with the same create time and text. Finding it clears the
					// flag and returns before the adapter refresh, so nothing is added. If no
					// duplicate is found, the flag stays set for the next message.
					if(check_same_msg){
						for(ChatMessage mm : mListChat){
							if(mm.getCreateTime() == msg.getCreateTime() && mm.getContent().getContent().equals(msg.getContent().getContent())){
								check_same_msg = false;
								return;
							}
						}
					}
					clientType = msg.getClientType();
					groupId = msg.getGroupId();
					mListChat.add(msg);
					// Messages received while the screen is open count as read at once.
					MessageManager.getInstance(MessageChatActivity.this).updateSetRead(mSessionID);
				}else{
					if(msg.getType() == 5 || msg.getType() == 6){// sessionId变化
						check_same_msg = true;
						originalUid = msg.getContent().getOriginalUid();
						// The switch only happens when the message names the current peer as its
						// original user; it then replaces the peer, moves the stored history to
						// the new session and reloads page 1.
						if(originalUid != 0 && mOtherUid==originalUid){
							mOtherUid = msg.getFrom();
							renameSession(mSessionID, msg.getSessionId(), mOtherUid);
							onGetUserContent(mOtherUid);
							mSessionID = msg.getSessionId();
							pageNum = 1;
							readDb();
						}
					}else if (msg.getType() == 4) {
						// A type 4 message acknowledges one sent earlier: the entry with the same
						// id gets status 1 (MESSAGE_STATUS_SERVERRECEIVED) in memory and in the
						// database.
						for (ChatMessage cm : mListChat) {
							if (cm.getId() == msg.getId()) {
								cm.setStatus(1);
								MessageManager.getInstance(MessageChatActivity.this).updateStatus(cm.getId(), 1);
							}
						}
					}
				}

				chatMessageListAdapter.refresh();
			}
		}
	};

	 protected void onGetUserContent(long uid) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.d("onCreate  ---- MessageChatActivity ");
		setContentView(R.layout.message_chat);
		// Every value read from the intent must be set before readDb runs, since readDb queries by
		// session or by the from/to pair.
		groupId = getIntent().getLongExtra("groupId", 0l);
		myUid = getIntent().getLongExtra("from", myUid);
		mOtherUid = getIntent().getLongExtra("to", 0l);
		mSessionID = getIntent().getLongExtra("sessionId", 0l);
		clientType = getIntent().getIntExtra("clientType", 0);
		nick = getIntent().getStringExtra("nick");
		// readDb fills mListChat before initView creates the adapter and scrolls to the end of the
		// list.
		readDb();
		initView();
	}

	@Override
	protected void onResume() {
		// Re-enables the list mode that the list touch listener turns off.
		mListView.setModeOkTranscript();
		super.onResume();
		rigistReciver();
		LogUtils.d("onResume  ---- MessageChatActivity ");
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtils.d("onPause  ---- MessageChatActivity ");
		try{
			// Exceptions are swallowed, because onDestroy unregisters the receiver again.
			mLocalBroadcastManager.unregisterReceiver(mReceiver);
		}catch(Exception e){}
	}
	
	/** 重新设置会话id性查询
	 * @param oraSessionId
	 * @param newSessionId
	 * @param newUid
	 */
	private void renameSession(long oraSessionId, long newSessionId, long newUid){
		// Every stored page of the old session is read first, then moved to the new session id and peer.
		ArrayList<ChatMessage> list = new ArrayList<ChatMessage>();
		// Stops at an empty page or at a short one. With pageSize 20, 45 stored messages are read
		// as 20, 20 and 5, and 40 are read as 20, 20 and then an empty third page.
		for (int page = 1; ; page++) {
			List<ChatMessage> part = MessageManager.getInstance(MessageChatActivity.this).getMessageListBySession(oraSessionId, page, pageSize);
			if (part == null || part.isEmpty()) {
				break;
			}
			list.addAll(part);
			if (part.size() < pageSize) {
				break;
			}
		}
		for(ChatMessage cm:list){
			cm.setTo(newUid);
			cm.setSessionId(newSessionId);
			MessageManager.getInstance(MessageChatActivity.this).saveMessage(cm);
		}
	}

	/**
	 * Drops every entry whose id is already in mListChat and reports true only when a non-empty
	 * page was left empty. An empty page gives false, which ends the loop in refreshTop.
	 */
	private boolean removeShown(List<ChatMessage> list) {
		int size = list.size();
		for (int i = list.size() - 1; i >= 0; i--) {
			for (ChatMessage shown : mListChat) {
				if (shown.getId() == list.get(i).getId()) {
					list.remove(i);
					break;
				}
			}
		}
		return size > 0 && list.isEmpty();
	}

	private void readDb() {
		// With no session id, the first message found for the peer and this user gives the session
		// and client type. If none exist, the session query below runs with id 0.
		if (mSessionID == 0) {
			ArrayList<ChatMessage> list = (ArrayList<ChatMessage>) MessageManager.getInstance(this).getMessageListByFromTo(mOtherUid, myUid, pageNum, pageSize);
			if (list.size() > 0) {
				ChatMessage m = list.get(0);
				mSessionID = m.getSessionId();
				clientType = m.getClientType();
			}
		}
		ArrayList<ChatMessage> list = (ArrayList<ChatMessage>) MessageManager.getInstance(this).getMessageListBySession(mSessionID, pageNum, pageSize);
		
		if (list != null && !list.isEmpty()) {
			// The page is reversed before it is used. Page 1 replaces the shown list, and any
			// other page is appended.
			Collections.reverse(list);
			if (pageNum == 1) {
				mListChat.clear();
			}
			mListChat.addAll(list);
		}
		for(ChatMessage cm : mListChat){
			// Messages still at status 0 when the history is loaded are taken as failed (2), both
			// in memory and in the database.
			if(cm.getStatus() == 0){
				cm.setStatus(2);
				MessageManager.getInstance(this).updateStatus(cm.getId(), 2);
			}
		}
		MessageManager.getInstance(this).updateSetRead(mSessionID);//更新消息已读
	}

	
	protected void initView() {
		initTitle();
		mTakePhotoView = findViewById(R.id.iv_takephoto);
		mTakePhotoView.setOnClickListener(this);
		mSendMsgTv = (TextView) findViewById(R.id.tv_send_msg);
		mSendMsgTv.setOnClickListener(this);

		mContentEt = (EditText) findViewById(R.id.et_id);

		mListView = (ChatListView) findViewById(R.id.lv_id);

		mContentEt.setOnFocusChangeListener(this);
		// 点击list 隐藏软键 并且 不处理list滚动
		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the list drops the input focus, which hides the keyboard through
				// onFocusChange, and switches the list out of the mode that onResume,
				// onFocusChange and incoming messages switch back on.
				mContentEt.clearFocus();
				mListView.setModeNoTranscript();
				return false;
			}
		});

		chatMessageListAdapter = new MessageAdapter(mListChat, myUid, this, nick);
		mListView.setAdapter(chatMessageListAdapter);
		mListView.setOnRefreshListener(new OnRefresh() {
			@Override
			public void refreshTop() {
				// The older page is loaded one second after the pull.
				mListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						pageNum += 1;
						ArrayList<ChatMessage> list = (ArrayList<ChatMessage>) MessageManager.getInstance(MessageChatActivity.this).getMessageListBySession(mSessionID, pageNum, pageSize);
						// Skips pages whose messages are all already shown. For example, if page 2
						// holds only ids that are already in mListChat, pageNum moves on to 3. A
						// page that shares only some ids has those removed and the rest prepended.
						while (list != null && removeShown(list)) {
							pageNum += 1;
							list = (ArrayList<ChatMessage>) MessageManager.getInstance(MessageChatActivity.this).getMessageListBySession(mSessionID, pageNum, pageSize);
						}
						if (list != null && list.size() != 0) {
							Collections.reverse(list);
							mListChat.addAll(0, list);
							chatMessageListAdapter.refresh();
							// Selects the first item after the prepended block, keeping the
							// message that was on top in view.
							mListView.setSelection(list.size());
							mListView.hideHeaderView();
						}else{
							mListView.setShowNotDataText();
						}
					}
				}, 1000);
			}

			@Override
			public void refreshBottom() {
			}

			@Override
			public void refreshClick() {

			}
		});
		// Scrolls to the last loaded message.
		mListView.setSelection(mListChat.size());
		
		mTakePhotoView.setVisibility(getTakePhotoVisibility());
		
	}

	public int getTakePhotoVisibility(){
		// Subclasses can override this to hide the camera button.
		return View.VISIBLE;
	}
	
	private void rigistReciver() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.sohu.focus.lib.chat.messagerev");
		mFilter.addAction("com.sohu.focus.lib.chat.connection_broadcast");
		mFilter.setPriority(5);
		if (mLocalBroadcastManager == null) {
			mLocalBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
		}
		mLocalBroadcastManager.registerReceiver(mReceiver, mFilter);
		
	}

	@Override
	protected void initTitleView() {
		mTitleHelper.setLeftOnClickLisenter(this);
		mTitleHelper.setRightText("添加");
		mTitleHelper.setCenterText(nick);
		// With the default hasInPhoneBook returning false, the "添加" button always shows and its
		// click reaches onClick, which calls saveCustomByNick.
		if(hasInPhoneBook(mOtherUid)){
			mTitleHelper.setRightVisibility(View.GONE);
		}else{
			mTitleHelper.setRightOnClickLisenter(this);
		}
	}

	public boolean hasInPhoneBook(long uid){
		// Default for subclasses to override; true hides the add-contact button.
		return false;
	}

	private void sendMsg() {
		String sendMsg = mContentEt.getText().toString();

		// Only non-empty text is sent; otherwise a toast asks for content.
		if (!(sendMsg == null || sendMsg.equals(""))) {
			ChatMessage cm = new ChatMessage();
			ChatMessage.MessageContent content = new ChatMessage.MessageContent();
			content.setContent(sendMsg);
			cm.setContent(content);
			cm.setFrom(myUid);
			cm.setTo(mOtherUid);
			cm.setType(1);
			cm.setClientType(clientType);

			cm.setGroupId(groupId);
			cm.setSessionId(mSessionID);
			cm.setStatus(0);
			cm.setSendor(1);
			cm.setReader(1);
			cm.setCreateTime(System.currentTimeMillis());

			// The input is cleared before the message is saved and sent.
			mContentEt.setText("");//before save ,clear view and ui display background
			// The database id returned here becomes the message id, which the acknowledgements,
			// CheckSendStatus and resendMessage all match on.
			long id = MessageManager.getInstance(this).saveMessage(cm);//save
			cm.setId(id);

			ChatAgent.sendMessage(cm);

			mListChat.add(cm);
			
			// Unless an acknowledgement sets status 1 within 15 seconds, the message is marked
			// failed.
			handler.postDelayed(new CheckSendStatus(cm), 15000);
			chatMessageListAdapter.refresh();
		} else {
			Toast toast = Toast.makeText(MessageChatActivity.this, "请输入内容", Toast.LENGTH_SHORT); 
			if(!(toast instanceof Toast)){  
			    toast.show();  
			  }else {
			     VdsAgent.showToast(toast); 
			  }
		}
	}

	//marks a message that is still sending after the timeout as failed
	private class CheckSendStatus implements Runnable{

		/**
		 * Matched by id against mListChat, so this may be a different instance than the listed
		 * one, as with the copy loaded from the database in sendPicture.
		 */
		private ChatMessage cm;
		
		public CheckSendStatus(ChatMessage cm){
			this.cm = cm;
		}
		
		@Override
		public void run() {
			for(ChatMessage cm1:mListChat){
				// Only a message still at status 0 is changed, so an acknowledged one (status 1)
				// is left alone.
				if(cm.getId() == cm1.getId() && cm1.getStatus() == 0){
					cm1.setStatus(2);
					MessageManager.getInstance(MessageChatActivity.this).updateStatus(cm.getId(), 2);
					// what 1 makes the handler refresh the adapter.
					handler.sendEmptyMessage(1);
				}
			}
			
		}
		
	}
	
	
	/**
	 * Created on the main thread as a field of the activity, so it runs on the main looper. Its
	 * only job is to refresh the adapter for what == 1.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			if(msg.what == 1){
				chatMessageListAdapter.refresh();
			}
		};
	};
	
	/**
	 * 重新发送消息
	 * @param mId message表的id
	 */
	public void resendMessage(long mId){
		for (final ChatMessage cm : mListChat) {
			if(cm.getId() == mId){
				
				// Text (type 1), and pictures whose URL already starts with "http", are sent again
				// as they are. A picture that still has only its local path (see sendPicture) is
				// uploaded first.
				if(cm.getType() == 1 || (cm.getType() == 2&&cm.getContent().getImageUrl().startsWith("http"))){
					cm.setStatus(0);
					ChatAgent.sendMessage(cm);
					handler.postDelayed(new CheckSendStatus(cm), 15000);
					chatMessageListAdapter.refresh();
				}else{
					if(cm.getType() == 2 && !cm.getContent().getImageUrl().startsWith("http")){
						// The message id passed here is 0; the callback works on the captured cm,
						// not on fid.
						ImageUtils.uploadAvatar(getApplicationContext(), cm.getContent().getImageLocal(), new MsgCallBack(){
							@Override
							public void updateSuccess(String url, long fid) {
								// An empty URL means the upload failed: only a toast is shown, and
								// the status is left unchanged.
								if(TextUtils.isEmpty(url)){
									Toast toast2 = Toast.makeText(MessageChatActivity.this, "图片上传失败", Toast.LENGTH_SHORT); 
									if(!(toast2 instanceof Toast)){  
									    toast2.show();  
									  }else {
									     VdsAgent.showToast(toast2); 
									  }
									
										}else{
											cm.setStatus(0);
											cm.getContent().setImageUrl(url);
											ChatAgent.sendMessage(cm);
											handler.postDelayed(new CheckSendStatus(cm), 15000);
											chatMessageListAdapter.refresh();
										}
							}
							
						}, 0l);
					}
				}
			}
			
		}
		
	}
	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		// Dispatch by view id: camera button, send button, the title's back button and the title's
		// add button.
		if (view.getId() == R.id.iv_takephoto) {
			mContentEt.clearFocus();
			showTakePhoto();
		} else if (view.getId() == R.id.tv_send_msg) {
			sendMsg();
		}else if (view.getId() == R.id.title_left) {//返回 
			mContentEt.clearFocus();
			finishCurrent();
		}else if (view.getId() == R.id.title_right) {//添加联系人
			mContentEt.clearFocus();
			saveCustomByNick(mOtherUid,nick);
		}
		
	}
	
	/*******
	 * 回调函数
	 *******/
	//添加联系人
	public  void saveCustomByPhone(long uuid,String phone,String nick){}
	/**
	 * Empty callbacks for subclasses; getNickname supplies the title after the remark result in
	 * onActivityResult.
	 */
	public void saveCustomByNick(long uuid,String nick){}
	public String getNickname(long uuid){return null;}
	
	private void showTakePhoto(){
		BottomSelectionDialog dialog = new BottomSelectionDialog(MessageChatActivity.this);
		// The first option takes a photo and the second picks one from the gallery.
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
		if(!(dialog instanceof Dialog)){  
			dialog.show();  
		  }else {
			VdsAgent.showDialog((Dialog) dialog); 
		  }
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		//滑动到底部
		CommonUtils.softKeyWordShow(hasFocus, MessageChatActivity.this, mContentEt);//键盘显示或隐藏
		if(hasFocus){
			mListView.setModeOkTranscript();
		}
	}

	/************本地图片拍照发送**************/
	protected File cameraFile;
	/**
	 * Request codes that onActivityResult uses to tell the camera result from the gallery result.
	 */
	public static final int REQUEST_CODE_CAMERA = 18;
	public static final int REQUEST_CODE_LOCAL = 19;
	/**
	 * 从图库获取图片
	 */
	public void selectPicFromLocal() {
		Intent intent;
		// Below API 19, a generic image chooser is used; from 19 on, the pick targets external
		// media images.
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");

		} else {
			intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		}
		startActivityForResult(intent, REQUEST_CODE_LOCAL);
	}

	/**
	 * 拍照获取图片
	 */
	public void selectPicFromCamera() {
		PathUtil.getInstance().initDirs(null, "camera",this);//camera
		// myUid and the current millis are both longs, so they are added before the string join:
		// uid 42 at millis 1000 gives "1042.jpg". The file is kept in cameraFile for
		// onActivityResult.
		cameraFile = new File(PathUtil.getInstance().getImagePath(), myUid 
				+ System.currentTimeMillis() + ".jpg");
		cameraFile.getParentFile().mkdirs();
		startActivityForResult(
				new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
				REQUEST_CODE_CAMERA);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The image is only sent when the result is RESULT_OK and the file or URI is present.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_LOCAL) {
				// 发送本地图片
				if (data != null) {
					Uri selectedImage = data.getData();
					if (selectedImage != null) {
						sendPicByUri(selectedImage);
					}
				}
			} else if (requestCode == REQUEST_CODE_CAMERA) {
				// 照相图片
				if (cameraFile != null && cameraFile.exists()){
					sendPicture(cameraFile.getAbsolutePath());
				}else{
					System.out.println("照片没有取到");
				}
				
				}
		}else if(resultCode ==1){//设置备注回调
			mTitleHelper.setCenterText(getNickname(mOtherUid));
			
			mTitleHelper.setRightVisibility(View.GONE);

		}

	}

	/**
	 * 根据图库图片uri发送图片
	 * 
	 * @param selectedImage
	 */
	private void sendPicByUri(Uri selectedImage) {
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		// The path is read from the DATA column of the first row. The cursor is closed in finally
		// even if reading fails.
		Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
		if (cursor != null) {
			String picturePath = null;
			try {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				if (cursor.moveToFirst() && columnIndex >= 0) {
					picturePath = cursor.getString(columnIndex);
				}
			} finally {
				cursor.close();
			}
			cursor = null;

			// A missing column, an empty cursor or the literal text "null" all mean the image
			// cannot be found.
			if (picturePath == null || picturePath.equals("null")) {
				Toast toast = Toast.makeText(MessageChatActivity.this, "找不到图片", Toast.LENGTH_SHORT); 
				toast.setGravity(Gravity.CENTER, 0, 0);
				if(!(toast instanceof Toast)){  
				    toast.show();  
				  }else {
				     VdsAgent.showToast(toast); 
				  }
				return;
			}
			sendPicture(picturePath);
		} else {
			// Without a cursor, the URI's path is used directly as a file path.
			File file = new File(selectedImage.getPath());
			if (!file.exists()) {
				Toast toast = Toast.makeText(MessageChatActivity.this, "找不到图片", Toast.LENGTH_SHORT); 
				toast.setGravity(Gravity.CENTER, 0, 0);
				if(!(toast instanceof Toast)){  
				    toast.show();  
				  }else {
				     VdsAgent.showToast(toast); 
				  }
				return;

			}
			sendPicture(file.getAbsolutePath());
		}

	}

	private void sendPicture(String filePath) {
		final ChatMessage cm = new ChatMessage();
		final ChatMessage.MessageContent content = new ChatMessage.MessageContent();
		// The same long addition as in selectPicFromCamera names the scaled copy.
		String outFilePath = new File(PathUtil.getInstance().getImagePath(), myUid + System.currentTimeMillis() + ".jpg").getAbsolutePath();
		// The picture is scaled into the 480 by 800 limit. A value of 1 in res[1] marks it as
		// landscape.
		int[] res = UiUtil.resivePicToLimits(filePath, outFilePath, 480, 800);
		content.setImageLocal(outFilePath);
		// Until the upload succeeds, the URL holds the local path, which is how resendMessage
		// tells that the picture is not yet uploaded.
		content.setImageUrl(outFilePath);
		if(res[1] == 1){
			content.setLandscape(true);
		}else{
			content.setLandscape(false);
		}
		cm.setContent(content);
		cm.setFrom(myUid);
		cm.setTo(mOtherUid);
		cm.setType(2);
		cm.setClientType(clientType);
		cm.setSendor(1);
		cm.setGroupId(groupId);
		cm.setSessionId(mSessionID);
		cm.setReader(1);
		cm.setCreateTime(System.currentTimeMillis());
		cm.setStatus(0);

		// The message is stored and shown with status 0 before the upload starts; its id is passed
		// on as fid.
		long id = MessageManager.getInstance(this).saveMessage(cm);
		cm.setId(id);
		
		mListChat.add(cm);
		
		chatMessageListAdapter.refresh();//refresh view
		ImageUtils.uploadAvatar(getApplicationContext(), outFilePath, new MsgCallBack() {
			@Override
			public void updateSuccess(String url, long fid) {
				// On success, the database copy found by fid is updated and sent. The content
				// object is shared with the listed cm, so the list sees the new URL as well.
				ChatMessage cms =MessageManager.getInstance(MessageChatActivity.this).getMessageById(fid);
					// On a failed upload, the shown message gets status 2 and no send is
					// attempted.
					if(TextUtils.isEmpty(url)){//fail
						Toast toast = Toast.makeText(MessageChatActivity.this, "图片上传失败!", Toast.LENGTH_SHORT); 
						if(!(toast instanceof Toast)){  
						    toast.show();  
						  }else {
						     VdsAgent.showToast(toast); 
						  }
						if(cm!=null){
							cm.setStatus(2);
						}
						MessageManager.getInstance(MessageChatActivity.this).updateStatus(cm.getId(), 2);
						chatMessageListAdapter.refresh();
					}else{
						content.setImageUrl(url);
						cms.setContent(content);
						ChatAgent.sendMessage(cms);
						MessageManager.getInstance(MessageChatActivity.this).updateMessageContent(fid, cms);
						// The timeout is only started once the upload has finished and the message
						// has been sent.
						handler.postDelayed(new CheckSendStatus(cms), 15000);
					}
				
			}
		}, id);
	}

	
	/**
	 * An empty url means the upload failed; fid is the message id handed to
	 * ImageUtils.uploadAvatar.
	 */
	public interface MsgCallBack {

		public void updateSuccess(String url,long fid);

	}

	@Override
	protected void onDestroy() {
		LogUtils.d("onDestroy  ---- MessageChatActivity ");
		super.onDestroy();
		try{
			// Throws if onResume never created the manager; the exception is swallowed.
			mLocalBroadcastManager.unregisterReceiver(mReceiver);
			mReceiver = null;
		}catch(Exception e){}
	}
	
	/**
	 * Status values that the code above uses as the plain literals 0, 1 and 2.
	 */
	public static final int MESSAGE_STATUS_SEND = 0;		//发送
	public static final int MESSAGE_STATUS_SERVERRECEIVED = 1;//已送达
	public static final int MESSAGE_STATUS_FAILED = 2;		//未成功
	
	
}
