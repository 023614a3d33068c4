/*
 * Fetches the city list in the background once an access token exists. onHandleIntent starts
 * request(). request() either waits in 2-second steps on the application handler until the account
 * holds a token, or sends a cached request with a one-hour expiry. A failed load calls request()
 * again. Token waits and error retries share one counter, so at most 19 passes do anything.
 */
package com.sohu.focus.houseconsultant.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.loader.RequestLoader;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.model.CitiesUnit;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.UrlUtils;

public class GetCityListService extends IntentService {
    /**
     * Counts every pass through request(), whether it waited for a token or sent a request; it is
     * never reset, so the limit spans the life of this instance.
     */
    private int requestCount;

    public GetCityListService() {
        super(GetCityListService.class.getSimpleName());
    }

    public GetCityListService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtils.i("Load cityList....");
        request();
    }

    ResponseListener<CitiesUnit> listener = new ResponseListener<CitiesUnit>() {
        @Override
        public void loadFromCache(CitiesUnit cacheResponse, long dataTime) {
        }

        @Override
        public void loadFinish(CitiesUnit response, long dataTime) {

        }

        @Override
        public void loadError(FocusResponseError.CODE errorCode) {
            // Retrying here spends the same budget as token waits, so repeated errors stop once
            // requestCount reaches 20.
            LogUtils.e("Load cityList failed with:" + errorCode);
            request();
        }
    };

    private void request() {
        // Incremented before the checks: the first call sees 1, so passes 1 to 19 act and the 20th
        // and later passes do nothing.
        requestCount++;
        if (TextUtils.isEmpty(AccountManger.getInstance().getAccessToken()) && requestCount < 20) {
            // The delayed retry runs on the application's handler, not on this service's worker
            // thread, after onHandleIntent has already returned.
            AppApplication.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.i("Load cityList....AccessToken is null ,wait 2s");
                        request();
                }
            }, 2000);
        }
        if (!TextUtils.isEmpty(AccountManger.getInstance().getAccessToken()) && requestCount < 20) {
            /* 如果Token不为空，并且requestCount < 20时请求数据 */
            RequestLoader.getInstance(this).getRequestQueue().cancelAll(GetCityListService.class.getSimpleName());
            // Every queued request tagged with this class name is cancelled first, and the new
            // request carries the same tag, so only the newest city-list request stays in the
            // queue.
            new Request<CitiesUnit>(this).url("").cache(true).clazz(CitiesUnit.class).expiredTime(UrlUtils.getExpiredTime_1Hour()).tag(GetCityListService.class.getSimpleName())
                    .listener(listener).exec();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
