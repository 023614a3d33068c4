/*
 * Runs a phone-number and SMS-code login screen, then chains the follow-up steps that complete
 * sign-in. Typing in the phone field enables or disables the buttons. getCode asks the server for
 * an SMS code and starts a 60-second countdown on mCodeHandler, or opens a picture-code dialog
 * that reads the image key and code from preferences and retries. login posts the phone, SMS code
 * and image fields; its token feeds requestUserInfo, which stores the account and calls
 * callBack.finishBack. loginHYZXim fetches IM credentials, and initTxim and LoginTxim then log in
 * to the Tencent IM SDK. The host activity must implement CallBack, and the base activity is cast
 * to TIMCallBack.
 */
package com.sohu.focus.houseconsultant.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.chat.ImAccountManager;
import com.sohu.focus.houseconsultant.chat.model.TximAuthResponse;
import com.sohu.focus.houseconsultant.chat.model.UserInfo;
import com.sohu.focus.houseconsultant.chat.utils.ChatUtils;
import com.sohu.focus.houseconsultant.chat.utils.FriendshipEvent;
import com.sohu.focus.houseconsultant.chat.utils.InitBusiness;
import com.sohu.focus.houseconsultant.chat.utils.LoginBusiness;
import com.sohu.focus.houseconsultant.chat.utils.RefreshEvent;
import com.sohu.focus.houseconsultant.chat.utils.TLSService;
import com.sohu.focus.houseconsultant.chat.utils.TlsBusiness;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.model.LoginModelHYZX;
import com.sohu.focus.houseconsultant.model.LoginUserInfo;
import com.sohu.focus.houseconsultant.promote.activity.RegisterActivity;
import com.sohu.focus.houseconsultant.ui.base.BaseFragment;
import com.sohu.focus.houseconsultant.ui.interf.CallBack;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;
import com.sohu.focus.houseconsultant.utils.UrlUtils;
import com.sohu.focus.houseconsultant.widget.PicCodeDialog;
import com.sohu.focus.houseconsultant.widget.SimpleProgressDialog;
import com.sohu.focus.houseconsultant.widget.contactslist.ClearEditText;
import com.sohu.focus.lib.chat.model.BaseResponse;
import com.tencent.TIMCallBack;

public class LoginFragmentNativeEnterPhone extends BaseFragment {

