package com.sohu.focus.houseconsultant.chat.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.sohu.focus.framework.loader.RequestLoader;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.chat.activity.ShowImageDetailActivity;
import com.sohu.focus.houseconsultant.chat.adapter.MessageTximAdapter;
import com.sohu.focus.houseconsultant.chat.model.base.Message;
import com.sohu.focus.houseconsultant.chat.model.dto.MessageDTO;
import com.sohu.focus.lib.chat.utils.ImageUtils;
import com.tencent.TIMImageElem;
import com.tencent.TIMMessage;

/**
 * 图片消息: an IM message whose first element is a picture (its local file), or a picture of the
 * HTTP history (content = the picture's URL). Tapping the picture opens it full screen.
 */
public class TximImageMessage extends Message {

    /**
     * Size of the picture in the chat bubble, in pixels.
     */
    private static final int THUMB_SIZE = 200;

    /**
     * ShowImageDetailActivity's "type": 100 a URL, anything but 100 and 102 a local file.
     */
    private static final int TYPE_URL = 100;
    private static final int TYPE_LOCAL_FILE = 101;

    public TximImageMessage(TIMMessage message) {
        super(null);
        this.message = message;
    }

    public TximImageMessage(MessageDTO messageDTO) {
        super(messageDTO);
    }

    /**
     * A picture message of the file at path. isOri asks for the original picture rather than a
     * compressed one; the IM replacement keeps the file as it is either way.
     */
    public TximImageMessage(String path, boolean isOri) {
        super(null);
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        message.addElement(elem);
    }

    @Override
    public String getContent(Context context) {
        return "[图片]";
    }

    @Override
    public String getSummary() {
        return "[图片]";
    }

    /**
     * Saving is offered on the full-screen picture.
     */
    @Override
    public void save() {
    }

    @Override
    public void showMessage(MessageTximAdapter.ViewHolder holder, Context context) {
        clearView(holder);
        String path = ((TIMImageElem) message.getElement(0)).getPath();
        ImageView imageView = new ImageView(context);
        Bitmap thumb = ImageUtils.decodeScaleImage(path, THUMB_SIZE, THUMB_SIZE);
        if (thumb != null) {
            imageView.setImageBitmap(thumb);
        } else {
            imageView.setImageResource(R.drawable.im_default_img);
        }
        getBubbleView(holder).addView(imageView);
        setImageEvent(holder, path, TYPE_LOCAL_FILE, context);
        showStatus(holder);
    }

    @Override
    public void showHttpMessage(MessageTximAdapter.ViewHolder holder, Context context) {
        clearView(holder);
        String url = getHttpContent();
        ImageView imageView = new ImageView(context);
        imageView.setMaxWidth(THUMB_SIZE);
        imageView.setMaxHeight(THUMB_SIZE);
        imageView.setAdjustViewBounds(true);
        getBubbleView(holder).addView(imageView);
        RequestLoader.getInstance().displayImage(url, imageView, ImageView.ScaleType.CENTER_INSIDE,
                R.drawable.im_default_img, R.drawable.im_default_img, "reciverImg", null);
        setImageEvent(holder, url, TYPE_URL, context);
        holder.sending.setVisibility(View.GONE);
        holder.error.setVisibility(View.GONE);
        holder.send_status_txt.setVisibility(View.GONE);
    }

    private void setImageEvent(MessageTximAdapter.ViewHolder holder, final String fileName, final int type,
                               final Context context) {
        getBubbleView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowImageDetailActivity.class);
                intent.putExtra("filename", fileName);
                intent.putExtra("type", type);
                context.startActivity(intent);
            }
        });
    }
}
