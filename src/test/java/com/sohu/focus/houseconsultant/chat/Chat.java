package com.sohu.focus.houseconsultant.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import com.sohu.focus.houseconsultant.AppDriver;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.chat.utils.MessageEvent;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;
import com.sohu.focus.houseconsultant.widget.ListStateSwitcher;
import com.sohu.focus.lib.chat.ChatUtils;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import backend.Backend;

/** What the chat tests do on the app's screens, and what the customers do on their side of the IM. */
final class Chat {

    /** The IM identifier that the backend issues to the seeded broker. */
    static final String BROKER_IM = "broker_1001";

    private Chat() {
    }

    /**
     * The backend at its seed, and the app and the IM with nothing kept from an earlier test (their
     * stores outlive one test in the same JVM).
     */
    static Backend fresh() {
        PreferenceManager.getInstance().clearUserData();
        ChatUtils.initPreference(RuntimeEnvironment.getApplication());
        ChatUtils.clear();
        TIMManager.getInstance().resetForTest();
        MessageEvent.getInstance().clear();
        AppDriver.guideSeen();
        return AppDriver.backend();
    }

    /** Logs in with the seeded account on the login screen; returns the main screen once the IM is signed in. */
    static Activity login() {
        Activity login = AppDriver.startApp();
        ((EditText) login.findViewById(R.id.login_enter_username)).setText(AppDriver.PHONE);
        ((EditText) login.findViewById(R.id.login_enter_password)).setText(AppDriver.PASSWORD);
        login.findViewById(R.id.login_user_commit).performClick();
        Activity main = AppDriver.waitNext(login);
        AppDriver.waitUntil("the IM login", () -> BROKER_IM.equals(TIMManager.getInstance().getLoginUser()));
        return main;
    }

