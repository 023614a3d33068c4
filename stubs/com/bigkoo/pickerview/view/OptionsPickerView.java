package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnDismissListener;

import java.util.List;

/**
 * Stand-in for Bigkoo Android-PickerView 4.x (com.contrarywind:Android-PickerView), an AAR that no
 * Maven registry serves any more (it was published to JCenter only).
 * An option picker with up to three independent wheels, shown in a dialog at the bottom of the
 * screen. The caller's layout (setLayoutRes) is inflated into the dialog's container and the wheels
 * go into its LinearLayout with the id optionspicker (the library's id, merged into the app's R as
 * in a real build). The wheels are platform NumberPickers: they report the chosen indices to the
 * select-change listener as the user turns them, and returnData hands the current indices and the
 * view given to show(View) to the select listener. Colours, text size and line spacing are kept
 * but the platform wheel draws in its own style.
 */
public class OptionsPickerView<T> {

    private PickerOptions mPickerOptions;
    private Dialog mDialog;
    private ViewGroup mContentContainer;
    private NumberPicker[] mWheels = new NumberPicker[3];
    private int[] mCurrentItems = new int[3];
    private View mClickView;
    private OnDismissListener mOnDismissListener;

    public OptionsPickerView(PickerOptions pickerOptions) {
        mPickerOptions = pickerOptions;
        Context context = pickerOptions.context;

        FrameLayout rootView = new FrameLayout(context);
        mContentContainer = new FrameLayout(context);
        rootView.addView(mContentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        View custom = LayoutInflater.from(context).inflate(pickerOptions.layoutRes, mContentContainer);
        if (pickerOptions.customListener != null) {
            pickerOptions.customListener.customLayout(custom);
        }

        int pickerId = context.getResources().getIdentifier("optionspicker", "id", context.getPackageName());
        LinearLayout optionsPicker = pickerId == 0 ? null : (LinearLayout) mContentContainer.findViewById(pickerId);
        if (optionsPicker == null) {
            optionsPicker = new LinearLayout(context);
            mContentContainer.addView(optionsPicker);
        }
        optionsPicker.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < mWheels.length; i++) {
            final int index = i;
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setWrapSelectorWheel(false);
            wheel.setVisibility(View.GONE);
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    mCurrentItems[index] = newVal;
                    if (mPickerOptions.optionsSelectChangeListener != null) {
                        mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(mCurrentItems[0], mCurrentItems[1], mCurrentItems[2]);
                    }
                }
            });
            optionsPicker.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            mWheels[i] = wheel;
        }

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(rootView);
        mDialog.setCancelable(pickerOptions.cancelable);
        mDialog.setCanceledOnTouchOutside(pickerOptions.cancelable);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss(OptionsPickerView.this);
                }
            }
        });
    }

    /**
     * Fills the wheels with the items' text; a null list hides its wheel.
     */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        setWheel(0, options1Items);
        setWheel(1, options2Items);
        setWheel(2, options3Items);
    }

    private void setWheel(int index, List<T> items) {
        NumberPicker wheel = mWheels[index];
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(View.GONE);
            mCurrentItems[index] = 0;
            return;
        }
        String[] values = new String[items.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setVisibility(View.VISIBLE);
        mCurrentItems[index] = Math.min(mCurrentItems[index], values.length - 1);
        wheel.setValue(mCurrentItems[index]);
    }

    /**
     * Turns the wheels to these indices; an index out of a wheel's range goes to its nearest end.
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        int[] options = {option1, option2, option3};
        for (int i = 0; i < mWheels.length; i++) {
            NumberPicker wheel = mWheels[i];
            int value = Math.max(wheel.getMinValue(), Math.min(options[i], wheel.getMaxValue()));
            mCurrentItems[i] = value;
            wheel.setValue(value);
        }
    }

    public void show(View v) {
        mClickView = v;
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /**
     * Hands the current indices and the view given to show(View) to the select listener.
     */
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(mCurrentItems[0], mCurrentItems[1], mCurrentItems[2], mClickView);
        }
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return mContentContainer;
    }

    public OptionsPickerView setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
        return this;
    }
}
