package com.sohu.focus.houseconsultant.client;

import static com.sohu.focus.houseconsultant.AppDriver.find;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.sohu.focus.houseconsultant.AppDriver;

import org.robolectric.RuntimeEnvironment;

/**
 * What the client-area tests do on the screens: tap a tab, a text, a list row or a button in a
 * popup or dialog, and read a list's rows. Rows are the views the list's own adapter makes, since
 * the host gives the lists no height to lay rows out in.
 */
final class Screens {

    private Screens() {
    }

    /** Taps the main screen's bottom tab at index (0 home, 1 clients, 2 chat, 3 calls, 4 mine). */
    static void tab(Activity main, int index) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(index).performClick();
        AppDriver.runFor(100);
    }

    /** Taps the first shown view under root whose text is text. */
    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + AppDriver.texts(root));
        }
        view.performClick();
        AppDriver.runFor(50);
    }


    /** The row the list shows for its index-th item (headers not counted). */
    static View row(ListView list, int index) {
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    /** The number of item rows (headers and footers not counted). */
    static int rowCount(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The texts of every item row, one "|" after each row. */
    static String rows(ListView list) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < rowCount(list); i++) {
            texts.append(AppDriver.texts(row(list, i))).append('|');
        }
        return texts.toString();
    }

    /** Taps the list's index-th item row. */
    static void tapRow(ListView list, int index) {
        int position = index + list.getHeaderViewsCount();
        list.performItemClick(row(list, index), position, list.getAdapter().getItemId(position));
        AppDriver.runFor(50);
    }

    /** Taps the view with id in the list's index-th row. */
    static void tapInRow(ListView list, int index, int id) {
        row(list, index).findViewById(id).performClick();
        AppDriver.runFor(50);
    }

    /** The content of the popup shown last. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The host hands the result of child, which has finished, to the screen that started it. */
    static void backTo(Activity caller, Activity child) {
        if (!child.isFinishing()) {
            throw new AssertionError(child.getClass().getSimpleName() + " has not finished");
        }
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppDriver.runFor(50);
    }
}
