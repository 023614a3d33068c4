/*
 * Watches the IM message stream and posts a system notification for incoming chat messages while
 * the app is in the background. update receives each TIMMessage from MessageEvent, copies the
 * fromUser field from any custom element's JSON into nickname, and then calls PushNotify, which
 * reads that field, so the two must run in this order on the same message. PushNotify drops
 * foreground cases, other conversation types, the user's own messages, groups set to receive
 * without notification and custom messages before building the notification; reset removes it.
 */
package com.sohu.focus.houseconsultant.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.chat.factory.MessageFactory;
import com.sohu.focus.houseconsultant.chat.model.CustomMessage;
import com.sohu.focus.houseconsultant.chat.model.base.Message;
import com.sohu.focus.houseconsultant.chat.utils.MessageEvent;
import com.sohu.focus.houseconsultant.ui.activity.MainActivity;
import com.sohu.focus.lib.chat.utils.MyApplication;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMMessage;

import java.io.UnsupportedEncodingException;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class PushUtil implements Observer {
    private static final String TAG = PushUtil.class.getSimpleName();
    /**
     * Every notification uses this id, so a new message replaces the previous one instead of
     * stacking, and reset() cancels it by the same id.
     */
    private final int pushId = 1;
    private static int pushNum = 0;
    private String nickname = "";
    /**
     * Created eagerly when the class loads, which registers it with the MessageEvent instance that
     * exists at that moment.
     */
    private static PushUtil instance = new PushUtil();

    private PushUtil() {
        MessageEvent.getInstance().addObserver(this);
    }

    /**
     * Called after each IM login: a logout drops the MessageEvent that the constructor observed, so
     * the current one is observed again.
     */
    public static PushUtil getInstance() {
        MessageEvent.getInstance().addObserver(instance);
        return instance;
    }

    private void PushNotify(TIMMessage timMessage) {
        if(timMessage == null){
            return;
        }
        // Notifications are posted only while the app is in the background; in the foreground
        // nothing is shown.
        if (CommonUtils.isApplicationBroughtToBackground(AppApplication.getInstance())) {
            //处于后台
            if (timMessage.getConversation().getType() == TIMConversationType.Group
                    || timMessage.getConversation().getType() == TIMConversationType.C2C) {
                //群消息或单聊消息
                if (timMessage.isSelf())
                    return;
                // Groups set to receive messages without notification are skipped.
                if(timMessage.getRecvFlag() == TIMGroupReceiveMessageOpt.ReceiveNotNotify){
                    return;
                }
                // Messages that MessageFactory turns into a CustomMessage never produce a
                // notification; a null from the factory is also skipped below.
                if ((MessageFactory.getMessage(timMessage) instanceof CustomMessage))
                    return;
                //build 通知
                Message msg = MessageFactory.getMessage(timMessage);
                if (msg == null)
                    return;
                // Prefers the fromUser name parsed in update; an empty name falls back to the
                // message's own sender. Example: fromUser "A" with summary "hi" gives the ticker
                // "A:hi".
                String senderStr = nickname!=null && !nickname.isEmpty()?nickname:msg.getSender();
                String contentStr = msg.getSummary();
                Log.d(TAG, "recv msg " + contentStr);

                NotificationManager mNotificationManager = (NotificationManager) MyApplication.getContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(MyApplication.getContext());
                Intent notificationIntent = new Intent(MyApplication.getContext(), MainActivity.class);
                Bundle bundle = new Bundle();
                // The bundle travels under the intentData extra with mode txim, for MainActivity
                // to read when the notification is tapped.
                bundle.putString("intent_recommod_mode", "txim");
                notificationIntent.putExtra("intentData", bundle);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);  // 设置后点击通知栏消息，页面保持唯一
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
                // its extras each time.
                PendingIntent contentIntent = PendingIntent.getActivity(MyApplication.getContext(),
                        0, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentTitle("焦点卖房")//设置通知栏标题
                        .setContentText("您收到了一条客户消息，别错过了噢！")
                        .setContentIntent(contentIntent) //设置通知栏点击意图
                        .setTicker(senderStr + ":" + contentStr) //通知首次出现在通知栏，带上升动画效果的
                        .setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示
                        .setDefaults(Notification.DEFAULT_ALL)//使用默认的声音、三色灯与振动
                        .setSmallIcon(R.drawable.app_icon);//设置通知小ICON
                Notification notify = mBuilder.build();
                // Removes the notification from the status bar when it is tapped.
                notify.flags |= Notification.FLAG_AUTO_CANCEL;
                mNotificationManager.notify(pushId, notify);
            }
        }
    }

    /**
     * 重置推送数量
     */
    public static void resetPushNum() {
        pushNum = 0;
    }

    /**
     * 取消通知
     */
    public void reset() {
        NotificationManager mNotificationManager = (NotificationManager) MyApplication.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(pushId);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof MessageEvent) {
            // MessageEvent passes the TIMMessage as the update argument; a null message is
            // ignored.
            TIMMessage timMessage = (TIMMessage) data;
            if(timMessage==null){
                return;
            }
            // Cleared for each message so a name from an earlier message is not reused; if several
            // custom elements carry fromUser, the last one parsed wins.
            nickname = "";
            //新消息
            for (int i = 0; i < timMessage.getElementCount(); i++) {
                TIMElem elem = timMessage.getElement(i);

                //获取当前元素的类型
                TIMElemType elemType = elem.getType();


                if (elemType== TIMElemType.Custom){
                    //自定义消息体

                    final TIMCustomElem timCustomElem = (TIMCustomElem)elem;
                    try {
                        //获取自定义消息的数据
                        String desc = new String(timCustomElem.getData(),"UTF-8");
                        getDesc(desc);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
            }
            PushNotify(timMessage);
        }
    }



    private void getDesc(String desc){

        try {
            JSONObject jsonObject = new JSONObject(desc);
            // getString throws when fromUser is absent or the payload is not JSON; the exception
            // is swallowed, leaving nickname unchanged (empty unless an earlier element set it).
            nickname = jsonObject.getString("fromUser");
        } catch (JSONException e) {

        }

    }
}
