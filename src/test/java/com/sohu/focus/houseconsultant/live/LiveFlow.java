package com.sohu.focus.houseconsultant.live;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sohu.focus.houseconsultant.AppDriver;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.live.activity.MineLiveActivity;
import com.sohu.focus.houseconsultant.widget.SimpleProgressDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import backend.Backend;

/**
 * The steps the live tests share: the way to "我的直播", taps on dialogs and lists, the gallery and
 * crop apps that the host provides for a cover, and the server's rooms.
 */
final class LiveFlow {

    private LiveFlow() {
    }

    /** Logs in, opens the mine tab and taps 我的直播: the list of rooms, loaded. */
    static MineLiveActivity mineLive() {
        Activity main = AppDriver.startLoggedIn();
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        main.findViewById(R.id.mine_live_layout).performClick();
        MineLiveActivity live = (MineLiveActivity) AppDriver.waitNext(main);
        settle();
        return live;
    }

    /** Waits until the screen asks for another screen or an app; the intent, not started. */
    static Intent waitStarted(final Activity from) {
        final Intent[] started = new Intent[1];
        AppDriver.waitUntil("an intent from " + from.getClass().getSimpleName(),
                () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Starts the screen the intent names, kept as a controller for the intents the host delivers later. */
    static <T extends Activity> ActivityController<T> launch(Intent intent, Class<T> type) {
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        AppDriver.runFor(50);
        return controller;
    }

    /** Waits until no progress dialog shows: the screen's request has been answered. */
    static void settle() {
        AppDriver.waitUntil("the reply", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof SimpleProgressDialog && dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Taps the screen's view, which must be enabled, as for a user. */
    static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (!view.isEnabled()) {
            throw new AssertionError(activity.getResources().getResourceEntryName(id) + " is disabled");
        }
        view.performClick();
        AppDriver.runFor(50);
    }

    /** Taps the view until it opens a dialog (its data may still be on the way, as a user finds). */
    static Dialog tapForDialog(final Activity activity, final int id) {
        final Dialog before = ShadowDialog.getLatestDialog();
        AppDriver.waitUntil("a dialog", () -> {
            activity.findViewById(id).performClick();
            AppDriver.runFor(20);
            return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing();
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a view of the dialog shown last. */
    static void tapDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        AppDriver.runFor(50);
    }

    static String dialogTexts() {
        return AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Waits for a toast with this text. */
    static void waitToast(final String text) {
        AppDriver.waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void waitText(final Activity activity, final String text) {
        AppDriver.waitUntil("\"" + text + "\" on " + activity.getClass().getSimpleName(),
                () -> AppDriver.texts(activity).contains(text));
    }

    /** The shown row of the screen's list whose texts contain text. */
    static View row(Activity activity, String text) {
        AbsListView list = find(activity.getWindow().getDecorView(), AbsListView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in " + AppDriver.texts(list));
    }

    /** Taps the row as an item of its list. */
    static void tapRow(Activity activity, String text) {
        View row = row(activity, text);
        AbsListView list = (AbsListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        AppDriver.runFor(50);
    }

    /** Taps the view showing exactly this text (or its clickable parent) under root. */
    static void tapText(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + AppDriver.texts(root));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppDriver.runFor(50);
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The user drags the list slowly up to its end and lets go. */
    static void scrollToEnd(Activity activity) {
        AbsListView list = find(activity.getWindow().getDecorView(), AbsListView.class);
        long down = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 60; i++) {
            y -= 50;
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10000L, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 610000L, MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.runFor(50);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The user allows what the screens ask for. */
    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * A cover from the gallery: with the screen's photo dialog open, taps 相册; the host's gallery
     * app hands back a photo of the media store, the crop app writes the crop where it is asked to.
     */
    static void pickCover(Activity activity, int color) throws IOException {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        tapDialog(R.id.tv_native_photo);
        ShadowActivity screen = shadowOf(activity);
        ShadowActivity.IntentForResult gallery = screen.getNextStartedActivityForResult();
        if (gallery == null || !Intent.ACTION_PICK.equals(gallery.intent.getAction())) {
            throw new AssertionError("no gallery asked for");
        }
        ContentResolver resolver = activity.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "cover" + Integer.toHexString(color) + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri photo = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor cursor = resolver.query(photo, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            photo(new File(cursor.getString(0)), color, 600);
        }
        screen.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(photo));
        crop(screen, color);
    }

    /**
     * A cover from the camera: with the screen's photo dialog open, taps 拍照; the host's camera
     * writes the photo where the app asks, the crop app reads it through the app's FileProvider and
     * writes the crop where it is asked to.
     */
    static void takeCover(Activity activity, int color) throws IOException {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AppDriver.deviceStorage();
        tapDialog(R.id.tv_take_photo);
        AppDriver.takePhoto(activity, AppDriver.jpeg(600, 600, color));
        Uri source = shadowOf(activity).peekNextStartedActivityForResult().intent.getData();
        if (!"com.sohu.focus.houseconsultant.fileProvider".equals(source.getAuthority())) {
            throw new AssertionError("the crop app is handed " + source);
        }
        crop(shadowOf(activity), color);
    }

    private static void crop(ShadowActivity screen, int color) throws IOException {
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        photo(new File(out.getPath()), color, 300);
        screen.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        while (screen.getNextStartedActivity() != null) {
            // the gallery and crop requests are answered
        }
        AppDriver.runFor(50);
    }

    /**
     * The device's media store, which takes a camera photo in as a picture of its own (the host's
     * decodes the file with ImageDecoder, which its graphics lack). Screens that store the photo
     * they took need it.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class DeviceMediaStore extends ShadowMediaStore.ShadowImages.ShadowMedia {
        @Implementation
        protected static String insertImage(ContentResolver resolver, String imagePath, String name, String description) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values).toString();
        }
    }

    private static void photo(File file, int color, int size) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    static ObjectNode room(Backend backend, int id) {
        return backend.store.find("liveRooms", "id", String.valueOf(id));
    }

    /** The room the seeded broker made last. */
    static ObjectNode newestRoom(Backend backend) {
        ObjectNode newest = null;
        for (JsonNode room : backend.store.list("liveRooms")) {
            if (newest == null || room.path("id").asInt() > newest.path("id").asInt()) {
                newest = (ObjectNode) room;
            }
        }
        return newest;
    }

    static ObjectNode account(Backend backend) {
        return backend.store.accountByPhone(AppDriver.PHONE);
    }

    /** The seeded broker is a certified anchor. */
    static void anchor(Backend backend) {
        account(backend).put("isAnchor", true);
    }
}
