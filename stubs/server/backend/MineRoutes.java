package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Mine paths: the wallet and its bill, recharge amounts, recharge orders and the payment
 * provider's notice, quick replies, the activity check-in, and the points (score, login record,
 * details, rules, tasks, seven-day rank). Store: "balances" (uid → coins, shared with the areas that
 * spend them), "walletJournal", "rechargeChoices", "rechargeOrders", "payment" (merchant settings),
 * "quickReplies", "checkinActivities", "checkins", "scores" (uid → points, shared too),
 * "scoreRecords" (uid → group, login streak), "scoreDetails", "scoreRules", "scoreTasks".
 */
final class MineRoutes {

    static final int NOT_A_BROKER = AccountRoutes.NOT_A_BROKER;
    static final int NOT_LOGGED_IN = AccountRoutes.NOT_LOGGED_IN;
    static final int BAD_REQUEST = 400;
    static final int NOT_FOUND = 404;
    static final int ALREADY = 409;
    /** The app shows the server's msg for this order code only (CheckstandActivity). */
    static final int ORDER_REFUSED = -1;
    static final int REPLY_MAX_LENGTH = 50;
    static final int RULES_PAGE_SIZE = 5;

    private MineRoutes() {
    }

    static void register(Router router, Store store) {
        // WALLET_URL: ?broker=&sign → the balance.
        router.add("leads", "/api/wallet/account", req -> {
            ObjectNode account = store.account(req.text("broker"));
            if (account == null) {
                return Json.error(NOT_A_BROKER, "非入驻经纪人");
            }
            String uid = account.path("uid").asText();
            return Json.ok(Json.obj().put("brokerId", uid).put("remainder", store.map("balances").path(uid).asInt()));
        });
        // WALLET_LIST_URL: ?broker=&page=&pageSize= → the broker's bill, newest first, one page.
        router.add("leads", "/api/wallet/v2/journal", req -> {
            ObjectNode account = store.account(req.text("broker"));
            if (account == null) {
                return Json.error(NOT_A_BROKER, "非入驻经纪人");
            }
            List<JsonNode> rows = new ArrayList<>();
            for (JsonNode row : store.list("walletJournal")) {
                if (row.path("brokerId").asText().equals(account.path("uid").asText())) {
                    rows.add(0, row);
                }
            }
            return Json.ok(Json.page(rows, number(req.text("page"), 1), number(req.text("pageSize"), 10)));
        });
        // CLUE_STORE_RECHARGE_CHOOSE: the amounts offered, with the coins given on top of each.
        router.add("leads", "/api/recharge/choose", req -> Json.ok(store.list("rechargeChoices")));
        // PAYMENT_ORDER: ?broker=&ip=&pay=(1 Alipay, 2 WeChat, 3 UnionPay)&recharge=(yuan) → a new
        // unpaid order and what the chosen provider's SDK needs to pay it.
        router.add("leads", "/api/recharge/prepay", req -> {
            ObjectNode account = store.account(req.text("broker"));
            if (account == null) {
                return Json.error(ORDER_REFUSED, "非入驻经纪人");
            }
            BigDecimal amount;
            try {
                amount = new BigDecimal(req.text("recharge"));
            } catch (NumberFormatException e) {
                amount = BigDecimal.ZERO;
            }
            // Coins are whole (BrokerWalletDetail.remainder), one a yuan: so is the amount.
            if (amount.signum() <= 0 || amount.stripTrailingZeros().scale() > 0) {
                return Json.error(ORDER_REFUSED, "充值金额有误");
            }
            String pay = req.text("pay");
            if (!pay.matches("[123]")) {
                return Json.error(ORDER_REFUSED, "不支持的支付方式");
            }
            String id = store.nextId("rechargeOrders", "id");
            String tradeNo = "RC" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", Integer.parseInt(id));
            String fee = amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
            JsonNode merchant = store.data().path("payment");
            ObjectNode order = Json.obj().put("id", Integer.parseInt(id)).put("out_trade_no", tradeNo)
                    .put("brokerId", account.path("uid").asText()).put("pay", Integer.parseInt(pay))
                    .put("ip", req.text("ip")).put("total_fee", fee).put("status", "WAIT_PAY");
            ObjectNode data = Json.obj();
            if ("1".equals(pay)) {
                data.put("partner", merchant.path("alipayPartner").asText()).put("seller_id", merchant.path("alipaySeller").asText())
                        .put("out_trade_no", tradeNo).put("subject", "焦币充值").put("body", "充值" + fee + "元")
                        .put("total_fee", fee).put("notify_url", "http://" + req.host + "/api/recharge/notify")
                        .put("service", "mobile.securitypay.pay").put("payment_type", "1").put("_input_charset", "utf-8");
                StringBuilder signed = new StringBuilder();
                for (String key : new String[]{"partner", "seller_id", "out_trade_no", "subject", "body", "total_fee", "notify_url", "service", "payment_type", "_input_charset"}) {
                    signed.append(signed.length() == 0 ? "" : "&").append(key).append("=\"").append(data.path(key).asText()).append('"');
                }
                data.put("sign", md5(signed + merchant.path("key").asText())).put("sign_type", "MD5");
            } else if ("2".equals(pay)) {
                data.put("appid", merchant.path("wechatAppId").asText()).put("partnerid", merchant.path("wechatPartner").asText())
                        .put("prepayid", "wx" + Store.randomHex(28)).put("package", "Sign=WXPay")
                        .put("noncestr", Store.randomHex(32)).put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                Map<String, String> sorted = new TreeMap<>();
                data.fields().forEachRemaining(e -> sorted.put(e.getKey(), e.getValue().asText()));
                StringBuilder signed = new StringBuilder();
                sorted.forEach((k, v) -> signed.append(k).append('=').append(v).append('&'));
                data.put("sign", md5(signed + "key=" + merchant.path("key").asText()).toUpperCase());
                order.put("prepayid", data.path("prepayid").asText());
            } else {
                // UnionPay's real tn is issued by UnionPay's server for each order; here it is
                // only the current time followed by the order id padded to seven digits, with no
                // call to UnionPay.
                data.put("tn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%07d", Integer.parseInt(id)));
                order.put("tn", data.path("tn").asText());
            }
            store.list("rechargeOrders").add(order);
            return Json.ok(data);
        });
        // notify_url of an order: the payment provider's server tells that the order was paid
        // (out_trade_no, total_fee, trade_status TRADE_SUCCESS, and sign: md5 of those three as
        // "k=v&k=v&k=v" followed by the merchant key). The app never calls it: only the provider,
        // here a test, does. The amount and the coins on top go to the broker's wallet.
        router.add("leads", "/api/recharge/notify", req -> {
            ObjectNode order = store.find("rechargeOrders", "out_trade_no", req.text("out_trade_no"));
            if (order == null) {
                return Json.error(NOT_FOUND, "订单不存在");
            }
            String notice = "out_trade_no=" + req.text("out_trade_no") + "&total_fee=" + req.text("total_fee") + "&trade_status=" + req.text("trade_status");
            if (!md5(notice + store.data().path("payment").path("key").asText()).equals(req.text("sign"))
                    || !"TRADE_SUCCESS".equals(req.text("trade_status")) || !order.path("total_fee").asText().equals(req.text("total_fee"))) {
                return Json.error(BAD_REQUEST, "支付通知无效");
            }
            if (!"WAIT_PAY".equals(order.path("status").asText())) {
                return Json.ok(null, "success");
            }
            order.put("status", "PAID");
            BigDecimal fee = new BigDecimal(order.path("total_fee").asText());
            int subsidy = 0;
            for (JsonNode choice : store.list("rechargeChoices")) {
                if (new BigDecimal(choice.path("recharge").asText()).compareTo(fee) == 0) {
                    subsidy = choice.path("subsidy").asInt();
                }
            }
            String uid = order.path("brokerId").asText();
            store.map("balances").put(uid, store.map("balances").path(uid).asInt() + fee.intValue() + subsidy);
            store.list("walletJournal").add(Json.obj().put("brokerId", order.path("brokerId").asText())
                    .put("text", subsidy > 0 ? "充值（赠送" + subsidy + "焦币）" : "充值").put("time", ClientRoutes.now())
                    .put("money", String.valueOf(fee.intValue() + subsidy)).put("positive", true));
            return Json.ok(null, "success");
        });

