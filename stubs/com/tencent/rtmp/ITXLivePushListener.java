package com.tencent.rtmp;

import android.os.Bundle;

/**
 * Stand-in for the Tencent LiteAV SDK's pusher listener (the SDK needs native code and Tencent's
 * services): pusher events (TXLiveConstants.PUSH_*) and network status.
 */
public interface ITXLivePushListener {

    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