	/**
	 * The order matters: initData may post to mCodeHandler and restyle mCodeTextView, so initViews
	 * must assign the views first, and setListener must attach listeners to them before any input
	 * arrives.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_login_native_enter_phone, container,false);
		
		initViews(v);
		setListener();
		initData();
		return v;
	}
	@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException if the host activity does not implement CallBack. The
		// reference is used only after user info loads successfully.
		callBack = (CallBack)activity;
		super.onAttach(activity);
	}
	private void initViews(View v){
		// One progress dialog is shared by getCode, login and requestUserInfo, and each response
		// path dismisses it.
		mProgressDialog = new SimpleProgressDialog(getActivity(), R.style.myProgressdialog);
		mPhoneEditText = (ClearEditText) v.findViewById(R.id.login_enterphone_phonetext);
		mCodeTextView = (TextView) v.findViewById(R.id.login_enterphone_getcodetext);
		mGotoLogin = (TextView) v.findViewById(R.id.login_enterphone_gologin);
		mCodeEditText = (ClearEditText) v.findViewById(R.id.login_enterphone_codetext);
		apply_btn = (TextView) v.findViewById(R.id.apply_btn);
	}
	private void setListener(){
		// Runs before any click listener can start a request built from UrlUtils URLs.
		UrlUtils.init();
		mCodeTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCode();
			}
		});
		apply_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoRegister();
			}
		});
		mGotoLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		mPhoneEditText.addTextChangedListener(new TextWatcher() {
			//手机号为11位且不在倒计时中时，才能点击获取验证码和登录
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String mPhoneStr = mPhoneEditText.getText().toString().trim();
				// The code button stays disabled unless the trimmed phone has exactly 11 characters
				// and no countdown is running; the login button needs only the 11 characters. Only
				// the length is checked here; the leading "1" is checked on click.
				if(mPhoneStr.length() != 11 || isCountdown){
					if (isAdded()) {
						mCodeTextView.setTextColor(getActivity().getResources().getColor(R.color.login_unedit));
						// With a valid length but a running countdown, the login button keeps the
						// normal background while only the code button is greyed.
						mGotoLogin.setBackgroundResource(mPhoneStr.length() != 11 ? R.drawable.homepage_bottom_build_info_go_bg_normal_edit : R.drawable.homepage_bottom_build_info_go_bg_normal);
					}
					// Login stays usable during a countdown. For example, 11 characters while the
					// timer runs gives a disabled code button but a clickable login button.
					mGotoLogin.setClickable(mPhoneStr.length() == 11);
					mCodeTextView.setClickable(false);
				}else{
					if (isAdded()) {
						mCodeTextView.setTextColor(getActivity().getResources().getColor(R.color.login_edit));
						mGotoLogin.setBackgroundResource(R.drawable.homepage_bottom_build_info_go_bg_normal);
					}
					mGotoLogin.setClickable(true);
					mCodeTextView.setClickable(true);
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	private void initData(){
		Log.e("LoginPhone:initData","initData成功");
		Bundle bundle = getArguments();
		if (bundle != null) {
			
			if (bundle.getString("RegisterSuccess") != null) {
					// A non-null RegisterSuccess string opens the screen with the code button
					// greyed and the countdown already running, the same state a successful
					// getCode leaves.
					mCodeTextView.setTextColor(getActivity().getResources().getColor(R.color.login_unedit));
					mCodeHandler.sendEmptyMessage(0);
					mCodeTextView.setClickable(false);
			}

			// Missing keys give 0 for mode and 0L for the group id, and mGroupName becomes null,
			// replacing its "" default.
			mode = bundle.getInt("appoinment_mode");
			mGroupid = bundle.getLong("group_groupId", 0L);
			mGroupName = bundle.getString("intent_group_name");
		}
	}
	
	/**
	 * 登录成功后的回调
	 */
	private CallBack callBack;
	/**
	 * 模式
	 */
	private int mode;
	/**
	 * 群组相关信息
	 */
	private long mGroupid;
	private String mGroupName = "";

	/**
	 * Seconds left on the code-button countdown. mCodeHandler counts it down to 0 and then
	 * restores it to 60.
	 */
	private int mTime = 60;

	
	private ClearEditText mPhoneEditText;
	private TextView mCodeTextView;
	private TextView mGotoLogin;
	private ClearEditText mCodeEditText;
	/**
	 * mImgkey and mImgcode start empty and are sent with every code or login request. They are
	 * filled from the "local_image_key" and "local_image_code" preferences when a picture-code
	 * dialog is confirmed, or at the start of login.
	 */
	private String mImgkey = "";
	private String mImgcode = "";
	/**
	 * The token passed to requestUserInfo is copied here so its callback can store it under
	 * "im_token".
	 */
	private String mToken = "";
	/**
	 * login sets this field, and requestUserInfo later saves it as the account phone, so login
	 * must run first.
	 */
	private String phoneStr = "";
	private SimpleProgressDialog mProgressDialog;
	private TextView apply_btn;

	/**
	 * Written only by mCodeHandler and read by the phone TextWatcher. It stays true from the first
	 * tick until the countdown resets.
	 */
	private boolean isCountdown = false;
	private Context mAppContext;
	//定义Fragment加载数据标签
	public static final String ARGUMENT = "ARGUMENT";
	/**
	 * 调用这个函数，获得这个Fragment的实例
	 */
	public static LoginFragmentNativeEnterPhone createFragment(String argument){
		Bundle bundle = new Bundle();
		bundle.putString(ARGUMENT, argument);
		LoginFragmentNativeEnterPhone fragment = new LoginFragmentNativeEnterPhone();
		fragment.setArguments(bundle);
		return fragment;
	}


