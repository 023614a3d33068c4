package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Clients and leads paths: the Clients tab's three lists (bought clue packages, company-assigned,
 * bought precise clients) with star, feedback and appeal; the 400 numbers and the call report; the
 * incoming-call log and its recordings; the precise-client market and the clue market with their
 * filters, the pay check and the order; a client's behaviour trace; a client's intention profile
 * and the older client list; my contacts.
 * <p>
 * Store: "clues" (one client each, shared with PromoteRoutes; brokerId is the broker who holds it,
 * empty while it is on sale ("onSale"); kind package / assigned / payed / call says how the broker
 * got it; star, contacted, lastPhoneTime, lastPhoneDuration, isAppeal, accuseHistory; price in
 * coins, creditsPrice in points; intentPrice in yuan), "clueFeedbackReasons", "clueAccuseReasons",
 * "phoneRecords" (the broker's incoming 400 calls), "phone400Trunk" and "phone400Binds" (caller →
 * extension), "provinces" (cities and districts), "cluePriceRanges" (yuan), "clueProjTypes",
 * "clueOrderTypes", "clueOrders", "freeClues" (uid → free calls left today), "contacts" (my
 * contacts), "brokerClients" (intention profiles), "clientSelections"; the broker's coins in
 * "balances" and points in "scores" (uid → amount, shared with MineRoutes).
 */
final class ClientRoutes {

    static final int NOT_LOGGED_IN = AccountRoutes.NOT_LOGGED_IN;
    /** A refusal whose msg the app shows (appeal, the precise list, the order). */
    static final int REFUSED = 1;
    static final int NOT_ENOUGH = 2;
    static final int BAD_REQUEST = 400;
    static final int NOT_FOUND = 404;
    static final int PAGE_SIZE = 10;

    private ClientRoutes() {
    }