        // QUICK_REPLY_LIST: ?brokerId=&sign → the broker's quick replies, oldest first.
        router.add("agent-app", "/quickreply/getAll", req -> {
            ObjectNode account = broker(store, req);
            if (account == null) {
                return Json.error(NOT_A_BROKER, "非入驻经纪人");
            }
            ArrayNode replies = Json.arr();
            for (JsonNode reply : store.list("quickReplies")) {
                if (reply.path("brokerId").asText().equals(account.path("uid").asText())) {
                    replies.add(Json.obj().put("id", reply.path("id").asInt()).put("content", reply.path("content").asText()));
                }
            }
            return Json.ok(replies);
        });
        // QUICK_REPLY_ADD: JSON {content, brokerId, appType, appVersion, sign}.
        router.add("agent-app", "/quickreply/add", req -> {
            ObjectNode account = broker(store, req);
            if (account == null) {
                return Json.error(NOT_A_BROKER, "非入驻经纪人");
            }
            String content = field(req, "content");
            ObjectNode refused = refuseReply(content);
            if (refused != null) {
                return refused;
            }
            store.list("quickReplies").add(Json.obj().put("id", Integer.parseInt(store.nextId("quickReplies", "id")))
                    .put("brokerId", account.path("uid").asText()).put("content", content));
            return Json.ok(null, "添加成功");
        });
        // QUICK_REPLY_EDIT: JSON {quickReplyId, content, brokerId, ...}.
        router.add("agent-app", "/quickreply/update", req -> {
            ObjectNode account = broker(store, req);
            ObjectNode reply = ownReply(store, account, field(req, "quickReplyId"));
            if (reply == null) {
                return Json.error(NOT_FOUND, "快捷回复不存在");
            }
            String content = field(req, "content");
            ObjectNode refused = refuseReply(content);
            if (refused != null) {
                return refused;
            }
            reply.put("content", content);
            return Json.ok(null, "更新成功");
        });
        // QUICK_REPLY_DELETE: ?quickReplyId=&brokerId=&sign.
        router.add("agent-app", "/quickreply/delete", req -> {
            ObjectNode reply = ownReply(store, broker(store, req), req.text("quickReplyId"));
            if (reply == null) {
                return Json.error(NOT_FOUND, "快捷回复不存在");
            }
            ArrayNode replies = store.list("quickReplies");
            for (int i = 0; i < replies.size(); i++) {
                if (replies.get(i) == reply) {
                    replies.remove(i);
                    break;
                }
            }
            return Json.ok(null, "删除成功");
        });

