/*
 * Binds PublishLivePre's views to its fields by id and routes clicks on eight views to its handler
 * methods, following ButterKnife's Unbinder contract. The one-argument constructor uses the
 * activity's window decor view as the search root, and the two-argument constructor does the
 * lookups. Each clickable view is kept in a private field so that unbind can detach its listener.
 * unbind nulls every bound field on the target, removes the click listeners, and can succeed only
 * once per binder.
 */
package com.sohu.focus.houseconsultant.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.live.widge.RightHintEditText;
import com.sohu.focus.houseconsultant.widget.CircleRectangleImage;

public class PublishLivePre_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind uses this to detect a second call.
   */
  private PublishLivePre target;

  /**
   * This field and the seven below hold the clickable views only so that unbind can clear their
   * listeners; the target never sees them.
   */
  private View mLiveCoverView;

  private View mSetCoverView;

  private View mChoiceTimeView;

  private View mRelativeBuildsView;

  private View mLiveTabView;

  private View mCreateLiveCommitView;

  private View mProtocolView;

  private View mTitleRightSingleView;

  @UiThread
  public PublishLivePre_ViewBinding(PublishLivePre target) {
    // Uses the decor view as the root so every id in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Must run on the UI thread, as the annotation states. Every lookup here is required, so a
   * missing id makes ButterKnife throw, with the quoted description naming the field or method
   * that needed it.
   */
  @UiThread
  public PublishLivePre_ViewBinding(final PublishLivePre target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.live_cover, "field 'mCoverImg' and method 'onClickCoverImg'");
    // The cast is checked against the expected class, so a layout element of another type fails
    // with the field named in the message.
    target.mCoverImg = Utils.castView(view, R.id.live_cover, "field 'mCoverImg'", CircleRectangleImage.class);
    mLiveCoverView = view;
    // A debouncing listener, so a rapid double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCoverImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_cover, "field 'mSetCoverImg' and method 'setCoverImg'");
    target.mSetCoverImg = Utils.castView(view, R.id.set_cover, "field 'mSetCoverImg'", TextView.class);
    mSetCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCoverImg();
      }
    });
    // Views with no click handler are found and cast in one step and are not kept, since unbind
    // has no listener to clear for them.
    target.mLiveTitle = Utils.findRequiredViewAsType(source, R.id.live_title_txt, "field 'mLiveTitle'", TextView.class);
    target.mLiveEdit = Utils.findRequiredViewAsType(source, R.id.live_title_edit, "field 'mLiveEdit'", RightHintEditText.class);
    target.mLiveTimeTitle = Utils.findRequiredViewAsType(source, R.id.live_time_txt, "field 'mLiveTimeTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.choice_time, "field 'mChoiceTime' and method 'setLiveTime'");
    target.mChoiceTime = Utils.castView(view, R.id.choice_time, "field 'mChoiceTime'", TextView.class);
    mChoiceTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setLiveTime();
      }
    });
    target.mRelativeTitle = Utils.findRequiredViewAsType(source, R.id.live_relative_txt, "field 'mRelativeTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relative_builds, "field 'mRelativeBuilds' and method 'setRelativeBuilds'");
    target.mRelativeBuilds = Utils.castView(view, R.id.relative_builds, "field 'mRelativeBuilds'", TextView.class);
    mRelativeBuildsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRelativeBuilds();
      }
    });
    target.mLiveTabTitle = Utils.findRequiredViewAsType(source, R.id.live_tab_txt, "field 'mLiveTabTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tab, "field 'mLiveTab' and method 'setTab'");
    target.mLiveTab = Utils.castView(view, R.id.tab, "field 'mLiveTab'", TextView.class);
    mLiveTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTab();
      }
    });
    target.mOrientationTitle = Utils.findRequiredViewAsType(source, R.id.live_orientation_txt, "field 'mOrientationTitle'", TextView.class);
    target.mOrientation = Utils.findRequiredViewAsType(source, R.id.live_orientation, "field 'mOrientation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.create_live, "field 'mCreateLiveCommit' and method 'createLive'");
    target.mCreateLiveCommit = Utils.castView(view, R.id.create_live, "field 'mCreateLiveCommit'", TextView.class);
    mCreateLiveCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createLive();
      }
    });
    view = Utils.findRequiredView(source, R.id.protocol, "field 'mProtocol' and method 'checkProtocol'");
    target.mProtocol = Utils.castView(view, R.id.protocol, "field 'mProtocol'", TextView.class);
    mProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkProtocol();
      }
    });
    target.mPreFinishControl = Utils.findRequiredViewAsType(source, R.id.finish_control, "field 'mPreFinishControl'", RelativeLayout.class);
    target.mOritation = Utils.findRequiredViewAsType(source, R.id.live_orientation_layout, "field 'mOritation'", RelativeLayout.class);
    target.mProrocolText = Utils.findRequiredViewAsType(source, R.id.protocol_text, "field 'mProrocolText'", TextView.class);
    target.mPublishControl = Utils.findRequiredViewAsType(source, R.id.publish_pre_control, "field 'mPublishControl'", RelativeLayout.class);
    target.mLiveCover = Utils.findRequiredViewAsType(source, R.id.live_cover_layout, "field 'mLiveCover'", RelativeLayout.class);
    target.mLiveFinishLayout = Utils.findRequiredViewAsType(source, R.id.live_finish_cover_layout, "field 'mLiveFinishLayout'", RelativeLayout.class);
    // This view is bound only for its click handler, so no target field is assigned, but the view
    // is still kept for unbind.
    view = Utils.findRequiredView(source, R.id.title_right_single, "method 'shareLive'");
    mTitleRightSingleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareLive();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishLivePre target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields lets the activity drop its view references once the binding
    // ends.
    target.mCoverImg = null;
    target.mSetCoverImg = null;
    target.mLiveTitle = null;
    target.mLiveEdit = null;
    target.mLiveTimeTitle = null;
    target.mChoiceTime = null;
    target.mRelativeTitle = null;
    target.mRelativeBuilds = null;
    target.mLiveTabTitle = null;
    target.mLiveTab = null;
    target.mOrientationTitle = null;
    target.mOrientation = null;
    target.mCreateLiveCommit = null;
    target.mProtocol = null;
    target.mPreFinishControl = null;
    target.mOritation = null;
    target.mProrocolText = null;
    target.mPublishControl = null;
    target.mLiveCover = null;
    target.mLiveFinishLayout = null;

    // Each kept view first loses its click listener, which stops calls into the target, and then
    // the binder drops its own reference.
    mLiveCoverView.setOnClickListener(null);
    mLiveCoverView = null;
    mSetCoverView.setOnClickListener(null);
    mSetCoverView = null;
    mChoiceTimeView.setOnClickListener(null);
    mChoiceTimeView = null;
    mRelativeBuildsView.setOnClickListener(null);
    mRelativeBuildsView = null;
    mLiveTabView.setOnClickListener(null);
    mLiveTabView = null;
    mCreateLiveCommitView.setOnClickListener(null);
    mCreateLiveCommitView = null;
    mProtocolView.setOnClickListener(null);
    mProtocolView = null;
    mTitleRightSingleView.setOnClickListener(null);
    mTitleRightSingleView = null;
  }
}
