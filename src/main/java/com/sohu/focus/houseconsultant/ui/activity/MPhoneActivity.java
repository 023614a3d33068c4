/*
 * Lets the user replace the account's phone number through a three-request flow. Tapping the code
 * field's right view validates the new number and calls requestVerificationCode; when that
 * succeeds, setCountDown starts a Timer whose ticks reach mHander and show a 60-second countdown.
 * Saving from the title calls requestCookie with the phone and the code, and on success
 * requestSave sends the returned ppinf and pprdig values as a cookie to the change-phone URL.
 * Success updates AccountManger and the shown old number. mProgressDialog stays open from
 * requestCookie through requestSave, and onDestroy stops the timer and any pending countdown
 * messages.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.model.LoginBean;
import com.sohu.focus.houseconsultant.model.LoginCookieBean;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.UrlUtils;
import com.sohu.focus.houseconsultant.widget.LoginEditLayout;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.util.Timer;
import java.util.TimerTask;

public class MPhoneActivity extends BaseActivity implements View.OnClickListener {

	private ProgressDialog mProgressDialog;
	/**
	 * 手机号
	 */
	private LoginEditLayout phoneView;
	private TextView oldphoneView;
	private LoginEditLayout mCodeView;
	/**
	 * Seconds left in the countdown; the timer lowers it, and it is set back to 60 only when the
	 * handler sees a negative value.
	 */
	private int countNumber = 60;
	private Timer mTimer;
	/**
	 * Receives countdown ticks from the Timer thread and updates the code field's text on the
	 * thread that created it; msg.what carries the current count.
	 */
	private Handler mHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int nowNumber = msg.what;
			// A tick of 0 still shows "0秒后重新获取"; only -1 stops the timer and re-enables the
			// button. Since the first tick fires at once, that happens about 60 s after the start.
			if (nowNumber < 0) {
				mTimer.cancel();
				mTimer = null;
				countNumber = 60;
				// The restored listener checks the number and requests a code directly; it skips
				// the focus and keyboard steps done in onClick.
				mCodeView.setRightViewOnClickListener(new View.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						if (TextUtils.isEmpty(phoneView.getText())) {
							CommonUtils.makeToast(MPhoneActivity.this, "别忘了填手机号啊喂！");
						} else if (!CommonUtils.isMobile(phoneView.getText().toString())) {
							CommonUtils.makeToast(MPhoneActivity.this, "请输入正确的手机号码！");
						} else {
							requestVerificationCode();
						}
					}
				});
				mCodeView.setRightText("获取验证码");
			} else {
				mCodeView.setRightText(nowNumber + "秒后重新获取");
			}
		}
	};

	public static void start(Activity context) {
		Intent it = new Intent(context, MPhoneActivity.class);
		context.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m_phone_modify);
		initView();
	}

	@Override
	protected void onDestroy() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		// Drops queued ticks so that the handler does not touch views after the activity is
		// destroyed.
		mHander.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void initView() {
		initTitle();
		phoneView = (LoginEditLayout) findViewById(R.id.phoneView);
		mCodeView = (LoginEditLayout) findViewById(R.id.codeView);
		oldphoneView = (TextView) findViewById(R.id.oldphoneView);

		// The right view's clicks go to onClick; setCountDown removes this listener, and the
		// handler installs a different one when the countdown ends.
		mCodeView.setRightViewOnClickListener(this);
		// 当前手机号
		String oldPhone = AccountManger.getInstance().getPhone();
		oldphoneView.setText(oldPhone);

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getString(R.string.uploading));
	}

	@Override
	protected void initTitleView() {
		super.initTitleView();
		mTitleHelper.setLeftOnClickLisenter(this);
		mTitleHelper.setRightText("保存");
		mTitleHelper.setCenterText("修改手机");
		mTitleHelper.setRightOnClickLisenter(this);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.title_left:
			phoneView.requestLayoutFocus();
			finishCurrent();
			break;
		case R.id.title_right:// 保存
			phoneView.requestLayoutFocus();// 让布局获得焦点
			// Save checks only that both fields are non-empty; the number's format is checked only
			// when a code is requested.
			if (TextUtils.isEmpty(phoneView.getText())) {
				CommonUtils.makeToast(this, "请输入手机号码");
				return;
			}
			if (TextUtils.isEmpty(mCodeView.getText())) {
				CommonUtils.makeToast(this, "请输入验证码");
				return;
			}
			requestCookie();
			break;
		case R.id.rightView:
			if (TextUtils.isEmpty(phoneView.getText())) {
				CommonUtils.makeToast(this, "请输入手机号码");
			} else {
				if (!CommonUtils.isMobile(phoneView.getText().toString())) {
					CommonUtils.makeToast(this, "您输入的手机号码不合规格，请重新输入");
				} else {
					// Moves input from the phone field to the code field and forces the soft
					// keyboard open before the request is sent.
					phoneView.setFocusable(false);
					mCodeView.getEditText().setFocusable(true);
					InputMethodManager imm = (InputMethodManager) MPhoneActivity.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(mCodeView.getEditText(), InputMethodManager.SHOW_FORCED);// 强制设置软键盘
					requestVerificationCode();
				}
			}
			break;

		default:
			break;
		}
	}

	private void requestVerificationCode() {
		if (!(mProgressDialog instanceof ProgressDialog)) {
			mProgressDialog.show();
		} else {
			VdsAgent.showDialog((ProgressDialog) mProgressDialog);
		}
		new Request<BaseResponse>(this).url(UrlUtils.getUrlVerifyPhone())
				.cache(false).clazz(BaseResponse.class).method(1)
				.postContent("phone=" + phoneView.getText().toString())
				.listener(new ResponseListener<BaseResponse>() {

					@Override
					public void loadFromCache(BaseResponse response, long dataTime) {
					}

					@Override
					public void loadFinish(BaseResponse response, long dataTime) {
						mProgressDialog.dismiss();
						// The countdown starts on every success, including type 9, which only adds
						// a warning toast.
						if (response.getErrorCode() == 0) {
							// 设置倒计时
							setCountDown();
							if (response.getType() == 9) {// 该手机号已在其他终端登录过
								CommonUtils.makeToast(MPhoneActivity.this,
										"该手机号已经在其他的终端登录过");
							}
						} else {
							CommonUtils.showErrorCodeTip(response, MPhoneActivity.this);
						}
					}

					@Override
					public void loadError(FocusResponseError.CODE errorCode) {
						mProgressDialog.dismiss();
						CommonUtils.netErrorTost(errorCode);
					}
				}).exec();
	}

	/**
	 * 设置倒计时
	 */
	private void setCountDown() {
		// Clears the click listener so that no new code can be requested while the countdown runs.
		mCodeView.setRightViewOnClickListener(null);
		mCodeView.setRightText(countNumber + "秒后重新获取");
		// Cancels any earlier timer so that two timers never lower countNumber at once.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		mTimer = new Timer();
		// The first run has no delay, so the count goes to 59 at once and then drops by one each
		// second.
		mTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				countNumber--;
				mHander.obtainMessage(countNumber).sendToTarget();
			}
		}, 0, 1000);
	}

	/**
	 * 请求获取cookie
	 */
	private void requestCookie() {
		if (!(mProgressDialog instanceof ProgressDialog)) {
			mProgressDialog.show();
		} else {
			VdsAgent.showDialog((ProgressDialog) mProgressDialog);
		}
		new Request<LoginCookieBean>(this).url(UrlUtils.getUrlRequestCookie())
				.cache(false).clazz(LoginCookieBean.class).method(1)
				.postContent("phone=" + phoneView.getText().toString() + "&code="
						+ mCodeView.getText().toString())
				.listener(new ResponseListener<LoginCookieBean>() {

					@Override
					public void loadFromCache(LoginCookieBean response, long dataTime) {
					}

					@Override
					public void loadFinish(LoginCookieBean response, long dataTime) {
						// On success the dialog is left open, because requestSave continues the
						// flow and dismisses it.
						if (response.getErrorCode() == 0) {// 获取cookie成功
							requestSave(response.getData());
						} else {
							mProgressDialog.dismiss();
							CommonUtils.showRequestCookieError(response.getType(),
									MPhoneActivity.this);
						}
					}

					@Override
					public void loadError(FocusResponseError.CODE errorCode) {
						mProgressDialog.dismiss();
						CommonUtils.netErrorTost(errorCode);
					}
				}).exec();
	}

	/**
	 * 修改手机号码
	 * 
	 * @param data
	 */
	private void requestSave(LoginCookieBean.Cookie data) {
		// Builds a cookie header such as "ppinf=a;pprdig=b" from the two values returned by
		// requestCookie.
		String cookie = "ppinf=" + data.getPpinf() + ";pprdig=" + data.getPprdig();
		new Request<LoginBean>(this).url(
				UrlUtils.getUrlChangePhone(phoneView.getText().toString()))
				.cache(false).clazz(LoginBean.class).method(1)
				.setCookies(cookie).listener(new ResponseListener<LoginBean>() {

					@Override
					public void loadFromCache(LoginBean response, long dataTime) {
					}

					@Override
					public void loadFinish(LoginBean response, long dataTime) {
						// On success the stored account phone and the "current phone" label both
						// take the new number.
						if (response.getErrorCode() == 0) {
							AccountManger.getInstance()
									.setPhone(phoneView.getText().toString());
							oldphoneView.setText(phoneView.getText().toString());
							CommonUtils.makeToast(MPhoneActivity.this, "修改手机号码成功");
							mProgressDialog.dismiss();
						} else {
							// On a server error the server's message is shown, and the dialog
							// opened in requestCookie is closed.
							mProgressDialog.dismiss();
							CommonUtils.makeToast(MPhoneActivity.this,
									response.getErrorMessage());
						}
					}

					@Override
					public void loadError(FocusResponseError.CODE errorCode) {
						mProgressDialog.dismiss();
						CommonUtils.netErrorTost(errorCode);
					}
				}).exec();
	}
}