        // QRCODE_REGISTER_TEST / _OFFICIAL: JSON {activityId, uid, sign (from the activity's QR code),
        // telephone, consultant, address_x (longitude), address_y (latitude)}; the reply's text is
        // "message".
        router.add("activity", "/AppConsultant/checkin", req -> {
            ObjectNode activity = store.find("checkinActivities", "activityId", field(req, "activityId"));
            if (activity == null || !activity.path("uid").asText().equals(field(req, "uid"))
                    || !activity.path("sign").asText().equals(field(req, "sign"))) {
                return checkin(NOT_FOUND, "活动二维码无效，请重新扫描");
            }
            ObjectNode account = store.account(field(req, "consultant"));
            if (account == null || !account.path("phone").asText().equals(field(req, "telephone"))) {
                return checkin(NOT_A_BROKER, "非入驻经纪人");
            }
            double x;
            double y;
            try {
                x = Double.parseDouble(field(req, "address_x"));
                y = Double.parseDouble(field(req, "address_y"));
            } catch (NumberFormatException e) {
                return checkin(BAD_REQUEST, "未获取到您的位置，请检查GPS或者网络");
            }
            if (metres(x, y, activity.path("address_x").asDouble(), activity.path("address_y").asDouble()) > activity.path("radius").asDouble()) {
                return checkin(BAD_REQUEST, "不在该楼盘所处位置哟");
            }
            for (JsonNode done : store.list("checkins")) {
                if (done.path("activityId").asText().equals(activity.path("activityId").asText())
                        && done.path("consultant").asText().equals(account.path("uid").asText())) {
                    return checkin(ALREADY, "您已签到过该活动");
                }
            }
            store.list("checkins").add(Json.obj().put("activityId", activity.path("activityId").asText())
                    .put("consultant", account.path("uid").asText()).put("address_x", x).put("address_y", y).put("time", ClientRoutes.now()));
            return Json.ok(null, "签到成功").put("message", activity.path("name").asText() + "签到成功");
        });

