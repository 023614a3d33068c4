package com.tencent.rtmp;

/**
 * Stand-in for the Tencent LiteAV SDK's constants (the SDK needs native code and Tencent's
 * services): the event codes, bundle keys and render settings that the app uses, with the SDK's
 * values.
 */
public class TXLiveConstants {

    /** Pusher: the stream reached the server. */
    public static final int PUSH_EVT_PUSH_BEGIN = 1002;

    /** Player: playback progress; the bundle holds EVT_PLAY_PROGRESS and EVT_PLAY_DURATION (s). */
    public static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    /** Player: playback reached the end. */
    public static final int PLAY_EVT_PLAY_END = 2006;
    /** Player: the connection to the server was lost. */
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;

    public static final String EVT_PLAY_PROGRESS = "EVT_PLAY_PROGRESS";
    public static final String EVT_PLAY_DURATION = "EVT_PLAY_DURATION";
    public static final String EVT_DESCRIPTION = "EVT_MSG";

    public static final int RENDER_ROTATION_PORTRAIT = 0;
    public static final int RENDER_ROTATION_LANDSCAPE = 270;

    public static final int RENDER_MODE_FULL_FILL_SCREEN = 0;
}
