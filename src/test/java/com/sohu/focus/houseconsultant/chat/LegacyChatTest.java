/*
 * One Robolectric test of the chat library's websocket chat from end to end. ChatAgent.start is
 * given fixed credentials for user 1001 and requests KeepService. The test builds that service
 * from the recorded intent and waits for the stored connection status before opening
 * MessageListActivity. From that list it opens the announcement and the chat, sends a reply that
 * must reach the backend's socketMessages with the right sender, receiver and session and be
 * acknowledged. It then connects a second socket as customer 5001, whose message must show in the
 * chat and whose socket must get exactly one type-4 frame back.
 */
package com.sohu.focus.houseconsultant.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.fasterxml.jackson.databind.JsonNode;
import com.sohu.focus.houseconsultant.AppDriver;
import com.sohu.focus.houseconsultant.ui.activity.ChatActivity;
import com.sohu.focus.houseconsultant.ui.activity.MessageListActivity;
import com.sohu.focus.lib.chat.AnnouncementActivity;
import com.sohu.focus.lib.chat.ChatAgent;
import com.sohu.focus.lib.chat.ChatUtils;
import com.sohu.focus.lib.chat.KeepService;
import com.sohu.focus.lib.chat.MessageManager;
import com.sohu.focus.lib.chat.R;
import com.sohu.focus.lib.chat.pipe.WebSocketConnection;
import com.sohu.focus.lib.chat.pipe.WebSocketConnectionHandler;
import com.sohu.focus.lib.chat.pipe.WebSocketOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** The chat library's socket chat: its service, the session list, a chat and an announcement. */
@RunWith(RobolectricTestRunner.class)
public class LegacyChatTest {

    @Test
    public void theSocketChatListsOfflineMessagesAndRelaysBothWays() throws Exception {
        // A new backend whose socketMessages the session list and delivery checks below rely on.
        Backend backend = Chat.fresh();
        // The app login comes first; the socket chat is started separately through ChatAgent.
        Chat.login();
        Application app = RuntimeEnvironment.getApplication();
        // Every value is fixed. Uid 1001 and group 2001 reappear below as the sender of the reply
        // and as the to and groupId of the customer's frame, and the token "ws-token-1001" is the
        // broker's side of the socket.
        ChatAgent.start(app, new ChatAgent.ParamsListener() {
            public String getUrlParams() {
                return "?access_token=ws-token-1001&device_token=d1001";
            }

            public String getDeviceToken() {
                return "d1001";
            }

            public String getAccessToken() {
                return "ws-token-1001";
            }

            public long getUid() {
                return 1001;
            }

            public String getGroupId() {
                return "2001";
            }

            public int getUserType() {
                return 1;
            }

            public String getUserAuthStatus() {
                return "1";
            }
        });
        // Robolectric records started services instead of running them, so the test takes
        // ChatAgent's intent and checks its action names the advisor service.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(app.getString(R.string.focus_chat_service_advisor), service.getAction());
        // Creates the service and delivers the start command (flags 0, startId 1) itself, as the
        // system would.
        Robolectric.buildService(KeepService.class, service).create().startCommand(0, 1);
        AppDriver.waitUntil("the socket open", () -> "2".equals(ChatUtils.getData("connection_status", "")));

        // The list is expected to show both the offline message from customer 5001 and the
        // announcement session.
        Activity list = AppDriver.start(new Intent(app, MessageListActivity.class));
        Chat.waitShown(list, "[搜狐网友5001]", "[请问金域华府还有优惠吗？]", "[购房顾问公告]", "[端午节期间咨询服务照常]");
        // Receiving the offline messages must have marked the first stored socket message
        // delivered on the server.
        assertTrue(backend.store.list("socketMessages").get(0).path("delivered").asBoolean());

        // tapSession returns the activity the tap started, here the announcement screen.
        Activity announcements = tapSession(list, "购房顾问公告");
        assertTrue(announcements instanceof AnnouncementActivity);
        Chat.waitShown(announcements, "端午节期间咨询服务照常");

        Activity chat = tapSession(list, "搜狐网友5001");
        assertTrue(chat instanceof ChatActivity);
        Chat.waitShown(chat, "请问金域华府还有优惠吗？");
        ((EditText) chat.findViewById(R.id.et_id)).setText("还有九五折优惠");
        Chat.tap(chat.findViewById(R.id.tv_send_msg));
        // The backend stores the message with its text nested as content.content; the wait polls
        // the server's copy until the reply arrives.
        AppDriver.waitUntil("the server's copy", () -> lastSocketMessage(backend).path("content").path("content").asText().equals("还有九五折优惠"));
        JsonNode sent = lastSocketMessage(backend);
        assertEquals(1001, sent.path("from").asLong());
        assertEquals(5001, sent.path("to").asLong());
        // Session 301 is this conversation's session; the customer's frame below reuses it.
        assertEquals(301, sent.path("sessionId").asLong());
        // Reads page 1 of up to 20 messages of session 301 and expects its first entry, the reply,
        // to reach status 1 once the server acknowledges it.
        AppDriver.waitUntil("acknowledged", () -> MessageManager.getInstance(app).getMessageListBySession(301, 1, 20).get(0).getStatus() == 1);

        List<String> customerGot = new ArrayList<>();
        WebSocketConnection customer = new WebSocketConnection();
        // A second, independent connection made with the customer's token, not KeepService's.
        customer.connect("wss://msg.test-one.example/ws/client?access_token=ws-token-5001&platform=android&app_version=1&device_token=d5001",
                new WebSocketConnectionHandler() {
                    @Override
                    public void onTextMessage(String payload) {
                        customerGot.add(payload);
                    }
                }, new WebSocketOptions());
        AppDriver.waitUntil("the customer's socket", customer::isConnected);
        // The frame addresses broker 1001 in session 301 and group 2001 with message type 1 and
        // nested content.
        customer.sendTextMessage("{\"id\":7,\"to\":1001,\"sessionId\":301,\"groupId\":2001,\"clientType\":1,\"type\":1,\"content\":{\"content\":\"好的，周末去看\"}}");
        Chat.waitShown(chat, "好的，周末去看");
        // The customer must receive exactly one frame, and it must carry "type":4, the reply to
        // the message just sent.
        AppDriver.waitUntil("the customer's ack", () -> customerGot.size() == 1 && customerGot.get(0).contains("\"type\":4"));
        // Closes the customer's socket so it does not stay open after the test.
        customer.disconnect();
    }

    private static Activity tapSession(Activity list, String text) {
        // The library's ListMessageSwitcher under the app's listStatePackage id; its success view
        // is the session ListView.
        ListView sessions = (ListView) ((com.sohu.focus.lib.chat.widget.ListMessageSwitcher) list.findViewById(com.sohu.focus.houseconsultant.R.id.listStatePackage)).getSuccessView();
        int row = Chat.rowOf(sessions, text);
        // getChildAt counts visible children only, so the adapter position is offset by the first
        // visible one: row 3 with row 1 at the top is child 2.
        sessions.performItemClick(sessions.getChildAt(row - sessions.getFirstVisiblePosition()), row, 0);
        // Returns the activity started from the list by the click.
        return AppDriver.waitNext(list);
    }

    private static JsonNode lastSocketMessage(Backend backend) {
        // Holds the store's lock, as the test's other store access does, so the size and the
        // element come from the same list. deepCopy gives the caller a node that later store
        // changes can't alter.
        synchronized (backend.store) {
            return backend.store.list("socketMessages").get(backend.store.list("socketMessages").size() - 1).deepCopy();
        }
    }
}
