/*
 * Builds and shows a full-screen dialog from the live_finish_layout layout, filled from the
 * fragment's arguments. The heart count and audience count are shown as text, and five icons share
 * a link. One button leaves the screen. Share data is read once here, and a ShareInfo is built
 * only when the image, title and URL are all non-empty. Every share click checks that shared
 * mShareInfo, so with incomplete arguments the share icons do nothing. The fragment needs its
 * arguments Bundle set before the dialog is created.
 */
package com.sohu.focus.houseconsultant.live.widge;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.live.activity.MineLiveActivity;
import com.sohu.focus.houseconsultant.live.share.ShareEngine;
import com.sohu.focus.houseconsultant.live.share.ShareInfo;
import com.sohu.focus.houseconsultant.live.share.ShareListener;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.ToastUtils;
import com.sohu.focus.houseconsultant.widget.smartKeyboard.utils.DensityUtil;
import com.sohu.focus.houseconsultant.widget.smartKeyboard.utils.ScreenUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class DetailDialogFragment extends DialogFragment {

    private ImageView shareFriends;
    private ImageView shareWeixin;
    private ImageView shareWeibo;
    private ImageView shareQq;
    private ImageView shareSpace;

    private TextView    countAudienceText;
    private TextView    countPraiseText;
    private TextView           liveFinishCommit;

    private String mShareImg;
    private String mShareTitle;
    private String mShareUrl;

    private ShareListener mShareListener = new ShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.showShort(getActivity(), "分享成功");
        }
    };
    /**
     * Stays null unless all three share strings are non-empty; every share click listener is a
     * no-op while it is null.
     */
    private ShareInfo mShareInfo = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Logged on each dialog creation, which also happens if the fragment recreates its dialog.
        MobclickAgent.onEvent(getActivity().getApplicationContext(), "kaishizhibo_wancheng");
        final Dialog mDetailDialog = new Dialog(getActivity(), R.style.dialog);
        // Window features must be requested before setContentView, otherwise Android throws at
        // runtime; the no-title and fullscreen flags are set first for that reason.
        mDetailDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mDetailDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mDetailDialog.setContentView(R.layout.live_finish_layout);
        // Back press and outside taps cannot close it, so the commit button below is the only way
        // out.
        mDetailDialog.setCancelable(false);
        TextView tvCancel = (TextView) mDetailDialog.findViewById(R.id.live_finish_commit);

        // getArguments() must be non-null here, so the fragment has to be created with a Bundle
        // holding these keys.
        mShareImg   = getArguments().getString("shareImg");
        mShareTitle = getArguments().getString("shareTitle");
        mShareUrl   = getArguments().getString("shareUrl");
        if(!CommonUtils.isEmpty(mShareImg) && !CommonUtils.isEmpty(mShareTitle) && !CommonUtils.isEmpty(mShareUrl)) {
            mShareInfo = ShareInfo.getLinkShareInfo(mShareUrl,mShareTitle,"",mShareImg);
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mDetailDialog.dismiss();
                // The static MineLiveActivity instance is finished only if it is alive. A fresh
                // MineLiveActivity is then started and the host activity finished, so exactly one
                // new MineLiveActivity is left on top.
                if(MineLiveActivity.instance != null && !MineLiveActivity.instance.isFinishing()){
                    MineLiveActivity.instance.finish();
                }
                Intent intent = new Intent(getActivity(), MineLiveActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });

        TextView tvDetailAdmires = (TextView) mDetailDialog.findViewById(R.id.count_praise_text);
        TextView tvDetailWatchCount = (TextView) mDetailDialog.findViewById(R.id.count_audience_text);
        shareFriends = (ImageView) mDetailDialog.findViewById(R.id.share_friends);
        shareWeixin = (ImageView) mDetailDialog.findViewById(R.id.share_weixin);
        shareWeibo = (ImageView) mDetailDialog.findViewById(R.id.share_weibo);
        shareQq = (ImageView) mDetailDialog.findViewById(R.id.share_qq);
        shareSpace = (ImageView) mDetailDialog.findViewById(R.id.share_space);
        int screenWidth = ScreenUtil.getScreenWidth(getActivity().getApplicationContext());
        // Reserves 260dp of the width and splits the rest into four equal gaps for the four icons
        // after shareFriends. Example: 1080px wide at density 3 gives 1080 - 780 = 300, so each
        // leftMargin is 75px. Screens narrower than 260dp give a negative margin.
        int right = screenWidth - DensityUtil.dip2px(getActivity().getApplicationContext(), 55 + 205);
        int leftMargin = right / 4;
        // The cast requires the icons' parent to be a LinearLayout. The params object is edited in
        // place, and requestLayout makes the new margin take effect.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) shareWeixin.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        shareWeixin.requestLayout();
        layoutParams = (LinearLayout.LayoutParams) shareWeibo.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        shareWeibo.requestLayout();
        layoutParams = (LinearLayout.LayoutParams) shareQq.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        shareQq.requestLayout();
        layoutParams = (LinearLayout.LayoutParams) shareSpace.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        shareSpace.requestLayout();

        // Counts arrive as strings in the arguments; a missing key yields null.
        tvDetailAdmires.setText(getArguments().getString("heartCount"));
        tvDetailWatchCount.setText(getArguments().getString("totalMemberCount"));

        // Each click builds a new ShareEngine bound to the current activity and logs the share
        // event only when a share was actually started.
        shareQq.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if(mShareInfo != null){
                    new ShareEngine(getActivity()).shareToQQ(mShareInfo);
                    MobclickAgent.onEvent(getActivity().getApplicationContext(), "kaishizhibo_fengxiang");
                }
            }
        });

        shareSpace.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if(mShareInfo != null){
                    new ShareEngine(getActivity()).shareToQzone(mShareInfo);
                    MobclickAgent.onEvent(getActivity().getApplicationContext(), "kaishizhibo_fengxiang");
                }

            }
        });

        shareFriends.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if(mShareInfo != null){
                    new ShareEngine(getActivity()).shareToCircle(mShareInfo);
                    MobclickAgent.onEvent(getActivity().getApplicationContext(), "kaishizhibo_fengxiang");
                }
            }
        });

        shareWeibo.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if(mShareInfo != null){
                    new ShareEngine(getActivity()).shareToWeibo(mShareInfo);
                    MobclickAgent.onEvent(getActivity().getApplicationContext(), "kaishizhibo_fengxiang");
                }
            }
        });

        shareWeixin.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if(mShareInfo != null){
                    new ShareEngine(getActivity()).shareToWechat(mShareInfo);
                    MobclickAgent.onEvent(getActivity().getApplicationContext(), "kaishizhibo_fengxiang");
                }
            }
        });
        // Listeners capture mDetailDialog, which must stay final for them to close it later.
        return mDetailDialog;
    }
}
