package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Chat paths of the IM host (host user, utils.UrlUtils / UrlManager IM_BASE_URL): the broker's
 * chat list with its unread counts, the history of one chat, the read marks, deleting a chat, and
 * the system messages (last one and list); and the IM's after-send callback, by which the chats
 * learn of the messages sent through Tencent IM. And the chat library's socket server
 * (ChatSocketServer) with its offline list. The broker is the one whose login token the request
 * carries (token parameter), else its uid parameter.
 * <p>
 * Store: "chatUsers" (the customers who chat: uid, nickname, avatar), "chats" (id, brokerUid, toUid = the customer,
 * cityId), "chatMessages" (id, chatId, fromUid, toUid, type 1 text / 3 picture URL, content,
 * createTime ms, read, data = the sender's building and phone), "systemMessages" (id, uid,
 * sendType, content, redirectUrl, createTime, read).
 */
final class ChatRoutes {

    static final int NOT_LOGGED_IN = 401;
    static final int NOT_FOUND = 404;

    /** How the IM names a broker: "broker_" and the uid (AccountRoutes, txyauth). */
    private static final String BROKER = "broker_";

    /** System messages on one page of the list. */
    private static final int SYSTEM_PAGE_SIZE = 10;

    private ChatRoutes() {
    }

    static void register(Router router, Store store) {
        // What the maker set in Tencent's console, which the IM stand-in reads: the URL of the
        // after-send callback below, and the key that txyauth signs user sigs with.
        System.setProperty("tim.callbackUrl", "https://user.test-two.example/api/v1/messages/callback");
        System.setProperty("tim.secretKey", store.data().path("im").path("secretKey").asText());

        // The chat library's socket server and its HTTP paths (host msg, lib.chat.http.UrlUtils),
        // which take the access_token that the app hands to ChatAgent ("socketTokens").
        router.tunnel("msg", new ChatSocketServer(store));
        // getMessageList: the user's messages that no socket has taken, by session; from now on
        // they count as delivered. "authenticated": the user is a broker with an account here.
        Router.Handler offline = req -> {
            JsonNode uid = store.map("socketTokens").get(req.text("access_token"));
            if (uid == null) {
                return Json.error(NOT_LOGGED_IN, "access_token无效");
            }
            Map<Long, ObjectNode> sessions = new LinkedHashMap<>();
            for (JsonNode message : store.list("socketMessages")) {
                if (message.path("to").asLong() == uid.asLong() && !message.path("delivered").asBoolean()) {
                    ((ObjectNode) message).put("delivered", true);
                    ObjectNode session = sessions.computeIfAbsent(message.path("sessionId").asLong(), id -> {
                        ObjectNode made = Json.obj().put("count", 0);
                        made.set("messages", Json.arr());
                        return made;
                    });
                    ObjectNode copy = ((ObjectNode) message).deepCopy();
                    copy.remove("delivered");
                    session.withArray("messages").add(copy);
                    session.put("count", session.path("count").asInt() + 1);
                }
            }
            ObjectNode data = Json.obj().put("authenticated", store.account(uid.asText()) != null);
            data.set("messages", Json.arr().addAll(sessions.values()));
            return Json.ok(data);
        };
        router.add("msg", "/message/listNew", offline);
        router.add("msg", "/api/chat/offlines", offline);

        // getChatList: ?pageNo (from 0)&pageSize&cid (the broker's city) → the broker's chats of
        // that city, newest message first.
        router.add("user", "/api/v1/chatlist", req -> {
            ObjectNode broker = store.broker(req);
            if (broker == null) {
                return Json.error(NOT_LOGGED_IN, "登录已失效，请重新登录");
            }
            List<ObjectNode> chats = new ArrayList<>();
            for (JsonNode chat : store.list("chats")) {
                if (mine(chat, broker) && (req.text("cid").isEmpty() || req.text("cid").equals(chat.path("cityId").asText()))) {
                    chats.add(chatRow(store, broker, (ObjectNode) chat));
                }
            }
            chats.sort((a, b) -> Long.compare(b.path("lastTime").asLong(), a.path("lastTime").asLong()));
            int size = Math.max(1, Req.intOf(req.text("pageSize"), 20));
            int page = Math.max(0, Req.intOf(req.text("pageNo"), 0));
            ArrayNode rows = Json.arr();
            for (int i = page * size; i < chats.size() && i < (page + 1) * size; i++) {
                rows.add(chats.get(i));
            }
            ObjectNode data = Json.obj().put("curPage", page).put("hasNext", (page + 1) * size < chats.size());
            data.set("chats", rows);
            return Json.ok(data);
        });
        // getUnreadNum: ?type=1 → the number of the broker's unread chat messages.
        router.add("user", "/api/v1/chatlist/unreadcount", req -> {
            ObjectNode broker = store.broker(req);
            if (broker == null) {
                return Json.error(NOT_LOGGED_IN, "登录已失效，请重新登录");
            }
            int unread = 0;
            for (JsonNode chat : store.list("chats")) {
                if (mine(chat, broker)) {
                    unread += unread(store, broker, chat);
                }
            }
            return Json.ok(unread);
        });
        // postAllRead: POST toUid=<customer uid> marks that chat's messages read; toUid=0+6+7+8
        // marks the broker's system messages of those types read.
        router.add("user", "/api/v1/chatlist/allread", req -> {
            ObjectNode broker = store.broker(req);
            if (broker == null) {
                return Json.error(NOT_LOGGED_IN, "登录已失效，请重新登录");
            }
            String toUid = req.text("toUid");
            if (toUid.contains("+") || toUid.contains(" ")) {
                List<String> types = types(toUid);
                for (JsonNode message : store.list("systemMessages")) {
                    if (message.path("uid").asText().equals(uid(broker)) && types.contains(message.path("sendType").asText())) {
                        ((ObjectNode) message).put("read", true);
                    }
                }
            } else {
                ObjectNode chat = chatWith(store, broker, toUid);
                if (chat == null) {
                    return Json.error(NOT_FOUND, "会话不存在");
                }
                for (JsonNode message : messagesOf(store, chat)) {
                    if (message.path("toUid").asText().equals(uid(broker))) {
                        ((ObjectNode) message).put("read", true);
                    }
                }
            }
            return Json.ok(null, "success");
        });
        // deleteChatItem: ?id= → the broker's chat and its messages are gone.
        router.add("user", "/api/v1/chatlist/delete", req -> {
            ObjectNode broker = store.broker(req);
            if (broker == null) {
                return Json.error(NOT_LOGGED_IN, "登录已失效，请重新登录");
            }
            ObjectNode chat = store.find("chats", "id", req.text("id"));
            if (chat == null || !mine(chat, broker)) {
                return Json.error(NOT_FOUND, "会话不存在");
            }
            Json.remove(store.list("chats"), chat);
            for (Iterator<JsonNode> it = store.list("chatMessages").elements(); it.hasNext(); ) {
                if (it.next().path("chatId").asText().equals(chat.path("id").asText())) {
                    it.remove();
                }
            }
            return Json.ok(null, "删除成功");
        });
        // getMessageHistory: ?toUid&pageNo&pageSize&mid → a page of the chat with toUid, newest
        // first: page pageNo (from 0), or the pageSize messages older than message mid.
        router.add("user", "/api/v1/messages", req -> {
            ObjectNode broker = store.broker(req);
            if (broker == null) {
                return Json.error(NOT_LOGGED_IN, "登录已失效，请重新登录");
            }
            ObjectNode chat = chatWith(store, broker, req.text("toUid"));
            List<JsonNode> messages = chat == null ? new ArrayList<>() : messagesOf(store, chat);
            // Newest first; messages of one second come in the order they were stored (by id).
            messages.sort(Comparator.comparingLong((JsonNode m) -> m.path("createTime").asLong())
                    .thenComparingLong(m -> m.path("id").asLong()).reversed());
            int size = Math.max(1, Req.intOf(req.text("pageSize"), 20));
            int from = Math.max(0, Req.intOf(req.text("pageNo"), 0)) * size;
            if (!req.text("mid").isEmpty()) {
                from = messages.size();
                for (int i = 0; i < messages.size(); i++) {
                    if (messages.get(i).path("id").asText().equals(req.text("mid"))) {
                        from = i + 1;
                    }
                }
            }
            ArrayNode page = Json.arr();
            for (int i = from; i < messages.size() && i < from + size; i++) {
                JsonNode m = messages.get(i);
                ObjectNode dto = Json.obj().put("id", m.path("id").asText()).put("fromUid", m.path("fromUid").asText())
                        .put("toUid", m.path("toUid").asText()).put("type", m.path("type").asInt())
                        .put("content", m.path("content").asText()).put("createTime", m.path("createTime").asText());
                dto.set("data", m.path("data").deepCopy());
                page.add(dto);
            }
            ObjectNode data = Json.obj().put("curPage", from / size).put("hasNext", from + size < messages.size());
            data.set("fromUser", Json.obj().put("uid", uid(broker)).put("nickname", broker.path("nickName").asText())
                    .put("avatar", broker.path("avatar").asText()));
            data.set("toUser", customer(store, req.text("toUid")));
            data.set("messages", page);
            return Json.ok(data);
        });
        // Tencent IM's C2C.CallbackAfterSendMsg: a one-to-one message between a broker
        // ("broker_<uid>") and a customer ("chatUsers") joins their chat, made on its first
        // message; others (the platform's own accounts) are no chat.
        router.add("user", "/api/v1/messages/callback", req -> {
            JsonNode body = req.json() == null ? Json.obj() : req.json();
            String from = body.path("From_Account").asText();
            String to = body.path("To_Account").asText();
            ObjectNode broker = store.account(from.startsWith(BROKER) ? from.substring(BROKER.length()) : to.startsWith(BROKER) ? to.substring(BROKER.length()) : null);
            String customer = from.startsWith(BROKER) ? to : from;
            ObjectNode message = Json.obj();
            ObjectNode data = Json.obj();
            for (JsonNode elem : body.path("MsgBody")) {
                JsonNode content = elem.path("MsgContent");
                switch (elem.path("MsgType").asText()) {
                    case "TIMTextElem":
                        message.put("type", 1).put("content", content.path("Text").asText());
                        break;
                    case "TIMImageElem":
                        message.put("type", 3).put("content", content.path("ImageInfoArray").path(0).path("URL").asText());
                        break;
                    case "TIMCustomElem":
                        JsonNode custom = Json.MAPPER.readTree(content.path("Data").asText("{}"));
                        custom.fields().forEachRemaining(field -> data.put(field.getKey(), field.getValue().asText()));
                        break;
                    default:
                        break;
                }
            }
            if (broker == null || store.find("chatUsers", "uid", customer) == null || !message.has("type")) {
                return Json.obj().put("ActionStatus", "OK").put("ErrorCode", 0).put("ErrorInfo", "");
            }
            ObjectNode chat = chatWith(store, broker, customer);
            if (chat == null) {
                chat = Json.obj().put("id", store.nextId("chats", "id")).put("brokerUid", uid(broker)).put("toUid", customer)
                        .put("cityId", data.path("cityId").asText(broker.path("cityId").asText()));
                store.list("chats").add(chat);
            }
            boolean toBroker = !from.startsWith(BROKER);
            message.put("id", store.nextId("chatMessages", "id")).put("chatId", chat.path("id").asText())
                    .put("fromUid", toBroker ? customer : uid(broker)).put("toUid", toBroker ? uid(broker) : customer)
                    .put("createTime", body.path("MsgTime").asLong() * 1000).put("read", !toBroker);
            message.set("data", data);
            store.list("chatMessages").add(message);
            return Json.obj().put("ActionStatus", "OK").put("ErrorCode", 0).put("ErrorInfo", "");
        });
        // GET_SYSTEM_LAST_INFO: ?types=0+6+7+8&uid → {types: the newest of the broker's system
        // messages of those types and how many are unread}.
        router.add("user", "/api/v1/systemchatlist", req -> {
            ObjectNode broker = store.broker(req);
            if (broker == null) {
                return Json.error(NOT_LOGGED_IN, "登录已失效，请重新登录");
            }
            List<JsonNode> messages = systemMessages(store, broker, req.text("types"));
            int unread = 0;
            for (JsonNode message : messages) {
                unread += message.path("read").asBoolean() ? 0 : 1;
            }
            ObjectNode unit = Json.obj().put("unread", unread);
            if (!messages.isEmpty()) {
                unit.put("lastContent", messages.get(0).path("content").asText())
                        .put("lastTimeForShown", shown(messages.get(0).path("createTime").asLong()));
            }
            return Json.ok(Json.obj().set(String.join("+", types(req.text("types"))), unit));
        });
        // GET_SYSTEM_LIST_INFO: ?sendTypes=0+6+7+8&uid&pageNo (from 0) → the broker's system
        // messages of those types, newest first.
        router.add("user", "/api/v1/messages/system", req -> {
            ObjectNode broker = store.broker(req);
            if (broker == null) {
                return Json.error(NOT_LOGGED_IN, "登录已失效，请重新登录");
            }
            List<JsonNode> messages = systemMessages(store, broker, req.text("sendTypes"));
            int from = Math.max(0, Req.intOf(req.text("pageNo"), 0)) * SYSTEM_PAGE_SIZE;
            ArrayNode page = Json.arr();
            for (int i = from; i < messages.size() && i < from + SYSTEM_PAGE_SIZE; i++) {
                JsonNode m = messages.get(i);
                page.add(Json.obj().put("id", m.path("id").asText()).put("content", m.path("content").asText())
                        .put("redirectUrl", m.path("redirectUrl").asText()).put("createTime", m.path("createTime").asLong()));
            }
            ObjectNode data = Json.obj().put("hasNext", from + SYSTEM_PAGE_SIZE < messages.size());
            data.set("messages", page);
            return Json.ok(data);
        });
    }

