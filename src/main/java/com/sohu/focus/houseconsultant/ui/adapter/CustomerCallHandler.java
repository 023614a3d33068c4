/*
 * Turns the contact list's two call actions into phone calls from the given activity, and both
 * pass a CALL_PHONE permission check first. A known number is confirmed in a dialog and dialed. A
 * 400 call first fetches the clue's number and prompts for an extension when there is one. It then
 * asks the server to change the clue's status and dials only after that succeeds. A failure at
 * either request ends in a toast and no call.
 */
package com.sohu.focus.houseconsultant.ui.adapter;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.clue.mode.Phone400Model;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.PermissionUtils;
import com.sohu.focus.houseconsultant.widget.dialog.AdvisorCommonDialog;
import com.sohu.focus.lib.chat.model.BaseResponse;

/**
 * What a contact row's call button does on each screen that lists contacts through
 * CustomerListAdapter (ClientFragment, ClientNewActivity, ClientActivity).
 */
public class CustomerCallHandler implements CustomerListAdapter.CustomerAdapterCallback {

    /**
     * The tag under which the confirm dialog is added to the fragment manager.
     */
    private static final String TAG = CustomerCallHandler.class.getSimpleName();

    /**
     * Used for permission prompts, requests, toasts, the dialog's fragment manager and starting
     * the dialer.
     */
    private final FragmentActivity mActivity;

    public CustomerCallHandler(FragmentActivity activity) {
        mActivity = activity;
    }

    @Override
    public void call400(final String clueId) {
        // Calling through the 400 line needs CALL_PHONE. Only after it is granted is the number
        // fetched for this clue.
        PermissionUtils.showCheckPermissionDialog(mActivity,
                Manifest.permission.CALL_PHONE,
                new PermissionUtils.PermissionSuccessListener() {
                    @Override
                    public void success() {
                        // Only the clue id is passed on, so the number is fetched again on every
                        // tap.
                        load400(clueId);
                    }
                });
    }

    @Override
    public void callPhone(final String phone) {
        // Unlike call400, the number is already known, so the steps are just permission,
        // confirmation and dialing, with no request and no status change.
        PermissionUtils.showCheckPermissionDialog(mActivity,
                Manifest.permission.CALL_PHONE,
                new PermissionUtils.PermissionSuccessListener() {
                    @Override
                    public void success() {
                        // A direct call still asks for confirmation before dialing.
                        showDialog(phone, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Uses the one-argument call, which skips the status update done
                                // for 400 calls.
                                call(phone);
                            }
                        });
                    }
                });
    }

    /**
     * 获取400电话
     */
    private void load400(final String clueId) {
        // Gets the 400 number for a clue and splits it on "-". For example, "4001234567-890" gives
        // ["4001234567", "890"]. The dialog asks the user to key in 890 by hand after the call
        // connects, and the call dials 4001234567.
        Request<Phone400Model> request = new Request<>(mActivity);
        String url = ParamManage.getPhone400(clueId);
        // The cache setting is left at Request's default. loadFromCache does nothing, so only
        // loadFinish can lead to a call.
        request.url(url).clazz(Phone400Model.class).listener(new ResponseListener<Phone400Model>() {
            @Override
            public void loadFinish(Phone400Model response, long dataTime) {
                // Only code 200 counts as success. A null response or any other code gives the
                // same toast as a load error.
                if (response != null && response.getCode() == 200) {
                    final String mPhoneNum = response.getData().getPhone400();
                    final String[] phoneNum = mPhoneNum.split("-");
                    // index points at the last part, and 0 means the string had no "-", so it is
                    // dialed whole. With "a-b-c" the prompt shows "c" and the call dials "a".
                    int index = phoneNum.length - 1;
                    if (index > 0) {
                        showDialog("电话拨通后，请您手动拨打分机号" + phoneNum[index], new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The status request runs only on confirm. Cancel leaves the clue
                                // unchanged and dials nothing.
                                call(phoneNum[0], clueId);
                            }
                        });
                    } else {
                        // Without an extension there is no prompt, and the status request and call
                        // follow at once.
                        call(mPhoneNum, clueId);
                    }
                } else {
                    CommonUtils.makeToast(mActivity, "暂时无法获取电话，请稍后重试");
                }
            }

            @Override
            public void loadFromCache(Phone400Model cacheResponse, long dataTime) {
            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {
                CommonUtils.makeToast(mActivity, "暂时无法获取电话，请稍后重试");
            }
        });
        request.exec();

    }

    /**
     * 更改状态并拨打电话
     */
    private void call(final String phoneCall, String clueId) {
        // Dialing waits on this status request. Only a 200 in loadFinish starts the call, and a
        // null response, any other code or a load error shows a toast instead.
        Request<BaseResponse> request = new Request<>(mActivity);
        String url = ParamManage.getModifyClusStatus(clueId);
        request.url(url).cache(false).clazz(BaseResponse.class).listener(new ResponseListener<BaseResponse>() {
            @Override
            public void loadFinish(BaseResponse response, long dataTime) {
                if (response != null && response.getCode() == 200) {
                    //直接拨打电话
                    final Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phoneCall, null));
                    // NEW_TASK lets the dialer start as its own task.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(mIntent);
                } else {
                    Toast.makeText(mActivity, "更新状态失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void loadFromCache(BaseResponse cacheResponse, long dataTime) {
            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {
                Toast.makeText(mActivity, "更新状态失败", Toast.LENGTH_SHORT).show();
            }
        });
        request.exec();

    }

    private void showDialog(String title, View.OnClickListener confirmListener) {
        // The dialog can't be cancelled by back or by tapping outside, so the user must pick
        // cancel or call. The confirm listener does the dialing.
        AdvisorCommonDialog mDialog = new AdvisorCommonDialog.CommonDialogBuilder(mActivity.getApplicationContext())
                .content(title)
                .cancelText("取消")
                .cancelTextColor(ContextCompat.getColor(mActivity, R.color.text_new_gray))
                .confirmText("呼叫")
                .confirmTextColor(ContextCompat.getColor(mActivity, R.color.text_new_red))
                .confirmListener(confirmListener)
                .cancelable(false)
                .create();
        // The builder gets the application context, while the colors and the fragment manager come
        // from the activity. The dialog is shown as a fragment under TAG.
        mDialog.show(mActivity.getSupportFragmentManager(), TAG);
    }


    /**
     * 未获取400电话号码直接拨打电话
     */
    public void call(String phoneCall) {
        //直接拨打电话
        final Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phoneCall, null));
        // Makes no server request, so the clue's status doesn't change on this path.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(mIntent);
    }
}
