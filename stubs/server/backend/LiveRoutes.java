package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Live paths (UrlManager LIVE_BASE_URL, host live-api): the broker's live rooms (list, detail,
 * pre-create gate, create, edit, close, delete), the room tags, and the anchor certification by
 * Zhima credit: the certify URL, and the check of the result that Alipay hands back to the app.
 * The broker is the one whose login cookie (ppinf) the request carries. Also Zhima's own certify
 * page (host zmcert), which Alipay opens: it checks the ID number and answers with the app's return
 * link carrying the signed result.
 * <p>
 * Store: "liveRooms" (uid = owner; tagIds, buildingIds into "liveTags" and "buildings"), "liveTags",
 * "anchorStates" (uid → reviewing, rejected or frozen), "zhima" (the signing key),
 * "zhimaCertifications" (biz_no → who asked, name, ID number, return link, outcome); an account's
 * isAnchor is set once its certification is verified. Covers that the app uploads go to "files".
 */
final class LiveRoutes {

    static final int NOT_ANCHOR = 100106;
    static final int ANCHOR_REVIEWING = 100107;
    static final int ANCHOR_REJECTED = 100110;
    static final int ANCHOR_FROZEN = 100111;
    static final int CERTIFY_FAILED = 100108;
    static final int ROOM_MISSING = 100101;
    static final int ROOM_LIVE = 100102;
    static final int BAD_INPUT = 400;
    static final int NO_TAGS = 404;

    private static final String IMAGE_HOST = "t1.images.example";
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private LiveRoutes() {
    }

