/*
 * Shows a progress dialog, requests the consultant build list for a city through Request, and
 * stores the decoded BuildMode list in mBuildModeList when the response's error code is 0. Each
 * listener path dismisses the dialog, and a network error also reports its code through
 * CommonUtils.netErrorTost. The method returns the field as it stands when exec() returns, while
 * the listener sets it only once the load finishes.
 */
package com.sohu.focus.houseconsultant.ui.wrapperclasses;

import android.app.ProgressDialog;
import android.content.Context;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.model.BuildMode;
import com.sohu.focus.houseconsultant.model.BuildModeResponse;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.UrlUtils;

import java.util.ArrayList;

public class GetGroupList {

    private Context mContext;
    /**
     * Replaced on each getGroupList call; the callbacks dismiss whichever dialog the field holds
     * at that moment.
     */
    private ProgressDialog mProgressDialog;
    private ArrayList<BuildMode> mBuildModeList;

    public GetGroupList(Context context) {
        this.mContext = context;
    }

    public ArrayList<BuildMode> getGroupList(final String key, final String cityid, final boolean ispostKey) {

        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.show();
        // The URL is built from cityid, a fixed "0" and the ispostKey flag.
        String consultantInfoUrl = UrlUtils.getConsultantBuildUrl(cityid, "0", ispostKey);
        LogUtils.i("jomes", "consultantInfoUrl " + consultantInfoUrl);

        // With cache(false) set, loadFromCache only dismisses the dialog and keeps no data.
        new Request<BuildModeResponse>(mContext).url(consultantInfoUrl)
                .cache(false).clazz(BuildModeResponse.class).listener(new ResponseListener<BuildModeResponse>() {
            @Override
            public void loadFromCache(final BuildModeResponse data, final long cacheTime) {
                mProgressDialog.dismiss();
            }

            @Override
            public void loadFinish(final BuildModeResponse data, final long cacheTime) {
                mProgressDialog.dismiss();
                // A non-zero error code leaves mBuildModeList unchanged.
                if (data.getErrorCode() == 0) {
                    mBuildModeList = data.getData().getData();
                    LogUtils.v("jomes", "GetGropList的RUn");
                } else {
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void loadError(final FocusResponseError.CODE errorCode) {
                mProgressDialog.dismiss();
                CommonUtils.netErrorTost(errorCode);
            }
        }).exec();
        return mBuildModeList;
    }


}
