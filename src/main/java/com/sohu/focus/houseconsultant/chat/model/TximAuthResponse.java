/*
 * Jackson binding for the IM credentials reply: the inherited response fields plus a data object
 * whose five values are all kept as strings. Unknown keys are ignored at both levels.
 */
package com.sohu.focus.houseconsultant.chat.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;

/**
 * Reply of the IM credentials request (txyauth): the consultant's IM identifier and user sig, and
 * the IM app's ids, which the screens store under the focus_chat_txim_* keys.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TximAuthResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Not preset, so getData returns null when the reply has no data object; check it before
     * reading the credentials.
     */
    private TximAuthData data;

    public TximAuthData getData() {
        return data;
    }

    public void setData(TximAuthData data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TximAuthData implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Each of the five fields stays null when its key is missing, so check each one before
         * storing or using it.
         */
        private String identifier;
        private String sdkAppID;
        private String appIDAt3rd;
        private String accountType;
        private String userSig;

        public String getIdentifier() {
            return identifier;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public String getSdkAppID() {
            return sdkAppID;
        }

        public void setSdkAppID(String sdkAppID) {
            this.sdkAppID = sdkAppID;
        }

        public String getAppIDAt3rd() {
            return appIDAt3rd;
        }

        public void setAppIDAt3rd(String appIDAt3rd) {
            this.appIDAt3rd = appIDAt3rd;
        }

        public String getAccountType() {
            return accountType;
        }

        public void setAccountType(String accountType) {
            this.accountType = accountType;
        }

        public String getUserSig() {
            return userSig;
        }

        public void setUserSig(String userSig) {
            this.userSig = userSig;
        }
    }
}
