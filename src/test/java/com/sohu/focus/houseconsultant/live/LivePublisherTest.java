/*
 * Robolectric tests that drive the anchor's broadcast screen end to end against the backend
 * returned by AppDriver, using the LiveFlow helpers for taps, dialogs and waits. Each test edits
 * room 2 in the backend store before opening the live-room list, because the list reads the rooms
 * when it opens. It then steps from the list into the publisher screen and checks both what the
 * screen shows and what the server recorded. setUp makes the account a certified anchor and grants
 * the camera and microphone permissions the publisher screen asks for.
 */
package com.sohu.focus.houseconsultant.live;

import static com.sohu.focus.houseconsultant.live.LiveFlow.room;
import static com.sohu.focus.houseconsultant.live.LiveFlow.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sohu.focus.houseconsultant.AppDriver;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.live.activity.MineLiveActivity;
import com.sohu.focus.houseconsultant.live.activity.TCLivePublisherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** The anchor's broadcast, through Tencent's pusher (a stand-in here), and its end. */
@RunWith(RobolectricTestRunner.class)
public class LivePublisherTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = AppDriver.backend();
        LiveFlow.anchor(backend);
        LiveFlow.grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void broadcastsADuePreviewAndEndsIt() {
        // One minute in the past, so preview room 2 counts as due and the new-room button offers
        // to start it instead of opening the form.
        long due = System.currentTimeMillis() - 60000;
        room(backend, 2).put("scheduledTime", due);
        MineLiveActivity live = LiveFlow.mineLive();
        LiveFlow.tap(live, R.id.title_right_new);
        AppDriver.waitUntil("the due preview", () -> LiveFlow.dialogTexts().contains("现在开始直播？"));
        LiveFlow.tapDialog(R.id.positive_btn);
        Activity pusher = AppDriver.waitNext(live);
        assertTrue(pusher instanceof TCLivePublisherActivity);
        assertTrue(AppDriver.texts(pusher).contains("[望京新城周边配套]"));

        LiveFlow.tap(pusher, R.id.btn_start_live);
        // The control layout becomes visible only once the push has started, so this wait marks
        // the moment the room is on air.
        AppDriver.waitUntil("on air", () -> pusher.findViewById(R.id.live_control_layout).getVisibility() == View.VISIBLE);
        assertTrue(AppDriver.texts(pusher).contains("[ID号：2]"));
        // The room's share, from the data loaded for it.
        LiveFlow.tap(pusher, R.id.live_share_layout);
        assertNotNull(((TCLivePublisherActivity) pusher).getSupportFragmentManager().findFragmentByTag("share"));

        LiveFlow.tap(pusher, R.id.btn_close);
        assertTrue(LiveFlow.dialogTexts().contains("当前正在直播，是否退出直播？"));
        LiveFlow.tapDialog(R.id.positive_btn);
        // The dialog holding the commit button appears only after the server has ended the room,
        // so the store checks below run after that.
        AppDriver.waitUntil("the summary", () -> ShadowDialog.getLatestDialog().findViewById(R.id.live_finish_commit) != null);
        ObjectNode room = room(backend, 2);
        assertEquals(4, room.path("status").asInt());
        // The start time kept is the preview's scheduled time, not the time the start button was
        // tapped.
        assertEquals(due, room.path("liveStartTime").asLong());
        // Ending the broadcast leaves exactly one recording, which is what lets the list show the
        // room as a replay.
        assertEquals(1, room.path("historyHlsUrls").size());

        LiveFlow.tapDialog(R.id.live_finish_commit);
        MineLiveActivity again = (MineLiveActivity) AppDriver.waitNext(pusher);
        LiveFlow.settle();
        assertTrue(AppDriver.texts(row(again, "望京新城周边配套")).contains("[回放]"));
    }

    @Test
    public void resumesARoomOnAirAndPausesIt() {
        // 125 seconds ago, so the timer, continuing from the server's start time, reads 00:02:05
        // and then counts up within the same minute.
        long started = System.currentTimeMillis() - 125000;
        room(backend, 2).put("status", 1).put("liveStartTime", started).put("likeCount", 7).put("totalAudienceCount", 12);
        MineLiveActivity live = LiveFlow.mineLive();
        assertTrue(AppDriver.texts(row(live, "望京新城周边配套")).contains("[直播中]"));
        LiveFlow.tapRow(live, "望京新城周边配套");
        Activity pusher = AppDriver.waitNext(live);
        AppDriver.waitUntil("on air", () -> pusher.findViewById(R.id.live_control_layout).getVisibility() == View.VISIBLE);
        assertTrue(AppDriver.texts(pusher).contains("[7]") && AppDriver.texts(pusher).contains("[12]"));
        // The timer goes on from the time on air that the server counts.
        AppDriver.waitUntil("the broadcast time", () -> AppDriver.texts(pusher).contains("[00:02:"));

        pusher.onBackPressed();
        LiveFlow.tapDialog(R.id.live_pause);
        assertTrue(AppDriver.waitNext(pusher) instanceof MineLiveActivity);
        // Pausing returns to the list without ending the room on the server.
        assertEquals("paused, still on air", 1, room(backend, 2).path("status").asInt());
    }
}
