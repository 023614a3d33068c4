/*
 * Shows a settings panel pinned to the bottom of the screen, with five seek bars and a two-button
 * style group. Each control starts from the fields of a shared BeautyParams object. Every change
 * is written straight back into that object, which is then passed to the listener with a key
 * naming the field that changed. setBeautyParamsListner must be called before the dialog is
 * created, since onCreateDialog reads mBeautyParams to place the controls. Without that call the
 * defaults are shown and, with mListener still null, no change is reported. The listener gets the
 * same object on every call, not a snapshot, so it always sees the live values.
 */
package com.sohu.focus.houseconsultant.live.widge.beautySetting;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.sohu.focus.houseconsultant.R;

/**
 * 美颜设置面板：磨皮风格、磨皮、美白、红润、瘦脸、大眼（各 0 ~ 9 级）。
 * 每次调节都通过 OnBeautyParamsChangeListener 交出当前参数和改动的项。
 */
public class BeautyDialogFragment extends DialogFragment implements SeekBar.OnSeekBarChangeListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Keys passed to the listener to say which BeautyParams field just changed; each seek bar and
     * the style group maps to exactly one of them.
     */
    public static final int BEAUTYPARAM_BEAUTY = 1;
    public static final int BEAUTYPARAM_WHITE = 2;
    public static final int BEAUTYPARAM_RUDDY = 3;
    public static final int BEAUTYPARAM_FACE_LIFT = 4;
    public static final int BEAUTYPARAM_BIG_EYE = 5;
    public static final int BEAUTYPARAM_BEAUTY_STYLE = 6;

    /**
     * Values stored in mBeautyStyle; the radio group maps its two buttons onto these.
     */
    public static final int BEAUTY_STYLE_SMOOTH = 0; // 光滑
    public static final int BEAUTY_STYLE_NATURE = 1; // 自然

    /**
     * Mutable holder of the current settings, with public fields the dialog writes in place; these
     * defaults are what the panel shows when the caller never hands in its own object.
     */
    public static class BeautyParams {
        public int mBeautyStyle = BEAUTY_STYLE_SMOOTH;
        public int mBeautyProgress = 5;
        public int mWhiteProgress = 3;
        public int mRuddyProgress = 2;
        public int mFaceLiftProgress = 0;
        public int mBigEyeProgress = 0;
    }

    public interface OnBeautyParamsChangeListener {
        void onBeautyParamsChange(BeautyParams params, int key);
    }

    /**
     * Replaced by the caller's object in setBeautyParamsListner, after which the caller and the
     * dialog share one instance.
     */
    private BeautyParams mBeautyParams = new BeautyParams();
    private OnBeautyParamsChangeListener mListener;

    /**
     * Keeps the caller's object by reference, so later slider moves change it directly; params
     * must not be null, because onCreateDialog reads its fields.
     */
    public void setBeautyParamsListner(BeautyParams params, OnBeautyParamsChangeListener listener) {
        mBeautyParams = params;
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // The title feature must be requested before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_beauty_setting);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // Transparent background, full width and bottom gravity together make the layout show
            // as a strip along the bottom edge rather than a centred framed dialog.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }

        initSeekBar(dialog, R.id.beauty_seekbar, mBeautyParams.mBeautyProgress);
        initSeekBar(dialog, R.id.white_seekbar, mBeautyParams.mWhiteProgress);
        initSeekBar(dialog, R.id.ruddy_seekbar, mBeautyParams.mRuddyProgress);
        initSeekBar(dialog, R.id.face_slim_seekbar, mBeautyParams.mFaceLiftProgress);
        initSeekBar(dialog, R.id.big_eye_seekbar, mBeautyParams.mBigEyeProgress);

        RadioGroup styleGroup = (RadioGroup) dialog.findViewById(R.id.beauty_style_group);
        // Any stored style other than nature checks the smooth button; the check is made before
        // the listener is attached, so the initial state is not reported as a change.
        styleGroup.check(mBeautyParams.mBeautyStyle == BEAUTY_STYLE_NATURE ? R.id.beauty_style_nature : R.id.beauty_style_smooth);
        styleGroup.setOnCheckedChangeListener(this);
        return dialog;
    }

    private void initSeekBar(Dialog dialog, int id, int progress) {
        SeekBar seekBar = (SeekBar) dialog.findViewById(id);
        // Progress is set before the listener is attached, so seeding the bar does not run
        // onProgressChanged or call back the listener.
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int key;
        // Maps the bar's view id to the field to update and the key to report; fromUser is not
        // checked, so changes made from code are reported too, and an unknown id returns without
        // touching params or notifying.
        switch (seekBar.getId()) {
            case R.id.beauty_seekbar:
                mBeautyParams.mBeautyProgress = progress;
                key = BEAUTYPARAM_BEAUTY;
                break;
            case R.id.white_seekbar:
                mBeautyParams.mWhiteProgress = progress;
                key = BEAUTYPARAM_WHITE;
                break;
            case R.id.ruddy_seekbar:
                mBeautyParams.mRuddyProgress = progress;
                key = BEAUTYPARAM_RUDDY;
                break;
            case R.id.face_slim_seekbar:
                mBeautyParams.mFaceLiftProgress = progress;
                key = BEAUTYPARAM_FACE_LIFT;
                break;
            case R.id.big_eye_seekbar:
                mBeautyParams.mBigEyeProgress = progress;
                key = BEAUTYPARAM_BIG_EYE;
                break;
            default:
                return;
        }
        if (mListener != null) {
            mListener.onBeautyParamsChange(mBeautyParams, key);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the nature button, including -1 when the group is cleared, is
        // stored as smooth.
        mBeautyParams.mBeautyStyle = checkedId == R.id.beauty_style_nature ? BEAUTY_STYLE_NATURE : BEAUTY_STYLE_SMOOTH;
        if (mListener != null) {
            mListener.onBeautyParamsChange(mBeautyParams, BEAUTYPARAM_BEAUTY_STYLE);
        }
    }
}
