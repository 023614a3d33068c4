package com.sohu.focus.houseconsultant.live.utils;

import android.content.Context;

/**
 * 直播间：主播端推流和预览的封装，由 TCLiveRoomMgr 持有唯一一份（用 application context 创建）。
 */
public class LiveRoom {

    private Context mContext;

    public LiveRoom(Context context) {
        this.mContext = context;
    }
}
