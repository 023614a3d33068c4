package com.sohu.focus.houseconsultant.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * A layout that tells its listener when the soft keyboard opens or closes, judged by how much of
 * the screen the window's visible frame leaves below it.
 */
public class KeyboardLayout extends FrameLayout {

    public interface KeyboardLayoutListener {
        /**
         * @param isActive       whether the keyboard is showing
         * @param keyboardHeight its height in pixels, 0 when hidden
         */
        void onKeyboardStateChanged(boolean isActive, int keyboardHeight);
    }

    private KeyboardLayoutListener mListener;

    private boolean mIsKeyboardActive;

    private int mKeyboardHeight;

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                getWindowVisibleDisplayFrame(frame);
                int screenHeight = getRootView().getHeight();
                int height = screenHeight - frame.bottom;
                // Less than a fifth of the screen below the frame is a navigation bar, not a keyboard.
                boolean active = height > screenHeight / 5;
                if (active != mIsKeyboardActive || (active && height != mKeyboardHeight)) {
                    mIsKeyboardActive = active;
                    mKeyboardHeight = active ? height : 0;
                    if (mListener != null) {
                        mListener.onKeyboardStateChanged(mIsKeyboardActive, mKeyboardHeight);
                    }
                }
            }
        });
    }

    public void setKeyboardListener(KeyboardLayoutListener listener) {
        this.mListener = listener;
    }
}
