/*
 * Covers the points features. A start-up records the day's login points only once. The grade
 * screen links to the point records, the paged rules and the grade instructions, and there are
 * point-task and group-rank screens. setUp resets the backend before each test, and the store is
 * the source for both seeded data and checks. list and rows reach a ListStateSwitcher's success
 * list and the adapter inside its header-view wrapper, so row counts exclude headers and footers.
 */
package com.sohu.focus.houseconsultant.mine;

import static com.sohu.focus.houseconsultant.AppDriver.texts;
import static com.sohu.focus.houseconsultant.AppDriver.waitUntil;
import static com.sohu.focus.houseconsultant.mine.Screens.shows;
import static com.sohu.focus.houseconsultant.mine.Screens.tap;
import static com.sohu.focus.houseconsultant.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.AppDriver;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.ui.activity.IntegrationGradeActivity;
import com.sohu.focus.houseconsultant.ui.activity.LoginByAccountActivity;
import com.sohu.focus.houseconsultant.ui.activity.MIntegralActivity;
import com.sohu.focus.houseconsultant.ui.activity.MRankingActivity;
import com.sohu.focus.houseconsultant.ui.activity.ShowGradeInstruction;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;
import com.sohu.focus.houseconsultant.widget.ListStateSwitcher;
import com.sohu.focus.lib.chat.pullrefreshlistview.OnRefresh;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import backend.Backend;

