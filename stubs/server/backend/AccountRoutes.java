/*
 * Registers handlers on a Router that answer the app's account requests from a Store of JSON maps
 * and lists, each reply built with Json.ok or Json.error and a numeric code. A picture code is
 * tied to the client's imgsid cookie: getCaptcha draws and stores it, verifycaptcha marks it
 * verified or drops it on a mismatch, and a verified code is used up by getMobileCaptcha or by a
 * login that refuseUntilPicCode holds back. Once a phone's failed logins reach
 * loginFailuresBeforePicCode (3 when unset), the two main logins, by password and by SMS code,
 * each need such a verified code first. SMS codes are kept per phone with their type and are
 * removed when taken for a matching type; each login that succeeds issues a random token mapped to
 * the uid and clears that phone's failures. A password reset runs from SMS code to a one-use reset
 * token to the new md5 hex, and it drops every login token of that uid.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Account paths: password and SMS-code login (also the member centre's), the broker's info, the
 * login cookie, the IM credentials, picture and SMS codes, the password reset, the version check,
 * the push login, the profile and the buildings on sale (UrlManager, utils.UrlUtils, ParamManage).
 * Store: "accounts" (password as the app sends it: md5 hex of the plain one; profileStatus,
 * introduction, weixin, houseIds, houseEdits), "tokens" (login token → uid), "captchas"
 * (picture-code session → code), "smsCodes" (phone → code and type), "resetTokens",
 * "loginFailures", "pushRegistrations" (push id → uid), "applicants" (register requests), "passports", "app", "im", "cities", "buildings".
 */
final class AccountRoutes {

    static final int ACCOUNT_UNKNOWN = 4;
    static final int WRONG_PASSWORD = 5;
    static final int PIC_CODE = 6;
    static final int WRONG_SMS_CODE = 8;
    static final int NOT_LOGGED_IN = 401;
    static final int NOT_A_BROKER = 1005;

    private AccountRoutes() {
    }

