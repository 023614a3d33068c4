/*
 * Robolectric tests of what the logged-in app does on IM events. A platform ACCREDIT notice and a
 * sign-in on another device each raise a dialog. Confirming it must open LoginByAccountActivity,
 * clear the account and finish the main screen. A customer message must raise a notification only
 * when the top task belongs to another package. setUp resets the backend and logs in before each
 * test, keeping the main activity for shadow checks. onTop replaces the ActivityManager shadow's
 * task list, which stands for the device's foreground app.
 */
package com.sohu.focus.houseconsultant.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sohu.focus.houseconsultant.AppDriver;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.ui.activity.LoginByAccountActivity;
import com.sohu.focus.houseconsultant.ui.activity.MainActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.lib.chat.ChatUtils;
import com.tencent.TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** The forced exits; the notification of an IM message while the app is in the background. */
@RunWith(RobolectricTestRunner.class)
public class ImNoticeTest {

    /**
     * The main screen from login; its shadow records the activity started when the broker is sent
     * back to sign in.
     */
    private Activity main;

    @Before
    public void setUp() {
        Chat.fresh();
        main = Chat.login();
    }

    @Test
    public void accreditFromThePlatformLogsTheBrokerOut() {
        // A platform message whose content is the ACCREDIT code, which the app turns into the
        // identity-lost text checked next.
        Chat.platformSays("ACCREDIT");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该手机号已不是经纪人身份，请联系运营添加经纪人身份。", Chat.text(dialog, R.id.message));
        dialog.findViewById(R.id.positive_btn).performClick();
        // getNextStartedActivity returns the intent the main screen started after the confirm
        // click, here the account login screen.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginByAccountActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(TextUtils.isEmpty(AccountManger.getInstance().getUid()));
        // Read with default "0", the sig must come back as "0", so no real user sig is left in the
        // store after logout.
        assertEquals("0", ChatUtils.getData("focus_chat_txim_userSig", "0"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void signingInOnAnotherPhoneLogsThisOneOut() {
        // Makes the IM report that the broker's IM account signed in on another device, which
        // triggers the forced-logout dialog.
        TIMManager.getInstance().loginElsewhereForTest(Chat.BROKER_IM);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("账号已在其他地方登陆，请重新登陆", Chat.text(dialog, R.id.message));
        dialog.findViewById(R.id.positive_btn).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginByAccountActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(TextUtils.isEmpty(AccountManger.getInstance().getUid()));
        // Unlike the ACCREDIT path, this one also checks that the IM itself has no logged-in user
        // left.
        assertNull(TIMManager.getInstance().getLoginUser());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aCustomerMessageIsNotifiedOnlyWhileTheAppIsInTheBackground() {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // With the app's own package on top, the message counts as seen in the foreground and must
        // not produce a notification.
        onTop(main.getPackageName());
        Chat.customerSays("5001", "李女士", "在吗？", "金域华府");
        assertEquals(0, shadowOf(notifications).size());

        // Any other package on top, here a launcher, counts as the app being in the background.
        onTop("com.android.launcher");
        Chat.customerSays("5001", "李女士", "我到售楼处了", "金域华府");
        // Exactly one notification: the first message, sent in the foreground, added none.
        assertEquals(1, shadowOf(notifications).size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("焦点卖房", shadowOf(notification).getContentTitle());
        assertEquals("您收到了一条客户消息，别错过了噢！", shadowOf(notification).getContentText());
        // The ticker joins the sender's name and the message text with a colon.
        assertEquals("李女士:我到售楼处了", notification.tickerText.toString());
        // getSavedIntent unwraps the PendingIntent; tapping the notification opens MainActivity
        // with an intentData bundle whose mode is "txim".
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("txim", open.getBundleExtra("intentData").getString("intent_recommod_mode"));
    }

    /** The host's task list: the app whose screen is on top. */
    private static void onTop(String packageName) {
        // A single running task whose top activity's package is the one given; the class name is
        // just that package plus ".Main".
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Main");
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setTasks(Collections.singletonList(task));
    }
}