    private static boolean mine(JsonNode chat, ObjectNode broker) {
        return chat.path("brokerUid").asText().equals(uid(broker));
    }

    private static String uid(ObjectNode account) {
        return account.path("uid").asText();
    }

    private static ObjectNode chatWith(Store store, ObjectNode broker, String toUid) {
        for (JsonNode chat : store.list("chats")) {
            if (mine(chat, broker) && chat.path("toUid").asText().equals(toUid)) {
                return (ObjectNode) chat;
            }
        }
        return null;
    }

    private static List<JsonNode> messagesOf(Store store, JsonNode chat) {
        List<JsonNode> messages = new ArrayList<>();
        for (JsonNode message : store.list("chatMessages")) {
            if (message.path("chatId").asText().equals(chat.path("id").asText())) {
                messages.add(message);
            }
        }
        return messages;
    }

    private static int unread(Store store, ObjectNode broker, JsonNode chat) {
        int unread = 0;
        for (JsonNode message : messagesOf(store, chat)) {
            if (message.path("toUid").asText().equals(uid(broker)) && !message.path("read").asBoolean()) {
                unread++;
            }
        }
        return unread;
    }

    /** ChatListModel.ChatListUnit of a chat: the customer, the newest message and the unread count. */
    private static ObjectNode chatRow(Store store, ObjectNode broker, ObjectNode chat) {
        JsonNode last = null;
        for (JsonNode message : messagesOf(store, chat)) {
            if (last == null || message.path("createTime").asLong() >= last.path("createTime").asLong()) {
                last = message;
            }
        }
        ObjectNode customer = customer(store, chat.path("toUid").asText());
        ObjectNode row = Json.obj().put("id", chat.path("id").asText()).put("toUid", chat.path("toUid").asText())
                .put("nickname", customer.path("nickname").asText()).put("avatar", customer.path("avatar").asText())
                .put("unread", unread(store, broker, chat)).put("blocked", chat.path("blocked").asBoolean());
        if (last != null) {
            row.put("lastTime", last.path("createTime").asLong()).put("lastTimeForShown", shown(last.path("createTime").asLong()))
                    .put("lastContent", last.path("type").asInt() == 3 ? "[图片]" : last.path("content").asText());
            ObjectNode lastMessage = Json.obj().put("id", last.path("id").asText()).put("fromUid", last.path("fromUid").asText())
                    .put("toUid", last.path("toUid").asText()).put("content", last.path("content").asText())
                    .put("type", last.path("type").asInt()).put("createTime", last.path("createTime").asLong());
            lastMessage.set("data", last.path("data").deepCopy());
            row.set("lastMessage", lastMessage);
        }
        return row;
    }