    static void register(Router router, Store store) {
        contacts(router, store);
        profiles(router, store);
        // CLUE_PACKAGE_URL, COMPANY_DISTRIBUTE_URL, PAYED_CLUE_URL: ?brokerId=&[isContacted=]&[star=]
        // &currentPage= → one page of the broker's clues of that kind, newest first.
        router.add("/broker/clue/packageclue", req -> ownList(store, req, "package"));
        router.add("/cluedig/assignedclue", req -> ownList(store, req, "assigned"));
        router.add("/cluedig/payedclue", req -> ownList(store, req, "payed"));
        // MARK_IMPORTANT, CANCEL_IMPORTANT: ?brokerId=&clueId=
        router.add("/broker/clue/star", req -> star(store, req, 1));
        router.add("/broker/clue/cancelstar", req -> star(store, req, 0));
        // CLUE_FEED_BACK_URL: ?brokerId=&clueId= → the reasons to choose from.
        router.add("/broker/clue/feedbackreason", req -> {
            ObjectNode clue = ownClue(store, req);
            return clue == null ? Json.error(NOT_FOUND, "客户不存在") : Json.ok(store.list("clueFeedbackReasons"));
        });
        // CLUE_FEED_BACK_COMMIT: form brokerId, clueId, feedback (a reason id).
        router.add("/broker/clue/feedback", req -> {
            ObjectNode clue = ownClue(store, req);
            if (clue == null) {
                return Json.error(NOT_FOUND, "客户不存在");
            }
            if (store.find("clueFeedbackReasons", "id", req.text("feedback")) == null) {
                return Json.error(BAD_REQUEST, "请选择反馈原因");
            }
            clue.put("feedback", req.text("feedback")).put("feedbackTime", now());
            return Json.ok(null, "反馈成功");
        });
        // APPEAL_LIST_URL: ?brokerId=&clueId= → the appeal reasons; a clue appealed already is refused.
        router.add("/broker/clue/accusereason", req -> {
            ObjectNode clue = ownClue(store, req);
            if (clue == null) {
                return Json.error(NOT_FOUND, "客户不存在");
            }
            return appealed(clue) ? Json.error(REFUSED, "该客户已申诉，请等待审核") : Json.ok(store.list("clueAccuseReasons"));
        });
        // APPEAL_COMMIT_URL: POST with brokerId, clueId, accuseId → the appeal is recorded for review.
        router.add("/broker/clue/accuse", req -> {
            ObjectNode clue = ownClue(store, req);
            if (clue == null) {
                return Json.error(NOT_FOUND, "客户不存在");
            }
            if (appealed(clue)) {
                return Json.error(REFUSED, "该客户已申诉，请等待审核");
            }
            ObjectNode reason = store.find("clueAccuseReasons", "id", req.text("accuseId"));
            if (reason == null) {
                return Json.error(BAD_REQUEST, "请选择申诉原因");
            }
            clue.put("isAppeal", 0);
            clue.withArray("accuseHistory").add(Json.obj().put("accuseTime", now())
                    .put("accuseReason", reason.path("name").asText()).put("accuseStatus", "审核中"));
            return Json.ok(null, "申诉成功");
        });
        // PHONE_400_V2: ?brokerId=&clueId= → the number that reaches the client, "trunk-extension".
        router.add("/user/vsmphoneV2", req -> {
            ObjectNode clue = ownClue(store, req);
            return clue == null ? Json.error(REFUSED, "您无权拨打该客户电话") : Json.ok(Json.obj().put("vsm", virtualNumber(store, clue)));
        });
        // CLUE_PHONE_STATUS: ?brokerId=&clueId=, sent as the broker dials: the client is contacted now.
        router.add("/broker/contacted", req -> {
            ObjectNode clue = ownClue(store, req);
            if (clue == null) {
                return Json.error(NOT_FOUND, "客户不存在");
            }
            clue.put("contacted", 1).put("lastPhoneTime", now());
            return Json.ok(null);
        });
        // BROKER_PHONE_LIST, CLIENT_PHONE_LIST: ?brokerId=&status=(0 all, 1 answered, 2 missed)
        // &page=&[pageSize=] → the broker's incoming calls, newest first.
        router.add("/phone/phoneRecord", req -> {
            ObjectNode account = store.broker(req);
            if (account == null) {
                return Json.error(NOT_LOGGED_IN, "请先登录");
            }
            String status = req.text("status");
            List<JsonNode> rows = new ArrayList<>();
            for (JsonNode record : calls(store, account)) {
                boolean answered = record.path("timeSumCalled").asInt() > 0;
                if ("1".equals(status) && !answered || "2".equals(status) && answered) {
                    continue;
                }
                rows.add(call(store, record));
            }
            int size = Req.intOf(req.text("pageSize"), PAGE_SIZE);
            return Json.ok(Json.page(rows, Req.intOf(req.text("page"), 1), size).get("list"));
        });
        // BROKER_GET_MEDIA: ?brokerId=&clueId=&mobile= → the broker's calls with that client (by
        // clueId, else by the caller's number), for their recordings.
        router.add("/phone/phoneRecordByClueIdOrMobile", req -> {
            ObjectNode account = store.broker(req);
            if (account == null) {
                return Json.error(NOT_LOGGED_IN, "请先登录");
            }
            ArrayNode rows = Json.arr();
            for (JsonNode record : calls(store, account)) {
                if (req.text("clueId").isEmpty() ? record.path("ani").asText().equals(req.text("mobile"))
                        : record.path("clueId").asText().equals(req.text("clueId"))) {
                    rows.add(call(store, record));
                }
            }
            return Json.ok(rows);
        });
        // BIND_PHONE_400: ?brokerId=&mobile=&cityId= → the trunk number with an extension bound to
        // that caller (one who called the broker, or a client of the broker's), so that the call
        // back shows the broker's 400 number.
        router.add("/phone/get400ByMobile", req -> {
            ObjectNode account = store.broker(req);
            if (account == null) {
                return Json.error(NOT_LOGGED_IN, "请先登录");
            }
            String mobile = req.text("mobile");
            boolean called = false;
            for (JsonNode record : calls(store, account)) {
                called |= record.path("ani").asText().equals(mobile);
            }
            for (JsonNode client : store.list("brokerClients")) {
                called |= client.path("brokerId").asText().equals(account.path("uid").asText()) && client.path("realMobile").asText().equals(mobile);
            }
            if (!called) {
                return Json.error(NOT_FOUND, "没有该号码的来电");
            }
            ObjectNode bind = null;
            for (JsonNode item : store.list("phone400Binds")) {
                if (item.path("brokerId").asText().equals(account.path("uid").asText()) && item.path("mobile").asText().equals(mobile)) {
                    bind = (ObjectNode) item;
                }
            }
            if (bind == null) {
                bind = Json.obj().put("brokerId", account.path("uid").asText()).put("mobile", mobile)
                        .put("ext", String.valueOf(800 + store.list("phone400Binds").size() + 1));
                store.list("phone400Binds").add(bind);
            }
            return Json.ok(Json.obj().put("phone400", store.data().path("phone400Trunk").asText() + "-" + bind.path("ext").asText())
                    .put("tel", mobile).put("telHide", masked(mobile)));
        });

        // POTENTIAL_DIG_CLIENT_URL: ?brokerId=&cityId=&districtId=&minPrice=&maxPrice=(yuan, -1 none)
        // &projType=&currentPage= → the clients on sale that match, most recently active first.
        router.add("/cluediglist", req -> {
            if (store.broker(req) == null) {
                return Json.error(NOT_LOGGED_IN, "请先登录");
            }
            String city = req.text("cityId");
            String district = req.text("districtId");
            String type = req.text("projType");
            long min = Req.longOf(req.text("minPrice"), -1);
            long max = Req.longOf(req.text("maxPrice"), -1);
            List<JsonNode> rows = new ArrayList<>();
            for (JsonNode clue : onSale(store, Comparator.comparing((JsonNode c) -> c.path("lastEventTime").asText()).reversed())) {
                JsonNode price = clue.path("intentPrice").path(0);
                if (!city.isEmpty() && !"-1".equals(city) && !city.equals(clue.path("cityId").asText())
                        || !"".equals(district) && !"-1".equals(district) && !"0".equals(district) && !hasId(clue.path("districts"), district)
                        || !type.isEmpty() && !"-1".equals(type) && !hasId(clue.path("intentProperty"), type)
                        || (min >= 0 || max >= 0) && price.isMissingNode()
                        || min >= 0 && price.path("max").asLong() < min
                        || max >= 0 && price.path("min").asLong() > max) {
                    continue;
                }
                ObjectNode unit = Json.obj().put("clueId", clue.path("clueId").asText()).put("tel", masked(clue.path("tel").asText()))
                        .put("price", clue.path("price").asInt()).put("lastEventTime", clue.path("lastEventTime").asText())
                        .put("intentLevel", clue.path("intentLevel").asInt());
                unit.set("intentDistricts", clue.path("districts").deepCopy());
                unit.set("intentProperty", clue.path("intentProperty").deepCopy());
                ArrayNode prices = unit.putArray("intentPrice");
                for (JsonNode p : clue.path("intentPrice")) {
                    prices.add(Json.obj().put("min", p.path("min").asDouble() / 10000).put("max", p.path("max").asDouble() / 10000));
                }
                rows.add(unit);
            }
            ObjectNode data = Json.page(rows, Req.intOf(req.text("currentPage"), 1), PAGE_SIZE);
            return Json.ok(data.put("totalCount", rows.size()));
        });
        // POTENTIAL_DIG_PRICE_URL, POTENTIAL_DIG_HOUSETYPE_URL: the filter choices.
        router.add("/cluedig/pricelist", req -> Json.ok(store.list("cluePriceRanges")));
        router.add("/cluedig/projtypeList", req -> Json.ok(store.list("clueProjTypes")));
        // ALL_CITY_RELATIVE_LIST: every city with its districts.
        router.add("/contact/getAllDistrictCities", req -> {
            ArrayNode cities = Json.arr();
            for (JsonNode province : store.list("provinces")) {
                for (JsonNode city : province.path("cities")) {
                    ArrayNode districts = Json.arr();
                    for (JsonNode district : city.path("districts")) {
                        districts.add(Json.obj().put("districtId", district.path("districtId").asText())
                                .put("districtShortName", district.path("districtName").asText()));
                    }
                    ObjectNode item = Json.obj().put("cityId", city.path("cityId").asText()).put("cityShortName", city.path("cityName").asText());
                    item.set("districts", districts);
                    cities.add(item);
                }
            }
            return Json.ok(cities);
        });
        // PAY_CLUE_INFO: ?brokerId=&clueId= → the broker's coins and points and what the clue costs in each.
        router.add("/api/wallet/pay/choose", req -> {
            ObjectNode account = store.broker(req);
            if (account == null) {
                return Json.error(NOT_LOGGED_IN, "请先登录");
            }
            ObjectNode clue = store.find("clues", "clueId", req.text("clueId"));
            if (clue == null || !clue.path("onSale").asBoolean()) {
                return Json.error(REFUSED, "该客户已被购买");
            }
            String uid = account.path("uid").asText();
            return Json.ok(Json.obj().put("remainder", store.map("balances").path(uid).asInt())
                    .put("credits", store.map("scores").path(uid).asInt())
                    .put("coinNeed", clue.path("price").asInt()).put("creditsNeed", clue.path("creditsPrice").asInt()));
        });
        // CLUE_ORDER_COMPLETE_URL: form brokerId, price, id (clueId), payType (1 coins, 2 a free
        // call, 3 points), sign → the clue becomes the broker's; data.mobile is its number.
        router.add("/order/add/clue", req -> {
            ObjectNode account = store.broker(req);
            if (account == null) {
                return Json.error(NOT_LOGGED_IN, "请先登录");
            }
            ObjectNode clue = store.find("clues", "clueId", req.text("id"));
            if (clue == null || !clue.path("onSale").asBoolean()) {
                return Json.error(REFUSED, "该客户已被购买");
            }
            String payType = req.text("payType");
            double price = Req.doubleOf(req.text("price"), -1);
            String uid = account.path("uid").asText();
            ObjectNode balances = store.map("balances");
            ObjectNode scores = store.map("scores");
            ObjectNode free = store.map("freeClues");
            if ("1".equals(payType)) {
                if (price != clue.path("price").asDouble()) {
                    return Json.error(BAD_REQUEST, "价格已变化，请刷新后重试");
                }
                if (balances.path(uid).asDouble() < price) {
                    return Json.error(NOT_ENOUGH, "焦币余额不足");
                }
                balances.put(uid, balances.path(uid).asInt() - (int) price);
                store.list("walletJournal").add(Json.obj().put("brokerId", account.path("uid").asText())
                        .put("text", "购买客户" + masked(clue.path("tel").asText())).put("time", now())
                        .put("money", String.valueOf((int) price)).put("positive", false));
            } else if ("3".equals(payType)) {
                if (price != clue.path("creditsPrice").asDouble()) {
                    return Json.error(BAD_REQUEST, "价格已变化，请刷新后重试");
                }
                if (scores.path(uid).asDouble() < price) {
                    return Json.error(NOT_ENOUGH, "积分不足");
                }
                scores.put(uid, scores.path(uid).asInt() - (int) price);
            } else if ("2".equals(payType)) {
                if (price != 0 || free.path(uid).asInt() <= 0) {
                    return Json.error(NOT_ENOUGH, "今日免费次数已用完");
                }
                free.put(uid, free.path(uid).asInt() - 1);
            } else {
                return Json.error(BAD_REQUEST, "支付方式错误");
            }
            String time = now();
            clue.put("brokerId", account.path("uid").asText()).put("onSale", false).put("kind", "payed")
                    .put("payType", Integer.parseInt(payType)).put("amount", (int) price).put("isAppeal", 1)
                    .put("star", 0).put("contacted", 0).put("assignedTime", time);
            String orderId = store.nextId("clueOrders", "orderId");
            store.list("clueOrders").add(Json.obj().put("orderId", orderId).put("brokerId", account.path("uid").asText())
                    .put("clueId", clue.path("clueId").asText()).put("payType", Integer.parseInt(payType)).put("amount", (int) price).put("time", time));
            return Json.ok(Json.obj().put("orderId", orderId).put("mobile", clue.path("tel").asText()), "购买成功");
        });

        // CLIENT_TRACE_BY_ID: ?brokerId=&clueId= (else &tel=) → who the client is, what they want, what they did.
        router.add("/user/detailForshow", req -> {
            ObjectNode account = store.broker(req);
            if (account == null) {
                return Json.error(NOT_LOGGED_IN, "请先登录");
            }
            JsonNode clue = store.find("clues", "clueId", req.param("clueId"));
            if (req.param("clueId") == null) {
                for (JsonNode own : own(store, account)) {
                    if (own.path("tel").asText().equals(req.text("tel"))) {
                        clue = own;
                    }
                }
            }
            if (clue == null) {
                return Json.error(NOT_FOUND, "客户不存在");
            }
            ObjectNode data = Json.obj().put("name", clue.path("name").asText()).put("image", clue.path("image").asText());
            data.set("groups", clue.path("groups").isArray() ? clue.path("groups").deepCopy() : Json.arr());
            data.set("districts", clue.path("districts").deepCopy());
            JsonNode average = clue.path("averagePrice");
            data.set("averagePrice", Json.obj().put("min", average.path("min").asDouble(-1)).put("max", average.path("max").asDouble(-1)));
            JsonNode total = clue.path("intentPrice").path(0);
            data.set("totalPrice", total.isMissingNode() ? Json.obj().put("min", -1).put("max", -1)
                    : Json.obj().put("min", total.path("min").asDouble() / 10000).put("max", total.path("max").asDouble() / 10000));
            data.set("behaviorList", clue.path("behaviorList").deepCopy());
            return Json.ok(data);
        });

        // CLUE_HOME_URL: ?pageSize=&currentPage=&[orderBy=]&brokerId=&[groupIds=] → the clients on
        // sale, for a paid call. orderBy as ClueFilterActivity numbers its sorts: 1/2 intent high/low,
        // 3/4 price high/low, 5 first active, 6 (and none) last active, newest first.
        router.add("/user/recommend", req -> {
            if (store.broker(req) == null) {
                return Json.error(NOT_LOGGED_IN, "请先登录");
            }
            Comparator<JsonNode> order;
            switch (req.text("orderBy")) {
                case "1":
                    order = Comparator.comparing((JsonNode c) -> c.path("intentLevel").asInt()).reversed();
                    break;
                case "2":
                    order = Comparator.comparing((JsonNode c) -> c.path("intentLevel").asInt());
                    break;
                case "3":
                    order = Comparator.comparing((JsonNode c) -> c.path("price").asDouble()).reversed();
                    break;
                case "4":
                    order = Comparator.comparing((JsonNode c) -> c.path("price").asDouble());
                    break;
                case "5":
                    order = Comparator.comparing((JsonNode c) -> c.path("firstEventTime").asText()).reversed();
                    break;
                default:
                    order = Comparator.comparing((JsonNode c) -> c.path("lastEventTime").asText()).reversed();
                    break;
            }
            List<String> groups = req.text("groupIds").isEmpty() ? null : Arrays.asList(req.text("groupIds").split(","));
            List<JsonNode> rows = new ArrayList<>();
            for (JsonNode clue : onSale(store, order)) {
                boolean match = groups == null;
                for (JsonNode group : clue.path("groups")) {
                    match = match || groups.contains(group.path("id").asText());
                }
                if (match) {
                    ObjectNode unit = Json.obj().put("clueId", clue.path("clueId").asText()).put("name", clue.path("name").asText())
                            .put("moblie", masked(clue.path("tel").asText())).put("image", clue.path("image").asText())
                            .put("price", clue.path("price").asDouble()).put("firstEventTime", clue.path("firstEventTime").asText())
                            .put("lastEventTime", clue.path("lastEventTime").asText()).put("intentLevel", clue.path("intentLevel").asText());
                    unit.set("groups", clue.path("groups").deepCopy());
                    rows.add(unit);
                }
            }
            return Json.ok(Json.page(rows, Req.intOf(req.text("currentPage"), 1), Req.intOf(req.text("pageSize"), PAGE_SIZE)));
        });
        // CLUE_FILTER_URL: ?brokerId= → the sort orders and the buildings of the clients on sale.
        router.add("/user/recommend/filter", req -> {
            ArrayNode groups = Json.arr();
            List<String> seen = new ArrayList<>();
            for (JsonNode clue : onSale(store, Comparator.comparing((JsonNode c) -> c.path("clueId").asText()))) {
                for (JsonNode group : clue.path("groups")) {
                    if (!seen.contains(group.path("id").asText())) {
                        seen.add(group.path("id").asText());
                        groups.add(group.deepCopy());
                    }
                }
            }
            ObjectNode data = Json.obj();
            data.set("orderByTypes", store.list("clueOrderTypes"));
            data.set("groups", groups);
            return Json.ok(data);
        });
        // CLIENT_HOME_PRECHACK: ?brokerId=&clueId= → type 0 on sale (3 no such client), the
        // broker's coins and today's free calls.
        router.add("/api/wallet/pay/precheck", req -> {
            ObjectNode account = store.broker(req);
            if (account == null) {
                return Json.error(NOT_LOGGED_IN, "请先登录");
            }
            ObjectNode clue = store.find("clues", "clueId", req.text("clueId"));
            String uid = account.path("uid").asText();
            return Json.ok(Json.obj().put("type", clue != null && clue.path("onSale").asBoolean() ? 0 : 3)
                    .put("remainder", store.map("balances").path(uid).asDouble()).put("freeClue", store.map("freeClues").path(uid).asInt()));
        });
    }

