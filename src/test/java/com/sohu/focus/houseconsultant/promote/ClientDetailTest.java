/*
 * Drives the client detail screens against an in-memory backend. The tests edit the clue records
 * in backend.store, open a client from one of the Clients tab lists, act on the detail screen, and
 * then read the store back to see what the app sent. The helpers depend on each other in order:
 * clients starts the app and sets main, openClient taps a row and waits for the next screen from
 * main, and reasons opens the feedback dialog on a loaded detail. A MediaRecorder shadow gives the
 * voice-note test a recording with known bytes.
 */
package com.sohu.focus.houseconsultant.promote;

import static com.sohu.focus.houseconsultant.AppDriver.*;
import static com.sohu.focus.houseconsultant.promote.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.utils.CommonUtil;
import com.sohu.focus.houseconsultant.widget.ListStateSwitcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import backend.Backend;
import backend.Json;

@RunWith(RobolectricTestRunner.class)
public class ClientDetailTest {

    /**
     * A fresh backend is taken in setUp before each test; clue records are read and changed in its
     * store.
     */
    private Backend backend;
    /**
     * Set by clients(). openClient and aClientNoLongerTheBrokersEndsTheWait wait for the next
     * screen from it, so clients must run before either of them.
     */
    private Activity main;

    @Before
    public void setUp() {
        backend = backend();
    }

    /**
     * Returns the live stored record, so changes made to it before the app asks for it are what
     * the server answers with.
     */
    private ObjectNode clue(String id) {
        return backend.store.find("clues", "clueId", id);
    }

    /** Clients tab → the page named page → row `row` of its list → the client's detail, loaded. */
    private Activity openClient(String page, int listId, int row) {
        // The list is tapped at position row + 1, which is why clients waits for more than row + 1
        // items. For example, openPackageClient passes row 1, so position 2 is tapped after the
        // adapter holds at least 3 items.
        tapRow(clients(page, listId, row), row + 1);
        final Activity detail = waitNext(main);
        // A non-empty client name is the sign that the detail request has answered.
        waitUntil("the detail", () -> text(detail, R.id.client_name).length() > 0);
        return detail;
    }

    /** Clients tab → the page named page, with at least `row` + 1 clients listed. */
    private ListView clients(String page, int listId, int row) {
        main = startLoggedIn();
        ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(1).performClick();
        // This gives the tab switch a moment to settle before the page title is looked up by its
        // text.
        runFor(100);
        tapText(main.getWindow().getDecorView(), page);
        final ListView list = ((ListStateSwitcher) main.findViewById(listId)).getSuccessView();
        waitUntil("the list", () -> list.getAdapter().getCount() > row + 1);
        return list;
    }

