/*
 * Follows the wallet from the Mine tab through the balance and the paged bill, choosing a recharge
 * amount, and the checkstand's three payments. It also covers a recharge completed by a signed
 * server notice and the web cashier's handling of addresses. The payment SDKs are steered through
 * their test hooks, and outcomes are read from the backend's rechargeOrders, balances and
 * walletJournal. rechargeScreen, checkstand and input build the path to a checkstand for a typed
 * amount. providerNotifiesPaid sends the notify call that marks an order paid.
 */
package com.sohu.focus.houseconsultant.mine;

import static com.sohu.focus.houseconsultant.AppDriver.texts;
import static com.sohu.focus.houseconsultant.AppDriver.waitNext;
import static com.sohu.focus.houseconsultant.AppDriver.waitUntil;
import static com.sohu.focus.houseconsultant.mine.Screens.shows;
import static com.sohu.focus.houseconsultant.mine.Screens.tap;
import static com.sohu.focus.houseconsultant.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.fasterxml.jackson.databind.JsonNode;
import com.sohu.focus.framework.util.EnvironmentManager;
import com.sohu.focus.houseconsultant.AppDriver;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.mine.activity.WalletActivity;
import com.sohu.focus.houseconsultant.mine.model.WalletListModel;
import com.sohu.focus.houseconsultant.mine.pay.CheckstandActivity;
import com.sohu.focus.houseconsultant.ui.activity.RechargeActivity;
import com.sohu.focus.houseconsultant.ui.activity.RechargeSuccessActivtiy;
import com.sohu.focus.houseconsultant.ui.activity.RechargeWebActivity;
import com.sohu.focus.houseconsultant.utils.md5.DigestUtils;
import com.sohu.focus.houseconsultant.widget.ListStateSwitcher;
import com.unionpay.UPPayAssistEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.Backend;

