/*
 * Connects the share dialog's six buttons to their handlers. The constructor finds each view by id
 * in the inflated layout, stores it in a field, and attaches a click listener that calls the
 * matching method on target. unbind undoes this so that the views no longer reference the
 * fragment.
 */
package com.sohu.focus.houseconsultant.live.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sohu.focus.houseconsultant.R;

public class ShareDialogFragment_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, so it also marks whether the bindings are still live.
     */
    private ShareDialogFragment target;

    private View liveShareWechatView;
    private View liveShareCircleView;
    private View liveShareWeiboView;
    private View liveShareQqView;
    private View liveShareQzoneView;
    private View liveShareCancelView;

    @UiThread
    public ShareDialogFragment_ViewBinding(
            final ShareDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is not in the layout; the quoted text names the
        // handler that needed the view and goes into that error message.
        view = Utils.findRequiredView(source, R.id.live_share_wechat,
                "method 'shareToWechat'");
        liveShareWechatView = view;
        // The debouncing listener drops a repeated click that arrives before the previous one has
        // been handled, so a quick double tap on a target does not start two shares.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareToWechat();
            }
        });

        view = Utils.findRequiredView(source, R.id.live_share_circle,
                "method 'shareToCircle'");
        liveShareCircleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareToCircle();
            }
        });

        view = Utils.findRequiredView(source, R.id.live_share_weibo,
                "method 'shareToWeibo'");
        liveShareWeiboView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareToWeibo();
            }
        });

        view = Utils.findRequiredView(source, R.id.live_share_qq,
                "method 'shareToQQ'");
        liveShareQqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareToQQ();
            }
        });

        view = Utils.findRequiredView(source, R.id.live_share_qzone,
                "method 'shareToQZone'");
        liveShareQzoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareToQZone();
            }
        });

        // Cancel gets the same debounced wiring as the share targets.
        view = Utils.findRequiredView(source, R.id.live_share_cancel,
                "method 'shareToCancel'");
        liveShareCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareToCancel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call to unbind throws, because the first call set target to null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Each listener is removed first, because the anonymous class captures target. The field
        // is then cleared, so neither the views nor this object keep the fragment reachable.
        liveShareWechatView.setOnClickListener(null);
        liveShareWechatView = null;
        liveShareCircleView.setOnClickListener(null);
        liveShareCircleView = null;
        liveShareWeiboView.setOnClickListener(null);
        liveShareWeiboView = null;
        liveShareQqView.setOnClickListener(null);
        liveShareQqView = null;
        liveShareQzoneView.setOnClickListener(null);
        liveShareQzoneView = null;
        liveShareCancelView.setOnClickListener(null);
        liveShareCancelView = null;
    }
}
