package com.sohu.focus.houseconsultant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.ui.activity.SplashActivity;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;
import com.sohu.focus.houseconsultant.utils.md5.DigestUtils;
import com.sohu.focus.lib.chat.ChatUtils;
import com.sohu.focus.lib.chat.utils.PathUtil;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.Backend;

/**
 * Drives the app as its host does: starts activities the app asks for, and lets the main looper
 * and the app's request threads run until a reply has arrived.
 */
public final class AppDriver {

    public static final String PHONE = "13912340001";
    public static final String PASSWORD = "consult123";
    public static final String TOKEN = "5eed0000000000000000000000001001";

    private AppDriver() {
    }

    /** The backend replacement, running and reset to its seed. */
    public static Backend backend() {
        Backend backend = Backend.start();
        backend.reset();
        return backend;
    }

    /** Lets the main looper and the app's threads run for the given time. */
    public static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            sleep(20);
        }
        idle();
    }

    /** Runs the looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                idle();
                sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** Starts the activity that `from` asked for last, as the host does; null if none. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        return start(intent);
    }

    /** Waits until `from` asks for an activity, then starts it. */
    public static Activity waitNext(final Activity from) {
        final Intent[] intent = new Intent[1];
        waitUntil("a screen started from " + from.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                intent[0] = shadowOf(from).getNextStartedActivity();
                return intent[0] != null;
            }
        });
        return start(intent[0]);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The guide was seen on an earlier start. */
    public static void guideSeen() {
        PreferenceManager.getInstance().saveDefaultData("splash", true);
    }

    /**
     * What a password login on an earlier start left stored, so that this start logs in by itself
     * (SplashActivity's own auto-login).
     */
    public static void storedLogin(String phone, String password) {
        guideSeen();
        PreferenceManager.getInstance().saveUserData("user_phone", phone);
        PreferenceManager.getInstance().saveUserData("user_pwd", DigestUtils.md5Hex(password));
        // The login token that login kept (LoginByAccountActivity), issued to the seeded account in seed.json "tokens".
        PreferenceManager.getInstance().saveUserData("local_user_token", TOKEN);
        PreferenceManager.getInstance().saveUserData("token", TOKEN);
        // And what it kept of the broker (seed.json "accounts") and for the IM and user-info calls.
        PreferenceManager.getInstance().saveUserData("focus_uid", "1001");
        PreferenceManager.getInstance().saveUserData("user_name", "王晓明");
        PreferenceManager.getInstance().saveUserData("user_avatar", "https://t1.images.example/avatar/1001.png");
        ChatUtils.initPreference(RuntimeEnvironment.getApplication());
        ChatUtils.saveData("im_token", TOKEN);
        // A process started after that login puts the stored token in the app's URLs (AppApplication.onCreate).
        com.sohu.focus.houseconsultant.utils.UrlUtils.init();
    }

    /** Starts the app from its launcher screen and returns the screen the splash leads to. */
    public static Activity startApp() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return waitNext(splash);
    }

    /** Starts the app with the seeded account stored, and returns the main screen it opens. */
    public static Activity startLoggedIn() {
        storedLogin(PHONE, PASSWORD);
        return startApp();
    }

    /** The visible texts under the view, in order. */
    public static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString();
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The visible text view under view showing exactly text, or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The dialog shown last, as the user sees it. */
    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen that from asked to start next, if any, without starting it. */
    public static Intent nextIntent(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * The host's storage as on a device: the app's external files folder lies under the external
     * storage, which the app's FileProvider shares. FileProvider keeps the roots it read in a
     * static map, which outlives one test in the same JVM, so it reads them afresh.
     */
    public static void deviceStorage() {
        File files = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        ShadowEnvironment.setExternalStorageDirectory(files.getParentFile().getParentFile().getParentFile().toPath());
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The host's camera answers the capture that from asked for last: it writes the photo where the
     * app's FileProvider uri points (the app's camera folder, with deviceStorage) and returns OK.
     */
    public static File takePhoto(Activity from, byte[] photo) throws IOException {
        ShadowActivity.IntentForResult capture = shadowOf(from).getNextStartedActivityForResult();
        Assert.assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Assert.assertEquals("com.sohu.focus.houseconsultant.fileProvider", output.getAuthority());
        File file = new File(PathUtil.getInstance().getImagePath(), output.getLastPathSegment());
        Files.write(file.toPath(), photo);
        shadowOf(from).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        return file;
    }

    /** A photo of the given size in one colour, as a camera writes it (JPEG). */
    public static byte[] jpeg(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