    static void register(Router router, Store store) {
        // LIVEROOM_LIST_URL: ?pageNumber=&pageSize= → the broker's rooms, newest first.
        router.add("live-api", "/api/user/liveroom/own/list", req -> {
            ObjectNode broker = store.broker(req);
            if (broker == null) {
                return notLoggedIn();
            }
            List<JsonNode> own = own(store, broker);
            int size = Math.max(1, Req.intOf(req.text("pageSize"), 10));
            int from = (Math.max(1, Req.intOf(req.text("pageNumber"), 1)) - 1) * size;
            ArrayNode page = Json.arr();
            for (int i = from; i < own.size() && i < from + size; i++) {
                page.add(room(store, own.get(i)));
            }
            return Json.ok(Json.obj().put("totalCount", own.size()).set("liverooms", page));
        });
        // LIVEROOM_DETAIL_URL: ?id= → the room and the server's clock.
        router.add("live-api", "/api/liveroom/detail", req -> {
            ObjectNode room = store.find("liveRooms", "id", req.text("id"));
            if (room == null) {
                return Json.error(ROOM_MISSING, "直播间不存在");
            }
            return Json.ok(Json.obj().put("curServerTimestamp", System.currentTimeMillis()).set("liveroom", room(store, room)));
        });
        // LIVEROOM_PRE_CREATE: may the broker open a room? data.liveroom is the room on air, or a
        // preview whose time has come; none when a new one may be made.
        router.add("live-api", "/api/liveroom/precreate", req -> {
            ObjectNode broker = store.broker(req);
            if (broker == null) {
                return notLoggedIn();
            }
            ObjectNode refused = refuseNonAnchor(store, broker);
            if (refused != null) {
                return refused;
            }
            JsonNode due = null;
            for (JsonNode room : own(store, broker)) {
                if (room.path("status").asInt() == 1) {
                    due = room;
                    break;
                }
                if (due == null && room.path("status").asInt() == 2 && room.path("scheduledTime").asLong() <= System.currentTimeMillis()) {
                    due = room;
                }
            }
            ObjectNode data = Json.obj().put("curServerTimestamp", System.currentTimeMillis());
            if (due != null) {
                data.set("liveroom", room(store, due));
            }
            return Json.ok(data);
        });
        // LIVE_TAB_URL: the room tags.
        router.add("live-api", "/api/liveroom/tag/list", req -> store.list("liveTags").size() == 0
                ? Json.error(NO_TAGS, "暂无直播标签") : Json.ok(store.list("liveTags")));
        // CREATE_LIVE_ROOM_URL: multipart image + title, scheduledTime (ms), tagIds, buildingIds,
        // city, type. A time within half a minute of now opens the room on air; a later one is a
        // preview.
        router.add("live-api", "/api/liveroom/create", req -> {
            ObjectNode broker = store.broker(req);
            if (broker == null) {
                return notLoggedIn();
            }
            ObjectNode refused = refuseNonAnchor(store, broker);
            if (refused != null) {
                return refused;
            }
            long now = System.currentTimeMillis();
            long scheduled = Req.longOf(req.text("scheduledTime"), -1);
            Req.Part image = req.part("image");
            if (req.text("title").isEmpty()) {
                return Json.error(BAD_INPUT, "请填写直播标题");
            }
            if (image == null || image.data.length == 0) {
                return Json.error(BAD_INPUT, "请上传直播封面");
            }
            if (scheduled < 0) {
                return Json.error(BAD_INPUT, "开始时间有误");
            }
            if (scheduled < now - 60000) {
                return Json.error(BAD_INPUT, "预告时间不能早于当前时间");
            }
            for (JsonNode room : own(store, broker)) {
                if (room.path("status").asInt() == 1) {
                    return Json.error(ROOM_LIVE, "已经存在一个直播间");
                }
            }
            String id = store.nextId("liveRooms", "id");
            boolean onAir = scheduled <= now + 30000;
            ObjectNode room = Json.obj()
                    .put("id", Integer.parseInt(id))
                    .put("uid", broker.path("uid").asText())
                    .put("type", Req.intOf(req.text("type"), 1))
                    .put("status", onAir ? 1 : 2)
                    .put("title", req.text("title"))
                    .put("imageUrl", saveImage(store, id, image))
                    .put("qrCodeStr", "https://live-wap.test-two.example/liveroom/" + id)
                    .put("hostRtmpUrl", "rtmp://push.live-api.test-two.example/live/" + id + "?txSecret=" + Store.randomHex(16))
                    .put("cityId", Req.intOf(req.text("city"), 0))
                    .put("scheduledTime", scheduled)
                    .put("liveStartTime", onAir ? now : 0)
                    .put("duration", 0)
                    .put("totalAudienceCount", 0)
                    .put("likeCount", 0);
            room.set("tagIds", ids(req.text("tagIds")));
            room.set("buildingIds", ids(req.text("buildingIds")));
            room.set("historyHlsUrls", Json.arr());
            store.list("liveRooms").add(room);
            return Json.ok(Json.obj().set("liveroom", room(store, room)), onAir ? "直播间已创建" : "预告已发布");
        });
        // LIVE_EDIT_URL: liveroomId, title, tagIds, buildingIds, city, and either imageUrl (the
        // cover kept, a form post) or a new cover as the multipart part image.
        router.add("live-api", "/api/liveroom/whole/modify", req -> {
            ObjectNode broker = store.broker(req);
            if (broker == null) {
                return notLoggedIn();
            }
            ObjectNode room = ownRoom(store, broker, req.text("liveroomId"));
            if (room == null) {
                return Json.error(ROOM_MISSING, "直播间不存在");
            }
            if (req.text("title").isEmpty()) {
                return Json.error(BAD_INPUT, "请填写直播标题");
            }
            room.put("title", req.text("title"));
            if (req.part("image") != null && req.part("image").data.length > 0) {
                room.put("imageUrl", saveImage(store, room.path("id").asText(), req.part("image")));
            } else if (!req.text("imageUrl").isEmpty()) {
                room.put("imageUrl", req.text("imageUrl"));
            }
            room.put("cityId", Req.intOf(req.text("city"), room.path("cityId").asInt()));
            room.set("tagIds", ids(req.text("tagIds")));
            room.set("buildingIds", ids(req.text("buildingIds")));
            return Json.ok(null, "修改成功");
        });
        // LIVEROOM_DELETE_URL / LIVE_DELETE_ROOM_URL: JSON {id, appType, appVersion}.
        router.add("live-api", "/api/liveroom/delete", req -> {
            ObjectNode broker = store.broker(req);
            if (broker == null) {
                return notLoggedIn();
            }
            ObjectNode room = ownRoom(store, broker, jsonText(req, "id"));
            if (room == null) {
                return Json.error(ROOM_MISSING, "直播间不存在");
            }
            ArrayNode rooms = store.list("liveRooms");
            for (int i = 0; i < rooms.size(); i++) {
                if (rooms.get(i) == room) {
                    rooms.remove(i);
                    break;
                }
            }
            return Json.ok(null, "删除成功");
        });
        // LIVEROOM_CLOSE_URL: JSON {id}: the broadcast has ended; the room becomes a replay.
        router.add("live-api", "/api/liveroom/close", req -> {
            ObjectNode broker = store.broker(req);
            if (broker == null) {
                return notLoggedIn();
            }
            ObjectNode room = ownRoom(store, broker, jsonText(req, "id"));
            if (room == null) {
                return Json.error(ROOM_MISSING, "直播间不存在");
            }
            if (room.path("status").asInt() == 4) {
                return Json.error(BAD_INPUT, "直播已结束");
            }
            long now = System.currentTimeMillis();
            long start = room.path("liveStartTime").asLong() > 0 ? room.path("liveStartTime").asLong() : Math.min(now, room.path("scheduledTime").asLong());
            room.put("status", 4).put("liveStartTime", start).put("duration", now - start);
            ((ArrayNode) room.withArray("historyHlsUrls")).add("https://live-vod.test-two.example/record/" + room.path("id").asText() + ".m3u8");
            return Json.ok(null, "直播已结束");
        });
        // IDENTITY_ZHIMA_GET_URL: ?name=&idCardNumber=&cityId=&returnUrl= → the Zhima certify URL
        // (a new biz_no) that the app opens in Alipay.
        router.add("live-api", "/api/user/zhima/certify/url", req -> {
            ObjectNode broker = store.broker(req);
            if (broker == null) {
                return notLoggedIn();
            }
            if (req.text("name").isEmpty() || req.text("idCardNumber").length() != 18) {
                return Json.error(BAD_INPUT, "请填写姓名和18位身份证号");
            }
            String bizNo = "ZM" + Store.randomHex(24);
            store.map("zhimaCertifications").set(bizNo, Json.obj()
                    .put("uid", broker.path("uid").asText())
                    .put("name", req.text("name"))
                    .put("idCardNumber", req.text("idCardNumber").toUpperCase())
                    .put("returnUrl", req.text("returnUrl")));
            return Json.ok(Json.obj().put("certifyUrl", "https://zmcert.test-two.example/certify/begin?biz_no=" + bizNo));
        });
        // Zhima's certify page, which Alipay opens: the ID number is checked (its check digit), and
        // the page answers with the return link: biz_content {biz_no, passed} and its sign.
        router.add("zmcert", "/certify/begin", req -> {
            ObjectNode certification = (ObjectNode) store.map("zhimaCertifications").get(req.text("biz_no"));
            if (certification == null) {
                return text(404, "业务单号不存在");
            }
            boolean passed = validIdNumber(certification.path("idCardNumber").asText());
            certification.put("passed", passed);
            String bizContent = Json.obj().put("biz_no", req.text("biz_no")).put("passed", String.valueOf(passed)).toString();
            String link = certification.path("returnUrl").asText()
                    + "biz_content=" + enc(enc(bizContent)) + "&sign=" + enc(sign(store, bizContent));
            return text(200, link);
        });
        // IDENTITY_ZHIMA_VERIFY_URL: JSON {bizContent, sign}, both URL-encoded: the result Alipay
        // handed back. Signed by Zhima, for this broker's certification, and passed: the broker is
        // an anchor from now on.
        router.add("live-api", "/api/user/zhima/certify/verify", req -> {
            ObjectNode broker = store.broker(req);
            if (broker == null) {
                return notLoggedIn();
            }
            String bizContent = URLDecoder.decode(jsonText(req, "bizContent"), "UTF-8");
            String sign = URLDecoder.decode(jsonText(req, "sign"), "UTF-8");
            if (!sign.equals(sign(store, bizContent))) {
                return Json.error(CERTIFY_FAILED, "认证结果校验失败");
            }
            JsonNode biz = Json.MAPPER.readTree(bizContent);
            JsonNode certification = store.map("zhimaCertifications").path(biz.path("biz_no").asText());
            if (!certification.path("uid").asText().equals(broker.path("uid").asText())
                    || !certification.path("passed").asBoolean() || !"true".equals(biz.path("passed").asText())) {
                return Json.error(CERTIFY_FAILED, "芝麻认证未通过");
            }
            broker.put("isAnchor", true);
            store.map("anchorStates").remove(broker.path("uid").asText());
            return Json.ok(null, "认证成功");
        });
    }

