/*
 * Keeps one process-wide LiveRoom, created lazily from the application context on the first call
 * that passes a non-null Context.
 */
package com.sohu.focus.houseconsultant.live.widge;

import android.content.Context;

import com.sohu.focus.houseconsultant.live.utils.LiveRoom;

public class TCLiveRoomMgr {
    static LiveRoom liveRoom = null;

    public static LiveRoom getLiveRoom(Context activity) {

        if (liveRoom != null) {
            return liveRoom;
        } else {
            synchronized (TCLiveRoomMgr.class) {
                if (activity != null)
                    liveRoom = new LiveRoom(activity.getApplicationContext());
                return liveRoom;
            }
        }

    }

    /**
     * Returns null until the Context overload has created the room.
     */
    public static LiveRoom getLiveRoom(){
        return liveRoom;
    }

}
