package com.sohu.focus.houseconsultant.account;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.JsonNode;
import com.sohu.focus.houseconsultant.AppDriver;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;
import com.sohu.focus.lib.chat.ChatUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** What the account tests do on the app's screens, as a user does it. */
final class Screens {

    private Screens() {
    }

    /**
     * The backend at its seed and the app with nothing stored by an earlier test (the app's own
     * stores outlive one test in the same JVM), the guide seen.
     */
    static Backend fresh() {
        PreferenceManager.getInstance().clearUserData();
        ChatUtils.initPreference(RuntimeEnvironment.getApplication());
        ChatUtils.clear();
        AppDriver.guideSeen();
        return AppDriver.backend();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Waits for a toast with that text, and forgets it. */
    static void toast(final String text) {
        AppDriver.waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** Waits until the screen is finishing. */
    static void finished(final Activity activity) {
        AppDriver.waitUntil(activity.getClass().getSimpleName() + " finished", activity::isFinishing);
    }

    /**
     * Reads the picture code that the open picture-code dialog shows (the one the server issued
     * last) and types it, which sends it on.
     */
    static void picCode(Backend backend) {
        typePicCode(backend, null);
    }

    /** Types a picture code that the server never issues (its codes have no 0). */
    static void wrongPicCode(Backend backend) {
        typePicCode(backend, "0000");
    }

    private static void typePicCode(Backend backend, String typed) {
        final Dialog[] dialog = new Dialog[1];
        AppDriver.waitUntil("the picture code", () -> {
            dialog[0] = ShadowDialog.getLatestDialog();
            View image = dialog[0] == null ? null : dialog[0].findViewById(R.id.dialog_pic_code_iv);
            return image != null && dialog[0].isShowing() && ((ImageView) image).getDrawable() != null;
        });
        ((EditText) dialog[0].findViewById(R.id.dialogr_pic_code_edittext)).setText(typed == null ? issuedPicCode(backend) : typed);
    }

    static String issuedPicCode(Backend backend) {
        synchronized (backend.store) {
            JsonNode captchas = backend.store.map("captchas");
            return captchas.elements().next().path("code").asText();
        }
    }

    /** Waits for the SMS code that the server sent to phone. */
    static String smsCode(final Backend backend, final String phone) {
        AppDriver.waitUntil("an SMS code for " + phone, () -> {
            synchronized (backend.store) {
                return backend.store.map("smsCodes").has(phone);
            }
        });
        synchronized (backend.store) {
            return backend.store.map("smsCodes").path(phone).path("code").asText();
        }
    }
}
