package com.sohu.focus.houseconsultant.promote;

import static com.sohu.focus.houseconsultant.AppDriver.dialog;
import static com.sohu.focus.houseconsultant.AppDriver.find;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.AppDriver;


import java.lang.reflect.Field;

/** Small steps of this area's tests: taps, dialogs, toasts and the screens asked for. */
final class Ui {

    private Ui() {
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    static void tap(View view) {
        view.performClick();
        AppDriver.runFor(50);
    }

    /** Taps the first shown text view under root that reads text. */
    static void tapText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + AppDriver.texts(root));
        }
        tap(view);
    }


    /** Taps row `position` of the list (header rows counted). */
    static void tapRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        AppDriver.runFor(50);
    }

    /**
     * The user scrolls the list to its end and lets go: the list is laid out tall enough to show
     * every row, and its scroll listener hears the idle state.
     */
    static void scrollToEnd(AbsListView list) {
        rows(list);
        try {
            Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
            field.setAccessible(true);
            ((AbsListView.OnScrollListener) field.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        AppDriver.runFor(50);
    }

    /** The texts of the list's rows, all laid out as on a tall screen. */
    static String rows(AbsListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        return AppDriver.texts(list);
    }

    /** Taps a view of the dialog shown last. */
    static void tapInDialog(int id) {
        tap(dialog().findViewById(id));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The screen `from` asked for last, not started; null if none. */
    static Intent asked(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Waits until `from` asks for a dial (ACTION_CALL), passing over other requests such as the permission prompt. */
    static Intent waitDial(final Activity from) {
        final Intent[] dial = new Intent[1];
        AppDriver.waitUntil("a dial", () -> {
            Intent next;
            while ((next = asked(from)) != null) {
                if (Intent.ACTION_CALL.equals(next.getAction())) {
                    dial[0] = next;
                }
            }
            return dial[0] != null;
        });
        return dial[0];
    }

    static String screen(Intent intent) {
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }
}
