/*
 * Finds the required confirm view under a source view, stores it in mConfirm, and sends debounced
 * clicks to goIdentity. unbind reverses both steps and throws if it is called a second time.
 */
package com.sohu.focus.houseconsultant.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sohu.focus.houseconsultant.R;

public class AnchorUnIdentityActivity_ViewBinding implements Unbinder {
  private AnchorUnIdentityActivity target;

  private View view2131755298;

  @UiThread
  public AnchorUnIdentityActivity_ViewBinding(AnchorUnIdentityActivity target) {
    // Uses the decor view as the search root, so the activity's layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnchorUnIdentityActivity_ViewBinding(final AnchorUnIdentityActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener, so both refer to the same instance.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'goIdentity'");
    target.mConfirm = Utils.castView(view, R.id.confirm, "field 'mConfirm'", TextView.class);
    view2131755298 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goIdentity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AnchorUnIdentityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConfirm = null;

    // Detaching the listener stops the stored view from keeping the activity reachable.
    view2131755298.setOnClickListener(null);
    view2131755298 = null;
  }
}
