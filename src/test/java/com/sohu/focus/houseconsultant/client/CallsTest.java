/*
 * Robolectric tests of the call features: recordings reached from client lists on the second tab,
 * the incoming-calls tab, and the 400 call log in PhoneListActivity with its tabs, call-back and
 * paging. setUp takes AppDriver.backend(), and each test logs in with startLoggedIn and asserts on
 * rows(...) text, backend records or the next started intent. Tests that need other data edit
 * backend.store before login, such as emptying phoneRecords or adding ten copies of a record. list
 * reads the ListView that a ListStateSwitcher shows once its data has loaded.
 */
package com.sohu.focus.houseconsultant.client;

import static com.sohu.focus.houseconsultant.AppDriver.backend;
import static com.sohu.focus.houseconsultant.AppDriver.start;
import static com.sohu.focus.houseconsultant.AppDriver.startLoggedIn;
import static com.sohu.focus.houseconsultant.AppDriver.texts;
import static com.sohu.focus.houseconsultant.AppDriver.waitNext;
import static com.sohu.focus.houseconsultant.AppDriver.waitUntil;
import static com.sohu.focus.houseconsultant.AppDriver.dialog;
import static com.sohu.focus.houseconsultant.AppDriver.nextIntent;
import static com.sohu.focus.houseconsultant.client.Screens.rowCount;
import static com.sohu.focus.houseconsultant.client.Screens.rows;
import static com.sohu.focus.houseconsultant.client.Screens.tab;
import static com.sohu.focus.houseconsultant.client.Screens.tap;
import static com.sohu.focus.houseconsultant.client.Screens.tapInRow;
import static com.sohu.focus.houseconsultant.client.Screens.tapRow;
import static com.sohu.focus.houseconsultant.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.client.activity.PhoneListActivity;
import com.sohu.focus.houseconsultant.promote.activity.ClientDetailActivity;
import com.sohu.focus.houseconsultant.promote.activity.WebViewActivity;
import com.sohu.focus.houseconsultant.widget.ListStateSwitcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.Backend;