        // BROKER_SCORE: ?brokerId=&sign → the broker's points.
        router.add("agent-app", "/broker/getBrokerScore", req -> {
            ObjectNode account = broker(store, req);
            if (account == null) {
                return Json.error(NOT_A_BROKER, "非入驻经纪人");
            }
            return Json.ok(Json.obj().put("score", store.map("scores").path(account.path("uid").asText()).asInt()));
        });
        // UrlUtils.getUpdateIntegral: form uid, groupId, type (1 = the day's login) → the day's
        // login points once a day (errorCode 2 when the day's are already given), the streak of
        // days (1 to 7) and the broker's group.
        router.add("im", "/score/update", req -> {
            ObjectNode account = store.account(req.text("uid"));
            if (account == null) {
                return Json.obj().put("errorCode", 1).put("code", 1).put("msg", "用户不存在");
            }
            if (!"1".equals(req.text("type"))) {
                return Json.obj().put("errorCode", BAD_REQUEST).put("code", BAD_REQUEST).put("msg", "不支持的积分类型");
            }
            String uid = account.path("uid").asText();
            ObjectNode score = record(store, uid);
            String today = LocalDate.now().toString();
            int errorCode = 0;
            if (today.equals(score.path("lastLoginDay").asText())) {
                errorCode = 2;
            } else {
                boolean streak = LocalDate.now().minusDays(1).toString().equals(score.path("lastLoginDay").asText());
                int day = streak && score.path("countDay").asInt() < 7 ? score.path("countDay").asInt() + 1 : 1;
                int points = task(store, 1).path("score").asInt();
                score.put("countDay", day).put("lastLoginDay", today);
                store.map("scores").put(uid, store.map("scores").path(uid).asInt() + points);
                store.list("scoreDetails").add(Json.obj().put("uid", uid).put("taskType", 1)
                        .put("typeName", "每日登录").put("name", "登录奖励").put("score", String.valueOf(points))
                        .put("createTime", System.currentTimeMillis() / 1000).put("desc", "连续登录第" + day + "天"));
            }
            ObjectNode data = Json.obj().put("uid", account.path("uid").asInt()).put("groupId", score.path("groupId").asInt())
                    .put("countDay", score.path("countDay").asInt()).put("everyDayScore", task(store, 1).path("score").asInt())
                    .put("sevenDay", score.path("countDay").asInt()).put("sevenDayScore", sevenDays(store, account.path("uid").asText()))
                    .put("isAuthenticated", score.path("isAuthenticated").asInt());
            return Json.ok(data, errorCode == 2 ? "今日已记录" : "success").put("errorCode", errorCode);
        });
        // GET_USER_INTE_DETAIL: ?token= → the broker's point records, newest first.
        router.add("agent", "/broker/getScoreDetail", req -> {
            ObjectNode account = store.accountByToken(req.text("token"));
            if (account == null) {
                return Json.error(NOT_LOGGED_IN, "登录已失效，请重新登录");
            }
            ArrayNode details = Json.arr();
            for (JsonNode detail : store.list("scoreDetails")) {
                if (detail.path("uid").asText().equals(account.path("uid").asText())) {
                    details.insert(0, detail);
                }
            }
            return Json.ok(details);
        });
        // GET_USER_RULE_DETAIL: ?target=1&pageNo= → one page of the points rules and the page count.
        router.add("sales-api", "/announcement/scoreRulList", req -> {
            ArrayNode rules = store.list("scoreRules");
            int pages = (rules.size() + RULES_PAGE_SIZE - 1) / RULES_PAGE_SIZE;
            int pageNo = number(req.text("pageNo"), 1);
            ArrayNode data = Json.arr();
            for (int i = (pageNo - 1) * RULES_PAGE_SIZE; i >= 0 && i < Math.min(rules.size(), pageNo * RULES_PAGE_SIZE); i++) {
                data.add(rules.get(i));
            }
            return Json.ok(data).put("totalPage", pages);
        });
        // UrlUtils.getScoreMEUrl: ?uid=&groupId= → the total and each task's points, with whether it
        // is done (the day's login and customers today; the profile once).
        router.add("im", "/score/top", req -> {
            ObjectNode account = store.account(req.text("uid"));
            if (account == null) {
                return Json.error(NOT_A_BROKER, "非入驻经纪人");
            }
            String uid = account.path("uid").asText();
            ArrayNode tasks = Json.arr();
            for (JsonNode task : store.list("scoreTasks")) {
                int type = task.path("taskType").asInt();
                boolean done = type == 3 ? !account.path("nickName").asText().isEmpty() && !account.path("avatar").asText().isEmpty()
                        : doneToday(store, uid, type);
                tasks.add(Json.obj().put("taskType", type).put("score", task.path("score").asInt()).put("isFinish", done ? 1 : 0));
            }
            ObjectNode data = Json.obj().put("scoreTotal", store.map("scores").path(uid).asInt());
            data.set("data", tasks);
            return Json.ok(data);
        });
        // UrlUtils.getScoreRankUrl: ?uid=&groupId= → the brokers of the group by their points of the
        // last seven days.
        router.add("im", "/score/rank", req -> {
            List<ObjectNode> rows = new ArrayList<>();
            for (JsonNode score : store.list("scoreRecords")) {
                if (score.path("groupId").asText().equals(req.text("groupId"))) {
                    String uid = score.path("uid").asText();
                    ObjectNode account = store.account(uid);
                    rows.add(Json.obj().put("uid", uid).put("sevenDayScore", sevenDays(store, uid))
                            .put("name", account != null ? account.path("nickName").asText() : score.path("name").asText())
                            .put("picUrl", account != null ? account.path("avatar").asText() : score.path("picUrl").asText()));
                }
            }
            rows.sort((a, b) -> b.path("sevenDayScore").asInt() - a.path("sevenDayScore").asInt());
            ArrayNode data = Json.arr();
            for (ObjectNode row : rows) {
                data.add(row.put("rank", data.size() + 1));
            }
            return Json.ok(data);
        });
    }

    /** Store.broker (token, login cookie, brokerId or uid parameter), else brokerId of a JSON body. */
    private static ObjectNode broker(Store store, Req req) {
        ObjectNode account = store.broker(req);
        return account != null || req.json() == null ? account : store.account(req.json().path("brokerId").asText(null));
    }

    /** A field of a JSON body (as text, "" when absent), else a parameter. */
    private static String field(Req req, String name) {
        return req.json() != null ? req.json().path(name).asText("") : req.text(name);
    }

    private static ObjectNode refuseReply(String content) {
        if (content.trim().isEmpty()) {
            return Json.error(BAD_REQUEST, "请填写内容");
        }
        if (content.length() > REPLY_MAX_LENGTH) {
            return Json.error(BAD_REQUEST, "不得超过" + REPLY_MAX_LENGTH + "字");
        }
        return null;
    }

    private static ObjectNode ownReply(Store store, ObjectNode account, String id) {
        ObjectNode reply = store.find("quickReplies", "id", id);
        return account == null || reply == null || !reply.path("brokerId").asText().equals(account.path("uid").asText()) ? null : reply;
    }

    private static ObjectNode checkin(int code, String message) {
        return Json.error(code, message).put("message", message);
    }

    /** The broker's group and login streak, made empty when the broker has none. */
    private static ObjectNode record(Store store, String uid) {
        ObjectNode record = store.find("scoreRecords", "uid", uid);
        if (record == null) {
            record = Json.obj().put("uid", uid).put("groupId", 0).put("countDay", 0).put("lastLoginDay", "").put("isAuthenticated", 0);
            store.list("scoreRecords").add(record);
        }
        return record;
    }

    private static JsonNode task(Store store, int type) {
        JsonNode task = store.find("scoreTasks", "taskType", String.valueOf(type));
        return task == null ? Json.obj() : task;
    }

    private static boolean doneToday(Store store, String uid, int type) {
        long dayStart = LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        for (JsonNode detail : store.list("scoreDetails")) {
            if (detail.path("uid").asText().equals(uid) && detail.path("taskType").asInt() == type && detail.path("createTime").asLong() >= dayStart) {
                return true;
            }
        }
        return false;
    }

    private static int sevenDays(Store store, String uid) {
        long since = System.currentTimeMillis() / 1000 - 7 * 24 * 3600;
        int sum = 0;
        for (JsonNode detail : store.list("scoreDetails")) {
            if (detail.path("uid").asText().equals(uid) && detail.path("createTime").asLong() >= since) {
                sum += detail.path("score").asInt();
            }
        }
        return sum;
    }

    /** A page number or size: at least 1. */
    private static int number(String text, int otherwise) {
        return Math.max(1, Req.intOf(text, otherwise));
    }

    /** Distance in metres between two longitude/latitude points. */
    private static double metres(double x1, double y1, double x2, double y2) {
        double dLat = Math.toRadians(y2 - y1);
        double dLon = Math.toRadians(x2 - x1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(y1)) * Math.cos(Math.toRadians(y2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