    /** MessageModel.IMUserInfo of a customer (uid only when the store has no such customer). */
    private static ObjectNode customer(Store store, String uid) {
        ObjectNode customer = store.find("chatUsers", "uid", uid);
        ObjectNode info = Json.obj().put("uid", uid);
        if (customer != null) {
            info.put("nickname", customer.path("nickname").asText()).put("avatar", customer.path("avatar").asText());
        }
        return info;
    }

    /** The broker's system messages of the given types, newest first. */
    private static List<JsonNode> systemMessages(Store store, ObjectNode broker, String types) {
        List<String> wanted = types(types);
        List<JsonNode> messages = new ArrayList<>();
        for (JsonNode message : store.list("systemMessages")) {
            if (message.path("uid").asText().equals(uid(broker)) && wanted.contains(message.path("sendType").asText())) {
                messages.add(message);
            }
        }
        messages.sort((a, b) -> Long.compare(b.path("createTime").asLong(), a.path("createTime").asLong()));
        return messages;
    }

    /** "0+6+7+8" as sent; an unencoded "+" arrives as a space. */
    private static List<String> types(String types) {
        return Arrays.asList(types.trim().split("[+ ]+"));
    }

    /** The server's display form of a time: today "HH:mm", else "MM-dd HH:mm". */
    static String shown(long millis) {
        TimeZone zone = TimeZone.getTimeZone("Asia/Shanghai");
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        day.setTimeZone(zone);
        boolean today = day.format(new Date(millis)).equals(day.format(new Date()));
        SimpleDateFormat format = new SimpleDateFormat(today ? "HH:mm" : "MM-dd HH:mm", Locale.CHINA);
        format.setTimeZone(zone);
        return format.format(new Date(millis));
    }
}