    /** Taps feedback until its reasons, a request of their own, are in and their dialog opens. */
    private ListView reasons(final Activity detail) {
        // The tap sits inside the condition, so each check taps again. The condition holds only
        // once the dialog shows and actually contains the reasons list.
        waitUntil("the reasons", () -> {
            tap(detail, R.id.client_feed_back_layout);
            return dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.feedback_listview) != null;
        });
        return (ListView) dialog().findViewById(R.id.feedback_listview);
    }

    private Activity openPackageClient() {
        // Row 1 of 优选线索 is clue 5004, the client most tests below change or read back.
        return openClient("优选线索", R.id.clues_package_list, 1);
    }

    /** A client's detail: name, number, intentions, trace and notes as the server holds them. */
    @Test
    public void clientDetailShowsWhatTheServerHolds() {
        ObjectNode c = clue("5004");
        // Adding 公寓 to the intentions is what makes the build type read 住宅,公寓.
        c.withArray("intentProperty").add(Json.obj().put("id", "2").put("name", "公寓"));
        c.withArray("behaviorList").add(Json.obj().put("eventTime", "2024-05-03 21:00").put("src", "焦点APP")
                .put("timSumCaller", "").put("logDesc", "预约看房").put("group", "金域华府"));
        c.withArray("tips").add(Json.obj().put("tipId", 1).put("tipType", 1).put("tipTime", "2024-05-06 09:00").put("tipContent", "下周复访"));
        Activity detail = openPackageClient();
        assertEquals("郑女士", text(detail, R.id.client_name));
        assertEquals("手机号: 13800005004", text(detail, R.id.client_phone_num));
        assertEquals("朝阳", text(detail, R.id.client_intention_area));
        assertEquals("300 ~ 500万元", text(detail, R.id.client_intention_total_price));
        assertEquals("住宅,公寓", text(detail, R.id.client_build_type));
        String trace = rows((ListView) detail.findViewById(R.id.client_trace_list));
        assertTrue(trace, trace.contains("预约看房"));
        String notes = rows((ListView) detail.findViewById(R.id.client_note_list));
        assertTrue(notes, notes.contains("[下周复访]"));
    }

    /** A client passed to another broker after the list loaded: the detail is refused, and its wait ends. */
    @Test
    public void aClientNoLongerTheBrokersEndsTheWait() {
        ListView list = clients("优选线索", R.id.clues_package_list, 1);
        // The broker is changed after the list has loaded, so the row is still shown but the
        // detail request is refused. Position 2 is the same row openPackageClient opens.
        clue("5004").put("brokerId", "1002");
        tapRow(list, 2);
        waitNext(main);
        // The loading dialog closing proves the refusal ended the wait instead of leaving it
        // spinning.
        waitUntil("the wait ended", () -> !dialog().isShowing());
    }

    /** Star and unstar a client. */
    @Test
    public void starAndUnstarAClient() {
        final Activity detail = openPackageClient();
        assertEquals("星标客户", text(detail, R.id.mark_star_txt));
        // Starring and unstarring use two different views, mark_layout and star_client. The stored
        // star field is checked as 1 and then 0.
        tap(detail, R.id.mark_layout);
        waitUntil("starred", () -> text(detail, R.id.mark_star_txt).equals("取消星标"));
        assertEquals(1, clue("5004").path("star").asInt());
        tap(detail, R.id.star_client);
        waitUntil("unstarred", () -> text(detail, R.id.mark_star_txt).equals("星标客户"));
        assertEquals(0, clue("5004").path("star").asInt());
    }

    /** Appeal a bought precise client; the actions then close. */
    @Test
    public void appealABoughtClient() {
        final Activity detail = openClient("精准潜客", R.id.precise_client_list, 0);
        assertEquals("卫女士", text(detail, R.id.client_name));
        ListView reasons = reasons(detail);
        // Nothing chosen: the server refuses.
        tapInDialog(R.id.feedback_commit);
        waitUntil("refused", () -> "提交反馈失败".equals(toast()));
        // Reason row 1 is stored as 非本人留电 in the clue's accuseHistory.
        tapRow(reasons, 1);
        tapInDialog(R.id.feedback_commit);
        waitUntil("appealed", () -> "提交反馈成功".equals(toast()));
        JsonNode history = clue("5008").path("accuseHistory");
        assertEquals("非本人留电", history.get(0).path("accuseReason").asText());
        // After a successful appeal, the action bar is hidden.
        assertFalse(detail.findViewById(R.id.handle_layout).isShown());
    }

    /** Feed back on a company-assigned client. */
    @Test
    public void feedBackOnAnAssignedClient() {
        final Activity detail = openClient("公司分配", R.id.company_distribute_list, 0);
        assertEquals("反馈", text(detail, R.id.client_feed_back_text));
        // Reason row 2 is stored as feedback "3" on clue 5006.
        tapRow(reasons(detail), 2);
        tapInDialog(R.id.feedback_commit);
        waitUntil("sent", () -> "提交反馈成功".equals(toast()));
        assertEquals("3", clue("5006").path("feedback").asText());
    }

    /** Call through the 400 number: the extension notice, the dial, the contacted mark; and the permission asked first. */
    @Test
    public void callAClientThrough400() {
        final Activity detail = openPackageClient();
        tap(detail, R.id.client_detail_phone);
        // Not yet allowed to call: the system asks; the user allows.
        waitUntil("asked", () -> shadowOf(detail).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        // The grant must be recorded with the shadow application before the result is handed back;
        // otherwise the activity would still see the permission as missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The activity's callback is called directly with request code 21 and a granted result,
        // standing in for the system dialog's answer.
        detail.onRequestPermissionsResult(21, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = waitDial(detail);
        String trunk = dial.getData().getSchemeSpecificPart();
        assertEquals("4008005555", trunk);
        // Dialling through the 400 number also marks the clue as contacted on the server.
        waitUntil("contacted", () -> clue("5004").path("contacted").asInt() == 1);
        // Allowed now: the notice of the extension, then the dial.
        tap(detail, R.id.client_detail_phone);
        // A one-element array lets the lambda keep the fragment it found for use after the wait.
        final DialogFragment[] notice = new DialogFragment[1];
        // The extension notice is a DialogFragment tagged ClientDetailActivity. It appears only
        // now that the permission is held.
        waitUntil("the notice", () -> (notice[0] = (DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager()
                .findFragmentByTag("ClientDetailActivity")) != null);
        tap(notice[0].getView().findViewById(R.id.positive_btn));
        assertEquals("tel:4008005555", waitDial(detail).getData().toString());
    }

    /** A text note is added and shown; a blank one is refused. */
    @Test
    public void addATextNote() {
        final Activity detail = openPackageClient();
        tap(detail, R.id.client_add_note);
        tapInDialog(R.id.tv_take_photo);
        final Activity note = waitNext(detail);
        EditText edit = (EditText) note.findViewById(R.id.add_note_edit);
        // Only blanks: sent trimmed, and the server refuses an empty note.
        edit.setText("   ");
        tap(note, R.id.add_note_commit);
        waitUntil("refused", () -> "添加失败".equals(toast()));
        assertEquals(0, clue("5004").path("tips").size());
        // Sent as typed, "+" and "&" too.
        edit.setText("客户周六上午到访+带父母&看三居");
        tap(note, R.id.add_note_commit);
        // The note screen closing is the sign that the save succeeded.
        waitUntil("saved", () -> note.isFinishing());
        assertEquals("客户周六上午到访+带父母&看三居", clue("5004").path("tips").get(0).path("tipContent").asText());
        ListView notes = (ListView) detail.findViewById(R.id.client_note_list);
        waitUntil("shown", () -> rows(notes).contains("客户周六上午到访+带父母&看三居"));
    }

    /** A voice note is recorded, tried, named and sent; the server keeps the file. */
    @Test
    @Config(shadows = DeviceRecorder.class)
    public void recordAndSaveAVoiceNote() throws Exception {
        // Both permissions are granted up front, so no request interrupts the recording flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        final Activity detail = openPackageClient();
        tap(detail, R.id.client_add_note);
        tapInDialog(R.id.tv_native_photo);
        final Activity speech = waitNext(detail);
        assertEquals("点击开始录音", text(speech, R.id.audio_status));
        tap(speech, R.id.btn_audio_controller);
        assertEquals("正在录音…", text(speech, R.id.audio_status));
        // substring(3) drops the three-character prefix of the time label, leaving the seconds
        // count.
        int started = Integer.parseInt(text(speech, R.id.audio_record_time).substring(3));
        // This advances the main looper's clock by three seconds so the recording timer ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The recorder starts on its own thread, so the first tick may fall either side of the wait.
        int recorded = Integer.parseInt(text(speech, R.id.audio_record_time).substring(3));
        // For example, started 0 and recorded 3 passes, and so does 0 and 2 when the first tick
        // lands after the wait.
        assertTrue(recorded - started >= 2 && recorded - started <= 3);
        tap(speech, R.id.btn_audio_controller);
        // This lets the stop finish and the status update before the status is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("录音完成，点击试听", text(speech, R.id.audio_status));
        tap(speech, R.id.audio_save);
        ((EditText) dialog().findViewById(R.id.dialog_edit_text)).setText("看房意向");
        tapInDialog(R.id.positive_btn);
        waitUntil("sent", () -> speech.isFinishing());
        JsonNode tip = clue("5004").path("tips").get(0);
        assertEquals(2, tip.path("tipType").asInt());
        assertEquals("看房意向", tip.path("tipContent").asText());
        // The stored audio must decode to exactly the bytes the shadow recorder wrote, which
        // proves the recorded file itself was uploaded.
        assertArrayEquals(DeviceRecorder.SOUND, Base64.getDecoder().decode(tip.path("audio").asText()));
        waitUntil("shown", () -> rows((ListView) detail.findViewById(R.id.client_note_list)).contains("看房意向"));
    }

    /** A voice note is fetched and played; notes are deleted, each by its own path. */
    @Test
    public void playAndDeleteNotes() {
        ArrayNode tips = clue("5004").withArray("tips");
        // Two notes are seeded: tip 1 is text (tipType 1) and tip 2 is voice (tipType 2), with
        // base64 audio.
        tips.add(Json.obj().put("tipId", 1).put("tipType", 1).put("tipTime", "2024-05-06 09:00").put("tipContent", "文字备注"));
        tips.add(Json.obj().put("tipId", 2).put("tipType", 2).put("tipTime", "2024-05-06 10:00").put("tipContent", "语音备注")
                .put("audio", Base64.getEncoder().encodeToString("voice".getBytes())));
        final Activity detail = openPackageClient();
        final ListView notes = (ListView) detail.findViewById(R.id.client_note_list);
        // The expected file name holds the voice tip's tipType 2 and its tipTime, so it must stay
        // in step with the tip seeded above.
        final String saved = CommonUtil.getSaveMediaPath(detail) + File.separator + "22024-05-06_10:00aac";
        // Registers that path with ShadowMediaPlayer as 2000 ms long with no preparation delay, so
        // the player can start on it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(saved), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // The rows are read before getChildAt is used to find each note's buttons.
        rows(notes);
        // Child 0 is the voice note: deleting it first removes 语音备注, and child 0 is then the text
        // note.
        tap(notes.getChildAt(0).findViewById(R.id.note_item_play));
        waitUntil("playing", () -> rows(notes).contains("[停止]"));
        // Playing writes the fetched audio to the expected path, so the file exists once playback
        // has started.
        assertTrue(new File(saved).exists());
        tap(notes.getChildAt(0).findViewById(R.id.note_item_play));
        waitUntil("stopped", () -> rows(notes).contains("[播放]"));
        tap(notes.getChildAt(0).findViewById(R.id.note_item_delete));
        tapInDialog(R.id.positive_btn);
        waitUntil("voice note gone", () -> !rows(notes).contains("语音备注"));
        tap(notes.getChildAt(0).findViewById(R.id.note_item_delete));
        tapInDialog(R.id.positive_btn);
        // The text note's deletion is checked in the store, not the list: no tips are left.
        waitUntil("text note gone", () -> clue("5004").path("tips").size() == 0);
    }

    /** The device's microphone: a recording stopped leaves its sound in the file the app named. */
    @Implements(MediaRecorder.class)
    public static class DeviceRecorder extends ShadowMediaRecorder {
        /**
         * The fixed bytes written on stop, which the voice-note test compares with the upload.
         */
        static final byte[] SOUND = {(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80, 0x02, 0x1F, (byte) 0xFC};

        @Override
        @Implementation
        protected void stop() {
            super.stop();
            try {
                // The write comes after super.stop so the file holds the bytes once recording has
                // ended, as a real recorder's output would.
                Files.write(new File(getOutputPath()).toPath(), SOUND);
            } catch (IOException e) {
                // stop() cannot throw checked exceptions, so a failed write is rethrown unchecked
                // and fails the test.
                throw new UncheckedIOException(e);
            }
        }
    }
}