    /**
     * My contacts (UrlUtils, the login token names the broker): "contacts" as CustomerNew reads
     * them; clueId "0" is a contact that is no clue.
     */
    static void contacts(Router router, Store store) {
        // GET_USER_CUSTOMER_LIST: GET ?token= → the broker's contacts, newest first; POST form token,
        // id (empty to add), name, mobile, content, gender, clueId, layer, liveAddress, orgAddress,
        // src, minPrice, maxPrice, isFromIM, groupName → the contact saved; 401 with data.name when
        // another contact has that mobile.
        router.add("/broker/contacts", req -> {
            ObjectNode account = store.accountByToken(req.text("token"));
            if (account == null) {
                return Json.error(NOT_LOGGED_IN, "登录已失效，请重新登录");
            }
            String uid = account.path("uid").asText();
            if (!"POST".equals(req.method)) {
                ArrayNode list = Json.arr();
                for (JsonNode contact : store.list("contacts")) {
                    if (contact.path("brokerId").asText().equals(uid)) {
                        list.insert(0, contact.deepCopy());
                    }
                }
                return Json.ok(list);
            }
            String id = req.text("id");
            String mobile = req.text("mobile");
            if (req.text("name").isEmpty()) {
                return Json.error(BAD_REQUEST, "请填写客户姓名");
            }
            ObjectNode contact = null;
            for (JsonNode other : store.list("contacts")) {
                if (!other.path("brokerId").asText().equals(uid)) {
                    continue;
                }
                if (other.path("id").asText().equals(id)) {
                    contact = (ObjectNode) other;
                } else if (!mobile.isEmpty() && !"undefined".equals(mobile) && other.path("mobile").asText().equals(mobile)) {
                    ObjectNode reply = Json.error(401, "该电话已经添加过");
                    reply.set("data", Json.obj().put("name", other.path("name").asText()));
                    return reply;
                }
            }
            if (!id.isEmpty() && contact == null) {
                return Json.error(NOT_FOUND, "客户不存在");
            }
            if (contact == null) {
                id = store.nextId("contacts", "id");
                contact = Json.obj().put("id", Integer.parseInt(id)).put("brokerId", uid).put("contactId", id);
                store.list("contacts").add(contact);
            }
            contact.put("name", req.text("name")).put("mobile", "undefined".equals(mobile) ? "" : mobile)
                    .put("content", req.text("content")).put("gender", Req.intOf(req.text("gender"), 0))
                    .put("clueId", req.text("clueId").isEmpty() ? "0" : req.text("clueId")).put("layer", Req.intOf(req.text("layer"), 0))
                    .put("liveAddress", req.text("liveAddress")).put("orgAddress", Req.intOf(req.text("orgAddress"), 0))
                    .put("src", Req.intOf(req.text("src"), 0)).put("minPrice", Req.intOf(req.text("minPrice"), 0))
                    .put("maxPrice", Req.intOf(req.text("maxPrice"), 0)).put("isFromIM", Req.longOf(req.text("isFromIM"), 0))
                    .put("groupName", req.text("groupName"));
            return Json.ok(contact.deepCopy(), "保存成功");
        });
        // GET_USER_DELETE_CUSTOMER: ?token=&contactId=
        router.add("/broker/deleteContact", req -> {
            ObjectNode account = store.accountByToken(req.text("token"));
            if (account == null) {
                return Json.error(NOT_LOGGED_IN, "登录已失效，请重新登录");
            }
            ArrayNode contacts = store.list("contacts");
            for (int i = 0; i < contacts.size(); i++) {
                if (contacts.get(i).path("brokerId").asText().equals(account.path("uid").asText())
                        && contacts.get(i).path("id").asText().equals(req.text("contactId"))) {
                    contacts.remove(i);
                    return Json.ok(null, "删除成功");
                }
            }
            return Json.error(NOT_FOUND, "客户不存在");
        });
    }

