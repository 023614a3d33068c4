package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Umeng share SDK, which no Maven registry serves and whose shares need the
 * platforms' apps: the screen WeChat opens to hand back a share result. No WeChat app is installed
 * here, so there is never a result to read and it closes at once.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
