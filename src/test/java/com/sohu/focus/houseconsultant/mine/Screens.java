package com.sohu.focus.houseconsultant.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TabHost;

import com.sohu.focus.houseconsultant.AppDriver;

import com.sohu.focus.houseconsultant.utils.PreferenceManager;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/** Steps that the mine area's tests share. */
final class Screens {

    private Screens() {
    }

    /** Starts the app logged in and taps the Mine tab ("我的"). */
    static Activity mineTab() {
        Activity main = AppDriver.startLoggedIn();
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        AppDriver.waitUntil("the Mine tab's score and balance", shows(main, "积分："));
        return main;
    }

    /** Taps the view and starts the screen that the tap asks for. */
    static Activity tap(Activity from, int id) {
        from.findViewById(id).performClick();
        return AppDriver.waitNext(from);
    }

    /**
     * The backend at its seed, and no account data kept by an earlier test (the app's preference
     * store outlives one test in the same JVM).
     */
    static Backend fresh() {
        PreferenceManager.getInstance().clearUserData();
        return AppDriver.backend();
    }

    /** The screen shows text; the main clock moves on a frame first, so that lists lay out new rows. */
    static Callable<Boolean> shows(final Activity activity, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                return AppDriver.texts(activity).contains(text);
            }
        };
    }

    /** The screen started for a result hands its result back to from, as the host does. */
    static void returnResult(Activity from, Activity started) {
        ShadowActivity shadow = shadowOf(started);
        shadowOf(from).receiveResult(started.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }
}
