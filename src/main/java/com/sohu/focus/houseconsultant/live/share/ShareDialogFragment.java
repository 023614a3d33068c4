/*
 * Shows a cancelable dialog of share targets for one ShareInfo, which is passed in as a Parcelable
 * argument and read back into mShareInfo during initDefaultData. Each target tap builds a new
 * ShareEngine on the host activity, starts a share of mShareInfo with mShareListener as the
 * callback, and dismisses the dialog at once. Cancel only dismisses.
 */
package com.sohu.focus.houseconsultant.live.share;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.utils.ToastUtils;
import com.sohu.focus.houseconsultant.widget.dialog.BaseFragmentDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareDialogFragment extends BaseFragmentDialog {
    public static final String ARGUMENT_SHARE_INFO = "ARGUMENT_SHARE_INFO";

    /**
     * Stays null when the dialog is created without arguments; showShareDialog always sets them.
     */
    private ShareInfo mShareInfo;

    /**
     * 显示分享对话框
     */
    public static void showShareDialog(FragmentManager manager, ShareInfo shareInfo) {
        ShareDialogFragment dialogFragment = new ShareDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARGUMENT_SHARE_INFO, shareInfo);
        dialogFragment.setArguments(bundle);
        // The tag "share" identifies this dialog in the FragmentManager.
        VdsAgent.showDialogFragment(dialogFragment, manager, "share");
    }

    @Override
    protected boolean getDialogOverBound() {
        return true;
    }

    @Override
    protected int getDialogLayoutId() {
        return R.layout.dialog_fragment_share;
    }

    @Override
    protected void initDefaultData() {
        if (getArguments() != null) {
            mShareInfo = getArguments().getParcelable(ARGUMENT_SHARE_INFO);
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected boolean getDialogFragmentCancelable() {
        return true;
    }

    @Override
    protected void loadData() {
    }

    /**
     * Overrides only the success case; error and cancel keep the toasts inherited from
     * ShareListener. The result can arrive after the tap handler has already dismissed the dialog,
     * so the toast appears only while the fragment is still attached and has a context.
     */
    private ShareListener mShareListener = new ShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (isAdded() && getContext() != null) {
                ToastUtils.showShort(getContext(), "分享成功");
            }
            dismiss();
        }
    };

    @OnClick(R.id.live_share_wechat)
    void shareToWechat() {
        new ShareEngine(getActivity()).setListener(mShareListener).shareToWechat(mShareInfo);
        // The dialog is dismissed as soon as the share starts, not when it finishes; the engine
        // holds its own references to the activity and the listener.
        dismiss();
    }

    @OnClick(R.id.live_share_circle)
    void shareToCircle() {
        new ShareEngine(getActivity()).setListener(mShareListener).shareToCircle(mShareInfo);
        dismiss();
    }

    @OnClick(R.id.live_share_weibo)
    void shareToWeibo() {
        new ShareEngine(getActivity()).setListener(mShareListener).shareToWeibo(mShareInfo);
        dismiss();
    }

    @OnClick(R.id.live_share_qq)
    void shareToQQ() {
        new ShareEngine(getActivity()).setListener(mShareListener).shareToQQ(mShareInfo);
        dismiss();
    }

    @OnClick(R.id.live_share_qzone)
    void shareToQZone() {
        new ShareEngine(getActivity()).setListener(mShareListener).shareToQzone(mShareInfo);
        dismiss();
    }

    @OnClick(R.id.live_share_cancel)
    void shareToCancel() {
        dismiss();
    }

}
