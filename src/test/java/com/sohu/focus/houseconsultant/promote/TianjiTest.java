/*
 * Robolectric tests of the Tianji clue flow: calling a client through the 400 number, giving call
 * feedback, and opening a clue from the list or from a missed-call push. Calls are caught with
 * waitDial, and returns from the dialer are faked with receiveResult. Results are checked on clue
 * 3003 in the backend store through clue(). confirm is package-visible and WebPagesTest uses it
 * too.
 */
package com.sohu.focus.houseconsultant.promote;

import static com.sohu.focus.houseconsultant.AppDriver.*;
import static com.sohu.focus.houseconsultant.promote.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sohu.focus.houseconsultant.PushNewsReceiver;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.tianji.fragment.TianjiHomeFragment;
import com.sohu.focus.houseconsultant.widget.ListStateSwitcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class TianjiTest {

    private Backend backend;
    private Activity main;

    @Before
    public void setUp() {
        backend = backend();
    }

    /** The Tianji clue list, hosted in the main screen (no screen of the app shows it). */
    private ListView openList(TianjiHomeFragment fragment) {
        // The fragment is passed in so the test can reach its fragment manager for the call
        // dialog.
        main = startLoggedIn();
        ((FragmentActivity) main).getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final ListView list = ((ListStateSwitcher) main.findViewById(R.id.home_tianji_listswitch)).getSuccessView();
        waitUntil("the clues", () -> rows(list).contains("王先生"));
        return list;
    }

    /** The list, a call through the 400 number with its feedback, the popup's pages and a clue's detail. */
    @Test
    public void tianjiListCallsAndOpensAClue() {
        // Granted up front so the list's call goes on to the dial without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        TianjiHomeFragment fragment = new TianjiHomeFragment();
        ListView list = openList(fragment);
        // Child 1 is the second laid-out row, which exists because rows laid the list out in
        // openList.
        tap(list.getChildAt(1).findViewById(R.id.phone_call));
        confirm(fragment.getFragmentManager(), "TianjiHomeFragment", "电话拨通后，请您手动拨打分机号3003");
        Intent dial = waitDial(main);
        // The dial goes to the 400 number, not the client's own, and by then the backend has
        // marked the clue contacted.
        assertEquals("tel:4008005555", dial.getData().toString());
        assertEquals(1, clue().path("contacted").asInt());
        // Back from the call: how did it go?
        shadowOf(main).receiveResult(dial, Activity.RESULT_CANCELED, null);
        waitUntil("the feedback", () -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.feedback_listview) != null);
        // Feedback row 1 stores callStatus 12; the push test's row 0 stores 11.
        tapRow((ListView) dialog().findViewById(R.id.feedback_listview), 1);
        tapInDialog(R.id.feedback_commit);
        waitUntil("sent", () -> "提交反馈成功".equals(toast()));
        assertEquals(12, clue().path("callStatus").asInt());

        tap(list.getChildAt(1).findViewById(R.id.more_operate));
        // Robolectric records the last popup shown; tapping its entry asks for ClientTraceActivity
        // with the clue's phone and dismisses the popup.
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(more.getContentView().findViewById(R.id.client_more_hover));
        Intent trace = asked(main);
        assertEquals("ClientTraceActivity", screen(trace));
        assertEquals("13700003333", trace.getStringExtra("phoneNum"));
        assertFalse(more.isShowing());

        tapRow(list, 1);
        Activity detail = waitNext(main);
        waitUntil("the detail", () -> text(detail, R.id.tianji_detail_name).equals("王先生"));
        assertEquals("2024-05-03 08:55", text(detail, R.id.user_activity_time));
        assertEquals("2024-05-03 09:00", text(detail, R.id.user_admeasure_time));
        assertEquals("未接通", text(detail, R.id.last_phone_status));
    }

    /** A clue's detail from the missed-call push; a call asks the permission first and ends with feedback. */
    @Test
    public void missedCallPushOpensTheClueAndCalls() {
        startLoggedIn();
        Context app = RuntimeEnvironment.getApplication();
        // The receiver is fed a JPush custom-message intent whose JSON of type 13 names clue 3003,
        // and it posts a notification.
        new PushNewsReceiver().onReceive(app, new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MESSAGE", "{\"type\":13,\"message\":\"王先生来电未接\",\"phoneDetail\":{\"clueId\":\"3003\"}}"));
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's PendingIntent is unwrapped to its saved intent and started directly,
        // as a tap on it would.
        Intent open = shadowOf(shadowOf(notices).getAllNotifications().get(0).contentIntent).getSavedIntent();
        final Activity detail = start(open);
        waitUntil("the detail", () -> text(detail, R.id.tianji_detail_name).equals("王先生"));
        tap(detail, R.id.tianji_detail_phone_call);
        // Without the permission, the call tap asks for it first; the test waits for that request.
        waitUntil("asked", () -> shadowOf(detail).getLastRequestedPermission() != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Robolectric doesn't answer the request, so the test grants the permission and hands the
        // result back with request code 21 itself.
        detail.onRequestPermissionsResult(21, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = waitDial(detail);
        assertEquals("tel:4008005555", dial.getData().toString());
        shadowOf(detail).receiveResult(dial, Activity.RESULT_CANCELED, null);
        // Unlike in the list test, the dialog need not be showing, only present with its list.
        waitUntil("the feedback", () -> dialog() != null && dialog().findViewById(R.id.feedback_listview) != null);
        tapRow((ListView) dialog().findViewById(R.id.feedback_listview), 0);
        tapInDialog(R.id.feedback_commit);
        waitUntil("sent", () -> "提交反馈成功".equals(toast()));
        assertEquals(11, clue().path("callStatus").asInt());
        // The voice button asks for AudioPlayActivity with the clue id; it is not started.
        tap(detail, R.id.tianji_voice);
        Intent voice = asked(detail);
        assertEquals("AudioPlayActivity", screen(voice));
        assertEquals("3003", voice.getStringExtra("clueId"));
    }

    private com.fasterxml.jackson.databind.node.ObjectNode clue() {
        // Looked up afresh on each call, so assertions read the store's state after the app's
        // requests.
        return backend.store.find("clues", "clueId", "3003");
    }

    static void confirm(FragmentManager manager, String tag, String message) {
        final DialogFragment[] dialog = new DialogFragment[1];
        // The assignment inside the condition keeps the found dialog for the tap after the wait;
        // here the message must match, unlike in PromoteTest's version.
        waitUntil("the dialog", () -> (dialog[0] = (DialogFragment) manager.findFragmentByTag(tag)) != null
                && dialog[0].getView() != null && texts(dialog[0].getView()).contains(message));
        tap(dialog[0].getView().findViewById(R.id.positive_btn));
    }
}
