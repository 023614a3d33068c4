/*
 * Listens for IM messages and, when a text element equals "ACCREDIT", shows a non-cancelable alert
 * saying the phone number no longer has the broker role. Confirming the alert logs the account out
 * and opens LoginByAccountActivity. The constructor registers the instance with the MessageEvent
 * observable, so delete must be called to unregister it; otherwise it keeps receiving updates and
 * keeps holding the context.
 */
package com.sohu.focus.houseconsultant.chat.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.MyActivityManager;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.chat.utils.MessageEvent;
import com.sohu.focus.houseconsultant.ui.activity.LoginByAccountActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.widget.FocusAlertDialog;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.util.Observable;
import java.util.Observer;

/**
 * 经纪人登录手机号发生变化
 *
 */
public class BrokerChangePresenter implements Observer {

	private Context mContext;

	public BrokerChangePresenter(Context context) {
		this.mContext = context;
		start();
	}

	public void start() {
		MessageEvent.getInstance().addObserver(this);
	}

	public void delete() {
		MessageEvent.getInstance().deleteObserver(this);
	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof MessageEvent) {
			// Null data, which ChatTximPresenter posts after a successful send, is skipped;
			// anything else is cast to TIMMessage.
			if (data != null) {
				TIMMessage msg = (TIMMessage) data;
				// Every element is scanned, so one ACCREDIT text anywhere in the message triggers
				// the alert. A Text-typed element that is not a TIMTextElem ends the scan for the
				// whole message.
				for (int i = 0; i < msg.getElementCount(); ++i) {
					TIMElem elem = msg.getElement(i);
					TIMElemType elemType = elem.getType();
					switch (elemType) {
						case Text:
							TIMTextElem e = null;
							if (elem instanceof TIMTextElem) {
								e = (TIMTextElem) elem;
							} else {
								return;
							}
							String content = e.getText();
							if (!CommonUtils.isEmpty(content)) {
								if (content.equals("ACCREDIT")) {
									// The dialog is built on the current foreground activity,
									// while the click handler uses the context captured at
									// construction to log out and start the login screen.
									FocusAlertDialog alert =
											new FocusAlertDialog.Builder(MyActivityManager.getInstance().getCurrentActivity())
													.setMessage("该手机号已不是经纪人身份，请联系运营添加经纪人身份。")
													.setPositiveButton(R.string.alert_live_delte, new View.OnClickListener() {
														@Override
														@Instrumented
														public void onClick(View v) {
															VdsAgent.onClick(this, v);
															AccountManger.getInstance().logout(mContext);
															Intent intent = new Intent(mContext, LoginByAccountActivity.class);
															mContext.startActivity(intent);
														}
													}).setCancelable(false).create();
									// Dialogs go through the VdsAgent hook so the instrumentation
									// sees them; anything else is shown directly.
									if (!(alert instanceof Dialog)) {
										alert.show();
									} else {
										VdsAgent.showDialog((Dialog) alert);
									}
								}
							}
							break;
						default:
							break;
					}
				}

			}
		}
	}

}
