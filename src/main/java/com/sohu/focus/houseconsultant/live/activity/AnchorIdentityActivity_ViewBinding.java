/*
 * Attaches AnchorIdentityActivity's three view fields and its commit click handler to views found
 * under a root view. unbind releases the same references. The field names, view ids and the method
 * onCommtiClick must match the activity, or lookup and assignment fail. After unbind, the instance
 * cannot be reused.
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

public class AnchorIdentityActivity_ViewBinding implements Unbinder {
  private AnchorIdentityActivity target;

  private View view2131755303;

  @UiThread
  public AnchorIdentityActivity_ViewBinding(AnchorIdentityActivity target) {
    // The window's decor view serves as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnchorIdentityActivity_ViewBinding(final AnchorIdentityActivity target, View source) {
    this.target = target;

    View view;
    target.mName = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'mName'", EditText.class);
    target.mIDCardNum = Utils.findRequiredViewAsType(source, R.id.id_num_edit, "field 'mIDCardNum'", EditText.class);
    // commit_btn is both a bound field and a click target, so the view is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.commit_btn, "field 'mCommit' and method 'onCommtiClick'");
    target.mCommit = Utils.castView(view, R.id.commit_btn, "field 'mCommit'", TextView.class);
    // The view is kept so that unbind can remove its click listener.
    view2131755303 = view;
    // The debouncing listener drops repeated taps that arrive in quick succession, which limits
    // duplicate commit calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommtiClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AnchorIdentityActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mIDCardNum = null;
    target.mCommit = null;

    view2131755303.setOnClickListener(null);
    view2131755303 = null;
  }
}
