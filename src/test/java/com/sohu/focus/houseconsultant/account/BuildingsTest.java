/*
 * Tests a broker's list of buildings on sale: its rows, adding a building through a city choice
 * and a search, deleting one, and the company broker for whom both actions are hidden. The helper
 * buildings() logs in by password through the real login screen, switches to the fifth tab, opens
 * the list and waits until 金域华府 is shown. Neither change takes effect at once: each leaves its row
 * marked and records an entry under the account's houseEdits in the store, 0 for a delete and 1
 * for an add. Rows are located by row(), which climbs from a text to the list's direct child.
 */
package com.sohu.focus.houseconsultant.account;

import static com.sohu.focus.houseconsultant.AppDriver.find;
import static com.sohu.focus.houseconsultant.account.Screens.tap;
import static com.sohu.focus.houseconsultant.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.AppDriver;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.promote.activity.RegisterSelectBuildActivity;
import com.sohu.focus.houseconsultant.promote.activity.RegisterSelectCityActivity;
import com.sohu.focus.houseconsultant.ui.activity.SaledGroupActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The buildings on sale: list, add (city, search, pick) and delete, each waiting for review. */
@RunWith(RobolectricTestRunner.class)
public class BuildingsTest {

    private Backend backend;

    @Before
    public void setUp() {
        // A fresh backend per test, so store edits made before login apply only to that test.
        backend = Screens.fresh();
    }

    /** Logs in by password (which stores whether the broker is a company's) and opens My buildings. */
    private Activity buildings() {
        Activity login = AppDriver.startApp();
        type(login, R.id.login_enter_username, AppDriver.PHONE);
        type(login, R.id.login_enter_password, AppDriver.PASSWORD);
        tap(login, R.id.login_user_commit);
        Activity main = AppDriver.waitNext(login);
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildAt(4).performClick();
        // Tab index 4 is the fifth tab, whose page holds the row that opens the building list.
        tap(main, R.id.mine_group_layout);
        Activity list = AppDriver.waitNext(main);
        assertTrue(list instanceof SaledGroupActivity);
        // Waiting for a known building makes sure the list has loaded before the tests read its
        // rows.
        AppDriver.waitUntil("the buildings", () -> AppDriver.texts(list).contains("金域华府"));
        return list;
    }

    @Test
    public void addAndDeleteWaitForReview() {
        // Set before login, since the password login stores whether the broker is a company's; the
        // other test leaves the account as stored and expects the actions hidden.
        backend.store.account("1001").put("isCorporate", 0);
        Activity list = buildings();
        assertTrue(AppDriver.texts(list).contains("浦江花园"));
        // At the start no row carries a review marker.
        assertFalse(AppDriver.texts(list).contains("审核中"));

        row(list, "金域华府").findViewById(R.id.delete_sale_build).performClick();
        // Gives the confirm DialogFragment time to be added before it is looked up by its tag.
        AppDriver.runFor(100);
        DialogFragment confirm = (DialogFragment) ((FragmentActivity) list).getSupportFragmentManager()
                .findFragmentByTag(SaledGroupActivity.class.getSimpleName());
        assertTrue(AppDriver.texts(confirm.getView()).contains("是否删除此楼盘？"));
        confirm.getView().findViewById(R.id.positive_btn).performClick();
        // The row stays after the delete; only its check_delete_build marker turns visible.
        AppDriver.waitUntil("the delete under review", () -> row(list, "金域华府").findViewById(R.id.check_delete_build).getVisibility() == View.VISIBLE);
        // houseEdits 2001 = 0 records a delete request for building 2001; asInt(-1) makes a
        // missing entry fail as -1 instead of passing as 0.
        assertEquals(0, backend.store.account("1001").path("houseEdits").path("2001").asInt(-1));

        tap(list, R.id.title_right_new);
        Activity search = AppDriver.waitNext(list);
        assertTrue(search instanceof RegisterSelectBuildActivity);
        // Until a city is chosen, the label names the city that the search uses.
        AppDriver.waitUntil("the search's city", () -> "北京".equals(Screens.text(search, R.id.search_city_name)));
        tap(search, R.id.search_city_name);
        Activity cities = AppDriver.waitNext(search);
        assertTrue(cities instanceof RegisterSelectCityActivity);
        AppDriver.waitUntil("the cities", () -> find(cities.getWindow().getDecorView(), "上海") != null);
        View city = find(cities.getWindow().getDecorView(), "上海");
        // The label itself does not take the click, so the walk climbs to the RecyclerView's
        // direct child, the item view.
        while (!(city.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            city = (View) city.getParent();
        }
        city.performClick();
        // Choosing a city finishes the city screen and puts the name on the search's label.
        assertTrue(cities.isFinishing());
        assertEquals("上海", Screens.text(search, R.id.search_city_name));
        type(search, R.id.search_build_edit, "滨江");
        ListView found = search.findViewById(R.id.search_building_listview);
        // In 上海, 滨江 must match exactly one building; the short run after it lets the list lay out
        // the row so getChildAt(0) exists.
        AppDriver.waitUntil("the search", () -> found.getAdapter().getCount() == 1);
        AppDriver.runFor(100);
        found.performItemClick(found.getChildAt(0), 0, 0);
        // The selected count reads 1 after the single pick.
        assertEquals("1", Screens.text(search, R.id.selected_build_num));
        tap(search, R.id.search_build_finish);
        // row() is null until the new row appears, so that is checked before its marker is read.
        AppDriver.waitUntil("the add under review", () -> row(list, "滨江壹号") != null
                && row(list, "滨江壹号").findViewById(R.id.check_sale_build).getVisibility() == View.VISIBLE);
        assertTrue(AppDriver.texts(row(list, "滨江壹号")).contains("上海"));
        // houseEdits 2004 = 1 records an add request for building 2004.
        assertEquals(1, backend.store.account("1001").path("houseEdits").path("2004").asInt(-1));
    }

    @Test
    public void aCompanysBrokerCanNeitherAddNorDelete() {
        Activity list = buildings();
        assertEquals(View.GONE, list.findViewById(R.id.title_right_new).getVisibility());
        assertEquals(View.GONE, row(list, "金域华府").findViewById(R.id.delete_sale_build).getVisibility());
    }

    /** The list row that shows the building. */
    private static View row(Activity list, String building) {
        // find returns null when no view shows the text, which row passes on so callers can poll
        // for a row that is yet to appear.
        View text = find(list.getWindow().getDecorView(), building);
        if (text == null) {
            return null;
        }
        View row = text;
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

}
