package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Tencent LiteAV SDK's video view (com.tencent.rtmp.ui.TXCloudVideoView). The SDK
 * renders camera and stream frames through native code and Tencent's services, which cannot run
 * here: this is a plain layout view that the player and pusher stand-ins attach to; it shows no
 * frames.
 */
public class TXCloudVideoView extends FrameLayout {

    private float mLogLeft;
    private float mLogRight;
    private float mLogTop;
    private float mLogBottom;

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Margins of the SDK's debug log overlay; kept, as no log overlay is drawn here.
     */
    public void setLogMargin(float leftMargin, float rightMargin, float topMargin, float bottomMargin) {
        mLogLeft = leftMargin;
        mLogRight = rightMargin;
        mLogTop = topMargin;
        mLogBottom = bottomMargin;
    }
}
