/*
 * Robolectric tests of the anchor's own live-room list: paging, the empty state, deleting with its
 * refusals, and the replay screen with its share. Each test may change the backend store first and
 * only then opens the list through LiveFlow.mineLive, since the screen loads what the store holds
 * at that moment. The checks combine the texts on the screen, the views' state through Robolectric
 * shadows, and the store after each action. setUp does not make the account an anchor, which the
 * empty-list test depends on.
 */
package com.sohu.focus.houseconsultant.live;

import static com.sohu.focus.houseconsultant.live.LiveFlow.room;
import static com.sohu.focus.houseconsultant.live.LiveFlow.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.sohu.focus.houseconsultant.AppDriver;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.live.activity.AnchorUnIdentityActivity;
import com.sohu.focus.houseconsultant.live.activity.MineLiveActivity;
import com.sohu.focus.houseconsultant.live.activity.PlayVideoActivity;
import com.sohu.focus.houseconsultant.live.share.ShareDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** My live rooms: the list, delete, a replay and its share. */
@RunWith(RobolectricTestRunner.class)
public class MineLiveTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = AppDriver.backend();
    }

    @Test
    public void listsMyRooms() {
        // Ten copies of room 2 with ids 11 to 20 fill the first page, so the seeded replay row is
        // pushed to page 2.
        for (int id = 11; id <= 20; id++) {
            backend.store.list("liveRooms").add(room(backend, 2).deepCopy().put("id", id).put("title", "望京新城第" + id + "期"));
        }
        MineLiveActivity live = LiveFlow.mineLive();
        assertTrue(AppDriver.texts(live).contains("望京新城第20期"));
        assertFalse("page 2", AppDriver.texts(live).contains("金域华府样板间实拍"));
        // The first scroll triggers loading page 2; settle lets it arrive, and the second scroll
        // reaches the rows it appended.
        LiveFlow.scrollToEnd(live);
        LiveFlow.settle();
        LiveFlow.scrollToEnd(live);

        String replay = AppDriver.texts(row(live, "金域华府样板间实拍"));
        assertTrue(replay, replay.contains("[回放]") && replay.contains("[00:30:00]")
                && replay.contains("[金域华府]") && replay.contains("[样板间]"));
        String preview = AppDriver.texts(row(live, "望京新城周边配套"));
        assertTrue(preview, preview.contains("[预告]") && preview.contains("[望京新城]") && preview.contains("[周边配套]"));
        // The store holds a room of another broker, and the list must leave it out.
        assertFalse("another broker's room", AppDriver.texts(live).contains("浦江花园开盘"));
    }

    @Test
    public void listWithoutRoomsOffersToStartOne() {
        backend.store.list("liveRooms").removeAll();
        MineLiveActivity live = LiveFlow.mineLive();

        assertTrue(AppDriver.texts(live).contains("[啊喔~~您还没有直播过][发起直播]"));
        LiveFlow.tap(live, R.id.go_other);
        LiveFlow.settle();
        // Because setUp skipped LiveFlow.anchor, the start button leads to the identity gate
        // rather than to the publish form.
        assertEquals("the pre-create gate: not yet an anchor", AnchorUnIdentityActivity.class.getName(),
                shadowOf(live).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletesARoom() {
        MineLiveActivity live = LiveFlow.mineLive();

        row(live, "望京新城周边配套").findViewById(R.id.live_room_delete_text).performClick();
        assertTrue(LiveFlow.dialogTexts().contains("是否删除此直播间"));
        LiveFlow.tapDialog(R.id.positive_btn);
        LiveFlow.waitToast("删除成功");
        LiveFlow.settle();

        // The confirmed delete removes room 2 from the store, not only from the list.
        assertNull(room(backend, 2));
        assertFalse(AppDriver.texts(live).contains("望京新城周边配套"));
        assertTrue(AppDriver.texts(live).contains("金域华府样板间实拍"));
    }

    @Test
    public void deleteRefusals() {
        // Putting room 1 in status 1 makes the client refuse the delete before any request, so
        // after confirming, the room is still stored.
        room(backend, 1).put("status", 1);
        MineLiveActivity live = LiveFlow.mineLive();

        row(live, "金域华府样板间实拍").findViewById(R.id.live_room_delete_layout).performClick();
        assertTrue(LiveFlow.dialogTexts().contains("直播中状态不可删除"));
        LiveFlow.tapDialog(R.id.positive_btn);
        assertNotNull(room(backend, 1));

        // Deleted meanwhile elsewhere: the server's message is shown.
        backend.store.list("liveRooms").remove(1);
        row(live, "望京新城周边配套").findViewById(R.id.live_room_delete_text).performClick();
        LiveFlow.tapDialog(R.id.positive_btn);
        LiveFlow.waitToast("直播间不存在");
    }

    @Test
    public void playsAReplayAndSharesIt() {
        MineLiveActivity live = LiveFlow.mineLive();
        LiveFlow.tapRow(live, "金域华府样板间实拍");
        Activity play = AppDriver.waitNext(live);
        assertTrue(play instanceof PlayVideoActivity);
        LiveFlow.waitText(play, "ID号：1");

        String shown = AppDriver.texts(play);
        // The replay shows the room's stored counts and its start time formatted to the minute.
        assertTrue(shown, shown.contains("[128]") && shown.contains("[36]") && shown.contains("2026-01-01 00:00"));
        assertEquals(View.VISIBLE, play.findViewById(R.id.audio_container).getVisibility());
        // The control shows the pause image while the replay plays; one tap switches it to the
        // play-control image.
        assertEquals(R.drawable.live_pause, shadowOf(play.findViewById(R.id.play_control).getBackground()).getCreatedFromResId());
        LiveFlow.tap(play, R.id.play_control);
        assertEquals(R.drawable.live_control, shadowOf(play.findViewById(R.id.play_control).getBackground()).getCreatedFromResId());

        // The share dialog, and the share app that is not installed here.
        LiveFlow.tap(play, R.id.video_share);
        ShareDialogFragment share = (ShareDialogFragment) ((PlayVideoActivity) play).getSupportFragmentManager().findFragmentByTag("share");
        assertNotNull(share);
        share.getView().findViewById(R.id.live_share_wechat).performClick();
        // Gives the share click time to post its toast; no WeChat app is installed under
        // Robolectric, so sharing fails.
        AppDriver.runFor(50);
        assertEquals("微信分享失败，请确认应用是否安装正确", AppDriver.toast());

        LiveFlow.tap(play, R.id.play_close);
        assertTrue(LiveFlow.dialogTexts().contains("是否退出回放？"));
        LiveFlow.tapDialog(R.id.positive_btn);
        assertTrue(play.isFinishing());
    }

    @Test
    public void replayWithoutRecordingCloses() {
        // With no recording URLs, the replay screen has nothing to play and finishes itself,
        // setting result code 100.
        room(backend, 1).withArray("historyHlsUrls").removeAll();
        MineLiveActivity live = LiveFlow.mineLive();
        LiveFlow.tapRow(live, "金域华府样板间实拍");
        final Activity play = AppDriver.waitNext(live);

        AppDriver.waitUntil("the replay screen closes", play::isFinishing);
        assertEquals(100, shadowOf(play).getResultCode());
    }
}
