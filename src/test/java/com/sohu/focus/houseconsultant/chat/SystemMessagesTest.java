/*
 * Robolectric tests of the system-message header on the chat tab and the SystemListActivity it
 * opens, each against the new backend from setUp. The first test checks the list's order and the
 * type it leaves out, and waits for the server to mark 801 and 802 read while 804 stays unread. It
 * then taps each row for the intent its link starts, and goes back to see the header without its
 * unread count. The second test adds a sendType 8 ACCREDIT notice to check how the header shows
 * it. It then empties the server's system messages and reloads the tab for the empty text. tapRow
 * clicks a row and returns the intent started.
 */
package com.sohu.focus.houseconsultant.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;

import com.sohu.focus.houseconsultant.AppDriver;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.chat.activity.SystemListActivity;
import com.sohu.focus.houseconsultant.mine.activity.WalletActivity;
import com.sohu.focus.houseconsultant.ui.activity.BridgeWebViewActivity;
import com.sohu.focus.houseconsultant.ui.activity.MainActivity;
import com.sohu.focus.houseconsultant.widget.ListStateSwitcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.Json;

/** The system messages and the screens their links name. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessagesTest {

    /**
     * Read for the server-side read flags and edited before login to change the system messages.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = Chat.fresh();
    }

    @Test
    public void theHeaderOpensTheSystemMessagesWhoseLinksOpenTheirScreens() {
        Activity main = Chat.login();
        Chat.chatTab(main);
        Chat.waitShown(main, "[系统消息][05-10 08:13][您购买的线索包已到账，请及时跟进。][2]");
        // openRow taps the header row and returns the screen it opens.
        Activity system = Chat.openRow(main, "系统消息");
        assertTrue(system instanceof SystemListActivity);
        Chat.waitShown(system, "您购买的线索包已到账，请及时跟进。");
        String shown = Chat.shown(system);
        assertTrue(shown, shown.indexOf("您购买的线索包已到账") < shown.indexOf("您的钱包有一笔充值到账。"));
        assertTrue(shown, shown.indexOf("您的钱包有一笔充值到账。") < shown.indexOf("平台服务协议已更新，请查看。"));
        assertFalse("a type that the app does not ask for", shown.contains("直播间审核通过。"));
        // storedSystem reads the backend's record by id; opening the list must set read on 801 and
        // 802.
        AppDriver.waitUntil("read on the server", () -> Chat.storedSystem(backend, "801").path("read").asBoolean()
                && Chat.storedSystem(backend, "802").path("read").asBoolean());
        // 804 must stay unread, so opening the list does not mark every record.
        assertFalse(Chat.storedSystem(backend, "804").path("read").asBoolean());

        ListView list = ((ListStateSwitcher) system.findViewById(R.id.system_list)).getSuccessView();
        Intent clues = tapRow(system, list, "您购买的线索包已到账");
        assertEquals(MainActivity.class.getName(), clues.getComponent().getClassName());
        // The clue link opens the main screen with system_j set to 1.
        assertEquals(1, clues.getIntExtra("system_j", 0));
        Intent wallet = tapRow(system, list, "您的钱包有一笔充值到账。");
        assertEquals(WalletActivity.class.getName(), wallet.getComponent().getClassName());
        Intent web = tapRow(system, list, "平台服务协议已更新，请查看。");
        assertEquals(BridgeWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The agreement link opens the web screen with its redirect URL and needTitle 1.
        assertEquals("https://qa.example/agreement", web.getStringExtra("url"));
        assertEquals(1, web.getIntExtra("needTitle", 0));

        Chat.back(system, main);
        // Back on the tab, the header's count bracket is gone, so the next text in the row is the
        // first conversation's name.
        Chat.waitShown(main, "[系统消息][05-10 08:13][您购买的线索包已到账，请及时跟进。][张先生]");
    }

    @Test
    public void theHeaderShowsCodedNoticesAsTextAndNoneWhenThereIsNoMessage() {
        synchronized (backend.store) {
            // Its createTime is later than the seeded messages, so it becomes the header's latest
            // text, and unread rises from 2 to 3.
            backend.store.list("systemMessages").add(Json.obj().put("id", "805").put("uid", "1001").put("sendType", "8")
                    .put("content", "ACCREDIT").put("redirectUrl", "").put("createTime", 1715400000000L).put("read", false));
        }
        Activity main = Chat.login();
        Chat.chatTab(main);
        // The header shows the stored code ACCREDIT as the readable identity notice, not the raw
        // code.
        Chat.waitShown(main, "[系统消息][05-11 12:00][该手机号已不是经纪人身份，请联系运营添加经纪人身份。][3]");

        synchronized (backend.store) {
            // Empties the server's list so the next load of the header finds no message.
            backend.store.list("systemMessages").removeAll();
        }
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(0).performClick();
        // Leaving for tab 0 and coming back makes the chat tab load its data again.
        Chat.chatTab(main);
        // With no system message the header shows the empty-data text.
        Chat.waitShown(main, "[暂无数据]");
    }

    private static Intent tapRow(Activity system, ListView list, String text) {
        int row = Chat.rowOf(list, text);
        // Offsets the adapter position by the first visible position to pick the right child view.
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, 0);
        // Returns the intent the tap started from the system screen, which is not actually
        // launched.
        return shadowOf(system).getNextStartedActivity();
    }
}
