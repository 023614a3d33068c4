/*
 * Tracks a daily login streak in user preferences and asks the server to update points.
 * loginEveday compares the stored last-visit date (prelogintime, "yyyy-MM-dd") with today via
 * getDiffere, saves today as the new last visit, advances or resets the loginTimes streak, then
 * calls updateIntegral. isShowToast also overwrites prelogintime, so whichever of the two runs
 * second on a given day sees a difference of 0. updateIntegral and updateIntegralLogin post uid,
 * groupId and type to the same URL and report through OnIntegralResultListener.
 */
package com.sohu.focus.houseconsultant.ui.wrapperclasses;

import android.content.Context;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.model.ScoreModeResponse;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;
import com.sohu.focus.houseconsultant.utils.UrlUtils;
import com.sohu.focus.houseconsultant.widget.CustomToast;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IntegralManage {
    private Context mContext;

    public IntegralManage(Context context) {
        this.mContext = context;
    }


    /**
     * 获取登录的次数
     *
     * @return
     */
    private int getLoginTimes() {
        // Defaults to 1 when nothing is stored, so a fresh user starts on day one of the streak.
        int times = PreferenceManager.getInstance(mContext).getUserIntData("loginTimes", 1);
        return times;
    }

    /**
     * 获取添加用户的日期
     *
     * @return
     */
    private String getAddConstomerTimes() {
        String time = PreferenceManager.getInstance(mContext).getUserStringData("user_addCostomer_time", "2010-12-12");
        return time;
    }

    /**
     * 设置添加用户的日期
     *
     * @param time
     */
    private void setAddConstomerTimes(String time) {
        PreferenceManager.getInstance(mContext).saveUserData("user_addCostomer_time", time);
    }

    /**
     * 存储登录的次数
     *
     * @param times
     */
    private void setLoginTimes(int times) {
        PreferenceManager.getInstance(mContext).saveUserData("loginTimes", times);
    }

    /**
     * 获取预存的时间
     *
     * @return
     */
    public String getPreOrderTime() {
        // The "2010-12-12" default makes the first comparison give a gap far larger than 1, which
        // resets the streak to 1.
        String time = PreferenceManager.getInstance(mContext).getUserStringData("prelogintime", "2010-12-12");
        return time;
    }

    /**
     * 存储预存的时间
     *
     * @param time
     */
    private void setPreOrderTime(String time) {
        PreferenceManager.getInstance(mContext).saveUserData("prelogintime", time);
    }

    /**
     * 获取当前的时间
     *
     * @return
     */
    public String getcCurrentDate() {
        Date currentimeDate = new Date();// 获取当前时间
        // Uses the same "yyyy-MM-dd" pattern that getDiffere parses, so the result parses back to
        // midnight of today in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dataString = sdf.format(currentimeDate);
        return dataString;
    }

    /**
     * 计算两个时间的差异
     *
     * @param pretimestr
     * @return
     */
    public long getDiffere(String pretimestr) {
        // Stays -1 when parsing fails, which callers treat like any other non-zero gap.
        long day = -1;
        String preTimeString = pretimestr;
        try {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date pretime = df.parse(preTimeString);
            String currentimeDateString = getcCurrentDate();
            Date currentime = df.parse(currentimeDateString);
            long timec = currentime.getTime();
            long timep = pretime.getTime();
            // Both dates parse to midnight, so the difference is whole days in milliseconds:
            // 2010-12-12 to 2010-12-14 gives 172800000, divided by 86400000 to 2.
            long diff = timec - timep;
            LogUtils.i("jomes", "diff 比较天数" + diff);
            day = diff / (24 * 60 * 60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return day;
    }


    /**
     * The saved date is replaced before the branch runs, so a second call on the same day sees 0
     * and does nothing.
     */
    public void loginEveday(final String groupid, final String uid, final String type, OnIntegralResultListener mOnIntegralResultListener) {
        long datatime = getDiffere(getPreOrderTime());
        setPreOrderTime(getcCurrentDate());
        LogUtils.i("jomes", "datatime 比较天数" + datatime);
        int score = 0;
        // Exactly one day since the last visit grows the streak by one and cycles after 7: a
        // stored 3 becomes 4 and the toast shows 4, while a stored 7 is saved as 1 but the local
        // times, and so the toast, stays 7.
        if (datatime == 1) {
            int times = getLoginTimes();
            if (times == 7) {
                setLoginTimes(1);
            } else {
                setLoginTimes(++times);
            }
            LogUtils.i("jomes", "diff 比较天数" + times);
            CustomToast.showToast(mContext, times + "");
            updateIntegral(groupid, uid, type, mOnIntegralResultListener);
        } else if (datatime != 0) {
            setLoginTimes(1);
            CustomToast.showToast(mContext, 1 + "");
            updateIntegral(groupid, uid, type, mOnIntegralResultListener);

        }
        LogUtils.i("jomes", "分数：" + score);
    }


    public boolean isShowToast() {

        long datatime = getDiffere(getPreOrderTime());
        setPreOrderTime(getcCurrentDate());

        // Any non-zero gap, including -1 from a parse failure, gives true; the saved date is
        // already today at this point.
        if (datatime != 0) {

            return true;
        }
        return false;
    }

    /**
     * Sends uid, groupId and type as the post body; a null listener is allowed because each
     * callback checks it before use.
     */
    public void updateIntegral(final String groupid, final String uid, final String type, final OnIntegralResultListener mOnIntegralResultListener) {

        new Request<BaseResponse>(mContext).url(UrlUtils.getUpdateIntegral())
                .cache(false).clazz(BaseResponse.class).method(1)
                .postContent("uid=" + uid + "&groupId=" + groupid + "&type=" + type).listener(new ResponseListener<BaseResponse>() {
            @Override
            public void loadFromCache(final BaseResponse data, final long cacheTime) {

            }

            @Override
            public void loadFinish(final BaseResponse data, final long cacheTime) {
                // Error code 0 passes the whole BaseResponse to updateResultSuccess; any other
                // code goes to updateReusltFailure unchanged.
                if (data.getErrorCode() == 0) {
                    if (mOnIntegralResultListener != null) {
                        mOnIntegralResultListener.updateResultSuccess(data);
                    }

                } else {
                    if (mOnIntegralResultListener != null) {
                        mOnIntegralResultListener.updateReusltFailure(data.getErrorCode());
                    }

                }
            }

            @Override
            public void loadError(final FocusResponseError.CODE errorCode) {
                if (mOnIntegralResultListener != null) {
                    mOnIntegralResultListener.updateReusltFailure(1);
                }
            }
        }).exec();
    }


    /**
     * Same request as updateIntegral but decoded as ScoreModeResponse, and success hands over
     * data.getData() instead of the whole response.
     */
    public void updateIntegralLogin(final String groupid, final String uid, final String type, final OnIntegralResultListener mOnIntegralResultListener) {

        new Request<ScoreModeResponse>(mContext).url(UrlUtils.getUpdateIntegral())
                .cache(false).clazz(ScoreModeResponse.class).method(1)
                .postContent("uid=" + uid + "&groupId=" + groupid + "&type=" + type).listener(new ResponseListener<ScoreModeResponse>() {
            @Override
            public void loadFromCache(final ScoreModeResponse data, final long cacheTime) {

            }

            @Override
            public void loadFinish(final ScoreModeResponse data, final long cacheTime) {
                if (data.getErrorCode() == 0) {
                    if (mOnIntegralResultListener != null) {
                        mOnIntegralResultListener.updateResultSuccess(data.getData());
                    }

                } else if (data.getErrorCode() == 2) {

                    if (mOnIntegralResultListener != null) {
                        mOnIntegralResultListener.updateResultSuccess(data.getData());
                    }

                } else {
                    if (mOnIntegralResultListener != null) {
                        mOnIntegralResultListener.updateReusltFailure(data.getErrorCode());
                    }

                }
            }

            @Override
            public void loadError(final FocusResponseError.CODE errorCode) {
                if (mOnIntegralResultListener != null) {
                    mOnIntegralResultListener.updateReusltFailure(1);
                }
            }
        }).exec();
    }

    /**
     * 更新积分的回调
     */
    public interface OnIntegralResultListener {
        /**
         * 更新成功
         */
        void updateResultSuccess(Object resultData);

        /**
         * Receives the server error code, or 1 when the request itself fails.
         */
        void updateReusltFailure(int errocode);
    }


}