/** Call recordings, the incoming-calls tab and the 400 call log. */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {

    /**
     * The store is checked for server-side effects and edited before login to shape the lists.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = backend();
    }

    /**
     * The switcher shows its ListView as the success view once data has loaded; row checks go
     * through it.
     */
    private static ListView list(Activity activity, int switcherId) {
        return ((ListStateSwitcher) activity.findViewById(switcherId)).getSuccessView();
    }

    @Test
    public void playAClientsCallRecording() {
        Activity main = startLoggedIn();
        tab(main, 1);
        // The assigned-clients list on the second tab, expected to load two clients.
        ListView assigned = list(main, R.id.company_distribute_list);
        waitUntil("the assigned clients", () -> rowCount(assigned) == 2);
        // Taps the recording button inside row 0, which opens the recordings screen.
        tapInRow(assigned, 0, R.id.record_sound_phone);
        Activity audio = waitNext(main);
        ListView records = (ListView) audio.findViewById(R.id.audio_list);
        waitUntil("the recordings", () -> rowCount(records) == 1);
        // rows renders each row as its bracketed texts followed by "|": the time, the length and
        // the play button.
        assertEquals("[2024-05-04 09:40][48秒][播放]|", rows(records));

        // The device's player knows the file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.test-two.example/record/7003.mp3"),
                new ShadowMediaPlayer.MediaInfo(48000, 0));
        // The media info registered above has a duration of 48000 ms and no preparation delay. The
        // first tap starts playback, so the button turns to stop.
        tapRow(records, 0);
        waitUntil("playing", () -> rows(records).equals("[2024-05-04 09:40][48秒][停止]|"));
        tapRow(records, 0);
        // A second tap stops playback, and the button must already read play without waiting.
        assertEquals("[2024-05-04 09:40][48秒][播放]|", rows(records));
    }

    @Test
    public void aCallWithoutRecording() {
        Activity main = startLoggedIn();
        tab(main, 1);
        ListView packages = list(main, R.id.clues_package_list);
        waitUntil("the packages", () -> rowCount(packages) == 2);
        // The first clue package's call has a record entry without an audio file.
        tapInRow(packages, 0, R.id.record_sound_phone);
        Activity audio = waitNext(main);
        ListView records = (ListView) audio.findViewById(R.id.audio_list);
        waitUntil("the recordings", () -> rowCount(records) == 1);
        tapRow(records, 0);
        // Tapping such a record shows a toast instead of playing.
        assertEquals("这通电话没有录音", toast());
    }

    @Test
    public void incomingCallsStarAndOpen() {
        Activity main = startLoggedIn();
        tab(main, 3);
        ListView calls = list(main, R.id.phone_list_switcher);
        // Three incoming calls, newest first, with masked numbers; the second has no estate and a
        // length of 0 seconds.
        waitUntil("the calls", () -> rowCount(calls) == 3);
        assertEquals("[138****5010][金域华府][上次通话：2024-05-06 10:05][通话时长：2分5秒][录音][拨打]|"
                + "[138****5005][上次通话：2024-05-05 18:20][通话时长：0秒][录音][拨打]|"
                + "[138****5006][望京新城][上次通话：2024-05-04 09:40][通话时长：48秒][录音][拨打]|", rows(calls));

        // Starring row 0 must set star to 1 on clue 5010 in the backend.
        tapInRow(calls, 0, R.id.mark_important);
        waitUntil("the star", () -> backend.store.find("clues", "clueId", "5010").path("star").asInt() == 1);

        tapRow(calls, 0);
        // Tapping the row opens the client detail with the clue's id and type 2055 as extras.
        Intent detail = nextIntent(main);
        assertEquals(ClientDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5010", detail.getStringExtra("clueId"));
        assertEquals(2055, detail.getIntExtra("type", 0));
    }

    @Test
    public void noIncomingCallsOffersTheConsultantAds() {
        // With no phone records on the server, the tab shows its empty page and the offer to buy
        // consultant ads.
        backend.store.list("phoneRecords").removeAll();
        Activity main = startLoggedIn();
        tab(main, 3);
        ListStateSwitcher switcher = (ListStateSwitcher) main.findViewById(R.id.phone_list_switcher);
        waitUntil("the empty page", () -> texts(switcher).contains("还没有客户与您主动的聊天呦~"));
        // The button on the empty page opens the web screen.
        tap(switcher, "购买周边顾问");
        Intent web = nextIntent(main);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
    }

    @Test
    public void callLogTabsAndCallBack() {
        // CALL_PHONE is granted before the call-back below, which starts an ACTION_CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        startLoggedIn();
        // The call log is opened directly once logged in.
        Activity log = start(new Intent(RuntimeEnvironment.getApplication(), PhoneListActivity.class));
        ListView calls = list(log, R.id.phone_switcher);
        waitUntil("all calls", () -> rowCount(calls) == 3);
        // Tabs are found by their label text; the missed-calls tab keeps one of the three calls.
        tap(log.getWindow().getDecorView(), "未接");
        waitUntil("the missed calls", () -> rowCount(calls) == 1);
        // A missed-call row shows the caller's region and time rather than an estate.
        assertEquals("[138****5005][北京][2024-05-05 18:20]|", rows(calls));

        tapInRow(calls, 0, R.id.phone_call);
        waitUntil("the call dialog", () -> dialog() != null && dialog().isShowing());
        // The dialog offers the 400 number, not the client's.
        assertEquals("[4008005555][取消][呼叫]", texts(dialog().getWindow().getDecorView()));
        tap(dialog().getWindow().getDecorView(), "呼叫");
        Intent call = nextIntent(log);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008005555", call.getData().toString());
        // The backend must have recorded a 400 binding for the client's full number, which row
        // 138****5005 hides.
        JsonNode bind = backend.store.list("phone400Binds").path(0);
        assertEquals("13800005005", bind.path("mobile").asText());

        tap(log.getWindow().getDecorView(), "已接");
        waitUntil("the answered calls", () -> rowCount(calls) == 2);
        // The second answered call's recording is the same 48-second one as in the first test.
        tapInRow(calls, 1, R.id.phone_record_img);
        Activity audio = waitNext(log);
        assertEquals("[2024-05-04 09:40][48秒][播放]|", rows((ListView) audio.findViewById(R.id.audio_list)));
    }

    @Test
    public void callLogTabStartsAgainFromPageOne() {
        // Adds ten copies of the first call record with ids 800 to 809, making 13 calls in all.
        for (int i = 0; i < 10; i++) {
            ObjectNode record = (ObjectNode) backend.store.list("phoneRecords").path(0).deepCopy();
            backend.store.list("phoneRecords").add(record.put("id", "80" + i).put("beginTime", "2024-04-0" + i + " 10:00"));
        }
        startLoggedIn();
        Activity log = start(new Intent(RuntimeEnvironment.getApplication(), PhoneListActivity.class));
        ListView calls = list(log, R.id.phone_switcher);
        // The first page holds 10 rows.
        waitUntil("page 1", () -> rowCount(calls) == 10);
        // The user pulls the list up past its last row.
        ((PhoneListActivity) log).refreshBottom();
        // The second page adds the remaining 3.
        waitUntil("page 2", () -> rowCount(calls) == 13);
        tap(log.getWindow().getDecorView(), "已接");
        // Switching tabs reloads from page 1, so the list shows 10 rows again and not rows kept
        // from page 2.
        waitUntil("the answered calls from page 1", () -> rowCount(calls) == 10);
    }
}