	/**
	 * 获取验证码按钮设置显示倒计时，防止用户重复点击
	 */
	private Handler mCodeHandler = new Handler() {
		// Each message shows the remaining seconds, decrements mTime and re-posts itself one
		// second later. Starting at 60, the button reads 重新获取(60) down to 重新获取(1). The next tick
		// finds 0, restores the label and clickability, and sets mTime back to 60.
		public void handleMessage(Message msg) {
			if (mTime == 0) {
				mTime = 60;
				if (isAdded()) {
					mCodeTextView.setTextColor(getActivity().getResources().getColor(R.color.login_edit));	
				}
				mCodeTextView.setText("获取验证码");
				mCodeTextView.setClickable(true);
				isCountdown=false;
			} else {
				mCodeTextView.setText("重新获取(" + mTime + ")");
				mTime--;
				isCountdown=true;
				this.sendEmptyMessageDelayed(0, 1 * 1000);
			}
		};
	};
		/**
		 * The button's clickability already requires 11 characters. This check also requires a
		 * leading "1" before anything is sent.
		 */
		private void getCode() {
			final String mPhoneStr = mPhoneEditText.getText().toString().trim();
			//验证手机号的格式
			if (!(mPhoneStr.startsWith("1") && mPhoneStr.length() == 11)) {
				Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			} else {
				mProgressDialog.show();
				// Caching is off so every click reaches the server. The body carries the current
				// image key and code, which are empty until a picture-code dialog has been
				// confirmed.
				new Request<BaseResponse>(getActivity()).url(UrlUtils.URL_GET_PHONE_CODE_HYZX)
					.cache(false).clazz(BaseResponse.class)
					.postContent("mobile="+mPhoneStr+"&type=2"+"&channel=5&imgkey="+mImgkey+"&imgcode="+mImgcode)
					.listener(new ResponseListener<BaseResponse>() {
						@Override
						public void loadFromCache(BaseResponse cacheResponse,long dataTime) {
							mProgressDialog.dismiss();
						}
						@Override
						public void loadFinish(BaseResponse response, long dataTime) {
							mProgressDialog.dismiss();
							Log.e("LoginPhone:getCode","response.getCode()为"+String.valueOf(response.getCode()));
							// Only 200 starts the countdown. Code 6 opens the picture-code dialog,
							// code 1 only shows the message, and any other code also clears the
							// SMS field before the dialog opens.
							if (response.getCode() == 200) {
								Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
								//点击获取验证码，置灰获取验证码按钮
								if (isAdded()) {
									mCodeTextView.setTextColor(getActivity().getResources().getColor(R.color.login_unedit));										
								}
								mCodeTextView.setClickable(false);
								mCodeHandler.sendEmptyMessage(0);
							}else if(response.getCode() == 6){
								Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT)
										.show();
								// 触发图形验证码
								getPicCode();
							} else if(response.getCode() == 1){
								Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT)
										.show();
							}else {
							    //清除验证码，弹出图形验证码dialog
							    Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
							    mCodeEditText.setText("");
							    getPicCode();
							}
						}
						@Override
						public void loadError(FocusResponseError.CODE errorCode) {
							// A network error only closes the dialog, so the code button stays
							// enabled for another try.
							mProgressDialog.dismiss();
							
						}
					}).exec();
	
			}

		}
		
		/**
		 * Confirming reads the image values from preferences and calls getCode again, so the retry
		 * carries them. Cancelling only closes the dialog.
		 */
		private void getPicCode() {
			PicCodeDialog dialog = new PicCodeDialog.Builder(getActivity())
					.setTitle("图片验证码")
					.setPicCode()
					.setPositiveButton("确定", new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							mImgcode = PreferenceManager
									.getInstance(getActivity())
									.getUserStringData(
											"local_image_code",
											"");
							mImgkey = PreferenceManager.getInstance(getActivity())
									.getUserStringData(
											"local_image_key",
											"");
							getCode();
						}
					}).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
						}
					}).setCancelable(true).create();
			dialog.show();
		}

		public void gotoRegister() {
			Intent intent = new Intent(getActivity(), RegisterActivity.class);
			// onActivityResult checks neither the request code nor the result code. It acts on any
			// returned "phone" extra.
			startActivityForResult(intent, 0x1);
		}
		
		
		
		/**
		 * Same dialog as getPicCode, but confirming retries login instead of the SMS-code request.
		 */
		private void getPicCode_noPhoneCode() {
			PicCodeDialog dialog = new PicCodeDialog.Builder(getActivity())
					.setTitle("图片验证码")
					.setPicCode()
					.setPositiveButton("确定", new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							mImgcode = PreferenceManager
									.getInstance(getActivity())
									.getUserStringData(
											"local_image_code",
											"");
							mImgkey = PreferenceManager.getInstance(getActivity())
									.getUserStringData(
											"local_image_key",
											"");
							login();
						}
					}).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
						}
					}).setCancelable(true).create();
			dialog.show();
		}
		
		
		/**
	     * 重写此方法，拿到Intent的返回值
	     */
	@Override
	public void onActivityResult(int requestCOde, int resultCode, Intent data) {
		if (data != null && data.getStringExtra("phone") != null) {
			// Setting the text fires the TextWatcher, so a returned 11-character number enables
			// the buttons at once.
			mPhoneEditText.setText(data.getStringExtra("phone"));
		}
	}
	
	//登录
		private void login() {
			// The checks run in order: empty phone, empty SMS code, then the leading "1" with 11
			// characters. Only the first failure is reported.
			phoneStr = mPhoneEditText.getText().toString().trim();
			if (TextUtils.isEmpty(phoneStr)) {
				Toast.makeText(getActivity(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			final String codeStr = mCodeEditText.getText().toString().trim();
			if (TextUtils.isEmpty(codeStr)) {
				Toast.makeText(getActivity(), "验证码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (phoneStr.startsWith("1") && phoneStr.length() == 11) { 
				// The image values are refreshed from preferences before each post, so an earlier
				// picture-code entry is reused even when no dialog was shown this time.
				mImgcode = PreferenceManager
						.getInstance(getActivity()).getUserStringData(
								"local_image_code",
								"");
				mImgkey = PreferenceManager.getInstance(getActivity())
						.getUserStringData(
								"local_image_key",
								"");
				mProgressDialog.show();
				new Request<LoginModelHYZX>(getActivity())
						.url(UrlUtils.URL_GET_LOGIN_REGISTER_HYZX)
						.cache(false)
						.clazz(LoginModelHYZX.class)
						.postContent("mobile="+phoneStr+"&captcha="+codeStr+"&imgkey="+mImgkey+"&imgcode="+mImgcode)
						.listener(new ResponseListener<LoginModelHYZX>() {

							@Override
							public void loadFromCache(LoginModelHYZX cacheResponse, long dataTime) {
								
							}

							@Override
							public void loadFinish(LoginModelHYZX response, long dataTime) {

								// Login needs both steps. A non-200 code stops here. A 200 with no
								// data, or no reply, dismisses the progress dialog and reports
								// failure.
								if (response != null && response.getCode() != 200) {// 登录失败
									Log.e("LoginPhone:getToken","response.getCode()为"+String.valueOf(response.getCode()));
									mProgressDialog.dismiss();
									// Code 6 opens the picture-code dialog, and confirming it
									// calls login again with the same phone and SMS code.
									if (response.getCode() == 6) {
										//需要图形验证码的情况
										Toast.makeText(getActivity(), response.getErrorMessage(), Toast.LENGTH_SHORT).show();
										//弹出图形验证码
										getPicCode_noPhoneCode();
										
									} else{
										mCodeEditText.setText("");
										Toast.makeText(getActivity(), response.getErrorMessage(), Toast.LENGTH_SHORT).show();
									}
									
								} else if(response != null && response.getCode() == 200 && response.getData() != null){
									final String token = response.getData().getToken();
									Log.e("LoginPhone:getToken","获得token成功");
									// The token goes both to preferences under "local_user_token"
									// and to AccountManger. The progress dialog is not dismissed
									// here, so it stays up through requestUserInfo.
									PreferenceManager.getInstance(getActivity()).saveUserData("local_user_token", token);
									AccountManger.getInstance().setToken(token);
									//获取到token,完成一半登录流程
									
									requestUserInfo(token);//登录的一些事项
								} else {
									mProgressDialog.dismiss();
									Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void loadError(FocusResponseError.CODE errorCode) {
								mProgressDialog.dismiss();
								Log.e("LoginPhone:getToken","获得token错误");
								Toast.makeText(getActivity(),"网络连接错误，请稍后再试", Toast.LENGTH_SHORT).show();
								
							}

						}).exec();
			} else {
				Toast.makeText(getActivity(), "请输入正确手机号！", Toast.LENGTH_SHORT)
						.show();
			}
		}

		/**
		 * 获取用户信息
		 */
		private void requestUserInfo(final String token) {
			mToken = token;
			// The dialog is shown only while the activity is not finishing.
			if (!getActivity().isFinishing()) {
				mProgressDialog.show();
			}
			// The token travels as a query parameter on a GET with caching off.
			new Request<LoginUserInfo>(getActivity()).url(UrlUtils.GET_USER_INFO+"?token="+token).cache(false)
					.clazz(LoginUserInfo.class)
					.listener(new ResponseListener<LoginUserInfo>() {

						@Override
						public void loadFromCache(LoginUserInfo cacheResponse,
								long dataTime) {
						}

						@Override
						public void loadFinish(LoginUserInfo response, long dataTime) {
							mProgressDialog.dismiss();
							// Success needs errorCode 0 and non-null data. errorCode 0 with no
							// data reports failure. A non-zero errorCode is split by getCode: 1005
							// gets a fixed message, and any other value shows getMsg.
							if (response.getErrorCode() == 0) {
								if (response.getData() != null) {
										AccountManger.getInstance().setUid(
												String.valueOf(response.getData()
														.getUid()), 1);
										String phone = AccountManger.getInstance().getPhone();
										LogUtils.i("jomes", "phone"+phone);
										AccountManger.getInstance().setPhone(phoneStr);
										AccountManger.getInstance().setCompanyName(response.getData().getCompanyName());
										AccountManger.getInstance().setUserAvatar(response.getData().getAvatar());
										AccountManger.getInstance().setFourPhone(response.getData().getPhone400());
										if(response.getData().getHouseInfoList()!=null&& response.getData().getHouseInfoList().size()>0){
											AccountManger.getInstance().setHouseInfoListData(response.getData().getCompanyName());
										}
										AccountManger.getInstance().setUserName(response.getData().getNickName(),1);
										// loginHYZXim reads "im_token" back from ChatUtils to
										// build its URL, so this save must come before that call.
										ChatUtils.saveData("im_token",mToken);
										// The IM login runs asynchronously, so the success toast
										// and finishBack do not wait for it.
										loginHYZXim();
										CommonUtils.makeToast(getActivity(), "登录成功");
										mProgressDialog.dismiss();
										//用回调来更新此界面
										callBack.finishBack();
									} else {
										Log.e("LoginPhone:accToken","获得accessToken失败");
										Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
									}
							} else {
								if(response.getCode() == 1005){
									Toast.makeText(getActivity(), "非入驻经纪人不能登录", Toast.LENGTH_SHORT).show();
								}else {
									String errorMessage = response.getMsg();
									Toast.makeText(getActivity(), errorMessage,
											Toast.LENGTH_SHORT).show();
								}
							}
						}

						@Override
						public void loadError(FocusResponseError.CODE errorCode) {
							mProgressDialog.dismiss();
							Log.e("LoginPhone:accToken","获得accessToken错误");
							// Every request error clears the WebView cookies. The toast is skipped
							// only for AuthFailureError.
							CookieManager.getInstance().removeAllCookie();
							if (errorCode != FocusResponseError.CODE.AuthFailureError) {
								Toast.makeText(getActivity(), "登录失败",
										Toast.LENGTH_SHORT).show();
							}
						}
					}).exec();

		}

		private void loginHYZXim() {
			// The application context is kept because initTxim runs later, in a network callback,
			// and uses it instead of the fragment's context.
			mAppContext = getContext().getApplicationContext();
			// Without a saved "im_token", the literal "0" is appended to the URL.
			new com.sohu.focus.lib.chat.http.Request<TximAuthResponse>(getContext()).
					url(UrlUtils.URL_GET_TXIM_BASEDATA_HYZX+ChatUtils.getData("im_token","0"))
					.cache(false)
					.clazz(TximAuthResponse.class)
					.listener(new com.sohu.focus.lib.chat.http.ResponseListener<TximAuthResponse>() {
						@Override
						public void loadFromCache(TximAuthResponse cacheResponse, long dataTime) {

						}
						@Override
						public void loadFinish(TximAuthResponse response, long dataTime) {
							// A non-200 reply is only logged. No toast appears, and login counts
							// as done from the user's side.
							if (response != null && response.getCode() != 200) {// 登录失败
									String msg = response.getErrorMessage();
								Log.d("会员中心IM认证失败：",String.valueOf(msg));
							} else if(response != null && response.getCode() == 200 && response.getData() != null){
								String msg = response.getErrorMessage();
								// All five credentials are saved before initTxim, which reads the
								// identifier and user signature back through ImAccountManager.
								ImAccountManager.getInstance().saveAccountType(String.valueOf(response.getData().getAccountType()));
								ImAccountManager.getInstance().saveAppId(String.valueOf(response.getData().getSdkAppID()));
								ImAccountManager.getInstance().saveAppId3rd(String.valueOf(response.getData().getAppIDAt3rd()));
								ImAccountManager.getInstance().saveIdentify(String.valueOf(response.getData().getIdentifier()));
								ImAccountManager.getInstance().saveUserSig(String.valueOf(response.getData().getUserSig()));
								Log.d("腾讯云Im", "获取的id为" + String.valueOf(response.getData().getIdentifier()));

									Log.d("会员中心IM认证成功：",String.valueOf(msg));
									initTxim();
							}
						}

						@Override
						public void loadError(FocusResponseError.CODE errorCode) {
							Log.d("腾讯云Im认证错误","认证错误");
						}
					}).exec();
		}

		private void initTxim(){
			// The SDK business setup and TLS setup both run before the identity is set on UserInfo
			// and the IM login starts.
			InitBusiness.start(mAppContext);
			//初始化TLS
			TlsBusiness.init(mAppContext);
			//刷新消息列表
			RefreshEvent.getInstance();
			// The last TLS identifier is fetched here only for logging.
			String id = TLSService.getInstance().getLastUserIdentifier();
			Log.d("腾讯云Im","id为"+id);

			UserInfo.getInstance().setId(ImAccountManager.getInstance().getIdentify());
			UserInfo.getInstance().setUserSig(ImAccountManager.getInstance().getUserSig());

			Log.d("腾讯云Im上",ChatUtils.getData("focus_chat_txim_identifier","0"));
			LoginTxim();
			// needLogin gets the identifier saved under "focus_chat_txim_identifier", or "0" when
			// absent, not the one just stored in ImAccountManager.
			TLSService.getInstance().needLogin(String.valueOf(ChatUtils.getData("focus_chat_txim_identifier","0")));
			Log.d("腾讯云Im","登录sdk成功");
		}
	
		/**
		 * 登陆腾讯云IM
		 */
		private void LoginTxim() {
			//初始化监听器
			FriendshipEvent.getInstance().init();
			// The friendship listener is initialised before the login call. getBaseActivity() is
			// cast to TIMCallBack to receive the result, which throws ClassCastException if the
			// activity does not implement it.
			LoginBusiness.loginIm(ImAccountManager.getInstance().getIdentify(),
					ImAccountManager.getInstance().getUserSig(),(TIMCallBack) getBaseActivity());
			Log.d("腾讯云Im",ChatUtils.getData("focus_chat_txim_identifier","0"));
		}

}