    /**
     * A client's intention profile and the older client list (agent-app): "brokerClients" (one
     * profile each, by brokerId), "clientSelections" (the profile's pickers), "provinces".
     */
    static void profiles(Router router, Store store) {
        // CLIENT_EDIT_INFO: the pickers' choices.
        router.add("/api/getSelections", req -> Json.ok(store.data().path("clientSelections")));
        // PROVINCE_RELATIVE_LIST, CITY_RELATIVE_LIST ?provinceId=, DISTRICT_RELATIVE_LIST ?cityId=
        router.add("/contact/province", req -> {
            ArrayNode list = Json.arr();
            for (JsonNode province : store.list("provinces")) {
                list.add(Json.obj().put("provinceId", province.path("provinceId").asInt()).put("provinceName", province.path("provinceName").asText()));
            }
            return Json.ok(list);
        });
        router.add("/contact/getCityListByProvince", req -> {
            ArrayNode list = Json.arr();
            for (JsonNode province : store.list("provinces")) {
                if (province.path("provinceId").asText().equals(req.text("provinceId"))) {
                    for (JsonNode city : province.path("cities")) {
                        list.add(Json.obj().put("cityId", city.path("cityId").asInt()).put("cityName", city.path("cityName").asText()));
                    }
                }
            }
            return Json.ok(list);
        });
        router.add("/contact/getDistrictsByCityId", req -> {
            ArrayNode list = Json.arr();
            for (JsonNode province : store.list("provinces")) {
                for (JsonNode city : province.path("cities")) {
                    if (city.path("cityId").asText().equals(req.text("cityId"))) {
                        list.addAll((ArrayNode) city.path("districts"));
                    }
                }
            }
            return Json.ok(list);
        });
        // ADD_CLIENT_SUBMIT: ?brokerId=&name=&mobile=&gender=&src=&clueId=&… the profile's fields.
        router.add("/contact/addContact", req -> {
            ObjectNode account = store.broker(req);
            if (account == null) {
                return Json.error(NOT_LOGGED_IN, "请先登录");
            }
            if (req.text("name").isEmpty() || req.text("mobile").isEmpty()) {
                return Json.error(BAD_REQUEST, "请填写客户姓名和电话");
            }
            String id = store.nextId("brokerClients", "contactId");
            ObjectNode client = Json.obj().put("contactId", Integer.parseInt(id)).put("id", id).put("brokerId", account.path("uid").asText())
                    .put("src", Req.intOf(req.text("src"), 0)).put("clueId", req.text("clueId")).put("createTime", System.currentTimeMillis())
                    .put("isAbandon", 0).put("lastPhoneTime", 0);
            store.list("brokerClients").add(profile(client, req));
            return Json.ok(null, "添加成功");
        });
        // SUBMIT_CLIENT_INFO_DETAIL: ?contactId=&brokerId=&… the same fields, for a profile of the broker's.
        router.add("/contact/editBrokerContact", req -> {
            ObjectNode client = ownClient(store, req);
            if (client == null) {
                return Json.error(NOT_FOUND, "客户不存在");
            }
            if (req.text("name").isEmpty() || req.text("mobile").isEmpty()) {
                return Json.error(BAD_REQUEST, "请填写客户姓名和电话");
            }
            profile(client, req);
            return Json.ok(null, "修改成功");
        });
        // CLIENT_CLIENT_LIST: ?brokerId=&type=0&status=0&page= → the broker's clients not given up, newest first.
        router.add("/contact/search", req -> {
            ObjectNode account = store.broker(req);
            if (account == null) {
                return Json.error(NOT_LOGGED_IN, "请先登录");
            }
            List<JsonNode> rows = new ArrayList<>();
            for (JsonNode client : store.list("brokerClients")) {
                if (client.path("brokerId").asText().equals(account.path("uid").asText()) && client.path("isAbandon").asInt() == 0) {
                    rows.add(0, client);
                }
            }
            return Json.ok(Json.page(rows, Req.intOf(req.text("page"), 1), PAGE_SIZE).get("list"));
        });
        // BROKER_DELETE_URL: ?contactId=&brokerId=&status=1&[abandonReason=] → the client is given up.
        router.add("/contact/setContactAbandon", req -> {
            ObjectNode client = ownClient(store, req);
            if (client == null) {
                return Json.error(NOT_FOUND, "客户不存在");
            }
            client.put("isAbandon", Req.intOf(req.text("status"), 1)).put("abandonReason", req.text("abandonReason"));
            return Json.ok(null, "操作成功");
        });
        // BROKER_GENERATE_CLIENT_CALL: ?contactId= → the client is being called now.
        router.add("/contact/updateCallTime", req -> {
            ObjectNode client = store.find("brokerClients", "contactId", req.text("contactId"));
            if (client == null) {
                return Json.error(NOT_FOUND, "客户不存在");
            }
            client.put("lastPhoneTime", System.currentTimeMillis()).put("lastPhoneTimeStr", now()).put("hasPhoneCall", "1");
            return Json.ok(null);
        });
    }