    private static ObjectNode notLoggedIn() {
        return Json.error(AccountRoutes.NOT_LOGGED_IN, "登录已失效，请重新登录");
    }

    /** The pre-create gate: frozen, not yet certified (under review, rejected, never asked). */
    private static ObjectNode refuseNonAnchor(Store store, ObjectNode broker) {
        String state = store.map("anchorStates").path(broker.path("uid").asText()).asText("");
        if ("frozen".equals(state)) {
            return Json.error(ANCHOR_FROZEN, "主播已被冻结");
        }
        if (broker.path("isAnchor").asBoolean()) {
            return null;
        }
        if ("reviewing".equals(state)) {
            return Json.error(ANCHOR_REVIEWING, "主播身份审核中");
        }
        if ("rejected".equals(state)) {
            return Json.error(ANCHOR_REJECTED, "主播身份审核被驳回");
        }
        return Json.error(NOT_ANCHOR, "请先完成主播认证");
    }

    /** The broker's rooms, newest first. */
    private static List<JsonNode> own(Store store, ObjectNode broker) {
        List<JsonNode> own = new ArrayList<>();
        for (JsonNode room : store.list("liveRooms")) {
            if (room.path("uid").asText().equals(broker.path("uid").asText())) {
                own.add(room);
            }
        }
        own.sort((a, b) -> Integer.compare(b.path("id").asInt(), a.path("id").asInt()));
        return own;
    }

