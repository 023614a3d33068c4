package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.TreeMap;

/**
 * Home and promotion paths (UrlManager, ParamManage, UrlUtils): the home dashboard and its daily
 * task rewards, announcements, the broker's dynamic posts and their pictures, a clue's detail and
 * notes, star, appeal, feedback and 400 call, the Tianji clue pool, the promotion goods, slots,
 * orders and questions, and the city lists.
 * <p>
 * Store: "balances" and "scores" (uid → coins, points), "taskRewards" (taskId → points),
 * "taskClaims" (uid → taskId → day claimed), "announcements", "advertisements",
 * "consultantBidding" (cityId → auction), "scoreLevels", "homeIcons", "dynamics",
 * "dynamicCategories", "clues" (clueId, brokerId, name, tel, star, intentLevel, districts,
 * intentProperty, intentPrice, behaviorList, accuseHistory, tips, contacted, developerPool...),
 * "phone400Trunk", "clueAccuseReasons", "clueFeedbackReasons", "clueCallOptions",
 * "clueAbandonReasons", "cityIndex", "promotionGoods", "promotionOrders", "promotionAsks"; and the
 * account's "accounts", "buildings", "cities", "files".
 * <p>
 * A clue's star, appeal, feedback and 400 number are ClientRoutes' (the same "clues"). Paths that
 * another area's screens call too (the picture upload, the building and city lists, the broker's
 * level) are added only when no other area has added them.
 */
final class PromoteRoutes {

    static final int NOT_LOGGED_IN = 401;
    static final int BAD_REQUEST = 400;
    static final int NOT_FOUND = 404;
    static final int NOT_ENOUGH_COINS = 3;
    static final String IMG_HOST = "t1.images.example";
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final int DYNAMIC_PAGE = 10;

    private PromoteRoutes() {
    }

    static void register(Router r, Store s) {
        home(r, s);
        dynamics(r, s);
        clues(r, s);
        tianji(r, s);
        promotion(r, s);
    }

    // ---- home ----