    static void register(Router router, Store store) {
        // BROKER_LOGIN_PASSWORD: passport, password (md5 hex), sign.
        router.add("/loginByPassport", req -> {
            ObjectNode account = store.accountByPhone(req.text("passport"));
            ObjectNode refused = refuseUntilPicCode(store, req, req.text("passport"));
            if (refused != null) {
                return refused;
            }
            if (account == null) {
                failed(store, req.text("passport"));
                return Json.error(ACCOUNT_UNKNOWN, "账号不存在");
            }
            if (!account.path("password").asText().equalsIgnoreCase(req.text("password"))) {
                failed(store, req.text("passport"));
                return Json.error(WRONG_PASSWORD, "密码错误");
            }
            return loggedIn(store, req, account);
        });
        // BROKER_LOGIN_PHONE_CODE: mobile, captcha (the SMS code), imgcode, sign.
        router.add("/loginByCaptcha", req -> {
            String mobile = req.text("mobile");
            ObjectNode refused = refuseUntilPicCode(store, req, mobile);
            if (refused != null) {
                return refused;
            }
            ObjectNode account = store.accountByPhone(mobile);
            if (account == null) {
                return Json.error(ACCOUNT_UNKNOWN, "该手机号未入驻");
            }
            if (!takeSmsCode(store, mobile, "2", req.text("captcha"))) {
                failed(store, mobile);
                return Json.error(WRONG_SMS_CODE, "验证码错误或已失效");
            }
            return loggedIn(store, req, account);
        });
        // BROKER_USER_INFO: ?brokerId=&sign (LoginByAccountActivity) or ?token=&sign (LoginByPhoneActivity).
        router.add("/broker/getBrokerInfo", req -> {
            ObjectNode account = store.broker(req);
            return account == null ? Json.error(NOT_A_BROKER, "非入驻经纪人") : Json.ok(userInfo(store, account));
        });
        // GET_USER_INFO: ?token= (MainActivity, the HYZX logins).
        router.add("/broker/getInfo", req -> {
            ObjectNode account = store.broker(req);
            return account == null ? Json.error(NOT_LOGGED_IN, "登录已失效，请重新登录") : Json.ok(userInfo(store, account));
        });
        // UPDATE_COOKIES: renews the login cookie that the password or code login set.
        router.add("/login/cookie/update", req -> {
            ObjectNode account = store.broker(req);
            if (account == null) {
                return Json.error(NOT_LOGGED_IN, "登录已失效，请重新登录");
            }
            req.setDomainCookie("ppinf", req.cookie("ppinf") != null ? req.cookie("ppinf") : req.text("token"));
            return Json.ok(null, "cookie已更新");
        });
        // URL_GET_TXIM_BASEDATA_HYZX: ?token= → the IM identifier and a user sig signed for it.
        router.add("/api/v1/messages/txyauth", req -> {
            ObjectNode account = store.accountByToken(req.text("token"));
            if (account == null) {
                return Json.error(NOT_LOGGED_IN, "token无效");
            }
            JsonNode im = store.data().path("im");
            String identifier = "broker_" + account.path("uid").asText();
            ObjectNode data = Json.obj()
                    .put("identifier", identifier)
                    .put("sdkAppID", im.path("sdkAppID").asText())
                    .put("appIDAt3rd", im.path("appIDAt3rd").asText())
                    .put("accountType", im.path("accountType").asText())
                    .put("userSig", userSig(im.path("secretKey").asText(), identifier));
            return Json.ok(data, "认证成功");
        });
        // BROKER_GET_PIC_CODE: a new code for this client's session (cookie imgsid), as a PNG.
        router.add("/account/imgcode/getCaptcha", req -> {
            String session = req.cookie("imgsid");
            if (session == null) {
                session = Store.randomHex(16);
                req.setCookie("imgsid", session);
            }
            String code = Store.random("ABCDEFGHJKMNPQRSTUVWXYZ23456789", 4);
            store.map("captchas").set(session, Json.obj().put("code", code).put("verified", false));
            System.err.println("backend: picture code " + code + " for session " + session);
            return new Router.Reply(200, "image/png", image(code));
        });
        // BROKER_CHECK_PIC_CODE: ?imgCaptchaInput=&sign, against the code of the session's cookie.
        router.add("/account/imgcode/verifycaptcha", req -> {
            String session = String.valueOf(req.cookie("imgsid"));
            JsonNode captcha = store.map("captchas").path(session);
            if (!captcha.path("code").asText("").equalsIgnoreCase(req.text("imgCaptchaInput")) || req.text("imgCaptchaInput").isEmpty()) {
                store.map("captchas").remove(session);
                return Json.error(PIC_CODE, "图片验证码错误");
            }
            ((ObjectNode) captcha).put("verified", true);
            return Json.ok(null, "验证通过");
        });
        // BROKER_PHONE_CODE: ?mobile=&type=(2 login, 5 password)&imgCaptchaInput=&sign; needs the
        // session's checked picture code, then issues an SMS code for that phone.
        router.add("/account/getMobileCaptcha", req -> {
            String session = String.valueOf(req.cookie("imgsid"));
            JsonNode captcha = store.map("captchas").path(session);
            if (!captcha.path("verified").asBoolean() || !captcha.path("code").asText().equalsIgnoreCase(req.text("imgCaptchaInput"))) {
                return Json.error(PIC_CODE, "请先输入正确的图片验证码");
            }
            store.map("captchas").remove(session);
            String mobile = req.text("mobile");
            if (store.accountByPhone(mobile) == null) {
                return Json.error(ACCOUNT_UNKNOWN, "该手机号未入驻");
            }
            String code = Store.random("0123456789", 6);
            store.map("smsCodes").set(mobile, Json.obj().put("code", code).put("type", req.text("type")));
            System.err.println("backend: SMS code " + code + " sent to " + mobile);
            return Json.ok(null, "验证码已发送至" + mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4));
        });
        // BROKER_CHECK_PHONE_CODE: ?mobile=&mobileCaptcha=&sign → data: a reset token; on failure
        // data is the message (PhoneVerificationActivity shows data).
        router.add("/account/password/verifyCaptcha", req -> {
            String mobile = req.text("mobile");
            ObjectNode account = store.accountByPhone(mobile);
            if (account == null || !takeSmsCode(store, mobile, "5", req.text("mobileCaptcha"))) {
                String message = account == null ? "该手机号未入驻" : "验证码错误或已失效";
                return Json.error(WRONG_SMS_CODE, message).put("data", message);
            }
            String token = Store.randomHex(32);
            store.map("resetTokens").put(token, account.path("uid").asText());
            return Json.ok(token);
        });
        // BROKER_MODIFY_PWD_PHONE: token (from verifyCaptcha), newPwdMD5, sign.
        router.add("/account/password/resetByMobile", req -> {
            ObjectNode account = store.account(store.map("resetTokens").path(req.text("token")).asText(null));
            if (account == null) {
                return Json.error(NOT_LOGGED_IN, "验证已失效，请重新获取验证码");
            }
            if (!req.text("newPwdMD5").matches("[0-9a-fA-F]{32}")) {
                return Json.error(400, "新密码格式错误");
            }
            store.map("resetTokens").remove(req.text("token"));
            account.put("password", req.text("newPwdMD5").toLowerCase());
            store.map("loginFailures").remove(account.path("phone").asText());
            java.util.Iterator<java.util.Map.Entry<String, JsonNode>> tokens = store.map("tokens").fields();
            while (tokens.hasNext()) {
                if (tokens.next().getValue().asText().equals(account.path("uid").asText())) {
                    tokens.remove();
                }
            }
            return Json.ok(null, "密码重置成功");
        });
        // CHECK_NEW_VERSION: ?appId=&version=&type=0&sign → an upgrade when the store's version is newer.
        router.add("/broker/checkVersion", req -> {
            JsonNode app = store.data().path("app");
            boolean newer = compareVersions(app.path("version").asText(), req.text("version")) > 0;
            ObjectNode data = Json.obj().put("newVersion", newer).put("appVersion", app.path("version").asText());
            if (newer) {
                data.put("strict", app.path("strict").asBoolean()).put("url", app.path("url").asText()).put("desc", app.path("desc").asText());
            } else {
                data.put("strict", false).put("url", "").put("desc", "已是最新版本");
            }
            return Json.ok(data);
        });
        // JIGUANG_PUSH_LOGIN: ?uid=&type=1&registrationId=&sign → the device's push id joined to the broker.
        router.add("/push/login", req -> {
            if (store.account(req.text("uid")) == null || req.text("registrationId").isEmpty()) {
                return Json.error(400, "参数错误");
            }
            store.map("pushRegistrations").put(req.text("registrationId"), req.text("uid"));
            return Json.ok(null);
        });
        // BROKER_REGISTER: multipart identificationImg, businessImg + applicantName, mobile, cityAndHouse, sign.
        router.add("/broker/registerApply", req -> {
            String mobile = req.text("mobile");
            if (req.text("applicantName").isEmpty() || req.text("cityAndHouse").isEmpty()) {
                return Json.error(400, "请填写完整的申请信息");
            }
            if (!mobile.matches("1\\d{10}")) {
                return Json.error(400, "请输入正确的手机号");
            }
            if (store.accountByPhone(mobile) != null || store.find("applicants", "mobile", mobile) != null) {
                return Json.error(400, "该手机号已入驻或已申请");
            }
            ObjectNode applicant = Json.obj().put("applicantName", req.text("applicantName")).put("mobile", mobile)
                    .put("cityAndHouse", req.text("cityAndHouse")).put("status", "审核中");
            for (String name : new String[]{"identificationImg", "businessImg"}) {
                Req.Part image = req.part(name);
                if (image == null || image.data.length == 0) {
                    return Json.error(400, "请上传身份证和名片照片");
                }
                String path = "/apply/" + mobile + "-" + name + ".jpg";
                store.map("files").put(PromoteRoutes.IMG_HOST + path, java.util.Base64.getEncoder().encodeToString(image.data));
                applicant.put(name, "https://" + PromoteRoutes.IMG_HOST + path);
            }
            store.list("applicants").add(applicant);
            return Json.ok(null, "申请已提交，请等待审核");
        });
        hyzx(router, store);
        passport(router, store);
        profile(router, store);
        buildings(router, store);
        // getConsultantBuildUrl: ?token=&cityId=[&key=] → data.data: the city's buildings {groupId, buildName, sort}.
        router.add("/consultant/build", req -> {
            ArrayNode builds = Json.arr();
            for (JsonNode b : store.list("buildings")) {
                if (b.path("cityId").asText().equals(req.text("cityId"))
                        && (req.param("key") == null || b.path("houseName").asText().contains(req.text("key")))) {
                    builds.addObject().put("groupId", b.path("houseId").asInt()).put("buildName", b.path("houseName").asText())
                            .put("sort", b.path("sort").asText("#"));
                }
            }
            return Json.ok(Json.obj().set("data", builds));
        });
        // getImageUploadUrl (lib.chat ImageUtils.uploadAvatar): multipart "file" → data.url on the image host.
        router.add("/imageUpload/upload", req -> {
            Req.Part image = req.part("file");
            if (image == null || image.data.length == 0) {
                return Json.error(400, "请选择图片");
            }
            String path = "/upload/" + Store.randomHex(16) + ".jpg";
            store.map("files").put(PromoteRoutes.IMG_HOST + path, java.util.Base64.getEncoder().encodeToString(image.data));
            return Json.ok(Json.obj().put("url", "https://" + PromoteRoutes.IMG_HOST + path));
        });
        // getConsultantAuditUrl: ?token= + form uid, headPic, name, cityId, cityName, company, buildPhone, groupId,
        // buildName, idPic, cardPic, oldGroupId → the broker's "audit" (pending review).
        router.add("/consultant/audit", req -> {
            ObjectNode account = store.broker(req);
            if (account == null) {
                return Json.error(NOT_LOGGED_IN, "请先登录");
            }
            ObjectNode audit = account.putObject("audit").put("status", "审核中");
            for (String name : new String[]{"headPic", "name", "cityId", "cityName", "company", "buildPhone", "groupId",
                    "buildName", "idPic", "cardPic", "oldGroupId"}) {
                audit.put(name, req.text(name));
            }
            return Json.ok(null, "提交成功");
        });
    }

    /** The member centre's logins (auth host: UrlUtils.URL_GET_*_HYZX), answered as LoginModelHYZX {data: {token}}. */
    private static void hyzx(Router router, Store store) {
        // URL_GET_PHONE_CODE_HYZX: mobile, type=2, channel=5, imgkey, imgcode → an SMS code for that phone.
        router.add("auth", "/captcha/secure/getMobileCaptcha", req -> {
            String mobile = req.text("mobile");
            if (store.accountByPhone(mobile) == null) {
                return Json.error(ACCOUNT_UNKNOWN, "该手机号未入驻");
            }
            String code = Store.random("0123456789", 6);
            store.map("smsCodes").set(mobile, Json.obj().put("code", code).put("type", req.text("type")));
            System.err.println("backend: SMS code " + code + " sent to " + mobile);
            return Json.ok(null, "验证码已发送");
        });
        // URL_GET_LOGIN_REGISTER_HYZX: mobile, captcha (the SMS code), imgkey, imgcode.
        router.add("auth", "/login/secure/loginByCaptcha", req -> {
            ObjectNode account = store.accountByPhone(req.text("mobile"));
            if (account == null) {
                return Json.error(ACCOUNT_UNKNOWN, "该手机号未入驻");
            }
            if (!takeSmsCode(store, req.text("mobile"), "2", req.text("captcha"))) {
                return Json.error(WRONG_SMS_CODE, "验证码错误或已失效");
            }
            return Json.ok(Json.obj().put("token", issueToken(store, account)), "登录成功");
        });
        // URL_GET_LOGIN_ACCOUNT_HYZX: passport, password (md5 hex), auto=1, imgkey, imgcode.
        router.add("auth", "/login/loginByPassport", req -> {
            ObjectNode account = store.accountByPhone(req.text("passport"));
            if (account == null) {
                return Json.error(ACCOUNT_UNKNOWN, "账号不存在");
            }
            if (!account.path("password").asText().equalsIgnoreCase(req.text("password"))) {
                return Json.error(WRONG_PASSWORD, "密码错误");
            }
            return Json.ok(Json.obj().put("token", issueToken(store, account)), "登录成功");
        });
    }

    /**
     * The older phone passport (UrlUtils.getUrlVerifyPhone and the ones after it, on the im host):
     * an SMS code proves the phone, and the passport cookie (ppinf, pprdig) issued for it logs in
     * or moves the account to that phone. Store: "passports" (ppinf → phone and pprdig).
     */
    private static void passport(Router router, Store store) {
        // user/sendcode: phone → an SMS code for any phone (a new phone too).
        router.add("im", "/user/sendcode", req -> {
            if (!req.text("phone").matches("1\\d{10}")) {
                return Json.error(400, "请输入正确的手机号码");
            }
            String code = Store.random("0123456789", 6);
            store.map("smsCodes").set(req.text("phone"), Json.obj().put("code", code).put("type", "passport"));
            System.err.println("backend: SMS code " + code + " sent to " + req.text("phone"));
            return Json.ok(null, "验证码已发送");
        });
        // user/submit: phone, code → LoginCookieBean {ppinf, pprdig}.
        router.add("im", "/user/submit", req -> {
            if (!takeSmsCode(store, req.text("phone"), "passport", req.text("code"))) {
                return Json.error(WRONG_SMS_CODE, "验证码错误或已失效").put("type", WRONG_SMS_CODE);
            }
            String ppinf = Store.randomHex(32);
            String pprdig = Store.randomHex(16);
            store.map("passports").set(ppinf, Json.obj().put("phone", req.text("phone")).put("pprdig", pprdig));
            return Json.ok(Json.obj().put("ppinf", ppinf).put("pprdig", pprdig));
        });
        // user/login?phone= with the passport cookie → LoginBean {uid, phone, cityId, status, accessToken, expireIn, authenticated, groupId, newRegister}.
        router.add("im", "/user/login", req -> {
            if (!passportOf(store, req, req.text("phone"))) {
                return Json.error(NOT_LOGGED_IN, "登录验证失败，请重新获取验证码");
            }
            ObjectNode account = store.accountByPhone(req.text("phone"));
            if (account == null) {
                return Json.error(ACCOUNT_UNKNOWN, "该手机号未入驻");
            }
            return Json.ok(Json.obj().put("uid", account.path("uid").asLong()).put("phone", account.path("phone").asText())
                    .put("cityId", account.path("cityId").asInt()).put("status", account.path("disabled").asBoolean() ? 2 : 1)
                    .put("accessToken", issueToken(store, account)).put("expireIn", 7 * 24 * 3600)
                    .put("authenticated", account.path("authenticated").asBoolean(true)).put("groupId", 0).put("newRegister", false));
        });
        // user/phone/update?phone= with the new phone's passport cookie, for the broker of the token parameter.
        router.add("im", "/user/phone/update", req -> {
            ObjectNode account = store.broker(req);
            if (account == null) {
                return Json.error(NOT_LOGGED_IN, "登录已失效，请重新登录");
            }
            if (!passportOf(store, req, req.text("phone"))) {
                return Json.error(NOT_LOGGED_IN, "登录验证失败，请重新获取验证码");
            }
            ObjectNode other = store.accountByPhone(req.text("phone"));
            if (other != null && other != account) {
                return Json.error(400, "该手机号已被其他账号使用");
            }
            account.put("phone", req.text("phone"));
            return Json.ok(Json.obj().put("uid", account.path("uid").asLong()).put("phone", req.text("phone")), "修改成功");
        });
        // user/logout: uid.
        router.add("im", "/user/logout", req -> {
            if (store.account(req.text("uid")) == null) {
                return Json.error(NOT_LOGGED_IN, "未登录");
            }
            return Json.ok(null, "已退出");
        });
    }

    /** Whether the request's passport cookie was issued for phone. */
    private static boolean passportOf(Store store, Req req, String phone) {
        JsonNode passport = store.map("passports").path(String.valueOf(req.cookie("ppinf")));
        return !phone.isEmpty() && phone.equals(passport.path("phone").asText())
                && passport.path("pprdig").asText().equals(req.cookie("pprdig"));
    }

    /**
     * The broker's own profile (PersonalMessageActivity and the screens it opens): name,
     * introduction and avatar, with the review status; the WeChat id.
     */
    private static void profile(Router router, Store store) {
        // getUrlPersonalInfo: ?brokerId=&sign → PersonalMode {avatar, nickName, introduction, companyName, status, rejectReason}.
        router.add("/broker/getUpdateInfo", req -> {
            ObjectNode account = store.broker(req);
            if (account == null) {
                return Json.error(NOT_LOGGED_IN, "登录已失效，请重新登录");
            }
            return Json.ok(Json.obj()
                    .put("avatar", account.path("avatar").asText())
                    .put("nickName", account.path("nickName").asText())
                    .put("introduction", account.path("introduction").asText())
                    .put("companyName", account.path("companyName").asText())
                    .put("status", account.path("profileStatus").asInt(1))
                    .put("rejectReason", account.path("rejectReason").asText()));
        });
        // commitPersonal: multipart imageFile (or nopic) + nickName, introduction, brokerId.
        router.add("/broker/updateUserInfo", req -> {
            ObjectNode account = store.account(req.text("brokerId"));
            if (account == null) {
                return Json.error(NOT_LOGGED_IN, "登录已失效，请重新登录");
            }
            if (req.text("nickName").isEmpty()) {
                return Json.error(400, "姓名不能为空");
            }
            if (req.param("introduction") != null && req.text("introduction").length() > 500) {
                return Json.error(400, "个人简介不能超过500字");
            }
            Req.Part image = req.part("imageFile");
            if (image != null && image.data.length > 0) {
                String path = "/avatar/" + account.path("uid").asText() + "-" + Store.randomHex(8) + ".png";
                store.map("files").put(PromoteRoutes.IMG_HOST + path, java.util.Base64.getEncoder().encodeToString(image.data));
                account.put("avatar", "https://" + PromoteRoutes.IMG_HOST + path);
            }
            account.put("nickName", req.text("nickName"));
            if (req.param("introduction") != null) {
                account.put("introduction", req.text("introduction"));
            }
            return Json.ok(null, "修改成功");
        });
        // uploadWeixin: brokerId, weixin, sign.
        router.add("/broker/updateQrOrWeixin", req -> {
            ObjectNode account = store.account(req.text("brokerId"));
            if (account == null) {
                return Json.error(NOT_LOGGED_IN, "登录已失效，请重新登录");
            }
            if (req.text("weixin").isEmpty() && req.text("qrcode").isEmpty()) {
                return Json.error(400, "微信号不能为空");
            }
            if (!req.text("weixin").isEmpty()) {
                account.put("weixin", req.text("weixin"));
            }
            if (!req.text("qrcode").isEmpty()) {
                account.put("qrcode", req.text("qrcode"));
            }
            return Json.ok(null, "提交成功");
        });
    }

    /**
     * The buildings a broker sells (SaledGroupActivity) and the search that adds one. An account's
     * "houseIds" are the approved ones; "houseEdits" (houseId → 1 add, 0 delete) wait for review.
     */
    private static void buildings(Router router, Store store) {
        // BROKER_BUILD_URL: ?brokerId= → HouseInfoModel {houseList: [{cityName, houseName, type}]}, type 2 approved.
        router.add("/broker/getHouseListByUid", req -> {
            ObjectNode account = store.account(req.text("brokerId"));
            if (account == null) {
                return Json.error(NOT_LOGGED_IN, "登录已失效，请重新登录");
            }
            ArrayNode list = Json.arr();
            java.util.Set<String> shown = new java.util.HashSet<>();
            for (JsonNode id : account.path("houseIds")) {
                shown.add(id.asText());
                addHouse(store, list, id.asText(), account.path("houseEdits").path(id.asText()).asInt(2));
            }
            java.util.Iterator<java.util.Map.Entry<String, JsonNode>> edits = account.path("houseEdits").fields();
            while (edits.hasNext()) {
                java.util.Map.Entry<String, JsonNode> edit = edits.next();
                if (!shown.contains(edit.getKey())) {
                    addHouse(store, list, edit.getKey(), edit.getValue().asInt());
                }
            }
            return Json.ok(Json.obj().set("houseList", list));
        });
        // BROKER_MODIFY_BUILD: JSON {brokerId, type "1" add | "0" delete, cityNameHouseName: [{cityName, houseName}]}.
        router.add("/broker/houseBindEdit", req -> {
            JsonNode body = req.json();
            ObjectNode account = body == null ? null : store.account(body.path("brokerId").asText());
            if (account == null) {
                return Json.error(NOT_LOGGED_IN, "登录已失效，请重新登录");
            }
            String type = body.path("type").asText();
            if (!"0".equals(type) && !"1".equals(type) || body.path("cityNameHouseName").size() == 0) {
                return Json.error(400, "参数错误");
            }
            java.util.List<String> ids = new java.util.ArrayList<>();
            for (JsonNode pick : body.path("cityNameHouseName")) {
                ObjectNode building = building(store, pick.path("cityName").asText(), pick.path("houseName").asText());
                if (building == null) {
                    return Json.error(400, "楼盘不存在：" + pick.path("houseName").asText());
                }
                ids.add(building.path("houseId").asText());
            }
            ObjectNode edits = account.with("houseEdits");
            for (String id : ids) {
                boolean approved = false;
                for (JsonNode houseId : account.path("houseIds")) {
                    approved |= houseId.asText().equals(id);
                }
                if (approved == "1".equals(type)) {
                    edits.remove(id);
                } else {
                    edits.put(id, Integer.parseInt(type));
                }
            }
            return Json.ok(null, "提交成功，等待审核");
        });
        // BROKER_SEARCH_BUILD: ?cityId=&keyword= → RegisterSearchResponseModel {searchSuggest: {list: [{proj_id, proj_name, city_id, str}], rows}}.
        router.add("/group/search", req -> {
            ArrayNode list = Json.arr();
            String keyword = req.text("keyword");
            for (JsonNode building : store.list("buildings")) {
                if (building.path("cityId").asText().equals(req.text("cityId")) && !keyword.isEmpty()
                        && building.path("houseName").asText().contains(keyword)) {
                    list.add(Json.obj().put("proj_id", building.path("houseId").asText())
                            .put("proj_name", building.path("houseName").asText())
                            .put("city_id", building.path("cityId").asInt())
                            .put("str", building.path("houseName").asText()));
                }
            }
            ObjectNode suggest = Json.obj().put("rows", list.size());
            suggest.set("list", list);
            return Json.ok(Json.obj().set("searchSuggest", suggest));
        });
    }

    private static void addHouse(Store store, ArrayNode list, String houseId, int type) {
        ObjectNode building = store.find("buildings", "houseId", houseId);
        if (building != null) {
            ObjectNode city = store.find("cities", "cityId", building.path("cityId").asText());
            list.add(Json.obj().put("cityName", city == null ? "" : city.path("cityName").asText())
                    .put("houseName", building.path("houseName").asText()).put("type", type));
        }
    }

    /** The building of that name in the city of that name, or null. */
    private static ObjectNode building(Store store, String cityName, String houseName) {
        ObjectNode city = store.find("cities", "cityName", cityName);
        for (JsonNode building : store.list("buildings")) {
            if (city != null && building.path("cityId").asText().equals(city.path("cityId").asText())
                    && building.path("houseName").asText().equals(houseName)) {
                return (ObjectNode) building;
            }
        }
        return null;
    }

    /** After loginFailuresBeforePicCode failures for passport, each attempt needs a checked picture code. */
    private static ObjectNode refuseUntilPicCode(Store store, Req req, String passport) {
        if (store.map("loginFailures").path(passport).asInt() < store.data().path("loginFailuresBeforePicCode").asInt(3)) {
            return null;
        }
        String session = String.valueOf(req.cookie("imgsid"));
        if (store.map("captchas").path(session).path("verified").asBoolean()) {
            store.map("captchas").remove(session);
            return null;
        }
        return Json.error(PIC_CODE, "请输入图片验证码");
    }

    private static void failed(Store store, String passport) {
        store.map("loginFailures").put(passport, store.map("loginFailures").path(passport).asInt() + 1);
    }

    private static boolean takeSmsCode(Store store, String mobile, String type, String code) {
        JsonNode issued = store.map("smsCodes").path(mobile);
        if (code.isEmpty() || !code.equals(issued.path("code").asText()) || !type.equals(issued.path("type").asText())) {
            return false;
        }
        store.map("smsCodes").remove(mobile);
        return true;
    }

    /** A new login token for account; its failed logins are forgotten. */
    private static String issueToken(Store store, ObjectNode account) {
        String token = Store.randomHex(32);
        store.map("tokens").put(token, account.path("uid").asText());
        store.map("loginFailures").remove(account.path("phone").asText());
        return token;
    }

    /** Issues a login token (also set as the ppinf cookie) and answers LoginResponseModel's data. */
    private static ObjectNode loggedIn(Store store, Req req, ObjectNode account) {
        String token = issueToken(store, account);
        req.setDomainCookie("ppinf", token);
        ObjectNode data = Json.obj()
                .put("uid", account.path("uid").asText())
                .put("token", token)
                .put("cityId", account.path("cityId").asText())
                .put("isAnchor", account.path("isAnchor").asBoolean())
                .put("isCorporate", account.path("isCorporate").asInt())
                .put("companyName", account.path("companyName").asText())
                .put("avatar", account.path("avatar").asText())
                .put("phone400", account.path("phone400").asText())
                .put("nickName", account.path("nickName").asText());
        return Json.ok(data, "登录成功");
    }

    /** LoginUserInfo's data: the broker and the buildings on sale (houseIds in "buildings"). */
    static ObjectNode userInfo(Store store, ObjectNode account) {
        ArrayNode houses = Json.arr();
        for (JsonNode id : account.path("houseIds")) {
            ObjectNode building = store.find("buildings", "houseId", id.asText());
            if (building != null) {
                ObjectNode city = store.find("cities", "cityId", building.path("cityId").asText());
                houses.add(building.deepCopy().put("cityName", city == null ? "" : city.path("cityName").asText()));
            }
        }
        ObjectNode data = Json.obj()
                .put("uid", account.path("uid").asText())
                .put("nickName", account.path("nickName").asText())
                .put("avatar", account.path("avatar").asText())
                .put("companyName", account.path("companyName").asText())
                .put("phone400", account.path("phone400").asText())
                .put("isCorporate", account.path("isCorporate").asInt())
                .put("introduction", account.path("introduction").asText())
                .put("weixin", account.path("weixin").asText())
                .put("qrcode", account.path("qrcode").asText());
        data.set("houseInfoList", houses);
        return data;
    }

    /** The user sig for identifier: hex HMAC-SHA256 under the store's IM secret. */
    static String userSig(String secret, String identifier) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder sig = new StringBuilder();
        for (byte b : mac.doFinal(identifier.getBytes(StandardCharsets.UTF_8))) {
            sig.append(String.format("%02x", b));
        }
        return sig.toString();
    }

    /** Compares dotted versions part by part as numbers ("2.10" > "2.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    /** The picture code drawn as a PNG. */
    private static byte[] image(String code) throws Exception {
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(new Color(0x2a4d9b));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
        g.drawString(code, 14, 30);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
