/*
 * Robolectric tests of publishing a live room: the server's checks before the form opens, a room
 * started at once, a scheduled preview, and the refusals on submit. The form helper makes the
 * account an anchor and opens the form from the list; a test then picks a building, a tag, a time
 * and a cover, and reads the new room back from the store through newestRoom. The preview test
 * moves the JVM's default time zone so the time wheels have later hours today, and tearDown puts
 * the zone back afterwards. The private helpers find the picker wheels in a dialog and turn them
 * the way a user would.
 */
package com.sohu.focus.houseconsultant.live;

import static com.sohu.focus.houseconsultant.live.LiveFlow.newestRoom;
import static com.sohu.focus.houseconsultant.live.LiveFlow.room;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sohu.focus.houseconsultant.AppDriver;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.live.activity.LiveSearchBuildActivity;
import com.sohu.focus.houseconsultant.live.activity.LiveSelectBuildActivity;
import com.sohu.focus.houseconsultant.live.activity.LiveSelectCityAcitivity;
import com.sohu.focus.houseconsultant.live.activity.MineLiveActivity;
import com.sohu.focus.houseconsultant.live.activity.PublishLivePre;
import com.sohu.focus.houseconsultant.live.activity.TCLivePublisherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import backend.Backend;

/**
 * The publish flow: the pre-create gate, a room on air now or a preview with its building
 * and city, and the share of a preview.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishLiveTest {

    private Backend backend;

    /**
     * JUnit builds a new instance for each test, so this field holds the default zone from before
     * the test ran.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        backend = AppDriver.backend();
    }

    @After
    public void tearDown() {
        // The preview test changes the default zone for the whole JVM; without this, later tests
        // would run in the shifted zone.
        TimeZone.setDefault(zone);
    }

    @Test
    public void homeOpensThePublishForm() {
        LiveFlow.anchor(backend);
        Activity main = AppDriver.startLoggedIn();
        LiveFlow.tap(main, R.id.more_operate);
        LiveFlow.tapDialog(R.id.publish_live);
        assertTrue(AppDriver.waitNext(main) instanceof PublishLivePre);
    }

    @Test
    public void preCreateGateCodes() {
        MineLiveActivity live = LiveFlow.mineLive();
        String uid = LiveFlow.account(backend).path("uid").asText();
        // Each pair is an anchor state written into the store and the toast the new-room button
        // must then show.
        String[][] states = {{"reviewing", "创建失败，正在审核"}, {"rejected", "创建失败，请求被驳回"}, {"frozen", "创建失败，主播被冻结"}};
        for (String[] state : states) {
            backend.store.map("anchorStates").put(uid, state[0]);
            LiveFlow.tap(live, R.id.title_right_new);
            LiveFlow.waitToast(state[1]);
        }
        // Clears those states and certifies the anchor again, so the checks below are reached.
        backend.store.map("anchorStates").removeAll();
        LiveFlow.anchor(backend);

        room(backend, 1).put("status", 1);
        LiveFlow.tap(live, R.id.title_right_new);
        LiveFlow.waitToast("创建失败,已经存在一个直播间");
        // Takes room 1 off the air again, so it no longer blocks the next check.
        room(backend, 1).put("status", 4);

        // The preview's time has come: start it, or publish another preview.
        room(backend, 2).put("scheduledTime", System.currentTimeMillis() - 60000);
        LiveFlow.tap(live, R.id.title_right_new);
        AppDriver.waitUntil("the due preview", () -> LiveFlow.dialogTexts().contains("您的预告 ”望京新城周边配套“ 到开始时间了，现在开始直播？"));
        // Declining the due preview still opens the form, so another preview can be published.
        LiveFlow.tapDialog(R.id.negative_btn);
        assertEquals(PublishLivePre.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());

        // Clearing the tokens makes the server reject the login, so the next tap shows the
        // expired-login toast.
        backend.store.map("tokens").removeAll();
        LiveFlow.tap(live, R.id.title_right_new);
        LiveFlow.waitToast("登录已失效，请重新登录");
    }

    @Test
    public void startsARoomNowInAnotherCity() throws Exception {
        PublishLivePre form = form();
        LiveFlow.waitText(form, "新房");
        ((EditText) form.findViewById(R.id.live_title_edit)).setText("浦江花园开盘直播");

        // Search the building in another city.
        LiveFlow.tap(form, R.id.relative_builds);
        Activity builds = AppDriver.waitNext(form);
        LiveFlow.tap(builds, R.id.title_right_single);
        Activity search = AppDriver.waitNext(builds);
        assertTrue(search instanceof LiveSearchBuildActivity);
        LiveFlow.tap(search, R.id.search_city_name);
        Activity cities = AppDriver.waitNext(search);
        assertTrue(cities instanceof LiveSelectCityAcitivity);
        LiveFlow.waitText(cities, "上海");
        LiveFlow.tapText(cities.getWindow().getDecorView(), "上海");
        // Picking a city finishes the city screen and carries the city back to the search screen.
        assertTrue(cities.isFinishing());
        LiveFlow.waitText(search, "上海");
        ((EditText) search.findViewById(R.id.search_build_edit)).setText("浦江");
        LiveFlow.waitText(search, "浦江花园");
        LiveFlow.tapRow(search, "浦江花园");
        // Choosing a search result closes both the search and the building list, handing the
        // building back to the form.
        assertTrue(search.isFinishing() && builds.isFinishing());
        LiveFlow.waitText(form, "浦江花园");

        LiveFlow.tap(form, R.id.choice_time);
        LiveFlow.tapDialog(R.id.select_start);
        // The start-now choice changes both the time label and the submit button text.
        assertEquals("现在开始", text(form, R.id.choice_time));
        assertEquals("发布直播", text(form, R.id.create_live));
        cover(form, Color.BLUE);
        LiveFlow.tap(form, R.id.create_live);

        Intent publisher = LiveFlow.waitStarted(form);
        ObjectNode room = newestRoom(backend);
        assertEquals("浦江花园开盘直播", room.path("title").asText());
        assertEquals(1, room.path("status").asInt());
        assertEquals(2, room.path("cityId").asInt());
        // Building 2003 and city 2 are the values stored for the building picked in the other
        // city.
        assertEquals("[2003]", room.path("buildingIds").toString());
        assertEquals("[1]", room.path("tagIds").toString());
        // The image URL without its scheme is the key under which the uploaded cover sits in the
        // store's files map.
        assertTrue(backend.store.map("files").has(room.path("imageUrl").asText().replace("https://", "")));
        assertEquals(TCLivePublisherActivity.class.getName(), publisher.getComponent().getClassName());
        // The publisher is given the room's push URL and id, and the flag that starts the push at
        // once.
        assertEquals(room.path("hostRtmpUrl").asText(), publisher.getStringExtra("publish_url"));
        assertEquals(room.path("id").asInt(), publisher.getIntExtra("room_id", 0));
        assertTrue(publisher.getBooleanExtra("live_start", false));
        assertTrue(form.isFinishing());

        // Closed before going on air: the room is deleted.
        LiveFlow.grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity pusher = AppDriver.start(publisher);
        LiveFlow.waitText(pusher, "浦江花园开盘直播");
        LiveFlow.tap(pusher, R.id.pre_live_close);
        assertTrue(LiveFlow.dialogTexts().contains("确定关闭直播间？"));
        LiveFlow.tapDialog(R.id.positive_btn);
        assertTrue(AppDriver.waitNext(pusher) instanceof MineLiveActivity);
        // Closing before the push began deletes the room on the server.
        assertNull(room(backend, room.path("id").asInt()));
    }

    @Test
    @Config(shadows = LiveFlow.DeviceMediaStore.class)
    public void publishesAPreview() throws Exception {
        // The clock read at ten in the morning, so that today has later hours.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Picks a zone whose local hour is 10 now: offset = (10 - utcHour + 36) % 24 - 12. The
        // added 36 keeps the operand positive, and the result falls between -12 and 11. For
        // utcHour 3, 43 % 24 - 12 = 7 gives GMT+07:00, local 10; for utcHour 20, 26 % 24 - 12 =
        // -10 gives GMT-10:00, local 10.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", (10 - utcHour + 36) % 24 - 12)));
        PublishLivePre form = form();
        LiveFlow.waitText(form, "新房");
        ((EditText) form.findViewById(R.id.live_title_edit)).setText("望京新城夜景");

        // The building from the broker's list.
        LiveFlow.tap(form, R.id.relative_builds);
        Activity builds = AppDriver.waitNext(form);
        assertTrue(builds instanceof LiveSelectBuildActivity);
        LiveFlow.waitText(builds, "浦江花园");
        LiveFlow.tapRow(builds, "金域华府");
        assertTrue(builds.isFinishing());
        assertEquals("金域华府", text(form, R.id.relative_builds));

        // The tag dialog opens from the tab view; runFor lets the choice reach the form before it
        // is read.
        LiveFlow.tapText(LiveFlow.tapForDialog(form, R.id.tab).getWindow().getDecorView(), "样板间");
        AppDriver.runFor(300);
        assertEquals("样板间", text(form, R.id.tab));

        // Today, an hour after the earliest start: any minute stays.
        LiveFlow.tap(form, R.id.choice_time);
        // Wheel order comes from the depth-first search in wheels; index 1 is the hour wheel and
        // index 2 the minute wheel.
        List<NumberPicker> today = wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<NumberPicker>());
        // One hour past the preselected hour today; the assert below expects the minute set to 0
        // to be kept, not raised to the earliest start.
        turn(today.get(1), today.get(1).getValue() + 1);
        turn(today.get(2), 0);
        LiveFlow.tapDialog(R.id.select_time);
        assertTrue(text(form, R.id.choice_time), text(form, R.id.choice_time).endsWith("时00分"));

        // Two days on, 09:30.
        LiveFlow.tap(form, R.id.choice_time);
        List<NumberPicker> wheels = wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<NumberPicker>());
        // The test expects day index 2 to be two days from today, as the Calendar built below
        // confirms.
        turn(wheels.get(0), 2);
        turn(wheels.get(1), 9);
        turn(wheels.get(2), 30);
        LiveFlow.tapDialog(R.id.select_time);
        // A chosen time later than now turns the button into the publish-preview button.
        assertEquals("发布预告", text(form, R.id.create_live));
        LiveFlow.tap(form, R.id.set_cover);
        LiveFlow.takeCover(form, Color.RED);
        LiveFlow.tap(form, R.id.create_live);
        LiveFlow.waitText(form, "预告完成");

        ObjectNode room = newestRoom(backend);
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DATE, 2);
        at.set(Calendar.HOUR_OF_DAY, 9);
        at.set(Calendar.MINUTE, 30);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        assertEquals("望京新城夜景", room.path("title").asText());
        assertEquals(2, room.path("status").asInt());
        // The stored schedule is local 09:30:00.000 two days on, in the zone set above.
        assertEquals(at.getTimeInMillis(), room.path("scheduledTime").asLong());
        assertEquals("[2]", room.path("tagIds").toString());
        assertEquals("[2001]", room.path("buildingIds").toString());
        assertTrue(backend.store.map("files").has(room.path("imageUrl").asText().replace("https://", "")));

        // The push address, to copy into another pusher.
        LiveFlow.tap(form, R.id.protocol);
        // The dialog shows the room's push URL, and confirming it copies the same text to the
        // clipboard.
        assertTrue(LiveFlow.dialogTexts().contains(room.path("hostRtmpUrl").asText()));
        LiveFlow.tapDialog(R.id.positive_btn);
        assertEquals(room.path("hostRtmpUrl").asText(),
                ((ClipboardManager) form.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        // The preview's share.
        LiveFlow.tap(form, R.id.title_right_single);
        assertNotNull(form.getSupportFragmentManager().findFragmentByTag("share"));
    }

    @Test
    public void publishRefusals() throws Exception {
        // Removes the tags and keeps the node, so the same tags can be put back at the next step.
        JsonNode tags = backend.store.data().remove("liveTags");
        PublishLivePre form = form();
        LiveFlow.tap(form, R.id.tab);
        // With no tags loaded, tapping the tab opens nothing and the field stays empty.
        assertEquals("no tags yet: nothing to choose", "", text(form, R.id.tab));
        backend.store.data().set("liveTags", tags);
        LiveFlow.tap(form, R.id.tab);
        LiveFlow.waitText(form, "新房");

        LiveFlow.tap(form, R.id.relative_builds);
        Activity builds = AppDriver.waitNext(form);
        LiveFlow.waitText(builds, "金域华府");
        LiveFlow.tapRow(builds, "金域华府");
        cover(form, Color.GREEN);
        EditText title = form.findViewById(R.id.live_title_edit);
        title.setText("开盘");
        LiveFlow.tap(form, R.id.create_live);
        // A two-character title fails the client's minimum of four characters before any request
        // is sent.
        assertEquals("直播标题不能少于4个字", AppDriver.toast());

        // Another room went on air meanwhile: the server refuses.
        room(backend, 1).put("status", 1);
        title.setText("金域华府样板间");
        LiveFlow.tap(form, R.id.create_live);
        LiveFlow.waitToast("已经存在一个直播间");
        // The store still holds three rooms, so the refused publish added none.
        assertEquals(3, backend.store.list("liveRooms").size());
    }

    /** A certified anchor opens the publish form from 我的直播. */
    private PublishLivePre form() {
        LiveFlow.anchor(backend);
        MineLiveActivity live = LiveFlow.mineLive();
        LiveFlow.tap(live, R.id.title_right_new);
        return (PublishLivePre) AppDriver.waitNext(live);
    }

    private static void cover(Activity form, int color) throws Exception {
        LiveFlow.tap(form, R.id.set_cover);
        LiveFlow.pickCover(form, color);
    }

    private static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search of the view tree: pickers are added in layout order, which fixes the
     * indexes the tests use. Views that are neither pickers nor groups are skipped.
     */
    private static List<NumberPicker> wheels(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** The user turns a wheel to this index. */
    private static void turn(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        wheel.setValue(value);
        // NumberPicker.setValue does not notify its listener, so the test calls the listener
        // itself, as a real turn of the wheel would.
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }
}
