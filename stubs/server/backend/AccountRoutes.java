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
 * Account paths: password and SMS-code login, the broker's info, the login cookie, the IM
 * credentials, picture and SMS codes, the password reset and the version check (UrlManager,
 * utils.UrlUtils, ParamManage). Store: "accounts" (password as the app sends it: md5 hex of the
 * plain one), "tokens" (login token → uid), "captchas" (picture-code session → code),
 * "smsCodes" (phone → code and type), "resetTokens", "loginFailures", "app", "im", "cities",
 * "buildings".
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
            req.setCookie("ppinf", req.cookie("ppinf") != null ? req.cookie("ppinf") : req.text("token"));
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

    /** Issues a login token (also set as the ppinf cookie) and answers LoginResponseModel's data. */
    private static ObjectNode loggedIn(Store store, Req req, ObjectNode account) {
        String token = Store.randomHex(32);
        store.map("tokens").put(token, account.path("uid").asText());
        store.map("loginFailures").remove(account.path("phone").asText());
        req.setCookie("ppinf", token);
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
                .put("isCorporate", account.path("isCorporate").asInt());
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
