/*
 * Shows an IM message whose first element is a picture. showMessage calls the base class's
 * clearView, decodes a reduced copy of the picture at the element's local path, adds it to
 * getBubbleView's layout, and ends with showStatus.
 */
package com.sohu.focus.lib.chat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sohu.focus.lib.chat.adapter.MessageTximAdapter;
import com.sohu.focus.lib.chat.model.TximMessage;
import com.tencent.TIMImageElem;
import com.tencent.TIMMessage;

/**
 * 图片消息: an IM message whose first element is a picture, shown small in the bubble.
 */
public class TximImageMessage extends TximMessage {

    private static final int THUMB_SIZE = 200;

    public TximImageMessage(TIMMessage message) {
        this.message = message;
    }

    @Override
    public void showMessage(MessageTximAdapter.ViewHolder viewHolder, Context mContext) {
        clearView(viewHolder);
        ImageView imageView = new ImageView(mContext);
        // Element 0 must be a TIMImageElem or the cast throws. decodeScaled halves while both
        // sides stay at least 200, so 1600x1200 decodes at sample size 4 as 400x300.
        Bitmap thumb = ImageUtils.decodeScaleImage(((TIMImageElem) message.getElement(0)).getPath(),
                THUMB_SIZE, THUMB_SIZE);
        // When the path holds no readable picture the thumb is null, and the empty ImageView is
        // still added.
        if (thumb != null) {
            imageView.setImageBitmap(thumb);
        }
        getBubbleView(viewHolder).addView(imageView);
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        return "[图片]";
    }

    @Override
    public void save() {
    }
}