    private static ObjectNode ownRoom(Store store, ObjectNode broker, String id) {
        ObjectNode room = store.find("liveRooms", "id", id);
        return room != null && room.path("uid").asText().equals(broker.path("uid").asText()) ? room : null;
    }

    /** A room as LiveRoomDetailModel reads it: tags and buildings by name. */
    private static ObjectNode room(Store store, JsonNode stored) {
        ObjectNode room = ((ObjectNode) stored).deepCopy();
        room.remove("uid");
        room.remove("tagIds");
        room.remove("buildingIds");
        ArrayNode tags = Json.arr();
        for (JsonNode id : stored.path("tagIds")) {
            ObjectNode tag = store.find("liveTags", "id", id.asText());
            if (tag != null) {
                tags.add(tag.deepCopy());
            }
        }
        ArrayNode buildings = Json.arr();
        for (JsonNode id : stored.path("buildingIds")) {
            ObjectNode building = store.find("buildings", "houseId", id.asText());
            if (building != null) {
                buildings.add(Json.obj().put("pid", id.asInt()).put("projName", building.path("houseName").asText()));
            }
        }
        room.set("tags", tags);
        room.set("tagEntities", tags.deepCopy());
        room.set("buildings", buildings);
        return room;
    }

    /** Stores an uploaded cover under the image host, which then serves it; returns its URL. */
    private static String saveImage(Store store, String roomId, Req.Part image) {
        String path = IMAGE_HOST + "/live/" + roomId + "-" + Store.randomHex(8) + ".jpg";
        store.map("files").put(path, Base64.getEncoder().encodeToString(image.data));
        return "https://" + path;
    }

    /** "3" or "3,5" (0 and blanks dropped: nothing chosen). */
    private static ArrayNode ids(String text) {
        ArrayNode ids = Json.arr();
        for (String part : text.split(",")) {
            int id = Req.intOf(part.trim(), 0);
            if (id > 0) {
                ids.add(id);
            }
        }
        return ids;
    }

    private static String jsonText(Req req, String field) {
        return req.json() == null ? "" : req.json().path(field).asText("");
    }

    /** GB 11643: 17 digits and a check character computed from them. */
    static boolean validIdNumber(String id) {
        if (!id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    /** Zhima's signature of a result: HMAC-SHA256 with the key in "zhima", as hex. */
    private static String sign(Store store, String content) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(store.data().path("zhima").path("secretKey").asText().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(content.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String enc(String text) throws Exception {
        return URLEncoder.encode(text, "UTF-8");
    }

    private static Router.Reply text(int status, String body) {
        return new Router.Reply(status, "text/plain;charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