    private static ObjectNode ownClient(Store store, Req req) {
        ObjectNode account = store.broker(req);
        ObjectNode client = store.find("brokerClients", "contactId", req.text("contactId"));
        return account == null || client == null || !client.path("brokerId").asText().equals(account.path("uid").asText()) ? null : client;
    }

    /** The profile fields of addClient / getClientSubmitUrl, as sent. */
    private static ObjectNode profile(ObjectNode client, Req req) {
        for (String field : new String[]{"name", "mobile", "liveAddress", "householdAddress", "intentHouseIds", "intentHouseType",
                "intentDistrict", "houseOrientation", "intentPurpose", "intentFocus", "description"}) {
            client.put(field, req.text(field));
        }
        for (String field : new String[]{"gender", "intentPriceMin", "intentPriceMax", "intentAreaMin", "intentAreaMax",
                "intentTotalPriceMin", "intentTotalPriceMax"}) {
            client.put(field, Req.intOf(req.text(field), 0));
        }
        return client.put("realMobile", req.text("mobile")).put("mobile", masked(req.text("mobile")))
                .put("minPrice", client.path("intentTotalPriceMin").asInt()).put("maxPrice", client.path("intentTotalPriceMax").asInt())
                .put("modifyTime", System.currentTimeMillis());
    }