    private static void home(Router r, Store s) {
        // BROKER_HOME_URL / BROKER_GET_HOME_DATA: ?brokerId=[&appType&appVersion]&sign. One reply
        // for both home models (tianji and promote HomeResponseModel).
        r.add("/indexData", req -> {
            ObjectNode account = s.broker(req);
            if (account == null) {
                return Json.error(NOT_LOGGED_IN, "登录已失效，请重新登录");
            }
            String uid = account.path("uid").asText();
            String cityId = account.path("cityId").asText();
            int score = s.map("scores").path(uid).asInt();
            ObjectNode data = Json.obj()
                    .put("brokerName", account.path("nickName").asText())
                    .put("avatar", account.path("avatar").asText())
                    .put("remainCoins", s.map("balances").path(uid).asInt())
                    .put("score", score)
                    .put("cityId", cityId);
            data.set("announcement", latestAnnouncement(s));
            data.set("advertisements", s.list("advertisements").deepCopy());
            data.set("recentConsultant", recentConsultants(s, cityId));
            ObjectNode tasks = Json.obj();
            tasks.put("dailyLogin", taskState(s, uid, 1));
            tasks.put("publishDynamic", taskState(s, uid, 2));
            tasks.put("publishLive", taskState(s, uid, 6));
            tasks.put("buyConsultant", taskState(s, uid, 12));
            data.set("dailyTasks", tasks);
            JsonNode auction = s.map("consultantBidding").get(cityId);
            if (auction != null) {
                ObjectNode bidding = Json.obj().put("opening", auction.path("opening").asBoolean())
                        .put("endTime", nextTime(auction.path("closesAt").asText("20:00")));
                bidding.set("biddingInfoList", auction.path("bids").deepCopy());
                data.set("consultantBiddingData", bidding);
            }
            // The older home page: level, score range, counts and entries.
            int[] range = levelRange(s, score);
            data.put("level", "A" + range[0]).put("scoreMax", range[1]);
            ArrayNode modules = Json.arr();
            modules.add(Json.obj().put("title", "线索总数").put("count", count(s.list("clues"), "brokerId", uid)));
            modules.add(Json.obj().put("title", "星标客户").put("count", starred(s, uid)));
            modules.add(Json.obj().put("title", "我的动态").put("count", count(s.list("dynamics"), "brokerId", uid)));
            data.set("modules", modules);
            data.set("iconList", s.list("homeIcons").deepCopy());
            return Json.ok(data);
        });
        // DAILY_TASK_RECEIVE_SCORE: POST brokerId, taskId, sign. A finished, unclaimed task adds its points.
        r.add("/index/daily/reward", req -> {
            ObjectNode account = s.broker(req);
            if (account == null) {
                return Json.error(NOT_LOGGED_IN, "登录已失效，请重新登录");
            }
            String uid = account.path("uid").asText();
            int taskId = parseInt(req.text("taskId"));
            JsonNode points = s.map("taskRewards").get(String.valueOf(taskId));
            if (points == null) {
                return Json.error(BAD_REQUEST, "任务不存在");
            }
            int state = taskState(s, uid, taskId);
            if (state != 1) {
                return Json.error(BAD_REQUEST, state == 0 ? "任务未完成" : "奖励已领取");
            }
            ((ObjectNode) s.map("taskClaims").with(uid)).put(String.valueOf(taskId), LocalDate.now().format(DAY));
            s.map("scores").put(uid, s.map("scores").path(uid).asInt() + points.asInt());
            return Json.ok(null, "领取成功");
        });
        // UrlUtils.GET_USER_ATTR_INFO: ?token= → the broker's score, level and its icon.
        addIfAbsent(r, "/broker/getAttribute", req -> {
            ObjectNode account = s.broker(req);
            if (account == null) {
                return Json.error(NOT_LOGGED_IN, "登录已失效，请重新登录");
            }
            String uid = account.path("uid").asText();
            int score = s.map("scores").path(uid).asInt();
            String level = "A" + levelRange(s, score)[0];
            return Json.ok(Json.obj().put("uid", uid).put("score", String.valueOf(score)).put("levelStr", level)
                    .put("iconUrl", "https://" + IMG_HOST + "/level/" + level + ".png"));
        });
        // BROKER_ANNOUNCEMENT_LIST: ?pageSize=&pageNo=&sign, newest first.
        r.add("/announcement/anncouncementList", req -> {
            int size = Math.max(1, parseInt(req.text("pageSize")));
            int page = Math.max(1, parseInt(req.text("pageNo")));
            List<JsonNode> all = sorted(s.list("announcements"), "createTime");
            ObjectNode data = Json.obj().put("totalPage", (all.size() + size - 1) / size);
            data.set("list", page(all, page, size));
            return Json.ok(data);
        });
    }

    private static JsonNode latestAnnouncement(Store s) {
        List<JsonNode> all = sorted(s.list("announcements"), "createTime");
        return all.isEmpty() ? Json.obj().put("title", "").put("content", "") : all.get(0).deepCopy();
    }

    /** The latest broker-display purchases in the city, newest first, as "王**成为金域华府顾问". */
    private static ArrayNode recentConsultants(Store s, String cityId) {
        ArrayNode names = Json.arr();
        List<JsonNode> orders = sorted(s.list("promotionOrders"), "createTime");
        for (JsonNode order : orders) {
            if (order.path("goodsId").asInt() == 1 && cityId.equals(order.path("cityId").asText()) && names.size() < 5) {
                ObjectNode buyer = s.account(order.path("brokerId").asText());
                String name = buyer == null ? "" : buyer.path("nickName").asText();
                names.add((name.isEmpty() ? "" : name.substring(0, 1)) + "**成为" + order.path("groupName").asText() + "顾问");
            }
        }
        return names;
    }

    /**
     * 0 not done today, 1 done and not claimed, 2 claimed today. Login is done by the call itself;
     * a dynamic, a live room or a broker-display purchase counts when made today.
     */
    private static int taskState(Store s, String uid, int taskId) {
        String today = LocalDate.now().format(DAY);
        if (today.equals(s.map("taskClaims").path(uid).path(String.valueOf(taskId)).asText())) {
            return 2;
        }
        boolean done;
        switch (taskId) {
            case 1:
                done = true;
                break;
            case 2:
                done = madeToday(s.list("dynamics"), uid, null);
                break;
            case 6:
                done = false;
                for (JsonNode room : s.list("liveRooms")) {
                    done |= uid.equals(room.path("uid").asText()) && isToday(room.path("liveStartTime").asLong());
                }
                break;
            case 12:
                done = madeToday(s.list("promotionOrders"), uid, "1");
                break;
            default:
                done = false;
        }
        return done ? 1 : 0;
    }

