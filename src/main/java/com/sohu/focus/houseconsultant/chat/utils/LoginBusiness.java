package com.sohu.focus.houseconsultant.chat.utils;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;

/**
 * Logs the consultant in to and out of the IM, with the identifier and user sig that the app's
 * backend issued.
 */
public class LoginBusiness {

    private LoginBusiness() {
    }

    /**
     * On success the user is remembered as the last IM user and the chat screens are told to
     * reload, then callBack hears the result.
     */
    public static void loginIm(final String identify, String userSig, final TIMCallBack callBack) {
        TIMManager.getInstance().login(identify, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }

            @Override
            public void onSuccess() {
                TLSService.getInstance().setLastUserIdentifier(identify);
                RefreshEvent.getInstance().onRefresh();
                callBack.onSuccess();
            }
        });
    }

    public static void logout(TIMCallBack callBack) {
        TIMManager.getInstance().logout(callBack);
    }
}
