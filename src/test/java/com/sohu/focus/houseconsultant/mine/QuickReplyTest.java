/*
 * Exercises the quick replies screen reached through settings. It lists the seeded replies, then
 * adds, edits and deletes them through the shared add/edit screen. It also covers the refusals for
 * blank, over-long and vanished replies. Each change is checked both on screen and in the
 * backend's quickReplies array, which replies reads live. row reaches a RecyclerView item by
 * adapter position, so that item must already be laid out.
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
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.sohu.focus.houseconsultant.AppDriver;
import com.sohu.focus.houseconsultant.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** The quick replies of the settings, listed, added, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class QuickReplyTest {

    /**
     * Ten characters repeated five times makes 50, the limit; adding one more character makes 51.
     */
    private static final String FIFTY = "十个字的快捷回复内容".repeat(5);

    private Backend backend;

    @Before
    public void setUp() {
        backend = Screens.fresh();
    }

    @Test
    public void addEditAndDeleteQuickReplies() {
        Activity list = replyList();
        // The seed holds two replies.
        waitUntil("the stored replies", shows(list, "本周末有看房团，欢迎报名。"));
        assertTrue(texts(list).contains("[您好，我是置业顾问小王，很高兴为您服务。]"));

        Activity add = tap(list, R.id.title_right_new);
        edit(add).setText("周六上午十点售楼处见");
        add.findViewById(R.id.quick_reply_commit).performClick();
        // The list refreshes with the new reply once the add screen closes.
        waitUntil("the list with the new reply", shows(list, "[周六上午十点售楼处见]"));
        assertEquals("添加完成", toast());
        assertTrue(add.isFinishing());
        // The new reply is stored after the two seeded ones, at index 2.
        assertEquals("周六上午十点售楼处见", replies().get(2).path("content").asText());

        row(list, 2).findViewById(R.id.reply_edit).performClick();
        Activity change = waitNext(list);
        // The edit screen opens filled with the row's current content.
        assertEquals("周六上午十点售楼处见", edit(change).getText().toString());
        edit(change).setText(FIFTY);
        change.findViewById(R.id.quick_reply_commit).performClick();
        waitUntil("the edited reply", shows(list, "[" + FIFTY + "]"));
        // Each row takes the list's width.
        assertEquals(list.findViewById(R.id.reply_list).getWidth(), row(list, 2).getWidth());
        assertEquals("更新完成", toast());
        assertEquals(FIFTY, replies().get(2).path("content").asText());

        row(list, 0).findViewById(R.id.reply_delete).performClick();
        // Delete asks in a dialog first; only the positive button removes the reply.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.positive_btn).performClick();
        waitUntil("the list without the first reply", () -> !texts(list).contains("很高兴为您服务"));
        // Three replies become two, and the former second reply moves to index 0.
        assertEquals(2, replies().size());
        assertEquals("本周末有看房团，欢迎报名。", replies().get(0).path("content").asText());
    }

    @Test
    public void emptyTooLongAndVanishedReplies() {
        Activity list = replyList();
        waitUntil("the stored replies", shows(list, "本周末有看房团"));
        Activity add = tap(list, R.id.title_right_new);
        // Whitespace alone counts as empty.
        edit(add).setText("   ");
        add.findViewById(R.id.quick_reply_commit).performClick();
        assertEquals("请填写内容", toast());
        edit(add).setText(FIFTY + "多");
        // The counter tracks the typed length even past the limit.
        assertTrue(texts(add).contains("[51/50]"));
        add.findViewById(R.id.quick_reply_commit).performClick();
        assertEquals("不得超过50字", toast());
        // Both refusals keep the screen open.
        assertFalse(add.isFinishing());
        // Time for any stray request to run; the store still holds only the two seeded replies.
        AppDriver.runFor(200);
        assertEquals(2, replies().size());

        row(list, 1).findViewById(R.id.reply_edit).performClick();
        Activity change = waitNext(list);
        // The reply is removed from the store after its edit screen has opened, so the server no
        // longer knows it when the edit is sent.
        backend.store.list("quickReplies").remove(1);
        edit(change).setText("改过的回复");
        change.findViewById(R.id.quick_reply_commit).performClick();
        waitUntil("the server's refusal", () -> "快捷回复不存在".equals(toast()));
        // After the refusal the commit button is enabled again, so the user can send again.
        assertTrue(change.findViewById(R.id.quick_reply_commit).isEnabled());
        assertFalse(change.isFinishing());

        backend.store.list("quickReplies").removeAll();
        Activity again = replyList();
        // With an empty store, a freshly opened list shows the empty note and hides the list.
        waitUntil("the empty note", () -> again.findViewById(R.id.no_data).isShown());
        assertFalse(again.findViewById(R.id.reply_list).isShown());
    }

    /** Mine tab → settings → quick replies. */
    private static Activity replyList() {
        return tap(tap(Screens.mineTab(), R.id.mine_setting_layout), R.id.quick_reply_layout);
    }

    private com.fasterxml.jackson.databind.node.ArrayNode replies() {
        // The backend's live array: removing from it changes what the server answers.
        return backend.store.list("quickReplies");
    }

    private static EditText edit(Activity add) {
        return (EditText) add.findViewById(R.id.reply_edit);
    }

    private static android.view.View row(Activity list, int position) {
        RecyclerView view = (RecyclerView) list.findViewById(R.id.reply_list);
        // The holder exists only for a laid-out row; shows idles the looper first so new rows are
        // laid out.
        return view.findViewHolderForAdapterPosition(position).itemView;
    }
}
