/*
 * Handles JPush broadcasts. A registration broadcast stores the device's registration id in
 * AccountManger. A custom message is read from the extras only while the user's push setting is
 * on, then parsed from JSON into a PushContent. A type 13 message has its clue id packed into a
 * Bundle, and setPushIntent posts a system notification that opens TianjiDetailActivity. Every
 * other action is received and ignored.
 */
package com.sohu.focus.houseconsultant;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sohu.focus.houseconsultant.model.PushContent;
import com.sohu.focus.houseconsultant.tianji.activity.TianjiDetailActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;

import java.io.IOException;

/**
 * 推荐资讯
 *
 */
public class PushNewsReceiver extends BroadcastReceiver {
    private static final String TAG = "Receiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Extras carry each action's payload; only the MESSAGE_RECEIVED branch checks the bundle
        // for null before reading it.
        Bundle bundle = intent.getExtras();

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            // The device's push id, which the next login sends to the server (loginJpush).
            AccountManger.getInstance().setRegistrationId(bundle.getString("cn.jpush.android.REGISTRATION_ID"));
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            // The stored value 0 means pushes are on, and the default is also 0, so pushes stay on
            // until a non-zero value is saved; with 1 stored, custom messages are dropped without
            // a notification.
            boolean isPush = PreferenceManager.getInstance().getUserIntData("push_notify_off_on", 0) == 0;
            if (isPush){
                // 自定义消息不会展示在通知栏，完全要开发者写代码去处理
                if (bundle != null) {
                    String msg = bundle.getString("cn.jpush.android.MESSAGE");
                    ObjectMapper mapper = new ObjectMapper();
                    PushContent pushMessage = null;
                    // JsonParseException and JsonMappingException are both subclasses of
                    // IOException, so all three catches just print the trace and leave pushMessage
                    // null, which the check below turns into an early return.
                    try {
                        pushMessage = mapper.readValue(msg, PushContent.class);
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    } catch (JsonMappingException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (pushMessage == null) {
                        Log.d(TAG, "content is error");
                        return;
                    }

                    Bundle bundles = new Bundle();

                    // Only type 13 builds a notification; a parsed message of any other type is
                    // dropped without a log line.
                    if (pushMessage.getType() == 13) {      // 未接来电推送
                        bundles.putString("intent_recommod_mode", "missed_phone");
                        // The clue id travels under "clueId", next to "intent_recommod_mode" set
                        // to "missed_phone", for the detail screen to read.
                        bundles.putString("clueId", pushMessage.getPhoneDetail().getClueId());
                        setPushIntent(context, pushMessage, bundles, TianjiDetailActivity.class);
                    }
                }
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
        } else {
        }
    }

    /**
     * Posts a notification that opens clz with bundles under the "intentData" extra and as its own
     * extras.
     */
    private void setPushIntent(Context context, PushContent pushMessage, Bundle bundles, Class clz) {
        Intent mIntent = new Intent();
        mIntent.putExtra("intentData", bundles);
        // The screen reads its extras when it is created, and intentData when it is on top already.
        mIntent.putExtras(bundles);
        // SINGLE_TOP reuses the detail screen when it is already on top rather than stacking a
        // second copy.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A unique action, together with the time-based request code below, keeps this
        // PendingIntent from matching an earlier one, so FLAG_UPDATE_CURRENT does not rewrite the
        // extras of an older intent.
        mIntent.setAction(Long.toString(System.currentTimeMillis()));
        mIntent.setClass(context, clz);

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        int requestID = (int)System.currentTimeMillis();

        PendingIntent contentIntent = PendingIntent.getActivity(context, requestID,  mIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.mipmap.app_icon);
        builder.setWhen(System.currentTimeMillis());
        // -1 equals Notification.DEFAULT_ALL, so the notification uses the default sound,
        // vibration and lights.
        builder.setDefaults(-1);
        builder.setTicker(pushMessage.getMessage());
        builder.setContentText(pushMessage.getMessage());
        builder.setContentTitle(context.getResources().getString(R.string.app_name));
        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(true);
        // The id is fixed at 1, so each new push replaces the notification already shown instead
        // of adding another; auto-cancel removes it once it is tapped.
        notificationManager.notify(1, builder.build());
    }

}