    private static ObjectNode ownList(Store store, Req req, String kind) {
        ObjectNode account = store.broker(req);
        if (account == null) {
            return Json.error(NOT_LOGGED_IN, "请先登录");
        }
        List<JsonNode> rows = new ArrayList<>();
        for (JsonNode clue : own(store, account)) {
            if (!kind.equals(clue.path("kind").asText())
                    || req.param("isContacted") != null && clue.path("contacted").asInt() != Req.intOf(req.text("isContacted"), 0)
                    || req.param("star") != null && clue.path("star").asInt() != Req.intOf(req.text("star"), 0)) {
                continue;
            }
            ObjectNode unit = Json.obj().put("clueId", clue.path("clueId").asText()).put("tel", masked(clue.path("tel").asText()))
                    .put("lastContactTime", clue.path("lastPhoneTime").asText()).put("callerTime", clue.path("lastPhoneDuration").asInt())
                    .put("star", clue.path("star").asInt());
            if ("package".equals(kind)) {
                unit.put("condition", clue.path("condition").asText());
            } else if ("payed".equals(kind)) {
                unit.put("payType", clue.path("payType").asInt()).put("amount", clue.path("amount").asInt()).put("isAppeal", clue.path("isAppeal").asInt());
            }
            rows.add(unit);
        }
        return Json.ok(Json.page(rows, Req.intOf(req.text("currentPage"), 1), PAGE_SIZE));
    }

