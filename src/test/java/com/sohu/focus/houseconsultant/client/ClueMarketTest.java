/*
 * Robolectric tests for the clue market, opened directly on HomeClueActivity, where a broker pays
 * to call a client on sale. openMarket logs in, starts the market and waits for its three rows;
 * call() presses a row's call icon and returns the texts of the dialog the market shows. Each test
 * sets the broker's free calls and balance in the store, then checks the order screen and what the
 * purchase changed in clues, freeClues, balances and contacts.
 */
package com.sohu.focus.houseconsultant.client;

import static com.sohu.focus.houseconsultant.AppDriver.backend;
import static com.sohu.focus.houseconsultant.AppDriver.start;
import static com.sohu.focus.houseconsultant.AppDriver.startLoggedIn;
import static com.sohu.focus.houseconsultant.AppDriver.texts;
import static com.sohu.focus.houseconsultant.AppDriver.waitNext;
import static com.sohu.focus.houseconsultant.AppDriver.waitUntil;
import static com.sohu.focus.houseconsultant.AppDriver.dialog;
import static com.sohu.focus.houseconsultant.AppDriver.nextIntent;
import static com.sohu.focus.houseconsultant.client.Screens.rowCount;
import static com.sohu.focus.houseconsultant.client.Screens.rows;
import static com.sohu.focus.houseconsultant.client.Screens.tap;
import static com.sohu.focus.houseconsultant.client.Screens.tapInRow;
import static com.sohu.focus.houseconsultant.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.clue.activity.ClueFilterActivity;
import com.sohu.focus.houseconsultant.clue.activity.HomeClueActivity;
import com.sohu.focus.houseconsultant.ui.activity.RechargeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** The clue market (HomeClueActivity, which nothing starts): list, filter, pay to call, the order. */
@RunWith(RobolectricTestRunner.class)
public class ClueMarketTest {

    private Backend backend;
    private Activity market;
    /**
     * The market's list, set by openMarket; call() and the tests read it.
     */
    private ListView list;

    @Before
    public void setUp() {
        backend = backend();
    }

    private void openMarket() {
        startLoggedIn();
        market = start(new Intent(RuntimeEnvironment.getApplication(), HomeClueActivity.class));
        list = (ListView) market.findViewById(R.id.listview);
        // The fixture has three clues on sale.
        waitUntil("the clients on sale", () -> rowCount(list) == 3);
    }

    private ObjectNode clue(String id) {
        return backend.store.find("clues", "clueId", id);
    }

    /** Taps the call icon of row index and waits for the market's question. */
    private String call(int index) {
        tapInRow(list, index, R.id.phone_call);
        waitUntil("the question", () -> dialog() != null && dialog().isShowing());
        // The dialog's texts, in brackets, are returned so the test can check the question and its
        // two buttons.
        return texts(dialog().getWindow().getDecorView());
    }

    @Test
    public void aFreeCallBuysTheClientAndAddsTheContact() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        openMarket();
        // A row shows the name, the price, the building and the first and last active times.
        assertTrue(rows(list).startsWith("[周女士][50][望京新城][首次活跃：][2024-05-02 10:00][最近活跃：][2024-05-06 15:02]|"));

        // The fixture broker has one free call today, so the market offers it instead of charging.
        assertEquals("[今天还有1次免费拨打客户的机会，是否使用？][算了吧][确定]", call(0));
        tap(dialog().getWindow().getDecorView(), "确定");
        // Confirming opens the order screen, which pays and reports the outcome itself.
        Activity order = waitNext(market);
        TextView result = (TextView) order.findViewById(R.id.order_pay_result);
        waitUntil("the order", () -> "付款成功！".equals(result.getText().toString()));
        // The clue now belongs to the logged-in broker 1001 and is recorded with payType 2, for a
        // free call.
        assertEquals("1001", clue("5002").path("brokerId").asText());
        assertEquals(2, clue("5002").path("payType").asInt());
        // The free call is used up: 1 becomes 0.
        assertEquals(0, backend.store.map("freeClues").path("1001").asInt());
        // Buying also adds the client as a contact, growing the fixture's three contacts to four.
        waitUntil("the contact", () -> backend.store.list("contacts").size() == 4);
        JsonNode contact = backend.store.list("contacts").path(3);
        assertEquals("周女士|13800005002|5002|2", contact.path("name").asText() + "|" + contact.path("mobile").asText() + "|"
                + contact.path("clueId").asText() + "|" + contact.path("src").asInt());
        ListView suggestions = (ListView) order.findViewById(R.id.listview);
        // The order screen suggests the other two clients still on sale.
        waitUntil("two more clients", () -> rowCount(suggestions) == 2);

