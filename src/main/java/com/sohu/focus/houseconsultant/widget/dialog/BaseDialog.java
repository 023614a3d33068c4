package com.sohu.focus.houseconsultant.widget.dialog;

import android.support.v4.app.DialogFragment;

/**
 * Common base of the app's own dialog fragments; each subclass builds its content in
 * onCreateView.
 */
public abstract class BaseDialog extends DialogFragment {
}