    private static ObjectNode star(Store store, Req req, int star) {
        ObjectNode clue = ownClue(store, req);
        if (clue == null) {
            return Json.error(NOT_FOUND, "客户不存在");
        }
        clue.put("star", star);
        return Json.ok(null, star == 1 ? "已标为星标客户" : "已取消星标");
    }

    /** The broker's clients, the last assigned or bought first. */
    private static List<JsonNode> own(Store store, ObjectNode account) {
        List<JsonNode> own = new ArrayList<>();
        for (JsonNode clue : store.list("clues")) {
            if (clue.path("brokerId").asText().equals(account.path("uid").asText())) {
                own.add(clue);
            }
        }
        own.sort(Comparator.comparing((JsonNode c) -> c.path("assignedTime").asText()).reversed());
        return own;
    }

    /** The request's clueId when it is the requesting broker's client, else null. */
    private static ObjectNode ownClue(Store store, Req req) {
        ObjectNode account = store.broker(req);
        ObjectNode clue = store.find("clues", "clueId", req.text("clueId"));
        return account == null || clue == null || !clue.path("brokerId").asText().equals(account.path("uid").asText()) ? null : clue;
    }

    private static List<JsonNode> onSale(Store store, Comparator<JsonNode> order) {
        List<JsonNode> rows = new ArrayList<>();
        for (JsonNode clue : store.list("clues")) {
            if (clue.path("onSale").asBoolean()) {
                rows.add(clue);
            }
        }
        rows.sort(order);
        return rows;
    }