        // The call button gets its listener only once the order has loaded the client's number.
        waitUntil("the client's number", () -> order.findViewById(R.id.phone_call).hasOnClickListeners());
        order.findViewById(R.id.phone_call).performClick();
        // The dialog shows the extension 5002, the clue id, while the call goes to the service
        // number.
        waitUntil("the number", () -> dialog() != null && texts(dialog().getWindow().getDecorView()).startsWith("[5002]"));
        tap(dialog().getWindow().getDecorView(), "呼叫");
        Intent dial = nextIntent(order);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:4008005555", dial.getData().toString());
    }

    @Test
    public void aPaidCallAndItsRules() {
        // No free calls and a balance of 40.
        backend.store.map("freeClues").put("1001", 0);
        backend.store.map("balances").put("1001", 40);
        openMarket();
        // Row 0 costs 50, more than the 40 left, so the market sends the broker to recharge.
        assertEquals("[账户余额不足，充值后再购买吧~][算了吧][去充值]", call(0));
        tap(dialog().getWindow().getDecorView(), "去充值");
        assertEquals(RechargeActivity.class.getName(), nextIntent(market).getComponent().getClassName());

        // Taking 5003 off sale after the list loaded shows the market checks the clue again at tap
        // time.
        clue("5003").put("onSale", false);
        tapInRow(list, 2, R.id.phone_call);
        waitUntil("the refusal", () -> "线索不存在".equals(toast()));

        // Row 1 costs 30, which the balance of 40 covers.
        assertEquals("[是否花费30点，拨打客户电话？][算了吧][确定]", call(1));
        tap(dialog().getWindow().getDecorView(), "确定");
        Activity order = waitNext(market);
        waitUntil("the order", () -> "付款成功！".equals(((TextView) order.findViewById(R.id.order_pay_result)).getText().toString()));
        // 40 − 30 = 10 is left.
        assertEquals(10, backend.store.map("balances").path("1001").asInt());
        // payType 1 marks a paid call.
        assertEquals(1, clue("5001").path("payType").asInt());
    }

    @Test
    public void filterTheMarket() {
        openMarket();
        // The filter screen is started over the open market, whose list shows the result.
        Activity filter = start(new Intent(RuntimeEnvironment.getApplication(), ClueFilterActivity.class));
        ListView builds = (ListView) filter.findViewById(R.id.build_listview);
        waitUntil("the buildings", () -> rows(builds).equals("[全选]|[金域华府]|[望京新城]|[浦江花园]|"));
        tap(filter.getWindow().getDecorView(), "价格从低到高");
        // Taps position 0 (全选), then 金域华府 and 浦江花园 at positions 1 and 3; the market then keeps
        // only those two buildings.
        builds.performItemClick(null, 0, 0);
        builds.performItemClick(null, 1, 1);
        builds.performItemClick(null, 3, 3);
        tap(filter.getWindow().getDecorView(), "确认");
        waitUntil("the filtered market", () -> rowCount(list) == 2);
        // Sorted by price from low to high, the 20-point client comes before the 30-point one.
        assertTrue(rows(list).startsWith("[吴先生][20][浦江花园]"));
        assertTrue(rows(list).contains("|[孙先生][30][金域华府]"));
    }
}
