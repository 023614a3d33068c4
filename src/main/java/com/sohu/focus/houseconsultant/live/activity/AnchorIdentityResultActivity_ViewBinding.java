/*
 * Looks up five required views under a source view, stores them in the activity's fields, and
 * sends debounced clicks on the confirm view to startCommit. The one-argument constructor searches
 * the window's decor view, so it needs the activity's content view to be set first. unbind clears
 * the fields and removes the click listener, and it can run only once.
 */
package com.sohu.focus.houseconsultant.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sohu.focus.houseconsultant.R;

public class AnchorIdentityResultActivity_ViewBinding implements Unbinder {
  private AnchorIdentityResultActivity target;

  /**
   * Holds the confirm view so that unbind can remove its listener from that same instance.
   */
  private View view2131755298;

  @UiThread
  public AnchorIdentityResultActivity_ViewBinding(AnchorIdentityResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnchorIdentityResultActivity_ViewBinding(final AnchorIdentityResultActivity target,
      View source) {
    this.target = target;

    View view;
    target.mBaseLayout = Utils.findRequiredViewAsType(source, R.id.base_layout, "field 'mBaseLayout'", LinearLayout.class);
    target.mIdenResultImg = Utils.findRequiredViewAsType(source, R.id.identity_result_img, "field 'mIdenResultImg'", ImageView.class);
    target.mIdenResultTitle = Utils.findRequiredViewAsType(source, R.id.identity_result_title, "field 'mIdenResultTitle'", TextView.class);
    target.mIdenResultDes = Utils.findRequiredViewAsType(source, R.id.identity_result_des, "field 'mIdenResultDes'", TextView.class);
    // The view is found once as a plain View, so the same instance becomes both the mConfirm field
    // and the holder of the listener.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'startCommit'");
    target.mConfirm = Utils.castView(view, R.id.confirm, "field 'mConfirm'", TextView.class);
    view2131755298 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startCommit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AnchorIdentityResultActivity target = this.target;
    // The first call sets target to null, so a second call always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBaseLayout = null;
    target.mIdenResultImg = null;
    target.mIdenResultTitle = null;
    target.mIdenResultDes = null;
    target.mConfirm = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    view2131755298.setOnClickListener(null);
    view2131755298 = null;
  }
}
