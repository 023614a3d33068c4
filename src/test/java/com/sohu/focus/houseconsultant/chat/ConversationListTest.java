/*
 * Robolectric tests of the chat tab's conversation list, each starting from the backend that setUp
 * gets from Chat.fresh(). The first test logs in and checks the header and conversation rows with
 * their unread counts. It then pushes a new customer message and checks the reordering, and checks
 * that another MainActivity's full lifecycle leaves the MessageEvent observer count unchanged. The
 * second test long-presses rows and confirms the dialog, first on the header and then on a
 * conversation, whose chat and message records must then be gone from the backend store.
 */
package com.sohu.focus.houseconsultant.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.AppDriver;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.chat.utils.MessageEvent;
import com.sohu.focus.houseconsultant.ui.activity.MainActivity;
import com.sohu.focus.houseconsultant.widget.ListStateSwitcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** The conversation list tab, deleting a conversation. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

    /**
     * Kept so the deletion test can read the backend store directly and check the records were
     * removed on the server side.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // Each test gets a new backend from Chat.fresh(), and the exact row texts asserted below
        // depend on its data.
        backend = Chat.fresh();
    }

    @Test
    public void listShowsTheChatsOfTheCityWithUnreadCountsAndTheLastSystemMessage() {
        Activity main = Chat.login();
        Chat.chatTab(main);
        // Blocks until every fragment is on screen, so the following assertions read a loaded list
        // and not an empty or loading one.
        Chat.waitShown(main, "李女士", "张先生", "[系统消息][05-10 08:13]", "[微聊][5]");
        String shown = Chat.shown(main);
        // Each expected string is one whole row as Chat.shown joins its texts. The header row
        // holds time, last text and unread count 2; a conversation row holds name, estate, date,
        // last message and unread count.
        assertTrue(shown, shown.contains("[系统消息][05-10 08:13][您购买的线索包已到账，请及时跟进。][2]"));
        assertTrue(shown, shown.contains("[张先生][望京新城][2024-05-11][[图片]][1]"));
        assertTrue(shown, shown.contains("[李女士][金域华府][2024-05-10][周六上午可以吗？][1]"));
        assertFalse("the chat of another city", shown.contains("浦江花园"));
        assertTrue("tab badge: 3 unread chat messages and 2 system ones", shown.contains("[微聊][5]"));

        // Customer 5001 writes a new message in the 李女士 conversation about 金域华府, arriving through
        // the IM while the tab is open.
        Chat.customerSays("5001", "李女士", "我想周日去看房", "金域华府");
        Chat.waitShown(main, "[李女士][金域华府]", "我想周日去看房");
        // The conversation with the newest message must now sort above 张先生's. The check compares
        // positions in the rendered text.
        assertTrue(Chat.shown(main).indexOf("李女士") < Chat.shown(main).indexOf("张先生"));

        // A main screen opened, loaded and closed meanwhile: its chat list no longer follows the IM.
        int following = MessageEvent.getInstance().countObservers();
        // setup() drives the second activity through create, start and resume, so it registers
        // whatever the main screen registers.
        ActivityController<MainActivity> other = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until that screen's home grade shows 320, taken as the sign that its data has
        // loaded.
        AppDriver.waitUntil("its home page", () -> "320".equals(((TextView) other.get().findViewById(R.id.home_grade)).getText().toString()));
        AppDriver.runFor(1000);
        other.pause().stop().destroy();
        // A screen that registered an observer with MessageEvent but did not remove it on destroy
        // would leave this count higher than before.
        assertEquals(following, MessageEvent.getInstance().countObservers());
    }

    @Test
    public void longPressAndConfirmDeletesTheChatOnTheServer() {
        Activity main = Chat.login();
        Chat.chatTab(main);
        Chat.waitShown(main, "张先生");
        // The ListStateSwitcher exposes its loaded list as the success view; long-click positions
        // below are positions in that list.
        ListView list = ((ListStateSwitcher) main.findViewById(R.id.listStatePackage)).getSuccessView();
        // The system-message header has no conversation: confirming deletes nothing.
        int header = Chat.rowOf(list, "系统消息");
        // Calls the listener directly rather than simulating a touch; getChildAt(header) relies on
        // the list being scrolled to its top.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(header), header, 0);
        // Confirms the dialog that the long press opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        // runFor(0) runs the work already queued, so any deletion the confirm triggered has
        // happened before the rows are checked.
        AppDriver.runFor(0);
        assertTrue(Chat.shown(main).contains("张先生"));
        assertTrue(Chat.shown(main).contains("李女士"));

        int row = Chat.rowOf(list, "张先生");
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, 0);
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn);
        // The second long press opens a fresh dialog, whose message must be the delete
        // confirmation.
        assertEquals("您确认删除所选的会话信息？", Chat.text(ShadowDialog.getLatestDialog(), R.id.message));
        confirm.performClick();
        AppDriver.waitUntil("the row gone", () -> !Chat.shown(main).contains("张先生"));
        assertTrue(Chat.shown(main).contains("李女士"));
        // The server must no longer hold chat 702 or message 9004, so removing the row alone does
        // not pass.
        assertEquals(null, backend.store.find("chats", "id", "702"));
        assertEquals(null, backend.store.find("chatMessages", "id", "9004"));
    }
}