    /** The broker's incoming calls, newest first. */
    private static List<JsonNode> calls(Store store, ObjectNode account) {
        List<JsonNode> rows = new ArrayList<>();
        for (JsonNode record : store.list("phoneRecords")) {
            if (record.path("brokerId").asText().equals(account.path("uid").asText())) {
                rows.add(record);
            }
        }
        rows.sort(Comparator.comparing((JsonNode r) -> r.path("beginTime").asText()).reversed());
        return rows;
    }

    /** A call as PhoneUnit reads it: the caller's number hidden, the star of the caller's clue. */
    private static ObjectNode call(Store store, JsonNode record) {
        ObjectNode unit = record.deepCopy();
        unit.put("aniHide", masked(record.path("ani").asText()));
        ObjectNode clue = store.find("clues", "clueId", record.path("clueId").asText());
        unit.put("isImportant", clue == null ? 0 : clue.path("star").asInt());
        return unit;
    }

    /** The trunk and the clue's own extension, as PromoteRoutes gives them (PHONE_400_NEW). */
    private static String virtualNumber(Store store, ObjectNode clue) {
        if (!clue.has("vsmExt")) {
            clue.put("vsmExt", clue.path("clueId").asText());
        }
        return store.data().path("phone400Trunk").asText() + "-" + clue.path("vsmExt").asText();
    }

    /** One appeal per clue (isAppeal 0 in the bought list). */
    private static boolean appealed(JsonNode clue) {
        return clue.path("isAppeal").asInt(1) == 0 || clue.path("accuseHistory").size() > 0;
    }

    private static boolean hasId(JsonNode list, String id) {
        for (JsonNode item : list) {
            if (item.path("id").asText().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** 13800005001 → 138****5001. */
    static String masked(String tel) {
        return tel.length() == 11 ? tel.substring(0, 3) + "****" + tel.substring(7) : tel;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
