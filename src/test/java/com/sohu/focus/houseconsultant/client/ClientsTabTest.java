/*
 * Robolectric tests for the three pages of the main screen's Clients tab, each held in a
 * ListStateSwitcher and reached through openPage, which logs in, selects tab 1 and waits for an
 * exact row count. Filters are chosen from the 筛选 popup, row buttons are pressed with tapInRow,
 * and outcomes are checked on screen (rows, dialogs, toasts, started intents) and in the backend's
 * clues records. Several tests change clues in the store before opening a page so that the first
 * load already reflects the change. openPage sets main, which nextIntent, tab and fragment all
 * read, so it has to run before them.
 */
package com.sohu.focus.houseconsultant.client;

import static com.sohu.focus.houseconsultant.AppDriver.backend;
import static com.sohu.focus.houseconsultant.AppDriver.startLoggedIn;
import static com.sohu.focus.houseconsultant.AppDriver.texts;
import static com.sohu.focus.houseconsultant.AppDriver.waitUntil;
import static com.sohu.focus.houseconsultant.AppDriver.dialog;
import static com.sohu.focus.houseconsultant.AppDriver.nextIntent;
import static com.sohu.focus.houseconsultant.client.Screens.popup;
import static com.sohu.focus.houseconsultant.client.Screens.rowCount;
import static com.sohu.focus.houseconsultant.client.Screens.rows;
import static com.sohu.focus.houseconsultant.client.Screens.tab;
import static com.sohu.focus.houseconsultant.client.Screens.tap;
import static com.sohu.focus.houseconsultant.client.Screens.tapInRow;
import static com.sohu.focus.houseconsultant.client.Screens.tapRow;
import static com.sohu.focus.houseconsultant.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.client.activity.PrecisePotentialClientActivity;
import com.sohu.focus.houseconsultant.client.fragment.CompanyDistributionFragment;
import com.sohu.focus.houseconsultant.promote.activity.ClientDetailActivity;
import com.sohu.focus.houseconsultant.widget.ListStateSwitcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.Backend;

/** The Clients tab's three pages: bought clue packages, company-assigned clients, bought precise clients. */
@RunWith(RobolectricTestRunner.class)
public class ClientsTabTest {

    private Backend backend;
    /**
     * The logged-in main activity, set by openPage and null until then.
     */
    private Activity main;

    @Before
    public void setUp() {
        backend = backend();
    }

    /**
     * Finds a clue by its clueId; the tests put fields on the result and expect the app to see
     * them.
     */
    private ObjectNode clue(String id) {
        return backend.store.find("clues", "clueId", id);
    }

    /** Logs in, taps 客户 and waits for the page's list. */
    private ListView openPage(int listId, final int rows) {
        main = startLoggedIn();
        tab(main, 1);
        // getSuccessView is the list the switcher shows once a load succeeds.
        final ListView list = ((ListStateSwitcher) main.findViewById(listId)).getSuccessView();
        // rows is the exact number of rows expected, so a page that loads more or fewer rows makes
        // the wait time out.
        waitUntil("the list", () -> rowCount(list) == rows);
        return list;
    }

    /** The filter bar and the list of the page that holds list. */
    private View page(ListView list) {
        // Goes up two levels, from the list to its switcher and on to the page that also holds the
        // filter bar, so it depends on that nesting.
        return (View) ((View) list.getParent()).getParent();
    }

