/*
 * Robolectric test of the anchor's broadcast screen showing live-room IM messages. It marks
 * account 1001 an anchor and live room 2 as on air with 7 likes, grants camera and audio, and
 * walks from the fifth tab through the live list to TCLivePublisherActivity. After the control
 * layout shows, four group messages are sent to "live_2" as user 5001 through audience. The
 * expected text has entry, chat and system lines, and the like count is 8. find locates the live
 * list by a depth-first search of the view tree.
 */
package com.sohu.focus.houseconsultant.chat;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TabHost;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sohu.focus.houseconsultant.AppDriver;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.live.activity.TCLivePublisherActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import backend.Backend;

/** The live room's IM messages (IMMessageMgr) on the anchor's broadcast screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomMessagesTest {

    @Test
    public void theAudiencesEntriesLikesAndWordsShowOnTheBroadcast() {
        Backend backend = Chat.fresh();
        // Edits happen under the store's lock, the same object other test code synchronizes on.
        synchronized (backend.store) {
            // Broker 1001 becomes an anchor. Room 2 gets status 1, a start time one minute back
            // and 7 likes, the base that the final count of 8 builds on.
            backend.store.account("1001").put("isAnchor", true);
            ObjectNode room = backend.store.find("liveRooms", "id", "2");
            room.put("status", 1).put("liveStartTime", System.currentTimeMillis() - 60000).put("likeCount", 7);
        }
        // Camera and audio recording are granted to the app before the broadcast screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity main = Chat.login();
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        // The live entry on that tab leads to the list of the broker's live rooms.
        main.findViewById(R.id.mine_live_layout).performClick();
        Activity live = AppDriver.waitNext(main);
        Chat.waitShown(live, "望京新城周边配套");
        // The room list is found by searching the window's views, taking the first list it meets.
        ListView rooms = (ListView) find(live.getWindow().getDecorView());
        int row = Chat.rowOf(rooms, "望京新城周边配套");
        // Clicks the room's row with its adapter id, offsetting the child index by the first
        // visible position.
        rooms.performItemClick(rooms.getChildAt(row - rooms.getFirstVisiblePosition()), row, rooms.getItemIdAtPosition(row));
        Activity pusher = AppDriver.waitNext(live);
        assertTrue(pusher instanceof TCLivePublisherActivity);
        // The broadcast counts as on air once the live control layout is visible.
        AppDriver.waitUntil("on air", () -> pusher.findViewById(R.id.live_control_layout).getVisibility() == View.VISIBLE);

        // By the expected text, userAction 1 shows an entry line, 0 shows the msgContent as chat,
        // 4 shows nothing but adds a like (7 to 8), and 100 shows a system line.
        audience("{\"userAction\":1,\"nickName\":\"李女士\",\"headPic\":\"\"}");
        audience("{\"userAction\":0,\"nickName\":\"李女士\",\"headPic\":\"\",\"msgContent\":\"这套房子朝向怎么样？\"}");
        audience("{\"userAction\":4,\"nickName\":\"李女士\",\"headPic\":\"\"}");
        audience("{\"userAction\":100,\"nickName\":\"系统消息\",\"headPic\":\"\",\"msgContent\":\"直播间禁止发布联系方式\"}");
        // The three lines must appear in send order, and the like count must read 8.
        Chat.waitShown(pusher, "[李女士 进入了房间][李女士：这套房子朝向怎么样？][系统消息：直播间禁止发布联系方式]", "[8]");
    }

    /** One of the audience writes to the room's IM group. */
    private static void audience(String json) {
        // Wraps the JSON in one text element of a single IM message.
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(json);
        msg.addElement(elem);
        // Delivers the message into group live_2, room 2's group, as if user 5001 had sent it.
        TIMManager.getInstance().sendAsForTest("5001", TIMConversationType.Group, "live_2", msg);
        // Runs the queued main-thread work so each message is handled before the next is sent.
        AppDriver.runFor(0);
    }

    private static AbsListView find(View view) {
        // Depth-first in child order: returns the first AbsListView found, or null when the
        // subtree has none; the caller casts it to ListView.
        if (view instanceof AbsListView) {
            return (AbsListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                AbsListView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