/** The wallet, a recharge amount, the checkstand's three payments, the paid recharge, the web cashier. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = Screens.fresh();
    }

    @Test
    public void walletShowsTheBalanceAndTheBillPageByPage() {
        Activity main = Screens.mineTab();
        WalletActivity wallet = (WalletActivity) tap(main, R.id.mine_wallet_layout);
        // The first page holds ten entries.
        waitUntil("the first page", () -> bill(wallet).getCount() == 10);
        // The seeded balance is 1200; the payment tests later check it is unchanged after unpaid
        // orders.
        waitUntil("the balance", () -> "1200".equals(((TextView) wallet.findViewById(R.id.money_count)).getText().toString()));
        WalletListModel.WalletListUnit newest = (WalletListModel.WalletListUnit) bill(wallet).getItem(0);
        // The newest entry comes first; isPositive true is what puts the plus sign in the row.
        assertEquals("充值 2026-10-11 10:20 500 true", newest.getText() + " " + newest.getTime() + " " + newest.getMoney() + " " + newest.isPositive());
        assertTrue(texts(wallet).contains("[充值][2026-10-11 10:20][+][500]"));

        wallet.refreshBottom();
        // The second page brings one more entry, making 11.
        waitUntil("the second page", () -> bill(wallet).getCount() == 11);
        assertEquals("2026-10-01 10:10", ((WalletListModel.WalletListUnit) bill(wallet).getItem(10)).getTime());
        wallet.refreshBottom();
        // A third page adds nothing: after 300 ms the count is still 11.
        AppDriver.runFor(300);
        assertEquals(11, bill(wallet).getCount());

        backend.store.list("walletJournal").removeAll();
        // With the journal emptied, refreshTop reloads from the first page and gets the empty
        // note.
        wallet.refreshTop();
        waitUntil("the empty bill", shows(wallet, "暂无数据"));
    }

    @Test
    public void rechargeOffersTheServersAmountsAndTakesOneToTheCheckstand() {
        Activity main = Screens.mineTab();
        Activity wallet = tap(main, R.id.mine_wallet_layout);
        RechargeActivity recharge = (RechargeActivity) tap(wallet, R.id.recharge);
        // The wallet closes as the recharge screen opens.
        assertTrue(wallet.isFinishing());
        waitUntil("the amounts", shows(recharge, "[2000.0][200]"));
        assertTrue(texts(recharge).contains("[50.0][100.0][200.0][10][500.0][30]"));

        // The third offered amount fills the input as 200.0.
        recharge.findViewById(R.id.money_3).performClick();
        assertEquals("200.0", input(recharge).getText().toString());
        Activity checkstand = tap(recharge, R.id.select_money);
        // The chosen amount travels to the checkstand as the double extra recharge.
        assertEquals(200.0, checkstand.getIntent().getDoubleExtra("recharge", 0), 0);

        // Zero and empty input disable the button.
        input(recharge).setText("0");
        assertFalse(recharge.findViewById(R.id.select_money).isEnabled());
        input(recharge).setText("");
        assertFalse(recharge.findViewById(R.id.select_money).isEnabled());
        // A lone point leaves the button enabled, but tapping starts nothing and the screen stays.
        input(recharge).setText(".");
        recharge.findViewById(R.id.select_money).performClick();
        assertNull(shadowOf(recharge).getNextStartedActivity());
        assertFalse(recharge.isFinishing());
        input(recharge).setText("88");
        assertEquals(88.0, tap(recharge, R.id.select_money).getIntent().getDoubleExtra("recharge", 0), 0);
    }

    @Test
    public void eachPaymentOrdersOnTheServerAndEndsUnpaid() {
        // 150 is typed, and the stored order's total_fee has two decimals: 150.00.
        CheckstandActivity checkstand = checkstand(rechargeScreen(), "150");

        // Taken before the Alipay payment, to show that its unpaid outcome shows no toast.
        int toasts = ShadowToast.shownToastCount();
        checkstand.findViewById(R.id.recharge).performClick();
        waitUntil("the Alipay order", () -> orders().size() == 1);
        // The order is stored as pay type 1; after 300 ms no toast, no new screen and the
        // checkstand is still open.
        AppDriver.runFor(300);
        assertOrder(orders().get(0), 1, "150.00");
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertNull(shadowOf(checkstand).getNextStartedActivity());
        assertFalse(checkstand.isFinishing());

        // WeChat is pay type 2; its order is stored even though the app is not installed, and then
        // the toast shows.
        checkstand.findViewById(R.id.wechat_layout).performClick();
        checkstand.findViewById(R.id.recharge).performClick();
        waitUntil("the WeChat order", () -> orders().size() == 2);
        waitUntil("the toast", () -> "您还没有安装微信，请安装微信后支付".equals(toast()));
        assertOrder(orders().get(1), 2, "150.00");

        // UnionPay is pay type 3; its screen gets the tn from the third stored order.
        checkstand.findViewById(R.id.upay_check).performClick();
        checkstand.findViewById(R.id.recharge).performClick();
        Activity unionPay = waitNext(checkstand);
        assertEquals(orders().get(2).path("tn").asText(), unionPay.getIntent().getStringExtra("tn"));
        // The started screen's own result code and data go back to the checkstand, which reads it
        // as a cancel.
        Screens.returnResult(checkstand, unionPay);
        assertEquals("用户取消了支付", toast());
        assertOrder(orders().get(2), 3, "150.00");
        // Three orders left waiting, so the balance stays at the seeded 1200.
        assertEquals(1200, backend.store.map("balances").path("1001").asInt());
    }

    @Test
    public void paidRechargeShowsSuccessAndTheNewBalance() throws Exception {
        Activity main = Screens.mineTab();
        Activity wallet = tap(main, R.id.mine_wallet_layout);
        Activity recharge = tap(wallet, R.id.recharge);
        waitUntil("the amounts", shows(recharge, "[500.0][30]"));
        // The fourth offer, 500.0, which comes with a bonus of 30.
        recharge.findViewById(R.id.money_4).performClick();
        Activity checkstand = tap(recharge, R.id.select_money);

        // Status 9000 is given to the next PayTask call.
        PayTask.setNextResultStatusForTest("9000");
        checkstand.findViewById(R.id.recharge).performClick();
        waitUntil("the order", () -> orders().size() == 1);
        // The payment screen alone does not finish the recharge; the server notice marks the order
        // paid, and then the success screen opens.
        providerNotifiesPaid(orders().get(0));
        Activity success = waitNext(checkstand);
        assertTrue(success instanceof RechargeSuccessActivtiy);
        assertTrue(checkstand.isFinishing());
        // 1200 + 500 + 30 = 1730, and the journal's last entry is the 530 credited.
        waitUntil("the new balance on the Mine tab", shows(main, "焦币：1730"));
        assertEquals("PAID", orders().get(0).path("status").asText());
        JsonNode last = backend.store.list("walletJournal").get(backend.store.list("walletJournal").size() - 1);
        assertEquals("530", last.path("money").asText());
    }

    @Test
    public void refusedAndFailedPayments() {
        Activity recharge = rechargeScreen();
        CheckstandActivity checkstand = checkstand(recharge, "0.0");
        checkstand.findViewById(R.id.recharge).performClick();
        // An amount of 0.0 is refused on the checkstand at once, with no wait.
        assertEquals("支付金额有误", toast());

        checkstand = checkstand(recharge, "99.5");
        checkstand.findViewById(R.id.recharge).performClick();
        // 99.5 is sent and refused by the server, which stores no order.
        waitUntil("the refusal", () -> "充值金额有误".equals(toast()));
        assertEquals(0, orders().size());

        checkstand = checkstand(recharge, "20");
        // Status 4000 gives a failure toast; the order is stored anyway.
        PayTask.setNextResultStatusForTest("4000");
        checkstand.findViewById(R.id.recharge).performClick();
        waitUntil("the failure", () -> "支付失败".equals(toast()));

        checkstand.findViewById(R.id.union_pay_layout).performClick();
        // Set before the tap, so the next UnionPay screen ends with this result.
        UPPayAssistEx.setNextPayResultForTest("fail", null);
        checkstand.findViewById(R.id.recharge).performClick();
        Screens.returnResult(checkstand, waitNext(checkstand));
        assertEquals("支付失败！", toast());
        UPPayAssistEx.setNextPayResultForTest("success", "signed");
        checkstand.findViewById(R.id.recharge).performClick();
        Screens.returnResult(checkstand, waitNext(checkstand));
        // The success toast comes from the SDK's result alone; with no server notice, the balance
        // stays at 1200 after three orders.
        assertEquals("支付成功！", toast());
        assertEquals(3, orders().size());
        assertEquals(1200, backend.store.map("balances").path("1001").asInt());
    }

    @Test
    public void webCashierShowsTheBrokersPageUntilItReachesTheSuccessAddress() {
        Activity main = Screens.mineTab();
        // The broker and amount extras become parts of the cashier address.
        Activity web = AppDriver.start(new Intent(main, RechargeWebActivity.class).putExtra("broker", "1001").putExtra("recharge", 300.0));
        WebView page = (WebView) web.findViewById(R.id.recharge_webview);
        String cashier = shadowOf(page).getLastLoadedUrl();
        // The amount appears in its double form, 300.0.
        assertTrue(cashier, cashier.startsWith(EnvironmentManager.getRechargeUrl() + "/broker/1001/ip/") && cashier.endsWith("/recharge/300.0"));

        WebViewClient client = shadowOf(page).getWebViewClient();
        // An address outside the cashier is not opened; it only gets a toast.
        client.shouldOverrideUrlLoading(page, "https://d.alipay.com/i/index.htm");
        assertEquals("暂不支持此功能", toast());
        client.shouldOverrideUrlLoading(page, cashier + "/confirm");
        // Addresses under the cashier load in the same WebView.
        assertEquals(cashier + "/confirm", shadowOf(page).getLastLoadedUrl());
        // The success address closes the page and opens the success screen.
        client.shouldOverrideUrlLoading(page, EnvironmentManager.getRechargeSuccess() + "?out_trade_no=RC1");
        assertTrue(web.isFinishing());
        Activity success = waitNext(web);
        success.findViewById(R.id.title_left).performClick();
        assertTrue(success.isFinishing());
    }

    /** The recharge screen, reached from the Mine tab through the wallet. */
    private static Activity rechargeScreen() {
        // Starts a fresh Mine tab on each call.
        return tap(tap(Screens.mineTab(), R.id.mine_wallet_layout), R.id.recharge);
    }

    /** The checkstand for the amount typed in. */
    private static CheckstandActivity checkstand(Activity recharge, String amount) {
        input(recharge).setText(amount);
        // The checkstand is whatever the select button starts for this amount.
        return (CheckstandActivity) tap(recharge, R.id.select_money);
    }

    private static EditText input(Activity recharge) {
        return (EditText) recharge.findViewById(R.id.money);
    }

    private static android.widget.ListAdapter bill(Activity wallet) {
        ListView list = ((ListStateSwitcher) wallet.findViewById(R.id.money_list_switcher)).getSuccessView();
        // The header-view wrapper is removed so counts and items cover only bill entries.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private JsonNode orders() {
        return backend.store.list("rechargeOrders");
    }

    private static void assertOrder(JsonNode order, int pay, String fee) {
        // Every order here is still waiting for payment: pay is the channel chosen (1, 2 or 3),
        // and the fee has two decimals.
        assertEquals(pay + " " + fee + " 1001 WAIT_PAY", order.path("pay").asInt() + " " + order.path("total_fee").asText()
                + " " + order.path("brokerId").asText() + " " + order.path("status").asText());
    }

    /** What the payment provider's server does once it took the money: the order's notify_url, signed. */
    private void providerNotifiesPaid(JsonNode order) throws Exception {
        // The notice repeats the order's number and fee with a success status.
        String notice = "out_trade_no=" + order.path("out_trade_no").asText() + "&total_fee=" + order.path("total_fee").asText()
                + "&trade_status=TRADE_SUCCESS";
        // The sign is the MD5 hex of the notice string followed by the seeded payment key.
        String key = backend.store.data().path("payment").path("key").asText();
        URL url = new URL("http://leads.test-two.example/api/recharge/notify?" + notice + "&sign=" + DigestUtils.md5Hex(notice + key));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        // A reply containing code 200 means the backend accepted the notice and marked the order
        // paid.
        try (InputStream in = connection.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":200"));
        }
    }
}
