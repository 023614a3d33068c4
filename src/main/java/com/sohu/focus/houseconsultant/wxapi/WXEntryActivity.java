/*
 * Empty subclass that inherits all WeChat callback handling from WXCallbackActivity unchanged.
 */
package com.sohu.focus.houseconsultant.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
