/*
 * Robolectric tests of the screens that wrap web pages, each started by its own intent or reached
 * from the main screen opened in setUp. pageGoesTo fakes a page's navigation by handing a url to
 * the screen's web client. The outcome is read from the url loaded, the screen asked for, whether
 * the screen finishes, toasts and the backend store.
 */
package com.sohu.focus.houseconsultant.promote;

import static com.sohu.focus.houseconsultant.AppDriver.*;
import static com.sohu.focus.houseconsultant.promote.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.model.CityUser;
import com.sohu.focus.houseconsultant.promote.activity.CityListActivity;
import com.sohu.focus.houseconsultant.promote.activity.ClewPoolActivity;
import com.sohu.focus.houseconsultant.ui.activity.ClueHistoryActivity;
import com.sohu.focus.houseconsultant.ui.activity.MUserInforActivity;
import com.sohu.focus.houseconsultant.utils.UrlUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private Backend backend;
    private Activity main;

    @Before
    public void setUp() {
        backend = backend();
        main = startLoggedIn();
    }

    /** The page in the screen's web view goes to url; the screen's web client decides. */
    private static void pageGoesTo(Activity screen, int webId, String url) {
        WebView web = (WebView) screen.findViewById(webId);
        // Calls the client's shouldOverrideUrlLoading as the web view would on navigation; its
        // return value is ignored, and runFor lets posted work run.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        runFor(50);
    }

    private static String loaded(Activity screen, int webId) {
        // The last url the screen passed to loadUrl, as Robolectric's shadow records it.
        return shadowOf((WebView) screen.findViewById(webId)).getLastLoadedUrl();
    }

    /** The clue-pool page, started by its own intent: adding a client from it, and calling one through 400. */
    @Test
    public void cluePoolPageAddsAndCallsClients() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity pool = start(new Intent(main, ClewPoolActivity.class));
        // The pool page loads its base url followed by the broker id 1001.
        assertEquals(UrlManager.CLUS_CLEW_POOL + "1001", loaded(pool, R.id.clew_pool_webview));
        // The page's add-client link carries a percent-encoded name, a phone and a clue id, which
        // arrive decoded as the add screen's extras.
        pageGoesTo(pool, R.id.clew_pool_webview, UrlManager.ADD_CLIENT_URL + "&name=%E7%8E%8B%E5%85%88%E7%94%9F&tel=13700003333&clueid=3003");
        Intent add = asked(pool);
        assertEquals("CustomerAddUpdateDeleteActivity", screen(add));
        assertEquals("王先生", add.getStringExtra("name"));
        assertEquals("13700003333", add.getStringExtra("phone"));
        assertEquals("3003", add.getStringExtra("clueId"));
        // Clears the recorded starts so that later asked calls see only new requests.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(pool).receiveResult(add, Activity.RESULT_OK, null);
        assertEquals(UrlManager.CLUS_CLEW_POOL + "1001", loaded(pool, R.id.clew_pool_webview));
        pageGoesTo(pool, R.id.clew_pool_webview, UrlManager.CLUE_CALL_PHONE + "&clueid=3003");
        // The pool screen shows its call prompt with its own class name as the tag.
        TianjiTest.confirm(((android.support.v4.app.FragmentActivity) pool).getSupportFragmentManager(), "ClewPoolActivity", "电话拨通后，请您手动拨打分机号3003");
        assertEquals("tel:4008005555", waitDial(pool).getData().toString());
        assertEquals(1, backend.store.find("clues", "clueId", "3003").path("contacted").asInt());
    }

    /** A clue's behaviour page, started by its own intent: a free call opens the order; a charge opens the recharge. */
    @Test
    public void clueHistoryPageLeadsToTheOrderOrTheRecharge() {
        Intent history = new Intent(main, ClueHistoryActivity.class).putExtra("sign", "s1").putExtra("clueId", "3003")
                .putExtra("broker", "1001").putExtra("intention", "朝阳 300-500万").putExtra("name", "王先生").putExtra("type", 11);
        Activity page = start(history);
        // The expected url is built by UrlUtils from the broker, clue and sign extras, with 0 as
        // its third argument.
        assertEquals(UrlUtils.getClueHistory("1001", "3003", 0, "s1"), loaded(page, R.id.clue_history));
        // A charge link asks for recharge and keeps the page open. A free link asks for the order,
        // with the mobile from the url and the intention from the intent, and closes the page.
        pageGoesTo(page, R.id.clue_history, UrlUtils.getCallPhoneUrl() + "/call?type=charge&mobile=13700003333");
        assertEquals("RechargeActivity", screen(asked(page)));
        assertFalse(page.isFinishing());
        pageGoesTo(page, R.id.clue_history, UrlUtils.getCallPhoneUrl() + "/call?type=free&mobile=13700003333");
        Intent order = asked(page);
        assertEquals("OrderCompleteActivity", screen(order));
        assertEquals("13700003333", order.getStringExtra("mobile"));
        assertEquals("朝阳 300-500万", order.getStringExtra("intention"));
        assertTrue(page.isFinishing());
    }

    /** The consultant's city list, started by its own intent, sorted by initial; a city is handed back. */
    @Test
    public void pickTheConsultantsCity() {
        Activity cities = start(new Intent(main, CityListActivity.class).putExtra("className", MUserInforActivity.class.getName()));
        final ListView list = (ListView) cities.findViewById(R.id.country_lvcountry);
        waitUntil("the cities", () -> rows(list).contains("上海"));
        String shown = rows(list);
        // indexOf gives each city's place in the joined row text, so the chain checks 北京, 广州, 上海
        // in that order; the message shows the text on failure.
        assertTrue(shown, shown.indexOf("北京") < shown.indexOf("广州") && shown.indexOf("广州") < shown.indexOf("上海"));
        // Row 1 is 广州, second after 北京, and it is returned with result code 2 in a CityUser extra.
        tapRow(list, 1);
        assertEquals(2, shadowOf(cities).getResultCode());
        assertEquals("广州", ((CityUser) shadowOf(cities).getResultIntent().getSerializableExtra("mCityMode")).getCityName());
        assertTrue(cities.isFinishing());
    }

    /** The auction list page from home: its recharge link opens the recharge screen and home reloads. */
    @Test
    public void webPageInterceptsItsLinkAndHomeReloads() {
        // Home shows score 320 first; 345 is stored before the link so that a reload shows up as
        // the new value.
        waitUntil("home", () -> text(main, R.id.home_grade).equals("320"));
        tap(main, R.id.home_check_more);
        Activity page = waitNext(main);
        assertEquals(UrlManager.AUCTION_BUILD_LIST, loaded(page, R.id.clew_pool_webview));
        backend.store.map("scores").put("1001", 345);
        // The recharge callback link asks for recharge and closes the page, and home fetches its
        // score again.
        pageGoesTo(page, R.id.clew_pool_webview, UrlManager.BROKER_RECHARGE_CALL_BACK + "?amount=100");
        assertEquals("RechargeActivity", screen(asked(page)));
        assertTrue(page.isFinishing());
        waitUntil("home reloaded", () -> text(main, R.id.home_grade).equals("345"));
    }

    /** The feedback page from settings closes with the page's message; the help page's way back closes it. */
    @Test
    public void webPageClosesWithItsMessageOrWayBack() {
        ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(4).performClick();
        // Tab index 4, the fifth, is opened before its settings entry is tapped; runFor lets the
        // switch complete.
        runFor(100);
        tap(main, R.id.mine_setting_layout);
        Activity settings = waitNext(main);
        tap(settings, R.id.feedback_layout);
        Activity feedback = waitNext(settings);
        // The success link carries a 200 code and a percent-encoded message, which is shown as a
        // toast as the page closes.
        pageGoesTo(feedback, R.id.clew_pool_webview, UrlManager.ADVICE_SUCCESS_FEED_BACK + "200&msg=%E6%84%9F%E8%B0%A2%E5%8F%8D%E9%A6%88");
        assertEquals("感谢反馈", toast());
        assertTrue(feedback.isFinishing());
        tap(settings, R.id.sHelp_layout);
        Activity help = waitNext(settings);
        assertEquals(UrlManager.BROKER_HELP, loaded(help, R.id.clew_pool_webview));
        // An ordinary link leaves the help page open, while the backtoapp link closes it.
        pageGoesTo(help, R.id.clew_pool_webview, "https://broker-pay.focus.example/help/detail");
        assertFalse(help.isFinishing());
        pageGoesTo(help, R.id.clew_pool_webview, "https://broker-pay.focus.example/backtoapp");
        assertTrue(help.isFinishing());
    }
}
