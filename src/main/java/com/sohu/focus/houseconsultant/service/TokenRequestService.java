/*
 * Obtains or renews the account's access token in the background. An intent extra chooses between
 * requestToken and refreshToken, and each records its kind in requestType before sending a request
 * to one shared listener. On a usable response the listener stores the token, uid and absolute
 * expiry in AccountManger. On a rejected response or a network error, when no token is stored, it
 * repeats the last kind of request, either at once or after 2 seconds. Both kinds share one
 * counter capped at 40 sends.
 */
package com.sohu.focus.houseconsultant.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.model.LoginAndRegistedModel;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.UrlUtils;

public class TokenRequestService extends IntentService {
    /* 请求Token的类型，首次获取Token */
    public static String TOKEN_REQUEST_GET_TOKEN = "get_token";
    /* 请求Token的类型，重新获取Token */
    public static String TOKEN_REQUEST_REFRESH_TOKEN = "refresh_token";
    /* 区分TokenRequest的类型 */
    private int requestType = 0;
    /* 请求Token的次数 */
    private int requestCount;

    public TokenRequestService() {
        super(TokenRequestService.class.getSimpleName());
    }

    public TokenRequestService(String name) {
        super(name);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null leaves the service start-only, so callers drive it with started intents.
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An intent with no extra, or with any other value, matches neither branch and sends
        // nothing.
        if (TOKEN_REQUEST_GET_TOKEN.equals(intent.getStringExtra("token_request_type"))) {
            /*首次获取Token*/
            requestToken();
        } else if (TOKEN_REQUEST_REFRESH_TOKEN.equals(intent.getStringExtra("token_request_type"))) {
            refreshToken();
        }
    }


    ResponseListener<LoginAndRegistedModel> mAccessTokenListener = new ResponseListener<LoginAndRegistedModel>() {
        @Override
        public void loadFromCache(LoginAndRegistedModel cacheResponse, long dataTime) {
        }

        @Override
        public void loadFinish(LoginAndRegistedModel response, long dataTime) {
            LogUtils.i("getTokenSucceed........" + response.getErrorCode() + "......" + response.getErrorMessage());
            // An error code of 1 takes the retry path; any other code is read as carrying token
            // data in getData().
            if (response.getErrorCode() == 1) {
                    // A token already saved ends the retry loop here; otherwise the same kind of
                    // call is repeated at once, still bounded by requestCount.
                    if (!TextUtils.isEmpty(AccountManger.getInstance().getAccessToken())) {
                        //已获取到正确的token,不必再次获取
                    } else {
                        if (requestType == 2) {
                            //重新获取
                            requestToken();
                        }
                        if (requestType == 1) {
                            //重新获取
                            refreshToken();
                        }
                    }
            } else {
                String uid = response.getData().getUid();
                String token = response.getData().getAccess_token();
                long expireTime = response.getData().getExpire_in();
                AccountManger.getInstance().setAccessToken(token, 1);
                AccountManger.getInstance().setUid(uid, 1);
                // Expiry is stored as absolute seconds: with a clock of 1,000,000,000 ms and an
                // expire_in of 7200, the value is 1,000,000 + 7200 = 1,007,200.
                AccountManger.getInstance().setExpireTime(System.currentTimeMillis() / 1000 + expireTime, 1);
                // Only a first-time fetch calls reGetTokenBlockingRequest(true); a successful
                // refresh stores the values without it.
                if (requestType == 2) {
                    AppApplication.getInstance().reGetTokenBlockingRequest(true);
                }
            }
        }

        @Override
        public void loadError(FocusResponseError.CODE errorCode) {
            LogUtils.i("getTokenError........" + errorCode);
            /*若与后台通信有异常，尝试间隔2秒重新获取Token*/
            if (!TextUtils.isEmpty(AccountManger.getInstance().getAccessToken())) {
                //已获取到正确的token,不必再次获取
            } else {
                // The retry is posted to the application's handler with a 2-second delay, so it
                // runs after onHandleIntent has returned and reads requestType at that later
                // moment.
                AppApplication.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (requestType == 2) {
                            //重新获取
                            requestToken();
                        }
                        if (requestType == 1) {
                            //重新获取
                            refreshToken();
                        }
                    }
                }, 2000);
            }
        }
    };

    /*刷新Token*/
    private void refreshToken() {
        requestType = 1;
        requestCount++;
        // Incremented before the check, so sends happen for counts 1 to 40; from the 41st call on,
        // the method only bumps the counter.
        if (requestCount <= 40) {
            new Request<LoginAndRegistedModel>(this).url(UrlUtils.getRefreshTokenUrl()).method(0).cache(false).listener(mAccessTokenListener)
                    .clazz(LoginAndRegistedModel.class).exec();
        }
    }

    /*获取Token*/
    private void requestToken() {
        requestType = 2;
        requestCount++;
        if (requestCount <= 40) {
            // Unlike the refresh, this call posts a body built by UrlUtils.getAccessTokenParam
            // with null arguments.
            new Request<LoginAndRegistedModel>(this).url(UrlUtils.getAccessTokenUrl()).postContent(UrlUtils.getAccessTokenParam(0, null, null, null)).method(1).cache(false)
                    .listener(mAccessTokenListener)
                    .clazz(LoginAndRegistedModel.class).exec();
        }
    }

}
