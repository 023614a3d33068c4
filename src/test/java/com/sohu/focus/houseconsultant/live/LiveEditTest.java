/*
 * Opens the room editor from 我的直播 and checks that saving writes the edited fields to room 1 in the
 * backend. editScreen is the shared way in: it taps 编辑 on the replay's row and asserts that the
 * editor shows the room's title, tag and building before returning it. One test changes the title,
 * the tag and the related building and checks the stored ids. The other checks the refusal of an
 * empty title and then two new covers, one from the gallery and one from the camera, each found in
 * the backend's files map. The camera step needs the DeviceMediaStore shadow that @Config
 * installs.
 */
package com.sohu.focus.houseconsultant.live;

import static com.sohu.focus.houseconsultant.live.LiveFlow.room;
import static com.sohu.focus.houseconsultant.live.LiveFlow.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sohu.focus.houseconsultant.AppDriver;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.live.activity.LiveEditActivity;
import com.sohu.focus.houseconsultant.live.activity.MineLiveActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;

/** Editing a room from 我的直播, with its tag and building and cover. */
@RunWith(RobolectricTestRunner.class)
public class LiveEditTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = AppDriver.backend();
    }

    @Test
    public void editsARoom() {
        Activity edit = editScreen();
        ((EditText) edit.findViewById(R.id.live_title_edit)).setText("金域华府样板间（二期）");
        // tapForDialog repeats the tap until the tag dialog shows, since its choices may still be
        // loading; picking 周边配套 is stored as tag id 3.
        LiveFlow.tapText(LiveFlow.tapForDialog(edit, R.id.tab).getWindow().getDecorView(), "周边配套");
        LiveFlow.tap(edit, R.id.relative_builds);
        Activity builds = AppDriver.waitNext(edit);
        LiveFlow.waitText(builds, "浦江花园");
        // Tapping a building row returns to the editor with that name, and the building is stored
        // as id 2003.
        LiveFlow.tapRow(builds, "浦江花园");
        assertEquals("浦江花园", text(edit, R.id.relative_builds));

        LiveFlow.tap(edit, R.id.create_live);
        LiveFlow.waitToast("修改成功");
        // The editor closes itself after a successful save.
        assertTrue(edit.isFinishing());
        ObjectNode room = room(backend, 1);
        assertEquals("金域华府样板间（二期）", room.path("title").asText());
        assertEquals("[3]", room.path("tagIds").toString());
        assertEquals("[2003]", room.path("buildingIds").toString());
        assertEquals(2, room.path("cityId").asInt());
        // No cover was chosen here, so the stored cover URL stays as it was.
        assertEquals("https://t1.images.example/live/1.jpg", room.path("imageUrl").asText());
    }

    @Test
    @Config(shadows = LiveFlow.DeviceMediaStore.class)
    public void newCoverAndRefusal() throws Exception {
        Activity edit = editScreen();
        EditText title = edit.findViewById(R.id.live_title_edit);
        title.setText("");
        LiveFlow.tap(edit, R.id.create_live);
        LiveFlow.waitToast("请填写直播标题");
        // The refused save leaves the stored title as it was.
        assertEquals("金域华府样板间实拍", room(backend, 1).path("title").asText());

        title.setText("金域华府样板间实拍");
        LiveFlow.tap(edit, R.id.set_cover);
        LiveFlow.pickCover(edit, Color.YELLOW);
        LiveFlow.tap(edit, R.id.create_live);
        LiveFlow.waitToast("修改成功");
        String cover = room(backend, 1).path("imageUrl").asText();
        assertNotEquals("https://t1.images.example/live/1.jpg", cover);
        assertTrue(backend.store.map("files").has(cover.replace("https://", "")));

        // Another cover, from the camera.
        Activity again = editScreen();
        LiveFlow.tap(again, R.id.set_cover);
        LiveFlow.takeCover(again, Color.CYAN);
        LiveFlow.tap(again, R.id.create_live);
        // Waits for the editor to finish rather than for the toast, because the latest toast
        // already reads 修改成功 from the earlier save and would end the wait at once.
        AppDriver.waitUntil("saved", again::isFinishing);
        String taken = room(backend, 1).path("imageUrl").asText();
        // The camera cover has to replace the gallery cover saved before it.
        assertNotEquals(cover, taken);
        assertTrue(backend.store.map("files").has(taken.replace("https://", "")));
    }

    /** 我的直播, then 编辑 on the replay's row: the editor, filled from the room's detail. */
    private Activity editScreen() {
        MineLiveActivity live = LiveFlow.mineLive();
        row(live, "金域华府样板间实拍").findViewById(R.id.live_room_edit_text).performClick();
        Activity edit = AppDriver.waitNext(live);
        assertTrue(edit instanceof LiveEditActivity);
        assertEquals("金域华府样板间实拍", text(edit, R.id.live_title_edit));
        assertEquals("样板间", text(edit, R.id.tab));
        assertEquals("金域华府", text(edit, R.id.relative_builds));
        return edit;
    }

    /**
     * Reads any TextView or EditText on the screen as a plain string.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
