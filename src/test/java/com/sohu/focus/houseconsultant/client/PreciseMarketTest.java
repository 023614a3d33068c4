/*
 * Drives the precise-potential-client market from the home tab against the test backend: filtering
 * by district, price and property type, buying a clue with coins or points, the refusals before a
 * purchase, and paging with a filter. Each test gets a fresh backend in setUp and may change its
 * balances, scores or clues first. It then calls openMarket, which stores the opened activity and
 * its list in fields that caption, chooseDistrict and choose read afterwards. Assertions check
 * both what the screen shows and what the backend store holds after each step.
 */
package com.sohu.focus.houseconsultant.client;

import static com.sohu.focus.houseconsultant.AppDriver.backend;
import static com.sohu.focus.houseconsultant.AppDriver.startLoggedIn;
import static com.sohu.focus.houseconsultant.AppDriver.texts;
import static com.sohu.focus.houseconsultant.AppDriver.waitNext;
import static com.sohu.focus.houseconsultant.AppDriver.waitUntil;
import static com.sohu.focus.houseconsultant.AppDriver.dialog;
import static com.sohu.focus.houseconsultant.AppDriver.nextIntent;
import static com.sohu.focus.houseconsultant.client.Screens.popup;
import static com.sohu.focus.houseconsultant.client.Screens.rowCount;
import static com.sohu.focus.houseconsultant.client.Screens.rows;
import static com.sohu.focus.houseconsultant.client.Screens.tap;
import static com.sohu.focus.houseconsultant.client.Screens.tapInRow;
import static com.sohu.focus.houseconsultant.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.client.activity.PrecisePotentialClientActivity;
import com.sohu.focus.houseconsultant.ui.activity.BridgeWebViewActivity;
import com.sohu.focus.houseconsultant.ui.activity.RechargeActivity;
import com.sohu.focus.houseconsultant.widget.ListStateSwitcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Finding and buying precise potential clients (精准潜客 on the home tab). */
@RunWith(RobolectricTestRunner.class)
public class PreciseMarketTest {

    private Backend backend;
    /**
     * Set only by openMarket, so every helper that reads market or list needs openMarket to have
     * run first.
     */
    private Activity market;
    private ListView list;

    @Before
    public void setUp() {
        backend = backend();
    }

    /** Logs in and taps 精准潜客 on the home tab. */
    private void openMarket(final int rows) {
        // Waits until the list holds exactly rows items, so each test starts from a fully loaded
        // first page.
        Activity main = startLoggedIn();
        main.findViewById(R.id.home_pricious).performClick();
        market = waitNext(main);
        list = ((ListStateSwitcher) market.findViewById(R.id.precise_potential_list)).getSuccessView();
        waitUntil("the clients on sale", () -> rowCount(list) == rows);
    }

    /**
     * The count line above the list, which the tests use to tell the unfiltered caption from the
     * filtered one and to read the number of matches.
     */
    private String caption() {
        return ((TextView) market.findViewById(R.id.total_count)).getText().toString();
    }

    /**
     * City and district are positions in the popup's two lists. The city list is filled by a
     * request, so the click waits until it has items; the district list is looked up from popup()
     * again after the city click.
     */
    private void chooseDistrict(int city, int district) {
        tap(market.getWindow().getDecorView(), "意向区域");
        final ListView cities = (ListView) popup().findViewById(R.id.city_list);
        waitUntil("the cities", () -> cities.getCount() > 0);
        cities.performItemClick(null, city, city);
        ListView districts = (ListView) popup().findViewById(R.id.district_list);
        districts.performItemClick(null, district, district);
    }

    /**
     * Matches the choice against each row's text with the square brackets stripped, so a row
     * reading "[200~500万]" matches "200~500万".
     */
    private void choose(String filter, String choice) {
        // The menu opens once its own request has brought the choices.
        waitUntil("the " + filter + " choices", () -> {
            tap(market.getWindow().getDecorView(), filter);
            return popup().findViewById(R.id.pop_list) != null;
        });
        ListView choices = (ListView) popup().findViewById(R.id.pop_list);
        for (int i = 0; i < choices.getCount(); i++) {
            if (choice.equals(texts(choices.getAdapter().getView(i, null, choices)).replaceAll("[\\[\\]]", ""))) {
                choices.performItemClick(null, i, i);
                return;
            }
        }
        // Reached only when no row matches, and the message lists the rows the menu did offer.
        throw new AssertionError("no " + choice + " in " + rows(choices));
    }

    @Test
    public void filterBuyAndCallAClient() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        openMarket(3);
        // Three clues are seeded, so the unfiltered caption reports 3.
        assertEquals("今日推荐线索（共3条）", caption());

        chooseDistrict(0, 1);
        // District (0, 1) alone narrows the list to one row before the price and type filters are
        // added.
        waitUntil("朝阳", () -> rowCount(list) == 1);
        choose("意向价格", "200~500万");
        choose("物业类型", "住宅");
        waitUntil("the matching client", () -> caption().equals("符合筛选条件（共1条）"));
        // The one row, clue 5001: masked phone, price in coins, buy button, district, price range,
        // type and time, each text in brackets.
        assertEquals("[138****5001][30币][购买][朝阳][300.0~500.0][住宅][2024-05-06 09:30]|", rows(list));

