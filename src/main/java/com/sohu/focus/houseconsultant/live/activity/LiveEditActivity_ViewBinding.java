/*
 * Binds nine views of LiveEditActivity from a source view. Five of them are clickable, and each
 * forwards debounced clicks to its own method: clickCoverImg, setCoverImg, setRelativeBuilds,
 * setTab or createLive. The other four are plain lookups. Each clickable view is also kept in a
 * private field so unbind can remove its listener. unbind nulls every activity field and listener,
 * and it can run only once.
 */
package com.sohu.focus.houseconsultant.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.widget.CircleRectangleImage;

public class LiveEditActivity_ViewBinding implements Unbinder {
  private LiveEditActivity target;

  /**
   * One field per clickable view, in binding order. unbind clears each one, so adding a click
   * binding means adding a matching field and a matching unbind step.
   */
  private View view2131756203;

  private View view2131756204;

  private View view2131756208;

  private View view2131756210;

  private View view2131756211;

  @UiThread
  public LiveEditActivity_ViewBinding(LiveEditActivity target) {
    // Searches from the window's decor view, which means the content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveEditActivity_ViewBinding(final LiveEditActivity target, View source) {
    this.target = target;

    View view;
    // The message string names both the field and the click method, so a missing id is reported
    // against both.
    view = Utils.findRequiredView(source, R.id.live_cover, "field 'mCoverImg' and method 'clickCoverImg'");
    // castView checks the type, so the layout's live_cover view must be a CircleRectangleImage.
    target.mCoverImg = Utils.castView(view, R.id.live_cover, "field 'mCoverImg'", CircleRectangleImage.class);
    view2131756203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCoverImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_cover, "field 'mSetCoverImg' and method 'setCoverImg'");
    target.mSetCoverImg = Utils.castView(view, R.id.set_cover, "field 'mSetCoverImg'", TextView.class);
    view2131756204 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCoverImg();
      }
    });
    // These three views get no listener, so no private field is needed to undo anything.
    target.mLiveTitle = Utils.findRequiredViewAsType(source, R.id.live_title_txt, "field 'mLiveTitle'", TextView.class);
    target.mLiveEdit = Utils.findRequiredViewAsType(source, R.id.live_title_edit, "field 'mLiveEdit'", EditText.class);
    target.mRelativeTitle = Utils.findRequiredViewAsType(source, R.id.live_relative_txt, "field 'mRelativeTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relative_builds, "field 'mRelativeBuilds' and method 'setRelativeBuilds'");
    target.mRelativeBuilds = Utils.castView(view, R.id.relative_builds, "field 'mRelativeBuilds'", TextView.class);
    view2131756208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRelativeBuilds();
      }
    });
    target.mLiveTabTitle = Utils.findRequiredViewAsType(source, R.id.live_tab_txt, "field 'mLiveTabTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tab, "field 'mLiveTab' and method 'setTab'");
    target.mLiveTab = Utils.castView(view, R.id.tab, "field 'mLiveTab'", TextView.class);
    view2131756210 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.create_live, "field 'mCreateLiveCommit' and method 'createLive'");
    target.mCreateLiveCommit = Utils.castView(view, R.id.create_live, "field 'mCreateLiveCommit'", TextView.class);
    view2131756211 = view;
    // createLive runs on every debounced click; no form values are checked here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createLive();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveEditActivity target = this.target;
    // Throws on a second call because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled, all nine of them.
    target.mCoverImg = null;
    target.mSetCoverImg = null;
    target.mLiveTitle = null;
    target.mLiveEdit = null;
    target.mRelativeTitle = null;
    target.mRelativeBuilds = null;
    target.mLiveTabTitle = null;
    target.mLiveTab = null;
    target.mCreateLiveCommit = null;

    // Each clickable view loses its listener and its reference. Any view left out here would keep
    // its listener and the reference to the activity.
    view2131756203.setOnClickListener(null);
    view2131756203 = null;
    view2131756204.setOnClickListener(null);
    view2131756204 = null;
    view2131756208.setOnClickListener(null);
    view2131756208 = null;
    view2131756210.setOnClickListener(null);
    view2131756210 = null;
    view2131756211.setOnClickListener(null);
    view2131756211 = null;
  }
}
