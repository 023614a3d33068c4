/*
 * Creates the beauty dialog and a BeautyParams object when constructed, and passes that same
 * params object to the dialog together with itself as the listener. Each change reported by the
 * dialog is routed by key to the matching LiveRoom setter. show, dismiss and isAdded simply
 * forward to the dialog.
 */
package com.sohu.focus.houseconsultant.live.utils;

import android.app.FragmentManager;

import com.sohu.focus.houseconsultant.live.widge.beautySetting.BeautyDialogFragment;

/**
 * 美颜面板的帮助类：持有面板和当前美颜参数，面板里的每次调节立即作用到直播间。
 * 开始推流时页面用 getParams 取出参数再设置一次。
 */
public class TCBeautyHelper implements BeautyDialogFragment.OnBeautyParamsChangeListener {

    private LiveRoom mLiveRoom;
    private BeautyDialogFragment mBeautyDialogFragment;
    private BeautyDialogFragment.BeautyParams mBeautyParams;

    public TCBeautyHelper(LiveRoom liveRoom) {
        mLiveRoom = liveRoom;
        mBeautyParams = new BeautyDialogFragment.BeautyParams();
        mBeautyDialogFragment = new BeautyDialogFragment();
        // The same mBeautyParams instance is handed to the dialog here and returned by getParams.
        mBeautyDialogFragment.setBeautyParamsListner(mBeautyParams, this);
    }

    public BeautyDialogFragment.BeautyParams getParams() {
        return mBeautyParams;
    }

    public boolean isAdded() {
        return mBeautyDialogFragment.isAdded();
    }

    public void dismiss() {
        mBeautyDialogFragment.dismiss();
    }

    public void show(FragmentManager manager, String tag) {
        mBeautyDialogFragment.show(manager, tag);
    }

    @Override
    public void onBeautyParamsChange(BeautyDialogFragment.BeautyParams params, int key) {
        // Without a room, slider changes are dropped. They can still be applied later from
        // getParams.
        if (mLiveRoom == null) {
            return;
        }
        switch (key) {
            case BeautyDialogFragment.BEAUTYPARAM_BEAUTY:
            case BeautyDialogFragment.BEAUTYPARAM_WHITE:
            case BeautyDialogFragment.BEAUTYPARAM_RUDDY:
            case BeautyDialogFragment.BEAUTYPARAM_BEAUTY_STYLE:
                // The filter call takes all four values at once, so changing any one of them
                // resends the style, smoothing, whitening and ruddiness together.
                mLiveRoom.setBeautyFilter(params.mBeautyStyle, params.mBeautyProgress, params.mWhiteProgress, params.mRuddyProgress);
                break;
            case BeautyDialogFragment.BEAUTYPARAM_FACE_LIFT:
                mLiveRoom.setFaceSlimLevel(params.mFaceLiftProgress);
                break;
            case BeautyDialogFragment.BEAUTYPARAM_BIG_EYE:
                mLiveRoom.setEyeScaleLevel(params.mBigEyeProgress);
                // Keys not listed here fall through without any effect.
                break;
        }
    }
}
