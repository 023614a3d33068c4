/*
 * Drives the Home tab and the older HomeFragment against an in-memory backend. openHome starts a
 * logged-in app and waits until the grade shows 320, which each Home test uses as the sign that
 * home data has loaded. Most tests tap an entry and check the intent the main activity was asked
 * to start. waitAsked does the same for entries whose intent may appear only after a delay. Some
 * tests change the backend's maps before or during a flow to steer what the server answers.
 */
package com.sohu.focus.houseconsultant.promote;

import static com.sohu.focus.houseconsultant.AppDriver.*;
import static com.sohu.focus.houseconsultant.promote.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.promote.fragment.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private Backend backend;
    /**
     * Set by openHome or directly in olderHomePageShowsLevelAndOpensEntries; every tap and check
     * reads from it.
     */
    private Activity main;

    @Before
    public void setUp() {
        backend = backend();
    }

    private void openHome() {
        main = startLoggedIn();
        waitUntil("home data", () -> text(main, R.id.home_grade).equals("320"));
    }

    /** The Home tab shows what the server holds for this consultant. */
    @Test
    public void homeShowsTheConsultantsData() {
        // The balance is overridden before the app starts, so 765 must appear in place of the
        // backend's default.
        backend.store.map("balances").put("1001", 765);
        openHome();
        String shown = texts(main);
        // The square-bracketed runs are consecutive texts on the page, so this also checks their
        // order.
        assertTrue(shown, shown.contains("[王晓明][765][天机币][320][积分][  |   400电话转接服务升级]"));
        assertTrue(shown, shown.contains("[金域华府][800天机币][望京新城][650天机币]"));
        assertEquals("领积分", text(main, R.id.daily_login_control));
        assertEquals("去完成", text(main, R.id.daily_dynamic_control));
    }

    /** An open auction nobody has bid in yet (no bidder list) offers to join it. */
    @Test
    public void openAuctionWithoutBiddersOffersToJoin() {
        // A bids field that is null, rather than an empty list, is the case that shows the join
        // prompt in place of the building ranking.
        backend.store.map("consultantBidding").with("1").putNull("bids");
        openHome();
        String shown = texts(main);
        assertTrue(shown, shown.contains("[竞价已开始，快去抢占顾问位][参与竞价]"));
        assertFalse(shown, shown.contains("[金域华府]"));
    }

    /** Claiming the login reward adds its points on the server and on the page. */
    @Test
    public void claimingADailyRewardAddsItsPoints() {
        openHome();
        tap(main, R.id.daily_login_control);
        // The claimed reward adds 10 to the score: 320 becomes 330, both in the store and on the
        // reloaded page.
        waitUntil("reloaded score", () -> text(main, R.id.home_grade).equals("330"));
        assertEquals("恭喜您完成今日任务，获取10点积分", toast());
        assertEquals(330, backend.store.map("scores").path("1001").asInt());
        assertEquals("已领取", text(main, R.id.daily_login_control));
    }

    /** Branches: a task not yet done opens its screen or notice; the server refuses an unfinished claim. */
    @Test
    public void unfinishedTasksLeadToTheirWork() {
        openHome();
        tap(main, R.id.daily_dynamic_control);
        // Each unfinished task leads somewhere different: the dynamic task opens the publish
        // screen, the live task shows a notice dialog, and the peripheral task opens a web view.
        assertEquals("PublishDynamicActivity", screen(asked(main)));
        tap(main, R.id.daily_radio_control);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("下载焦点看房APP,去发起直播吧！"));
        tap(main, R.id.daily_peripheral_control);
        Intent auction = asked(main);
        assertEquals("BridgeWebViewActivity", screen(auction));
        // The auction address ends with the broker's cityId, 1.
        assertTrue(auction.getStringExtra("url").endsWith("&cityId=1"));
        // Claimed meanwhile on another device: the server refuses and no points are added.
        backend.store.map("taskClaims").with("1001").put("1", java.time.LocalDate.now().toString());
        tap(main, R.id.daily_login_control);
        // Running for a while and then finding no toast and an unchanged score of 320 shows the
        // refusal added nothing.
        runFor(500);
        assertNull(toast());
        assertEquals(320, backend.store.map("scores").path("1001").asInt());
    }

    /** The home links open their screens. */
    @Test
    public void homeLinksOpenTheirScreens() {
        openHome();
        tap(main, R.id.home_user_avart);
        assertEquals("PersonalMessageActivity", screen(asked(main)));
        tap(main, R.id.home_remaind);
        assertEquals("WalletActivity", screen(asked(main)));
        tap(main, R.id.home_grade);
        assertEquals(UrlManager.JINGJIREN_SCORE, asked(main).getStringExtra("url"));
        tap(main, R.id.daily_task_question);
        assertEquals(UrlManager.COMPREHEND_SCORE_RULE, asked(main).getStringExtra("url"));
        tap(main, R.id.home_check_more);
        Intent more = asked(main);
        assertEquals("WebViewActivity", screen(more));
        assertEquals(UrlManager.AUCTION_BUILD_LIST, more.getStringExtra("url"));
        tap(main, R.id.home_source);
        assertEquals(UrlManager.HOME_CLUE_URL, asked(main).getStringExtra("url"));
        tap(main, R.id.entry_accurate_customer);
        assertEquals("PrecisePotentialClientActivity", screen(asked(main)));
        tap(main, R.id.home_dynamic_layout);
        assertEquals("MyDynamicActivity", screen(asked(main)));
        tap(main, R.id.home_page_announcement);
        assertEquals("AnnouncementActivity", screen(asked(main)));
        ViewPager ads = (ViewPager) ((ViewGroup) main.findViewById(R.id.home_scroll)).getChildAt(0);
        // The adapter is asked for page 0 directly, so its first child can be tapped without
        // swiping the pager.
        ViewGroup page = (ViewGroup) ads.getAdapter().instantiateItem(ads, 0);
        tap(page.getChildAt(0));
        Intent ad = asked(main);
        assertEquals("WebViewActivity", screen(ad));
        assertEquals("https://agent-app.test-two.example/activity/spring", ad.getStringExtra("url"));
    }

    /** The more menu publishes a dynamic, a house, or starts the live room gate. */
    @Test
    public void moreMenuOpensPublishing() {
        openHome();
        tap(main, R.id.more_operate);
        tapInDialog(R.id.publish_dynamic);
        assertEquals("MyDynamicActivity", screen(asked(main)));
        tap(main, R.id.more_operate);
        tapInDialog(R.id.publish_build_resource);
        Intent house = asked(main);
        assertEquals("NewBridgeWebViewActivity", screen(house));
        assertEquals(UrlManager.PUBLISH_HOUSE_SOURCE, house.getStringExtra("url"));
        // Not yet an anchor: the certification screen; an anchor without a room: the preview page.
        tap(main, R.id.more_operate);
        tapInDialog(R.id.publish_live);
        // The live entries use waitAsked because their intent is not there straight after the tap.
        assertEquals("AnchorUnIdentityActivity", screen(waitAsked(main)));
        // Marking the account as an anchor changes the same menu item's target on the next tap.
        backend.store.account("1001").put("isAnchor", true);
        tap(main, R.id.more_operate);
        tapInDialog(R.id.publish_live);
        assertEquals("PublishLivePre", screen(waitAsked(main)));
    }

    /** The older home page, hosted in the main screen, shows the level and counts and opens its entries. */
    @Test
    public void olderHomePageShowsLevelAndOpensEntries() {
        main = startLoggedIn();
        FragmentActivity host = (FragmentActivity) main;
        // commitNow adds the fragment at once, so its views can be waited on straight away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HomeFragment.newInstance()).commitNow();
        // The grade is shown as a level, A2级, in place of the 320 points shown on the Home tab.
        waitUntil("home data", () -> text(main, R.id.home_fragment_grade).equals("A2级"));
        assertEquals("  |   来电转接支持分机号直拨。", text(main, R.id.home_fragment_content));
        assertEquals("我的动态", text(main, R.id.last_view_item_content));
        assertEquals("2", text(main, R.id.last_view_item_count));
        AdapterView<?> icons = (AdapterView<?>) main.findViewById(R.id.horizon_listview);
        // Icon 3 opens announcements, and icon 4 opens the grade screen with the points and level
        // passed as extras.
        tapRow(icons, 3);
        assertEquals("AnnouncementActivity", screen(asked(main)));
        tapRow(icons, 4);
        Intent grade = waitAsked(main);
        assertEquals("IntegrationGradeActivity", screen(grade));
        assertEquals("320", grade.getStringExtra("Integration"));
        assertEquals("A2", grade.getStringExtra("Grade"));
    }

    private static Intent waitAsked(Activity from) {
        // A one-element array lets the lambda keep the first non-null intent it sees; it is
        // returned once the wait ends.
        final Intent[] next = new Intent[1];
        waitUntil("a screen asked for", () -> (next[0] = asked(from)) != null);
        return next[0];
    }
}
