/*
 * Keeps a name field to Chinese characters and Latin letters by stripping every other character
 * after each edit and moving the cursor back by the number removed.
 */
package com.sohu.focus.houseconsultant.ui.wrapperclasses;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 姓名输入限定：只能输入汉字和英文字母，其它字符输入后即被去掉。
 */
public class ValidDataEditNameWatcher implements TextWatcher {

    private EditText mEditText;

    public ValidDataEditNameWatcher(EditText editText) {
        this.mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String valid = text.replaceAll("[^a-zA-Z\u4e00-\u9fa5]", "");
        // Calling setText fires afterTextChanged again, but the text is then already valid, so
        // this check stops the loop.
        if (!valid.equals(text)) {
            // The cursor moves back by the count of removed characters and is clamped to the new
            // text, e.g. "ab1c" with the cursor at 3 becomes "abc" with the cursor at 2.
            int selection = mEditText.getSelectionEnd() - (text.length() - valid.length());
            mEditText.setText(valid);
            mEditText.setSelection(Math.max(0, Math.min(selection, valid.length())));
        }
    }
}