    /** Taps the main screen's chat tab ("微聊"). */
    static void chatTab(Activity main) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
    }

    /** The texts the screen shows once drawn (lists make their rows when laid out). */
    static String shown(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return AppDriver.texts(activity);
    }

    static void waitShown(final Activity activity, final String... texts) {
        try {
            AppDriver.waitUntil(String.join(", ", texts), () -> {
                String shown = shown(activity);
                for (String text : texts) {
                    if (!shown.contains(text)) {
                        return false;
                    }
                }
                return true;
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " on " + activity.getClass().getSimpleName() + ", which shows " + shown(activity));
        }
    }

    /** The position, header included, of the list row that shows text. */
    static int rowOf(ListView list, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                return list.getFirstVisiblePosition() + i;
            }
        }
        throw new AssertionError(text + " is not in the list: " + AppDriver.texts(list));
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The newest message of the broker's chat with the customer, as the server holds it. */
    static JsonNode lastMessage(Backend backend, String customer) {
        synchronized (backend.store) {
            ObjectNode found = backend.store.find("chats", "toUid", customer);
            if (found == null) {
                return null;
            }
            String chat = found.path("id").asText();
            JsonNode last = null;
            for (JsonNode message : backend.store.list("chatMessages")) {
                if (message.path("chatId").asText().equals(chat)) {
                    last = message;
                }
            }
            return last == null ? null : last.deepCopy();
        }
    }

    /** Taps the list row that shows text; returns the screen it opens, the main screen now under it. */
    static Activity openRow(Activity main, String text) {
        ListView list = ((ListStateSwitcher) main.findViewById(R.id.listStatePackage)).getSuccessView();
        int row = rowOf(list, text);
        View view = list.getChildAt(row - list.getFirstVisiblePosition());
        if (row < list.getHeaderViewsCount()) {
            view.performClick();
        } else {
            list.performItemClick(view, row, 0);
        }
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        return AppDriver.waitNext(main);
    }

    /** Taps the screen's title back button, and the screen under it comes back. */
    static void back(Activity screen, Activity under) {
        screen.findViewById(R.id.title_left).performClick();
        AppDriver.waitUntil(screen.getClass().getSimpleName() + " closed", screen::isFinishing);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(under);
        AppDriver.runFor(0);
    }

    static final TIMCallBack NO_CALLBACK = new TIMCallBack() {
        @Override
        public void onError(int code, String desc) {
        }

        @Override
        public void onSuccess() {
        }
    };

    /** The IM connection comes back: the app's stored identifier and user sig log in again. */
    static void imLoginAgain() {
        TIMManager.getInstance().login(ChatUtils.getData("focus_chat_txim_identifier", ""),
                ChatUtils.getData("focus_chat_txim_userSig", ""), NO_CALLBACK);
    }

    /** Types text into the chat's input box and taps send. */
    static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.tx_ed_msg)).setText(text);
        tap(chat.findViewById(R.id.tx_send_msg));
    }

    /** Long-presses the chat's message that shows text and picks the menu item. */
    static void contextMenu(Activity chat, String text, String item) {
        ListView list = (ListView) chat.findViewById(R.id.lv_id);
        int row = rowOf(list, text);
        list.showContextMenuForChild(list.getChildAt(row - list.getFirstVisiblePosition()));
        AppDriver.runFor(0);
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = ((AlertDialog) menu).getListView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        int index = rowOf(items, item);
        items.performItemClick(items.getChildAt(index), index, index);
        AppDriver.runFor(0);
    }

    /** The text of the newest message the customer received from the broker, null if none. */
    static String customerInbox(String customer) {
        List<TIMMessage> last = TIMManager.getInstance().conversationForTest(customer, TIMConversationType.C2C, BROKER_IM).getLastMsgs(1);
        return last.isEmpty() ? null : ((TIMTextElem) last.get(0).getElement(0)).getText();
    }

    /** The server's copy of a chat message. */
    static JsonNode stored(Backend backend, String id) {
        synchronized (backend.store) {
            return backend.store.find("chatMessages", "id", id).deepCopy();
        }
    }

    /** The picture bubble of the newest message the broker sent, once drawn; null if none. */
    static View sentPicture(Activity chat) {
        return bubble(chat, R.id.send_chatcontent);
    }

    static View receivedPicture(Activity chat) {
        return bubble(chat, R.id.receive_chatcontent);
    }

    private static View bubble(Activity chat, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        ListView list = (ListView) chat.findViewById(R.id.lv_id);
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            ViewGroup bubble = (ViewGroup) list.getChildAt(i).findViewById(id);
            if (bubble.isShown() && bubble.getChildCount() > 0 && bubble.getChildAt(0) instanceof ImageView) {
                return bubble;
            }
        }
        return null;
    }

    static JsonNode storedSystem(Backend backend, String id) {
        synchronized (backend.store) {
            return backend.store.find("systemMessages", "id", id).deepCopy();
        }
    }

    static void tap(View view) {
        view.performClick();
        AppDriver.runFor(0);
    }

    /**
     * A customer sends a text to the broker from the customer's app, with the customer's name and
     * building as the app's custom data.
     */
    static void customerSays(String uid, String name, String text, String building) {
        TIMMessage msg = text(text);
        TIMCustomElem data = new TIMCustomElem();
        data.setData(("{\"pname\":\"" + building + "\",\"fromUser\":\"" + name + "\"}").getBytes(StandardCharsets.UTF_8));
        msg.addElement(data);
        TIMManager.getInstance().sendAsForTest(uid, TIMConversationType.C2C, BROKER_IM, msg);
        serverHas(uid, text);
    }

    /** Waits for the IM's after-send callback to reach the server, as it does in the background. */
    static void serverHas(String customer, String text) {
        Backend backend = Backend.start();
        AppDriver.waitUntil("the server's copy of " + text, () -> {
            JsonNode last = lastMessage(backend, customer);
            return last != null && text.equals(last.path("content").asText());
        });
    }

    /** The customer's app tells the broker that the customer is typing. */
    static void customerTypes(String uid) {
        TIMMessage msg = new TIMMessage();
        TIMCustomElem typing = new TIMCustomElem();
        typing.setData("{\"userAction\":14,\"actionParam\":\"EIMAMSG_InputStatus_Ing\"}".getBytes(StandardCharsets.UTF_8));
        msg.addElement(typing);
        TIMManager.getInstance().sendAsForTest(uid, TIMConversationType.C2C, BROKER_IM, msg);
        AppDriver.runFor(0);
    }

    /** The platform's own IM account sends a bare text to the broker. */
    static void platformSays(String text) {
        TIMManager.getInstance().sendAsForTest("admin", TIMConversationType.C2C, BROKER_IM, text(text));
        AppDriver.runFor(0);
    }

    private static TIMMessage text(String text) {
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        msg.addElement(elem);
        return msg;
    }
}