/** The points and grade screens, and the day's login points recorded at start. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = Screens.fresh();
    }

    @Test
    public void startRecordsTheDaysLoginPointsOnce() {
        // What the points login (LoginFragment) kept: its access token and the broker's uid.
        AppDriver.guideSeen();
        // Only a legacy access token and uid are kept, so start-up lands on the account login
        // screen while still recording the day's points from them.
        PreferenceManager.getInstance().saveUserData("access_token", "legacy-access-token");
        PreferenceManager.getInstance().saveUserData("focus_uid", "1001");
        Activity login = AppDriver.startApp();
        assertTrue(login instanceof LoginByAccountActivity);
        // The seeded score of 320 plus 5 for the day's first login gives 325.
        waitUntil("the day's login points", () -> backend.store.map("scores").path("1001").asInt() == 325);
        // The group id from the login answer is saved to preferences; the rank test sets the same
        // key by hand.
        waitUntil("the group kept", () -> "2001".equals(PreferenceManager.getInstance().getUserStringData("user_groupid", "")));
        // The toast's custom view shows day count 1, matching countDay in the stored score record.
        assertEquals("1", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.time)).getText().toString());
        assertEquals("1", backend.store.find("scoreRecords", "uid", "1001").path("countDay").asText());

        // A second start on the same day: after 500 ms the score is still 325 and the detail count
        // is unchanged, so the login points are not recorded twice.
        AppDriver.startApp();
        AppDriver.runFor(500);
        assertEquals(325, backend.store.map("scores").path("1001").asInt());
        assertEquals(3, backend.store.list("scoreDetails").size());
    }

    @Test
    public void gradePageLeadsToThePointRecordsAndTheRules() {
        Activity main = Screens.mineTab();
        // The grade screen takes its figures from these extras, not from the server.
        Activity grade = AppDriver.start(new Intent(main, IntegrationGradeActivity.class)
                .putExtra("Integration", "320").putExtra("Grade", "白银顾问").putExtra("iconUrl", ""));
        assertTrue(texts(grade).contains("320") && texts(grade).contains("白银顾问"));

        Activity detail = tap(grade, R.id.btn_jf_detail);
        waitUntil("the records", shows(detail, "[添加客户]"));
        String records = texts(detail);
        // Records come in server order, with adding a customer before completing the profile; the
        // failure message carries the whole text.
        assertTrue(records, records.indexOf("[添加客户]") < records.indexOf("[完善资料]") && records.contains("+20"));

        // A login that no longer holds: the records fail, and reload asks again once it holds.
        PreferenceManager.getInstance().saveUserData("local_user_token", "expired");
        Activity refused = tap(grade, R.id.btn_jf_detail);
        waitUntil("the failed view", shows(refused, "重新加载"));
        // Restoring the valid token before tapping reload lets the same screen ask again and
        // succeed.
        PreferenceManager.getInstance().saveUserData("local_user_token", AppDriver.TOKEN);
        refused.findViewById(R.id.reload).performClick();
        waitUntil("the records", shows(refused, "[添加客户]"));

        Activity rules = tap(grade, R.id.btn_jf_rule);
        waitUntil("the first page", shows(rules, "[每日登录][每天首次登录得5分]"));
        // The first page holds five rules.
        assertEquals(5, rows(rules).getCount());
        ((OnRefresh) rules).refreshBottom();
        // A second page that brings one rule gives six rows.
        waitUntil("the second page", () -> rows(rules).getCount() == 6);
        // Scrolling to the end lays out the last row so its text can be read.
        list(rules).setSelection(6);
        waitUntil("the last rule", shows(rules, "[积分清零][积分长期有效]"));
        ((OnRefresh) rules).refreshBottom();
        // A third request finds nothing left and answers with a toast, leaving the rows as they
        // were.
        assertEquals("没有更多数据了", toast());

        assertTrue(tap(grade, R.id.btn_grade_detail) instanceof ShowGradeInstruction);
    }

    @Test
    public void pointTasksAndTheSevenDayRankOfTheGroup() {
        Activity main = Screens.mineTab();
        // Set after the Mine tab has started, so the rank screens read this group.
        PreferenceManager.getInstance().saveUserData("user_groupid", "2001");
        // createTime is in seconds, and using the current time keeps both entries inside the
        // seven-day window.
        long now = System.currentTimeMillis() / 1000;
        backend.store.list("scoreDetails").addObject().put("uid", "1002").put("taskType", 4).put("score", "8").put("createTime", now);
        backend.store.list("scoreDetails").addObject().put("uid", "1001").put("taskType", 1).put("score", "5").put("createTime", now);

        Activity tasks = AppDriver.start(new Intent(main, MIntegralActivity.class));
        // The +5 comes from the entry just added for 1001.
        waitUntil("the tasks", shows(tasks, "+5分"));
        assertEquals("320", text(tasks, R.id.tv_all_score));
        // Each task row is read through its figure view's parent, which holds the label and the
        // figure.
        assertEquals("[完善资料][+20分] [新增客户][+2分/个]", texts((View) tasks.findViewById(R.id.tv_user_add).getParent())
                + " " + texts((View) tasks.findViewById(R.id.tv_scored_add).getParent()));
        assertEquals(View.VISIBLE, tasks.findViewById(R.id.iv_sorce_day).getVisibility());
        assertEquals(View.INVISIBLE, tasks.findViewById(R.id.iv_sorce_gt).getVisibility());

        Activity rank = AppDriver.start(new Intent(main, MRankingActivity.class).putExtra("houseName", "金域华府"));
        waitUntil("the rank", shows(rank, "李娜"));
        String rows = texts(rank);
        // Ranked by score, so 8 comes before 5; the house name from the extra heads the list.
        assertTrue(rows, rows.contains("[金域华府]") && rows.indexOf("[李娜][8]") < rows.indexOf("[王晓明][5]"));

        PreferenceManager.getInstance().saveUserData("user_groupid", "2999");
        // Group 2999 has no members and no house name is given, so the empty note shows.
        Activity empty = AppDriver.start(new Intent(main, MRankingActivity.class));
        waitUntil("the empty rank", shows(empty, "排行榜无数据"));
    }

    private static ListView list(Activity screen) {
        return ((ListStateSwitcher) screen.findViewById(R.id.listStatePackage)).getSuccessView();
    }

    private static ListAdapter rows(Activity screen) {
        // The header-view wrapper is removed so counts and items cover only data rows.
        return ((HeaderViewListAdapter) list(screen).getAdapter()).getWrappedAdapter();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
