/*
 * Robolectric tests of buying a promotion slot and asking about one, run against the backend whose
 * store each test seeds and reads back. openGoods attaches the promotion list to the main screen
 * and opens a slot. chooseBuilding walks from that slot through city and building search to a
 * filled order, and waitNext follows each screen a tap starts. Changing the store mid-test, such
 * as a price or a balance, steers what the app shows and sends.
 */
package com.sohu.focus.houseconsultant.promote;

import static com.sohu.focus.houseconsultant.AppDriver.*;
import static com.sohu.focus.houseconsultant.promote.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fasterxml.jackson.databind.JsonNode;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.promote.fragment.HomePromoteFragment;
import com.sohu.focus.houseconsultant.widget.ListStateSwitcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PromoteTest {

    private Backend backend;
    private Activity main;

    @Before
    public void setUp() {
        backend = backend();
    }

    /** The promotion list, hosted in the main screen (no screen of the app shows it), then slot `row`'s page. */
    private Activity openGoods(int row) {
        // The fragment is committed with commitNow so its views exist before the findViewById
        // below, since a plain commit runs later.
        main = startLoggedIn();
        ((FragmentActivity) main).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new HomePromoteFragment()).commitNow();
        final ListView goods = ((ListStateSwitcher) main.findViewById(R.id.promote_list)).getSuccessView();
        // Waiting for one goods title and then asserting the other checks that both rows the tests
        // open are loaded.
        waitUntil("the goods", () -> rows(goods).contains("意向客户来电"));
        assertTrue(rows(goods).contains("经纪人展示推广位"));
        tapRow(goods, row);
        return waitNext(main);
    }

    /** Slot page → buy → city 上海 → building 浦江花园 → the order's price and dates. */
    private Activity chooseBuilding(Activity slot) {
        tap(slot, R.id.do_promote);
        // The order screen is kept because the chosen building is written back to it.
        final Activity order = waitNext(slot);
        tap(order, R.id.order_detail_select_building);
        final Activity search = waitNext(order);
        tap(search, R.id.location_city);
        final Activity cities = waitNext(search);
        final RecyclerView list = (RecyclerView) cities.findViewById(R.id.recyclerView);
        // Passes only once the adapter holds exactly 7 cities.
        waitUntil("the cities", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7);
        // A RecyclerView creates no item views until it is measured and laid out, so it gets a
        // 1080 by 5000 frame for tapText to find the city among them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        tapText(list, "上海");
        // Picking a city closes the list and sets the city on the search screen.
        assertTrue(cities.isFinishing());
        assertEquals("上海", text(search, R.id.location_city));
        ((EditText) search.findViewById(R.id.search_build_edit)).setText("浦江");
        final ListView found = (ListView) search.findViewById(R.id.search_building_listview);
        waitUntil("the building", () -> rows(found).contains("浦江花园"));
        tapRow(found, 0);
        // Row 0, the first match, returns to the order screen, which is polled until it names the
        // building.
        waitUntil("the order", () -> text(order, R.id.order_detail_select_building).equals("浦江花园"));
        return order;
    }

    /** Buy a broker-display slot from the balance; the order and the new balance are on the server. */
    @Test
    public void buyAPromotionSlotFromTheBalance() {
        Activity slot = openGoods(0);
        assertEquals("经纪人展示推广位", text(slot, R.id.promote_title));
        Activity order = chooseBuilding(slot);
        // LocalDate's ISO yyyy-MM-dd text matches the order's dates, from tomorrow through seven
        // days from today.
        String from = LocalDate.now().plusDays(1).toString();
        String to = LocalDate.now().plusDays(7).toString();
        assertEquals("300", text(order, R.id.order_detail_price));
        assertEquals(from, text(order, R.id.order_detail_start_time));
        assertEquals(to, text(order, R.id.order_detail_end_time));
        // The price changes while the order screen is open: pay fetches it again, shows and sends it.
        backend.store.find("promotionGoods", "goodsId", "1").put("price", 350);
        tap(order, R.id.order_detail_pay);
        confirm(order, "实际的投放时间为" + from + "~" + to + ",是否花费350点购买服务");
        Activity result = waitNext(order);
        assertEquals("您已成功购买浦江花园经纪人展示推广位，投放时间" + from + "至" + to, text(result, R.id.pay_des_one));
        // A purchase closes both the order page and the slot page.
        assertTrue(order.isFinishing());
        assertTrue(slot.isFinishing());
        assertEquals(850, backend.store.map("balances").path("1001").asInt());
        JsonNode bought = backend.store.list("promotionOrders").get(0);
        assertEquals("2003", bought.path("groupId").asText());
        assertEquals(350, bought.path("price").asInt());
        assertEquals(from, bought.path("fromTime").asText());
    }

    /** With too little balance the order is refused and the recharge screen is offered. */
    @Test
    public void notEnoughBalanceLeadsToRecharge() {
        // 450 is below this slot's 500 price.
        backend.store.map("balances").put("1001", 450);
        Activity slot = openGoods(1);
        assertEquals("意向客户来电", text(slot, R.id.promote_title));
        Activity order = chooseBuilding(slot);
        assertEquals("500", text(order, R.id.order_detail_price));
        tap(order, R.id.order_detail_pay);
        // The first dialog is accepted whatever it reads; the second is the balance warning, whose
        // confirm asks for RechargeActivity.
        confirm(order, null);
        confirm(order, "账户余额不足，充值后在购买吧~");
        assertEquals("RechargeActivity", screen(asked(order)));
        assertEquals(450, backend.store.map("balances").path("1001").asInt());
        assertEquals(0, backend.store.list("promotionOrders").size());
    }

    /** Ask about promotion; the button waits for five characters, and 200 is the most. */
    @Test
    public void askAboutPromotion() {
        Activity slot = openGoods(0);
        tap(slot, R.id.consult);
        Activity ask = waitNext(slot);
        EditText question = (EditText) ask.findViewById(R.id.order_detail_description);
        // Three characters, under the five the button needs.
        question.setText("多少钱");
        assertFalse(ask.findViewById(R.id.order_detail_description_commit).isEnabled());
        // new char[200] holds 200 '\0' characters, so replace gives 200 copies of one character,
        // enough for the limit toast.
        question.setText(new String(new char[200]).replace('\0', '问'));
        assertEquals("字数超出限制", toast());
        question.setText("展示位可以选几个楼盘？");
        tap(ask, R.id.order_detail_description_commit);
        waitUntil("sent", () -> ask.isFinishing());
        assertEquals("提交成功", toast());
        JsonNode asked = backend.store.list("promotionAsks").get(0);
        assertEquals("13912340001", asked.path("mobile").asText());
        assertEquals("展示位可以选几个楼盘？", asked.path("content").asText());
    }

    /** Waits for the order screen's confirm dialog (its message when given) and confirms it. */
    private static void confirm(Activity order, String message) {
        // A one-slot array lets the polling lambda hand the dialog out, since a lambda can't
        // assign a local.
        final DialogFragment[] dialog = new DialogFragment[1];
        waitUntil("the dialog", () -> {
            dialog[0] = (DialogFragment) ((FragmentActivity) order).getSupportFragmentManager().findFragmentByTag("OrderBuildDetailActivity");
            // A null message accepts any dialog once its view exists.
            return dialog[0] != null && dialog[0].getView() != null && (message == null || texts(dialog[0].getView()).contains(message));
        });
        tap(dialog[0].getView().findViewById(R.id.positive_btn));
    }
}