        tapInRow(list, 0, R.id.buy);
        waitUntil("the pay dialog", () -> dialog() != null && dialog().isShowing());
        View pay = dialog().getWindow().getDecorView();
        // The dialog shows the seeded balance of broker 1001: 1200 coins and 320 points.
        assertEquals("焦币余额：1200", ((TextView) pay.findViewById(R.id.coin_remain)).getText().toString());
        assertEquals("剩余积分：320", ((TextView) pay.findViewById(R.id.grade_remain)).getText().toString());
        // Choosing the coin option puts the clue's 30-coin price on the pay button.
        pay.findViewById(R.id.coin_pay_layout).performClick();
        assertEquals("确认支付  30焦币", ((TextView) pay.findViewById(R.id.pay_btn)).getText().toString());
        pay.findViewById(R.id.pay_btn).performClick();

        waitUntil("the order", () -> dialog() != null && texts(dialog().getWindow().getDecorView()).contains("下单成功"));
        ObjectNode clue = backend.store.find("clues", "clueId", "5001");
        assertEquals("1001", clue.path("brokerId").asText());
        assertEquals("payed", clue.path("kind").asText());
        // 1200 − 30 = 1170 coins; the points stay at 320, since this order was paid in coins.
        assertEquals(1170, backend.store.map("balances").path("1001").asInt());
        assertEquals(320, backend.store.map("scores").path("1001").asInt());
        // The bought clue leaves the filtered list, so the count goes from 1 to 0.
        waitUntil("the list without it", () -> caption().equals("符合筛选条件（共0条）"));

        // The order dialog offers the call; the wait reads contacted on the clue node fetched
        // above, and only then is the dial intent taken.
        tap(dialog().getWindow().getDecorView(), "拨打电话");
        waitUntil("the call report", () -> clue.path("contacted").asInt() == 1);
        Intent call = nextIntent(market);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008005555", call.getData().toString());
    }

    @Test
    public void payWithPointsWhenCoinsAreShort() {
        // A balance of 15 coins is below the coin price, and the pay button is expected to offer
        // points instead.
        backend.store.map("balances").put("1001", 15);
        openMarket(3);
        tapInRow(list, 2, R.id.buy);
        waitUntil("the pay dialog", () -> dialog() != null && dialog().isShowing());
        View pay = dialog().getWindow().getDecorView();
        assertEquals("确认支付  200积分", ((TextView) pay.findViewById(R.id.pay_btn)).getText().toString());
        pay.findViewById(R.id.pay_btn).performClick();
        // 320 − 200 = 120 points once the order is stored, while the 15 coins are untouched.
        waitUntil("the order", () -> backend.store.map("scores").path("1001").asInt() == 120);
        assertEquals(3, backend.store.find("clues", "clueId", "5003").path("payType").asInt());
        assertEquals(15, backend.store.map("balances").path("1001").asInt());
    }

    @Test
    public void rulesBeforeBuying() {
        // With 10 coins and 100 points the broker cannot pay for the first row, so the pay button
        // stays disabled.
        backend.store.map("balances").put("1001", 10);
        backend.store.map("scores").put("1001", 100);
        openMarket(3);

        // The price filter refuses with a toast until a city and district have been chosen.
        tap(market.getWindow().getDecorView(), "意向价格");
        assertEquals("请先选择城市区域", toast());

        tapInRow(list, 0, R.id.buy);
        waitUntil("the pay dialog", () -> dialog() != null && dialog().isShowing());
        View pay = dialog().getWindow().getDecorView();
        assertFalse(pay.findViewById(R.id.pay_btn).isEnabled());
        // With too little to pay, each option starts a screen instead: the coin option starts the
        // recharge screen and the points option starts the web view.
        pay.findViewById(R.id.coin_pay_layout).performClick();
        assertEquals(RechargeActivity.class.getName(), nextIntent(market).getComponent().getClassName());
        pay.findViewById(R.id.grade_pay_layout).performClick();
        assertEquals(BridgeWebViewActivity.class.getName(), nextIntent(market).getComponent().getClassName());
        dialog().dismiss();

        // Only the backend changes here, so the screen still offers the clue. The buy tap must
        // bring the refusal toast, and no clue order may be stored.
        backend.store.find("clues", "clueId", "5001").put("onSale", false).put("brokerId", "1002");
        tapInRow(list, 1, R.id.buy);
        waitUntil("the refusal", () -> "该客户已被购买".equals(toast()));
        assertEquals(0, backend.store.list("clueOrders").size());
    }

    @Test
    public void aFilterStartsAgainFromPageOne() {
        // Ten copies of clue 5003, each with its own id, phone and time, raise the clue count from
        // 3 to 13.
        for (int i = 0; i < 10; i++) {
            backend.store.list("clues").add(backend.store.find("clues", "clueId", "5003").deepCopy().put("clueId", "62" + i)
                    .put("tel", "1390006201" + i).put("lastEventTime", "2024-04-0" + i + " 10:00"));
        }
        // The first page shows 10 of the 13 clues.
        openMarket(10);
        // The user pulls the list up past its last row.
        ((PrecisePotentialClientActivity) market).refreshBottom();
        // Loading the next page adds the last 3: 10 + 3 = 13 rows.
        waitUntil("page 2", () -> rowCount(list) == 13);
        chooseDistrict(0, 0);
        // After a district is chosen, the list must hold just the 2 matches from page 1 rather
        // than keep the 13 rows already loaded.
        waitUntil("北京 from page 1", () -> rowCount(list) == 2 && caption().equals("符合筛选条件（共2条）"));
    }
}
