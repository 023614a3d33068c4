/*
 * Exercises the text side of the chat screen against the seeded backend and the IM's test hooks.
 * Each test starts with the conversation list showing 李女士, opens a chat and then checks up to
 * three places: the screen's texts through Chat.shown, the server store through lastMessage or
 * stored, and the customer's inbox through customerInbox. Server copies arrive in the background,
 * so every store read comes after serverHas or waitUntil. The screen strings are matched as
 * bracketed texts in screen order.
 */
package com.sohu.focus.houseconsultant.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.sohu.focus.houseconsultant.AppDriver;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.ui.activity.ChatTximActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Reading a chat's history; sending a text; a quick reply; delete, resend, draft. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {

    private Backend backend;
    private Activity main;

    @Before
    public void setUp() {
        backend = Chat.fresh();
        main = Chat.login();
        Chat.chatTab(main);
        Chat.waitShown(main, "李女士");
    }

    @Test
    public void openingAChatShowsItsHistoryAndBackMarksItRead() {
        Activity chat = Chat.openRow(main, "李女士");
        assertTrue(chat instanceof ChatTximActivity);
        Chat.waitShown(chat, "周六上午可以吗？");
        String shown = Chat.shown(chat);
        // The title bar's texts come first in screen order, so startsWith pins the back button,
        // the customer and the building.
        assertTrue(shown, shown.startsWith("[返回][李女士][金域华府]"));
        // Both index comparisons hold the seeded history in this order down the list.
        assertTrue(shown, shown.indexOf("你好，金域华府还有三居室吗？") < shown.indexOf("有的，南北通透，欢迎周末来看房。"));
        assertTrue(shown, shown.indexOf("有的，南北通透，欢迎周末来看房。") < shown.indexOf("周六上午可以吗？"));

        Chat.back(chat, main);
        // The server marks message 9003 read only after the chat is left, so this is polled.
        AppDriver.waitUntil("the chat read on the server", () -> Chat.stored(backend, "9003").path("read").asBoolean());
        Chat.waitShown(main, "[李女士][金域华府][2024-05-10][周六上午可以吗？][没有更多了]");
        Chat.waitShown(main, "[微聊][4]");
    }

    @Test
    public void aTextGoesToTheCustomerAndTheServer() {
        Activity chat = Chat.openRow(main, "李女士");
        Chat.waitShown(chat, "周六上午可以吗？");
        Chat.send(chat, "周六上午十点，小区南门见");
        Chat.waitShown(chat, "[周六上午十点，小区南门见][发送]");
        assertTrue(Chat.shown(chat).indexOf("周六上午可以吗？") < Chat.shown(chat).indexOf("周六上午十点，小区南门见"));
        // A successful send empties the input box.
        assertEquals("", ((EditText) chat.findViewById(R.id.tx_ed_msg)).getText().toString());
        Chat.serverHas("5001", "周六上午十点，小区南门见");
        // The server copy carries the broker's uid and, in its data, the chat's building as pname.
        assertEquals("1001", Chat.lastMessage(backend, "5001").path("fromUid").asText());
        assertEquals("金域华府", Chat.lastMessage(backend, "5001").path("data").path("pname").asText());
        assertEquals("周六上午十点，小区南门见", Chat.customerInbox("5001"));

        // The row count is taken before the typing notice, so an equal count afterwards proves the
        // custom typing element added no row.
        int rows = ((ListView) chat.findViewById(R.id.lv_id)).getAdapter().getCount();
        Chat.customerTypes("5001");
        assertEquals("a typing notice is no message", rows, ((ListView) chat.findViewById(R.id.lv_id)).getAdapter().getCount());
        Chat.customerSays("5001", "李女士", "好的，到时见", "金域华府");
        Chat.waitShown(chat, "[周六上午十点，小区南门见][好的，到时见]");
        // The reply arrives while the chat is open, so the local conversation keeps no unread
        // count.
        assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.C2C, "5001").getUnreadMessageNum());
    }

    @Test
    public void aChatWithoutHistoryOpensEmptyAndItsFirstMessageStartsTheChat() {
        // As a client's screen opens it (CustomerPreViewActivity.chatOther), for a customer who never wrote.
        Activity chat = AppDriver.start(new Intent(main, ChatTximActivity.class).putExtra("identify", "5009")
                .putExtra("nickname", "赵先生").putExtra("groupname", "望京新城").putExtra("type", TIMConversationType.C2C)
                .putExtra("uPhone", "13800005009"));
        // A second of looper time lets any history load finish; exact equality then proves no
        // message rows were drawn.
        AppDriver.runFor(1000);
        assertEquals("[返回][赵先生][望京新城][发送]", Chat.shown(chat));
        Chat.send(chat, "您好，我是置业顾问王晓明");
        Chat.serverHas("5009", "您好，我是置业顾问王晓明");
        // The uPhone extra the screen was started with travels into the sent message's data.
        assertEquals("13800005009", Chat.lastMessage(backend, "5009").path("data").path("uPhone").asText());
    }

    @Test
    public void refusedTextsShowWhyAndEmptyOnesAreNotSent() {
        Activity chat = Chat.openRow(main, "李女士");
        Chat.waitShown(chat, "周六上午可以吗？");
        Chat.send(chat, "");
        assertEquals("消息不能为空", ShadowToast.getTextOfLatestToast());

        Chat.send(chat, "可以帮您代开发票");
        Chat.waitShown(chat, "[可以帮您代开发票][内容包含敏感词]");
        StringBuilder longText = new StringBuilder();
        // Each append adds four characters, so the loop stops at exactly 3000 after 750 rounds.
        while (longText.length() < 3000) {
            longText.append("南北通透");
        }
        Chat.send(chat, longText.toString());
        Chat.waitShown(chat, "[发送的文本过长，请缩减内容或分条发送]");
        // After 300 ms the server's newest message is still the seeded one and the customer's
        // inbox is empty, so neither refused text left the app.
        AppDriver.runFor(300);
        assertEquals("周六上午可以吗？", Chat.lastMessage(backend, "5001").path("content").asText());
        assertNull(Chat.customerInbox("5001"));
    }

    @Test
    public void aQuickReplyIsChosenFromTheBrokersListAndSent() {
        Activity chat = Chat.openRow(main, "李女士");
        Chat.waitShown(chat, "周六上午可以吗？");
        Chat.tap(chat.findViewById(R.id.btn_more));
        Chat.tap(chat.findViewById(R.id.btn_quick_reply));
        Chat.waitShown(chat, "[您好，我是置业顾问小王，很高兴为您服务。][本周末有看房团，欢迎报名。]");
        ListView replies = (ListView) chat.findViewById(R.id.quick_reply_list);
        int row = Chat.rowOf(replies, "本周末有看房团");
        // Picking a quick reply sends it without tapping send, which serverHas confirms.
        replies.performItemClick(replies.getChildAt(row), row, row);
        Chat.serverHas("5001", "本周末有看房团，欢迎报名。");
        Chat.waitShown(chat, "[本周末有看房团，欢迎报名。][发送]");
    }

    @Test
    public void aMessageIsDeletedAFailedOneResentAndADraftKept() {
        Activity chat = Chat.openRow(main, "李女士");
        Chat.waitShown(chat, "周六上午可以吗？");
        Chat.send(chat, "稍后回复您");
        Chat.serverHas("5001", "稍后回复您");
        Chat.contextMenu(chat, "稍后回复您", "删除");
        AppDriver.waitUntil("the row gone", () -> !Chat.shown(chat).contains("稍后回复您"));
        // Deleting also removes the message from the local IM conversation with 5001.
        assertTrue(TIMManager.getInstance().getConversation(TIMConversationType.C2C, "5001").getLastMsgs(1).isEmpty());

        // Logging the IM out makes the next send fail and show the resend label.
        TIMManager.getInstance().logout(Chat.NO_CALLBACK);
        Chat.send(chat, "网络断了又好了");
        Chat.waitShown(chat, "[网络断了又好了][发送失败，网络无信号，重新发送]");
        // Logging back in with the stored identifier and sig must come before choosing resend from
        // the menu.
        Chat.imLoginAgain();
        Chat.contextMenu(chat, "网络断了又好了", "重新发送");
        Chat.serverHas("5001", "网络断了又好了");
        Chat.waitShown(chat, "[网络断了又好了][发送]");
        assertFalse(Chat.shown(chat).contains("发送失败"));

        ((EditText) chat.findViewById(R.id.tx_ed_msg)).setText("草稿：");
        Chat.back(chat, main);
        Chat.waitShown(main, "[李女士][金域华府]");
        // A year of 1970 would mean saving the draft reset the row's time to zero.
        assertFalse("the row's time, draft kept", Chat.shown(main).contains("1970"));
        Activity again = Chat.openRow(main, "李女士");
        Chat.waitShown(again, "周六上午可以吗？");
        // Reopening the chat restores the text left in the input box.
        assertEquals("草稿：", ((EditText) again.findViewById(R.id.tx_ed_msg)).getText().toString());
    }
}