    private static boolean madeToday(ArrayNode list, String uid, String goodsId) {
        for (JsonNode item : list) {
            if (uid.equals(item.path("brokerId").asText()) && (goodsId == null || goodsId.equals(item.path("goodsId").asText()))
                    && isToday(item.path("createTime").asLong())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isToday(long millis) {
        return millis > 0 && Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate().equals(LocalDate.now());
    }

    /** The level number (1-based) of score and the last score of that level, from "scoreLevels". */
    private static int[] levelRange(Store s, int score) {
        ArrayNode levels = s.list("scoreLevels");
        int level = 1;
        for (int i = 0; i < levels.size(); i++) {
            if (score >= levels.get(i).asInt()) {
                level = i + 1;
            }
        }
        int max = level < levels.size() ? levels.get(level).asInt() - 1 : score;
        return new int[]{level, max};
    }

    /** The next moment the clock reads hh:mm, in ms. */
    private static long nextTime(String hhmm) {
        LocalDateTime at = LocalDate.now().atTime(LocalTime.parse(hhmm));
        if (!at.isAfter(LocalDateTime.now())) {
            at = at.plusDays(1);
        }
        return at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    // ---- dynamics ----

    private static void dynamics(Router r, Store s) {
        // BROKER_BIND_BUILD_LIST: ?id=uid → the broker's buildings {pid, houseName}.
        r.add("/broker/getProjectList", req -> {
            ObjectNode account = s.account(req.text("id"));
            if (account == null) {
                return Json.error(NOT_LOGGED_IN, "登录已失效，请重新登录");
            }
            ArrayNode list = Json.arr();
            for (JsonNode building : brokerBuildings(s, account)) {
                list.add(Json.obj().put("pid", building.path("houseId").asInt()).put("houseName", building.path("houseName").asText()));
            }
            return Json.ok(list);
        });
        // BROKER_BUILD_LIST: ?token= → {pid, houseName, cityId} (the dynamic and live building pickers).
        addIfAbsent(r, "/dynamics/getGroupSelection", req -> {
            ObjectNode account = s.broker(req);
            if (account == null) {
                return Json.error(NOT_LOGGED_IN, "登录已失效，请重新登录");
            }
            ArrayNode list = Json.arr();
            for (JsonNode building : brokerBuildings(s, account)) {
                list.add(Json.obj().put("pid", building.path("houseId").asInt()).put("houseName", building.path("houseName").asText())
                        .put("cityId", building.path("cityId").asInt()));
            }
            return Json.ok(list);
        });
        // BROKER_TYPE_LIST → {key, value}.
        r.add("/dynamics/getCategorySelection", req -> Json.ok(s.list("dynamicCategories").deepCopy()));
        // BROKER_DYNAMIC_LIST: ?brokerId=&page=[&projectId=] → the broker's posts, newest first, 10 a page.
        r.add("/dynamics/getDynamicList", req -> {
            ObjectNode account = s.broker(req);
            if (account == null) {
                return Json.error(NOT_LOGGED_IN, "登录已失效，请重新登录");
            }
            String project = req.text("projectId");
            ArrayNode mine = Json.arr();
            for (JsonNode post : sorted(s.list("dynamics"), "updateTime")) {
                if (post.path("brokerId").asText().equals(account.path("uid").asText())
                        && (project.isEmpty() || project.equals(post.path("groupId").asText()))) {
                    mine.add(dynamicView(s, post));
                }
            }
            List<JsonNode> all = new ArrayList<>();
            mine.forEach(all::add);
            return Json.ok(page(all, Math.max(1, parseInt(req.text("page"))), DYNAMIC_PAGE));
        });
        // BROKER_DYNAMIC_DETAIL: ?id=
        r.add("/dynamics/getDynamicById", req -> {
            ObjectNode post = s.find("dynamics", "id", req.text("id"));
            return post == null ? Json.error(NOT_FOUND, "动态不存在") : Json.ok(dynamicView(s, post));
        });
        // BROKER_DeleTE_DYNAMIC: ?brokerId=&id=
        r.add("/dynamics/deleteDynamic", req -> {
            ObjectNode post = s.find("dynamics", "id", req.text("id"));
            if (post == null || !post.path("brokerId").asText().equals(req.text("brokerId"))) {
                return Json.error(NOT_FOUND, "动态不存在");
            }
            Json.remove(s.list("dynamics"), post);
            return Json.ok(null, "删除成功");
        });
        // BROKER_PUBLISH_DYNAMIC / BROKER_EDIT_DYNAMIC: JSON {brokerId,[id],groupId,category,content,title,[picNames]}.
        r.add("/dynamics/createDynamic", req -> saveDynamic(s, req.json(), null));
        r.add("/dynamics/editDynamic", req -> {
            JsonNode body = req.json();
            ObjectNode post = body == null ? null : s.find("dynamics", "id", body.path("id").asText());
            if (post == null || !post.path("brokerId").asText().equals(body.path("brokerId").asText())) {
                return Json.error(NOT_FOUND, "动态不存在");
            }
            return saveDynamic(s, body, post);
        });
        // uploadQrcodeImage(): multipart imageFile + brokerId, sign → data: the picture's name (path on the image host).
        addIfAbsent(r, "/broker/uploadPic", req -> {
            Req.Part file = req.part("imageFile");
            if (s.account(req.text("brokerId")) == null) {
                return Json.error(NOT_LOGGED_IN, "登录已失效，请重新登录");
            }
            if (file == null || file.data.length == 0) {
                return Json.error(BAD_REQUEST, "请选择图片");
            }
            String name = "/upload/" + Store.randomHex(16) + ".jpg";
            s.map("files").put(IMG_HOST + name, Base64.getEncoder().encodeToString(file.data));
            return Json.ok(name, "上传成功");
        });
    }

    private static List<JsonNode> brokerBuildings(Store s, JsonNode account) {
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode id : account.path("houseIds")) {
            ObjectNode building = s.find("buildings", "houseId", id.asText());
            if (building != null) {
                list.add(building);
            }
        }
        return list;
    }

    private static ObjectNode dynamicView(Store s, JsonNode post) {
        ObjectNode view = post.deepCopy();
        ObjectNode building = s.find("buildings", "houseId", post.path("groupId").asText());
        ObjectNode category = s.find("dynamicCategories", "key", post.path("category").asText());
        view.put("groupName", building == null ? "" : building.path("houseName").asText());
        view.put("categoryStr", category == null ? "" : category.path("value").asText());
        view.put("updateTimeStr", Instant.ofEpochMilli(post.path("updateTime").asLong()).atZone(ZoneId.systemDefault()).format(MINUTE));
        view.remove("brokerId");
        return view;
    }

    /** A new post (post null) or an edit of post; either goes back to review (status 0). */
    private static ObjectNode saveDynamic(Store s, JsonNode body, ObjectNode post) {
        if (body == null || s.account(body.path("brokerId").asText()) == null) {
            return Json.error(NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        String title = body.path("title").asText("").trim();
        String content = body.path("content").asText("").trim();
        ObjectNode category = s.find("dynamicCategories", "key", body.path("category").asText());
        boolean ownBuilding = false;
        for (JsonNode id : s.account(body.path("brokerId").asText()).path("houseIds")) {
            ownBuilding |= id.asText().equals(body.path("groupId").asText());
        }
        if (!ownBuilding) {
            return Json.error(BAD_REQUEST, "请选择您服务的楼盘");
        }
        if (category == null) {
            return Json.error(BAD_REQUEST, "请选择动态类型");
        }
        if (title.isEmpty() || content.isEmpty()) {
            return Json.error(BAD_REQUEST, "标题和内容不能为空");
        }
        long now = System.currentTimeMillis();
        if (post == null) {
            post = s.list("dynamics").addObject().put("id", Integer.parseInt(s.nextId("dynamics", "id")))
                    .put("brokerId", body.path("brokerId").asText()).put("createTime", now);
        }
        post.put("groupId", body.path("groupId").asInt()).put("category", category.path("key").asInt())
                .put("title", "【" + category.path("value").asText() + "】" + title).put("content", content)
                .put("status", 0).put("updateTime", now);
        ArrayNode pics = Json.arr();
        for (JsonNode pic : body.path("picNames")) {
            pics.add(pic.asText());
        }
        post.set("picNames", pics);
        return Json.ok(null, "提交成功");
    }

    // ---- a clue's detail and notes ----

    private static void clues(Router r, Store s) {
        // CLUE_CLIENT_DETAIL: ?brokerId=&clueId= → ClientDetailDataModel (notes newest first).
        r.add("/broker/clue/detail", req -> {
            ObjectNode clue = brokerClue(s, req);
            if (clue == null) {
                return Json.error(NOT_FOUND, "线索不存在");
            }
            ObjectNode view = clue.deepCopy();
            ArrayNode tips = Json.arr();
            List<JsonNode> sortedTips = sorted((ArrayNode) clue.withArray("tips"), "tipId");
            for (JsonNode tip : sortedTips) {
                tips.add(((ObjectNode) tip.deepCopy()).without("audio"));
            }
            view.set("tips", tips);
            return Json.ok(view);
        });
        // CLUE_ADD_NOTE: POST clueId, brokerId, tipContent (at most 500 characters).
        r.add("/broker/clue/texttips/add", req -> {
            ObjectNode clue = brokerClue(s, req);
            String content = req.text("tipContent");
            if (clue == null) {
                return Json.error(NOT_FOUND, "线索不存在");
            }
            if (content.isEmpty() || content.length() > 500) {
                return Json.error(BAD_REQUEST, "备注内容为1到500个字");
            }
            addTip(clue, 1, content);
            return Json.ok(null, "添加成功");
        });
        // CLUE_UPLOAD_AUDIO_FILE: multipart record + clueId, brokerId, tipContent.
        r.add("/broker/clue/audiotips/add", req -> {
            ObjectNode clue = brokerClue(s, req);
            Req.Part record = req.part("record");
            if (clue == null) {
                return Json.error(NOT_FOUND, "线索不存在");
            }
            if (record == null || record.data.length == 0) {
                return Json.error(BAD_REQUEST, "录音文件为空");
            }
            String name = req.text("tipContent");
            addTip(clue, 2, name.isEmpty() ? "语音备注" : name).put("audio", Base64.getEncoder().encodeToString(record.data));
            return Json.ok(null, "上传成功");
        });
        // CLUE_AUDIO: ?brokerId=&clueId=&tipId= → the recorded file.
        r.add("/broker/clue/audiotips/file", req -> {
            ObjectNode clue = brokerClue(s, req);
            JsonNode tip = clue == null ? null : findIn(clue.withArray("tips"), "tipId", req.text("tipId"));
            if (tip == null || !tip.has("audio")) {
                return new Router.Reply(404, "text/plain", new byte[0]);
            }
            return new Router.Reply(200, "audio/aac", Base64.getDecoder().decode(tip.path("audio").asText()));
        });
        // CLUE_DELETE_TEXT_NOTE / CLUE_DELETE_AUDIO_NOTE: POST clueId, brokerId, tipId.
        r.add("/broker/clue/texttips/remove", req -> removeTip(s, req, 1));
        r.add("/broker/clue/audiotips/remove", req -> removeTip(s, req, 2));
    }

    /** The clue named by clueId if it belongs to the broker of the request. */
    private static ObjectNode brokerClue(Store s, Req req) {
        ObjectNode clue = s.find("clues", "clueId", req.text("clueId"));
        ObjectNode account = s.broker(req);
        if (clue == null || account == null || !clue.path("brokerId").asText().equals(account.path("uid").asText())) {
            return null;
        }
        return clue;
    }

    /** The trunk and the clue's own extension (its number), kept on the clue. */
    private static String vsm(Store s, ObjectNode clue) {
        if (!clue.has("vsmExt")) {
            clue.put("vsmExt", clue.path("clueId").asText());
        }
        return s.data().path("phone400Trunk").asText() + "-" + clue.path("vsmExt").asText();
    }

    private static ObjectNode addTip(ObjectNode clue, int type, String content) {
        ArrayNode tips = clue.withArray("tips");
        int id = 0;
        for (JsonNode tip : tips) {
            id = Math.max(id, tip.path("tipId").asInt());
        }
        return tips.addObject().put("tipId", id + 1).put("tipType", type)
                .put("tipTime", LocalDateTime.now().format(MINUTE)).put("tipContent", content);
    }

    private static ObjectNode removeTip(Store s, Req req, int type) {
        ObjectNode clue = brokerClue(s, req);
        JsonNode tip = clue == null ? null : findIn(clue.withArray("tips"), "tipId", req.text("tipId"));
        if (tip == null || tip.path("tipType").asInt(1) != type) {
            return Json.error(NOT_FOUND, "备注不存在");
        }
        Json.remove(clue.withArray("tips"), tip);
        return Json.ok(null, "删除成功");
    }

    // ---- the Tianji (developer) clue pool and the clue-pool page's calls ----

    private static void tianji(Router r, Store s) {
        // CLUE_LIST: ?useStatus=&brokerId=&pageSize=&currentPage= → {hasNext, list}.
        r.add("/developer/cluepool/brokerclue", req -> {
            ObjectNode account = s.broker(req);
            if (account == null) {
                return Json.error(NOT_LOGGED_IN, "登录已失效，请重新登录");
            }
            List<JsonNode> pool = new ArrayList<>();
            for (JsonNode clue : s.list("clues")) {
                if (clue.path("developerPool").asBoolean() && clue.path("brokerId").asText().equals(account.path("uid").asText())
                        && !clue.path("abandoned").asBoolean()) {
                    pool.add(Json.obj().put("clueId", clue.path("clueId").asText()).put("name", clue.path("name").asText())
                            .put("tel", clue.path("tel").asText()).put("intentLevel", clue.path("intentLevel").asInt()));
                }
            }
            int size = Math.max(1, parseInt(req.text("pageSize")));
            int page = Math.max(1, parseInt(req.text("currentPage")));
            ObjectNode data = Json.obj().put("hasNext", page * size < pool.size());
            data.set("list", page(pool, page, size));
            return Json.ok(data);
        });
        // CLUE_DETAIL: ?brokerId=&clueId=
        r.add("/developer/brokerclue/detail", req -> {
            ObjectNode clue = brokerClue(s, req);
            if (clue == null) {
                return Json.error(NOT_FOUND, "线索不存在");
            }
            ObjectNode view = Json.obj();
            for (String field : new String[]{"clueId", "name", "tel", "assignedTime", "firstEventTime", "lastEventTime", "lastPhoneTime"}) {
                view.put(field, clue.path(field).asText());
            }
            view.put("intentLevel", clue.path("intentLevel").asInt()).put("isContacted", clue.path("contacted").asInt())
                    .put("lastPhoneDuration", clue.path("lastPhoneDuration").asInt()).put("useStatus", 1).put("isValid", 1);
            return Json.ok(view);
        });
        // CLUE_GET_400_PHONE / PHONE_400_NEW: ?brokerId=&clueId= → phone400 "trunk-extension", tel, telHide.
        r.add("/user/developer/phone400", req -> {
            ObjectNode clue = brokerClue(s, req);
            if (clue == null) {
                return Json.error(NOT_FOUND, "线索不存在");
            }
            String tel = clue.path("tel").asText();
            return Json.ok(Json.obj().put("phone400", vsm(s, clue)).put("tel", tel)
                    .put("telHide", tel.length() > 7 ? tel.substring(0, 3) + "****" + tel.substring(7) : tel));
        });
        // CLUS_MODIFY_STATUS: clueId, brokerId (query or body) → the clue is being called.
        r.add("/developer/clue/contacted", req -> {
            ObjectNode clue = brokerClue(s, req);
            if (clue == null) {
                return Json.error(NOT_FOUND, "线索不存在");
            }
            clue.put("contacted", 1).put("lastPhoneTime", LocalDateTime.now().format(MINUTE));
            return Json.ok(null);
        });
        // CLUE_FEEDBACK_LIST / CLUE_DELETE_LIST → {id, name}.
        r.add("/broker/feedback/options", req -> Json.ok(s.list("clueCallOptions").deepCopy()));
        r.add("/broker/clue/delete/options", req -> Json.ok(s.list("clueAbandonReasons").deepCopy()));
        // CLUE_FEED_BACK: POST brokerId, clueId, status (a call option).
        r.add("/broker/feedback", req -> {
            ObjectNode clue = brokerClue(s, req);
            if (clue == null || s.find("clueCallOptions", "id", req.text("status")) == null) {
                return Json.error(BAD_REQUEST, "反馈失败");
            }
            clue.put("callStatus", parseInt(req.text("status")));
            return Json.ok(null, "反馈成功");
        });
        // CLUE_DELETE_FEED_BACK: POST brokerId, clueId, abandonReason → leaves the pool.
        r.add("/developer/clue/abandon", req -> {
            ObjectNode clue = brokerClue(s, req);
            if (clue == null || s.find("clueAbandonReasons", "id", req.text("abandonReason")) == null) {
                return Json.error(BAD_REQUEST, "删除失败");
            }
            clue.put("abandoned", true).put("abandonReason", parseInt(req.text("abandonReason")));
            return Json.ok(null, "删除成功");
        });
    }

    // ---- promotion ----

    private static void promotion(Router r, Store s) {
        // PROMOTE_LIST → PromoteHomeData {goodsId, goodsName, description, pic, picsForShow}.
        r.add("/goods/list", req -> {
            ArrayNode list = Json.arr();
            for (JsonNode goods : s.list("promotionGoods")) {
                list.add(((ObjectNode) goods.deepCopy()).without(java.util.Arrays.asList("price", "days")));
            }
            return Json.ok(list);
        });
        // CLUE_CITY_LIST → {initial: [{id, name}]}.
        addIfAbsent(r, "/promotion/city", req -> {
            TreeMap<String, ArrayNode> byInitial = new TreeMap<>();
            for (JsonNode city : s.list("cityIndex")) {
                byInitial.computeIfAbsent(city.path("initial").asText(), k -> Json.arr())
                        .add(Json.obj().put("id", city.path("id").asInt()).put("name", city.path("name").asText()));
            }
            ObjectNode data = Json.obj();
            byInitial.forEach(data::set);
            return Json.ok(data);
        });
        // UrlUtils.getConsultantCityUrl() → CityUser {cityId, cityName, initial}.
        r.add("/consultant/city", req -> {
            ArrayNode list = Json.arr();
            for (JsonNode city : s.list("cityIndex")) {
                list.add(Json.obj().put("cityId", city.path("id").asText()).put("cityName", city.path("name").asText())
                        .put("initial", city.path("initial").asText()));
            }
            return Json.ok(list);
        });
        // CLUS_BUILD_BY_CITY: ?cityId=&projName=&goodsId= → {type 0 no keyword / 200 groupList / 3 none, groupList}.
        r.add("/promotion/order/city/groups", req -> {
            String name = req.text("projName");
            ObjectNode data = Json.obj();
            ArrayNode groups = data.putArray("groupList");
            if (name.isEmpty()) {
                return Json.ok(data.put("type", 0));
            }
            for (JsonNode building : s.list("buildings")) {
                if (building.path("cityId").asText().equals(req.text("cityId")) && building.path("houseName").asText().contains(name)) {
                    groups.add(Json.obj().put("groupId", building.path("houseId").asText()).put("groupName", building.path("houseName").asText()));
                }
            }
            return Json.ok(data.put("type", groups.size() > 0 ? 200 : 3));
        });
        // CLUS_BUILD_MESSAGE: ?cityId=&groupId=&goodsId= → the next free slot of the goods on the building.
        r.add("/promotion/order/detail", req -> {
            ObjectNode goods = s.find("promotionGoods", "goodsId", req.text("goodsId"));
            ObjectNode building = s.find("buildings", "houseId", req.text("groupId"));
            if (goods == null || building == null || !building.path("cityId").asText().equals(req.text("cityId"))) {
                return Json.error(NOT_FOUND, "楼盘不存在");
            }
            LocalDate[] slot = nextSlot(s, goods, building.path("houseId").asText());
            return Json.ok(Json.obj().put("price", goods.path("price").asInt()).put("groupName", building.path("houseName").asText())
                    .put("fromTime", slot[0].format(DAY)).put("toTime", slot[1].format(DAY)));
        });
        // CLUS_MAKE_ORDER: POST brokerId, groupId, groupName, price, fromTime, toTime, goodsId, cityId.
        // The slot must still be the next free one and the price the goods' price; paid from the balance.
        r.add("/promotion/order/add", req -> {
            ObjectNode account = s.account(req.text("brokerId"));
            ObjectNode goods = s.find("promotionGoods", "goodsId", req.text("goodsId"));
            ObjectNode building = s.find("buildings", "houseId", req.text("groupId"));
            if (account == null) {
                return Json.error(NOT_LOGGED_IN, "登录已失效，请重新登录");
            }
            if (goods == null || building == null) {
                return Json.error(NOT_FOUND, "楼盘不存在");
            }
            LocalDate[] slot = nextSlot(s, goods, building.path("houseId").asText());
            int price = goods.path("price").asInt();
            if (!slot[0].format(DAY).equals(req.text("fromTime")) || !slot[1].format(DAY).equals(req.text("toTime"))
                    || price != parseInt(req.text("price"))) {
                return Json.error(BAD_REQUEST, "投放时间或价格已变化，请重新下单");
            }
            String uid = account.path("uid").asText();
            int balance = s.map("balances").path(uid).asInt();
            if (balance < price) {
                return Json.error(NOT_ENOUGH_COINS, "余额不足");
            }
            s.map("balances").put(uid, balance - price);
            s.list("promotionOrders").addObject().put("orderId", s.nextId("promotionOrders", "orderId")).put("brokerId", uid)
                    .put("goodsId", goods.path("goodsId").asInt()).put("groupId", building.path("houseId").asText())
                    .put("groupName", building.path("houseName").asText()).put("cityId", building.path("cityId").asText())
                    .put("price", price).put("fromTime", req.text("fromTime")).put("toTime", req.text("toTime"))
                    .put("createTime", System.currentTimeMillis());
            ObjectNode data = Json.obj().put("message", "您已成功购买" + building.path("houseName").asText() + goods.path("goodsName").asText()
                    + "，投放时间" + req.text("fromTime") + "至" + req.text("toTime"));
            return Json.ok(data, "下单成功");
        });
        // PROMOTE_APPEAL: POST mobile, content.
        r.add("/ask/insert", req -> {
            String content = req.text("content");
            if (s.accountByPhone(req.text("mobile")) == null) {
                return Json.error(NOT_LOGGED_IN, "登录已失效，请重新登录");
            }
            if (content.length() < 5 || content.length() > 200) {
                return Json.error(BAD_REQUEST, "咨询内容为5到200个字");
            }
            s.list("promotionAsks").addObject().put("mobile", req.text("mobile")).put("content", content)
                    .put("createTime", System.currentTimeMillis());
            return Json.ok(null, "提交成功");
        });
    }

    /** From the day after the building's last order of the goods (or tomorrow), for the goods' days. */
    private static LocalDate[] nextSlot(Store s, JsonNode goods, String groupId) {
        LocalDate from = LocalDate.now().plusDays(1);
        for (JsonNode order : s.list("promotionOrders")) {
            if (order.path("goodsId").asText().equals(goods.path("goodsId").asText()) && order.path("groupId").asText().equals(groupId)) {
                LocalDate after = LocalDate.parse(order.path("toTime").asText(), DAY).plusDays(1);
                if (after.isAfter(from)) {
                    from = after;
                }
            }
        }
        return new LocalDate[]{from, from.plusDays(goods.path("days").asInt(7) - 1)};
    }

    // ---- helpers ----

    /** Adds the path unless another area's routes serve it already. */
    private static void addIfAbsent(Router r, String path, Router.Handler handler) {
        if (r.find("", path) == null) {
            r.add(path, handler);
        }
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The items, largest field first. */
    private static List<JsonNode> sorted(ArrayNode list, String field) {
        List<JsonNode> items = new ArrayList<>();
        list.forEach(items::add);
        items.sort((a, b) -> Long.compare(b.path(field).asLong(), a.path(field).asLong()));
        return items;
    }

    private static ArrayNode page(List<JsonNode> items, int page, int size) {
        ArrayNode out = Json.arr();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            out.add(items.get(i).deepCopy());
        }
        return out;
    }

    private static int count(ArrayNode list, String field, String value) {
        int n = 0;
        for (JsonNode item : list) {
            n += value.equals(item.path(field).asText()) ? 1 : 0;
        }
        return n;
    }

    private static int starred(Store s, String uid) {
        int n = 0;
        for (JsonNode clue : s.list("clues")) {
            n += uid.equals(clue.path("brokerId").asText()) && clue.path("star").asInt() == 1 ? 1 : 0;
        }
        return n;
    }

    private static JsonNode findIn(ArrayNode list, String field, String value) {
        for (JsonNode item : list) {
            if (value.equals(item.path(field).asText())) {
                return item;
            }
        }
        return null;
    }
}
