/*
 * Static helpers that the screens share, none of which hold state beyond the phone number pattern.
 * String checks treat null, blank and the literal "null" alike as empty, and several other helpers
 * build on them. Toasts all go through makeToast, and the error helpers pick a message and then
 * call it. The rest cover status bar height, number and date formatting, image size, JSON parsing,
 * contacts, the soft keyboard and whether the app's task is in front.
 */
package com.sohu.focus.houseconsultant.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.provider.ContactsContract;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.model.Contact;
import com.sohu.focus.houseconsultant.utils.md5.DigestUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Small helpers shared by the screens: empty checks, toasts, sizes, dates and files.
 */
public class CommonUtils {

    /**
     * An 11-digit string that starts with 1; a leading "+" or a country code makes it fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /**
     * Trims only for the blank check, so " null" counts as not empty while "null" and "   " count
     * as empty.
     */
    public static boolean notEmpty(String text) {
        return text != null && text.trim().length() > 0 && !"null".equals(text);
    }

    public static boolean notEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean notEmpty(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    public static boolean isEmpty(String text) {
        return !notEmpty(text);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return !notEmpty(map);
    }

    public static String getDataNotNull(String text) {
        return getDataNotNull(text, "");
    }

    public static String getDataNotNull(String text, String defaultText) {
        return text == null ? defaultText : text;
    }

    /**
     * Height of the status bar in pixels, 0 when the system names none.
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the system has no such dimension, and the check below then
        // yields 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Height of the status bar as the window shows it: the top of its visible frame.
     */
    public static int getStateBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The frame is still empty before the window has been laid out, so a top of 0 falls back
        // to the system dimension.
        return frame.top > 0 ? frame.top : getStatusBarHeight(activity);
    }

    public static void makeToast(Context context, String text) {
        // Defaults to the short duration.
        makeToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void makeToast(Context context, String text, int duration) {
        VdsAgent.showToast(Toast.makeText(context, text, duration));
    }

    public static void makeToast(Context context, int resId, int duration) {
        VdsAgent.showToast(Toast.makeText(context, resId, duration));
    }

    /**
     * Tells the user that a request failed for want of the network or of a good answer.
     */
    public static void netErrorTost(FocusResponseError.CODE code) {
        // Only a missing connection or a timeout is blamed on the network; every other code gets
        // the generic retry text. The application context lets this run without an activity.
        String text = code == FocusResponseError.CODE.NoConnectionError || code == FocusResponseError.CODE.TimeoutError
                ? "网络连接失败，请检查网络" : "请求失败，请稍后重试";
        makeToast(AppApplication.getInstance(), text);
    }

    /**
     * Shows the server's reason for a failed request: its errorMessage, else its msg.
     */
    public static void showErrorCodeTip(com.sohu.focus.lib.chat.model.BaseResponse response, Context context) {
        // Tries errorMessage, then msg, then fixed text, each judged by notEmpty, so a "null"
        // string is skipped as well.
        String text = notEmpty(response.getErrorMessage()) ? response.getErrorMessage() : response.getMsg();
        makeToast(context, notEmpty(text) ? text : "请求失败，请稍后重试");
    }

    /**
     * Tells the user that the passport login cookie could not be had; type is the server's
     * reply type.
     */
    public static void showRequestCookieError(int type, Context context) {
        makeToast(context, "登录验证失败（" + type + "），请稍后重试");
    }

    /**
     * Seconds as 时/分/秒 text, e.g. 90 gives 1分30秒.
     */
    public static String transferSecond(int seconds) {
        // For example, 3725 gives hours 1, minutes 2 and seconds 5, which reads 1小时2分5秒. A minute
        // part is written whenever hours are, so 3605 reads 1小时0分5秒, and 45 reads only 45秒.
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        StringBuilder text = new StringBuilder();
        if (hours > 0) {
            text.append(hours).append("小时");
        }
        if (hours > 0 || minutes > 0) {
            text.append(minutes).append("分");
        }
        return text.append(seconds % 60).append("秒").toString();
    }

    public static String transferSecond(String seconds) {
        // Text that is not an integer makes parseInt throw NumberFormatException.
        return transferSecond(Integer.parseInt(seconds.trim()));
    }

    public static String msStampToDate(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(ms));
    }

    /**
     * A duration in milliseconds as HH:mm:ss.
     */
    public static String msStampToDuringDate(long ms) {
        // For example, 3,725,000 ms gives 3725 s, which reads 01:02:05. Hours past 99 simply print
        // more digits.
        long seconds = ms / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    public static boolean isMobile(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /**
     * The app's own data folder, ending with a slash.
     */
    public static String getDataPath() {
        // The trailing slash lets callers append a file name directly.
        return AppApplication.getInstance().getFilesDir().getAbsolutePath() + "/";
    }

    /**
     * Whether the image file is square.
     */
    public static boolean isWithEqualsHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are read, so no pixels are loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The width test makes a file that cannot be decoded answer false rather than compare two
        // equal zeros.
        return options.outWidth > 0 && options.outWidth == options.outHeight;
    }

    /**
     * MD5 of the UTF-8 text as 32 lowercase hex digits.
     */
    public static String md5(String text) {
        return DigestUtils.md5Hex(text);
    }

    public static <T> T jsonToObject(String json, Class<T> clazz) {
        try {
            // A new mapper is built on each call. Fields that the class lacks are ignored, and any
            // parse failure returns null, so callers must check the result.
            return new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                    .readValue(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The name and number of each phone contact.
     */
    public static ArrayList<Contact> readContactsFromPhone(Context context) {
        ArrayList<Contact> contacts = new ArrayList<Contact>();
        // Each row of this table is one phone number, so a contact with two numbers yields two
        // entries. The column indexes below follow the order of this projection.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        // A null cursor returns an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Contact contact = new Contact();
                contact.setName(cursor.getString(0));
                contact.setPhone(cursor.getString(1));
                contacts.add(contact);
            }
            cursor.close();
        }
        return contacts;
    }

    public static boolean isSoftInputShow(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Reports the keyboard as shown only when some view holds focus and the input method is
        // active.
        return activity.getCurrentFocus() != null && imm != null && imm.isActive();
    }

    public static void closeKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides the keyboard for the window of this EditText; flags 0 adds no hide conditions.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Whether the app's task is no longer in front.
     */
    public static boolean isApplicationBroughtToBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is read; the app counts as in front when that task's top activity is
        // in this package.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName top = tasks.get(0).topActivity;
            return top == null || !top.getPackageName().equals(context.getPackageName());
        }
        // When no task list comes back, the app is treated as in the background.
        return true;
    }
}
