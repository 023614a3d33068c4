package com.sohu.focus.houseconsultant;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.sohu.focus.framework.loader.RequestLoader;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.common.imageloader.VolleyImageLoader;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.model.Contact;
import com.sohu.focus.houseconsultant.model.CustomerNew;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;
import com.sohu.focus.houseconsultant.utils.UrlUtils;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: sets up preferences, the request queue and the image loader at start, keeps
 * the open activities, the cached contact and customer lists, and passes bind results from one
 * screen to the registered listeners of the screen that they name.
 */
public class AppApplication extends Application {

    private static AppApplication instance;

    private final List<Activity> activities = new ArrayList<Activity>();
    private final List<OnBindAndAppoinmentListener> bindListeners = new ArrayList<OnBindAndAppoinmentListener>();
    private final List<Contact> contactList = new ArrayList<Contact>();
    private final List<CustomerNew> customerList = new ArrayList<CustomerNew>();
    private Handler handler;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        PreferenceManager.getInstance(this);
        RequestLoader.getInstance(this);
        VolleyImageLoader.init(this);
        // The public parameters of the app's URLs, from the account stored by the last login.
        UrlUtils.init();
        registerActivityLifecycleCallbacks(MyActivityManager.getInstance());
    }

    /**
     * Hands result to each registered listener whose class is target (Class.toString()).
     */
    public void notifyOnBind(BindReslut result, int mode, String target) {
        for (OnBindAndAppoinmentListener listener : new ArrayList<OnBindAndAppoinmentListener>(bindListeners)) {
            if (listener.getClass().toString().equals(target)) {
                listener.onBindResult(result, mode);
            }
        }
    }

    public void registBindAndAppoinmentListener(OnBindAndAppoinmentListener listener) {
        if (!bindListeners.contains(listener)) {
            bindListeners.add(listener);
        }
    }

    public void unregistBindAndAppoinmentListener(OnBindAndAppoinmentListener listener) {
        bindListeners.remove(listener);
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishActivity(Activity activity) {
        activities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Finishes every open activity.
     */
    public void exit() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    public List<Contact> getContactList() {
        return contactList;
    }

    public List<CustomerNew> getCustomerList() {
        return customerList;
    }

    /**
     * Drops the signed-in account's token, its stored password (with which the next start would
     * log in by itself) and the cached client lists.
     */
    public void clearLocalData(Context context) {
        PreferenceManager.getInstance(context).saveUserData("access_token", "");
        PreferenceManager.getInstance(context).saveUserData("user_pwd", "");
        contactList.clear();
        customerList.clear();
    }

    /**
     * The push alias is the signed-in uid. This build carries no push SDK (JPush is reached only
     * through its broadcast actions), so the alias is only logged.
     */
    public void setJpushAlias() {
        LogUtils.i("push alias: " + PreferenceManager.getInstance(this).getUserStringData("focus_uid", ""));
    }

    /**
     * TokenRequestService reports that the access token was fetched again. No request waits for
     * the token in this build (each one carries the token stored when it is sent), so nothing is
     * held to be released; the report is only logged.
     */
    public void reGetTokenBlockingRequest(boolean gotToken) {
        LogUtils.i("token fetched again: " + gotToken);
    }

    public String getAppVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getChannelId() {
        return BuildConfig.CHANNEL_ID;
    }

    public String getImei() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public Handler getHandler() {
        return handler;
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeigth() {
        return getResources().getDisplayMetrics().heightPixels;
    }
}