    @Test
    public void packagesShowFilterAndOpenAClient() {
        ListView list = openPage(R.id.clues_package_list, 2);
        // Numbers are masked and 暂无 stands in for a client never called; 5005 is listed before
        // 5004.
        assertEquals("[138****5005][上次通话：暂无][通话时长：暂无][线索包条件：丰台 200-300万][录音][拨打]|"
                + "[138****5004][上次通话：2024-05-05 10:20][通话时长：3分5秒][线索包条件：朝阳 300-500万][录音][拨打]|", rows(list));

        tap(page(list), "筛选");
        // 已拨打客户 keeps only clients with a past call, which is 5004 alone.
        tap(popup(), "已拨打客户");
        waitUntil("the called clients", () -> rowCount(list) == 1);
        // The chosen filter's name replaces the bar's first label.
        assertTrue(texts(page(list)).startsWith("[已拨打客户][筛选]"));
        assertTrue(rows(list).startsWith("[138****5004]"));

        tapRow(list, 0);
        // nextIntent returns the intent main started without running it, so only its target and
        // extras are checked.
        Intent detail = nextIntent(main);
        assertEquals(ClientDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5004", detail.getStringExtra("clueId"));
        assertEquals(13, detail.getIntExtra("type", 0));
    }

    @Test
    public void assignedClientsFilterAndFeedback() {
        ListView list = openPage(R.id.company_distribute_list, 2);
        // Tapping the 公司分配 label shows the assigned page, whose list openPage has already loaded.
        tap(main.getWindow().getDecorView(), "公司分配");
        assertTrue(rows(list).startsWith("[138****5006]"));

        tap(page(list), "筛选");
        tap(popup(), "星标客户");
        waitUntil("the starred clients", () -> rowCount(list) == 1 && rows(list).startsWith("[138****5007]"));

        tapInRow(list, 0, R.id.feedback);
        // The feedback dialog opens asynchronously, so the test waits for it before reading its
        // reasons.
        waitUntil("the reasons", () -> dialog() != null && dialog().isShowing());
        ListView reasons = (ListView) dialog().findViewById(R.id.feedback_listview);
        assertEquals("[已联系，有意向]|[未接通]|[无效客户]|", rows(reasons));
        dialog().findViewById(R.id.feedback_commit).performClick();
        // A commit with no reason picked is refused with a toast and sends nothing.
        assertEquals("还没有选择反馈条件", toast());
        reasons.performItemClick(null, 1, 1);
        dialog().findViewById(R.id.feedback_commit).performClick();
        waitUntil("the feedback", () -> "提交反馈成功".equals(toast()));
        // The reason at position 1, 未接通, is stored as feedback "2".
        assertEquals("2", clue("5007").path("feedback").asText());
    }

    @Test
    public void assignedPagesAppendAndAFilterStartsAgain() {
        for (int i = 0; i < 11; i++) {
            // Eleven copies of 5006 get distinct ids and numbers, and i % 2 stars the odd copies i
            // = 1, 3, 5, 7, 9; those five plus the fixture's starred 5007 give the six rows
            // expected after filtering.
            backend.store.list("clues").add(clue("5006").deepCopy().put("clueId", "61" + i).put("tel", "139000061" + (10 + i))
                    .put("assignedTime", "2024-04-" + (10 + i) + " 09:00").put("star", i % 2));
        }
        // The first page holds 10 of the 13 assigned clients.
        ListView list = openPage(R.id.company_distribute_list, 10);
        // The user pulls the list up past its last row.
        fragment(CompanyDistributionFragment.class).refreshBottom();
        // The second page is appended to the first: 10 + 3 = 13 rows.
        waitUntil("page 2", () -> rowCount(list) == 13);

        tap(page(list), "筛选");
        tap(popup(), "星标客户");
        // The filter reloads from page 1 instead of filtering the 13 rows already shown, so the
        // list drops to the six starred clients.
        waitUntil("the starred clients from page 1", () -> rowCount(list) == 6);
    }

    @Test
    public void boughtClientsAppealOnce() {
        ListView list = openPage(R.id.precise_client_list, 2);
        // A bought client shows its payment, here 30 焦币.
        assertTrue(rows(list).startsWith("[138****5008][上次通话：暂无][通话时长：暂无][支付方式：30焦币]"));
        // 5009 is already appealed, so its row shows 已申诉.
        assertTrue(rows(list).contains("[138****5009][已申诉]"));

        tapInRow(list, 0, R.id.appeal);
        waitUntil("the reasons", () -> dialog() != null && dialog().isShowing());
        ListView reasons = (ListView) dialog().findViewById(R.id.feedback_listview);
        // Position 0 is the reason stored as 空号或错号 below.
        reasons.performItemClick(null, 0, 0);
        dialog().findViewById(R.id.feedback_commit).performClick();
        waitUntil("the appeal", () -> "申诉成功".equals(toast()));
        // After the appeal the store holds isAppeal 0 and the reason as the first entry of
        // accuseHistory.
        assertEquals(0, clue("5008").path("isAppeal").asInt());
        assertEquals("空号或错号", clue("5008").path("accuseHistory").path(0).path("accuseReason").asText());
        // The list reloads and the appealed row then shows 已申诉.
        waitUntil("the list again", () -> rows(list).startsWith("[138****5008][已申诉]"));
    }

    @Test
    public void noBoughtClientsLeadsToTheMarket() {
        // Marking both bought clues as kind call leaves the bought page with no rows, so it shows
        // its empty state.
        clue("5008").put("kind", "call");
        clue("5009").put("kind", "call");
        ListView list = openPage(R.id.precise_client_list, 0);
        // The empty state is drawn by the switcher, the list's parent, not by the list.
        View switcher = (View) list.getParent();
        waitUntil("the empty page", () -> texts(switcher).equals("[暂无已购买的客户。][快快主动出击购买精准潜客吧。][购买精准潜客]"));
        tap(switcher, "购买精准潜客");
        assertEquals(PrecisePotentialClientActivity.class.getName(), nextIntent(main).getComponent().getClassName());
    }

    @Test
    public void callAClueAndItIsContacted() {
        // Granting CALL_PHONE up front lets the call go out without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ListView list = openPage(R.id.clues_package_list, 2);
        tapInRow(list, 0, R.id.phone_call_phone);
        // The dialog shows the service number 4008005555, which is what gets dialled, not the
        // client's masked number.
        waitUntil("the call dialog", () -> dialog() != null && dialog().isShowing() && texts(dialog().getWindow().getDecorView()).contains("4008005555"));
        tap(dialog().getWindow().getDecorView(), "呼叫");
        Intent call = nextIntent(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008005555", call.getData().toString());
        // After the call the app reports it, and the backend marks the clue contacted and stamps
        // lastPhoneTime.
        waitUntil("the call report", () -> clue("5005").path("contacted").asInt() == 1);
        assertTrue(clue("5005").path("lastPhoneTime").asText().length() > 0);
    }

    @Test
    public void aCallAsksForThePhonePermissionFirst() {
        ListView list = openPage(R.id.clues_package_list, 2);
        tapInRow(list, 0, R.id.phone_call_phone);
        // Without CALL_PHONE the tap only asks for the permission, and nothing is reported yet.
        waitUntil("the question", () -> shadowOf(main).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        assertEquals(0, clue("5005").path("contacted").asInt());
        // The user allows it: the call goes out at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Robolectric does not deliver the answer itself, so the result is passed to main with the
        // request's own code and permissions.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:4008005555", nextIntent(main).getData().toString());
        waitUntil("the call report", () -> clue("5005").path("contacted").asInt() == 1);
    }

    @Test
    public void starAndUnstar() {
        ListView list = openPage(R.id.clues_package_list, 2);
        // Row 1 is 5004 and row 0 is 5005; the first tap stars 5004 and the second unstars 5005,
        // which starts out starred.
        tapInRow(list, 1, R.id.mark_important);
        waitUntil("the star", () -> clue("5004").path("star").asInt() == 1);
        tapInRow(list, 0, R.id.mark_important);
        waitUntil("the unstar", () -> clue("5005").path("star").asInt() == 0);
        tab(main, 1);
        tap(page(list), "筛选");
        tap(popup(), "星标客户");
        // Only 5004 is left starred.
        waitUntil("the starred", () -> rowCount(list) == 1 && rows(list).startsWith("[138****5004]"));
    }

    /** The page of that class that a tab of the main screen shows. */
    private <T> T fragment(Class<T> type) {
        // Looks at each fragment of main, then at that fragment's child fragments, where the pages
        // sit, and returns the first of the given type.
        for (android.support.v4.app.Fragment tab : ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            for (android.support.v4.app.Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f)) {
                    return type.cast(f);
                }
            }
        }
        // No such page found fails the test.
        throw new AssertionError("no " + type.getSimpleName());
    }
}
