/*
 * Keeps the gravity in step with the content: it is applied in every constructor and again on each
 * text change. Any gravity set in XML is therefore replaced as soon as the view is constructed.
 */
package com.sohu.focus.houseconsultant.live.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

/**
 * 提示文字靠右的输入框：没有内容时提示靠右显示，输入内容后文字从左开始。
 */
public class RightHintEditText extends EditText {

    public RightHintEditText(Context context) {
        super(context);
        updateGravity(getText());
    }

    public RightHintEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateGravity(getText());
    }

    public RightHintEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateGravity(getText());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // The parent's handling runs first, and then the gravity is updated for the new text.
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateGravity(text);
    }

    private void updateGravity(CharSequence text) {
        // Both cases keep CENTER_VERTICAL. Only the horizontal side flips between RIGHT when empty
        // and LEFT when there is content.
        int gravity = (text == null || text.length() == 0 ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL;
        // Skips setGravity when the value is unchanged, so typing does not trigger needless layout
        // work.
        if (getGravity() != gravity) {
            setGravity(gravity);
        }
    }
}
