// Backend stand-in: the user's account beyond the start chain: SMS codes, code login, password reset and change,
// WeChat/QQ accounts, gesture lock, devices, profile edits, switchable accounts, star level, legal documents, QR card.
package com.quanotor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import javax.imageio.ImageIO;

/**
 * Sent SMS codes are kept by phone in "smsCodes" (the stand-in's outbox: no SMS leaves the machine); a code is
 * used once. A user marked "safeLogin" needs an SMS code to sign in from a device ("uuid" header) that is not
 * among the user's "devices"; every other sign-in records its device there. Third-party accounts are kept in the
 * user's "thirds", the gesture pattern in "patternLock".
 */
public class AccountEndpoints {
    /** Wrong gesture patterns allowed before the lock asks for the SMS code. */
    static final int PATTERN_ATTEMPTS = 5;
    static final int MAX_DESCRIPTION = 30;
    private static final long DAY = 24L * 3600 * 1000;
    private static final Random RANDOM = new Random();

    public static void register(BackendServer server) {
        Store store = server.store();
        store.list("users").addAll(store.list("accountUsers"));
        server.handle("broker/user/code", (req, s) -> sendCode(store, req));
        server.handle("broker/user/loginNew", (req, s) -> loginByCode(store, req));
        server.handle("broker/user/reset", (req, s) -> resetPassword(store, req));
        server.handle("broker/user/thirdLogin", (req, s) -> thirdLogin(store, req));
        server.handle("broker/user/bindThird", (req, s) -> bindThird(store, req, s));
        server.handleSignedIn("broker/user/updatePassword", (req, s) -> {
            if (empty(req.str("oldPassword")) || empty(req.str("newPassword"))) {
                return BackendServer.Reply.fail(201, "密码不能为空");
            }
            if (!passwordMd5(s.user).equalsIgnoreCase(req.str("oldPassword"))) {
                return BackendServer.Reply.fail(207, "原密码错误");
            }
            s.user.addProperty("passwordMd5", req.str("newPassword"));
            return BackendServer.Reply.ok(new JsonObject(), "修改成功");
        });
        server.handleSignedIn("broker/user/thirdAccountList", (req, s) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : thirds(s.user)) {
                JsonObject third = e.getAsJsonObject().deepCopy();
                third.remove("openId");
                list.add(third);
            }
            JsonObject result = new JsonObject();
            result.add("list", list);
            return result;
        });
        server.handleSignedIn("broker/user/relieveThirdAccount", (req, s) ->
                remove(thirds(s.user), "id", req.str("id")) ? BackendServer.Reply.ok(new JsonObject(), "解绑成功")
                        : BackendServer.Reply.fail(404, "该绑定不存在"));
        registerGesture(server);
        server.handleSignedIn("broker/user/deviceList", (req, s) -> devices(s.user));
        server.handleSignedIn("broker/user/removeDevice", (req, s) ->
                remove(devices(s.user), "id", req.str("id")) ? BackendServer.Reply.ok(new JsonObject(), "删除成功")
                        : BackendServer.Reply.fail(404, "设备不存在"));
        server.handleSignedIn("broker/user/update", (req, s) -> updateProfile(req, s));
        server.handleSignedIn("broker/user/qrCode", (req, s) -> {
            JsonObject user = req.str("userId") == null ? s.user : userById(store, req.str("userId"));
            if (user == null) {
                return BackendServer.Reply.fail(404, "用户不存在");
            }
            JsonObject profile = user.getAsJsonObject("profile");
            JsonObject card = new JsonObject();
            String address = "card/" + profile.get("userId").getAsString() + ".png";
            server.keepFile(address, qrPicture(profile));
            card.addProperty("qrCode", server.baseUrl() + address);
            for (String field : new String[]{"photoUrl", "realName", "phone", "description"}) {
                card.add(field, profile.get(field));
            }
            return card;
        });
        server.handleSignedIn("broker/user/switchList", (req, s) -> {
            JsonObject result = new JsonObject();
            result.add("currentUser", accountCard(s.user));
            JsonArray others = new JsonArray();
            for (JsonElement id : list(s.user, "switchUserIds")) {
                JsonObject other = userById(store, id.getAsString());
                if (other != null) {
                    others.add(accountCard(other));
                }
            }
            result.add("switchUserList", others);
            return result;
        });
        server.handleSignedIn("broker/user/switchAccount", (req, s) -> {
            String userId = req.str("userId");
            if (userId == null || !containsText(list(s.user, "switchUserIds"), userId)) {
                return BackendServer.Reply.fail(212, "无权切换到该账号");
            }
            JsonObject target = userById(store, userId);
            return BackendServer.Reply.ok(UserEndpoints.loginResult(store, target), "切换成功").header("token", store.signIn(target));
        });
        BackendServer.Handler star = (req, s) -> {
            JsonElement ranking = store.object("starRankings").get(s.userId());
            return ranking == null ? BackendServer.Reply.fail(164, "数据不存在") : ranking;
        };
        server.handleSignedIn("broker/user/starInfo", star);
        // the teaching jumps (question, addressDazzle, recommendAccept) stand in the same record
        server.handleSignedIn("broker/dic/starTeaching", star);
        server.handleSignedIn("broker/user/starHistory", (req, s) -> starHistory(store, req, s));
        server.handleSignedIn("broker/legalFile/types", (req, s) -> store.list("legalFileTypes"));
        server.handleSignedIn("broker/legalFile/list", (req, s) -> legalFiles(store, req, s));
        server.handleSignedIn("broker/legalFile/freeDetail", (req, s) -> freeLegalFiles(store, req, s));
    }

    /** The broker's card (name and phone as a vCard) drawn as a QR code picture (PNG). */
    static byte[] qrPicture(JsonObject profile) {
        String vcard = "BEGIN:VCARD\nVERSION:3.0\nFN:" + profile.get("realName").getAsString()
                + "\nTEL:" + profile.get("phone").getAsString() + "\nEND:VCARD";
        try {
            BitMatrix matrix = new QRCodeWriter().encode(vcard, BarcodeFormat.QR_CODE, 240, 240,
                    java.util.Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The password as the app sends it (MD5): a changed one is kept as sent, else the seed's plain one is hashed. */
    static String passwordMd5(JsonObject user) {
        return user.has("passwordMd5") ? user.get("passwordMd5").getAsString()
                : UserEndpoints.md5(user.get("password").getAsString());
    }

    /**
     * Signs the user in (token header), unless the user is marked "safeLogin" and signs in from an unknown device:
     * then the result has safeFlag 1 and a uniqueId that loginNew takes with an SMS code.
     */
    static BackendServer.Reply signIn(Store store, BackendServer.Request req, JsonObject user, String msg) {
        String uuid = req.headers.getFirst("uuid");
        if (user.has("safeLogin") && user.get("safeLogin").getAsBoolean() && find(devices(user), "uuid", uuid) == null) {
            JsonObject result = UserEndpoints.loginResult(store, user);
            String uniqueId = UUID.randomUUID().toString();
            store.object("pendingLogins").addProperty(uniqueId, phone(user));
            result.addProperty("safeFlag", 1);
            result.addProperty("uniqueId", uniqueId);
            return BackendServer.Reply.ok(result, "新设备登录，请验证手机号");
        }
        return trustedSignIn(store, req, user, msg);
    }

    private static BackendServer.Reply trustedSignIn(Store store, BackendServer.Request req, JsonObject user, String msg) {
        String uuid = req.headers.getFirst("uuid");
        if (uuid != null) {
            JsonObject device = find(devices(user), "uuid", uuid);
            if (device == null) {
                device = new JsonObject();
                device.addProperty("id", store.nextId());
                device.addProperty("uuid", uuid);
                device.addProperty("deviceName", deviceName(req.headers.getFirst("User-Agent")));
                devices(user).add(device);
            }
            device.addProperty("loginTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        }
        return BackendServer.Reply.ok(UserEndpoints.loginResult(store, user), msg).header("token", store.signIn(user));
    }

    /** "BRAND=MODEL" from the app's User-Agent "partner/1.0(Android;9;1080*1920;Scale=3.0;BRAND=MODEL)". */
    private static String deviceName(String userAgent) {
        if (userAgent == null || !userAgent.contains(";") || !userAgent.endsWith(")")) {
            return "Android";
        }
        return userAgent.substring(userAgent.lastIndexOf(';') + 1, userAgent.length() - 1);
    }

    private static BackendServer.Reply sendCode(Store store, BackendServer.Request req) {
        String phone = req.str("phone");
        if (empty(phone)) {
            return BackendServer.Reply.fail(201, "请输入手机号");
        }
        if (store.userByPhone(phone) == null) {
            return BackendServer.Reply.fail(202, "该手机号未注册");
        }
        store.object("smsCodes").addProperty(phone, String.format("%06d", RANDOM.nextInt(1000000)));
        return BackendServer.Reply.ok(new JsonObject(), "验证码已发送");
    }

    /** Null when the code is the one last sent to the phone (it is used up), else the error answer. */
    private static BackendServer.Reply useCode(Store store, String phone, String code) {
        if (empty(code)) {
            return BackendServer.Reply.fail(205, "请输入验证码");
        }
        JsonObject codes = store.object("smsCodes");
        if (phone == null || !codes.has(phone) || !codes.get(phone).getAsString().equals(code)) {
            return BackendServer.Reply.fail(206, "验证码错误");
        }
        codes.remove(phone);
        return null;
    }

    private static BackendServer.Reply loginByCode(Store store, BackendServer.Request req) {
        String phone = req.str("phone");
        JsonObject pending = store.object("pendingLogins");
        String uniqueId = req.str("uniqueId");
        if (uniqueId == null || !pending.has(uniqueId) || !pending.get(uniqueId).getAsString().equals(phone)) {
            return BackendServer.Reply.fail(208, "登录已过期，请重新登录");
        }
        BackendServer.Reply refused = useCode(store, phone, req.str("phoneCode"));
        if (refused != null) {
            return refused;
        }
        pending.remove(uniqueId);
        return trustedSignIn(store, req, store.userByPhone(phone), "登录成功");
    }

    private static BackendServer.Reply resetPassword(Store store, BackendServer.Request req) {
        String phone = req.str("phone");
        if (empty(phone) || empty(req.str("password"))) {
            return BackendServer.Reply.fail(201, "手机号和密码不能为空");
        }
        JsonObject user = store.userByPhone(phone);
        if (user == null) {
            return BackendServer.Reply.fail(202, "该手机号未注册");
        }
        BackendServer.Reply refused = useCode(store, phone, req.str("code"));
        if (refused != null) {
            return refused;
        }
        user.addProperty("passwordMd5", req.str("password"));
        return BackendServer.Reply.ok(new JsonObject(), "密码重置成功");
    }

    private static BackendServer.Reply thirdLogin(Store store, BackendServer.Request req) {
        String openId = req.str("openId");
        if (empty(openId) || empty(req.str("thirdType"))) {
            return BackendServer.Reply.fail(201, "授权信息不完整");
        }
        JsonObject user = userByThird(store, openId, req.str("thirdType"));
        if (user == null) {
            return BackendServer.Reply.fail(234, "该账号尚未绑定手机号");
        }
        return signIn(store, req, user, "登录成功");
    }

    /**
     * Signed in (account binding in the settings): binds to the signed-in user. Signed out (a first WeChat/QQ
     * sign-in): binds to the user of the phone after its SMS code, and signs that user in.
     */
    private static BackendServer.Reply bindThird(Store store, BackendServer.Request req, BackendServer.Session s) {
        String openId = req.str("openId");
        String type = req.str("thirdType");
        if (empty(openId) || empty(type)) {
            return BackendServer.Reply.fail(201, "授权信息不完整");
        }
        if (userByThird(store, openId, type) != null) {
            return BackendServer.Reply.fail(235, "该账号已绑定其他手机号");
        }
        JsonObject user;
        if (s != null) {
            user = s.user;
        } else {
            user = empty(req.str("phone")) ? null : store.userByPhone(req.str("phone"));
            if (user == null) {
                return BackendServer.Reply.fail(202, "该手机号未注册");
            }
            BackendServer.Reply refused = useCode(store, req.str("phone"), req.str("code"));
            if (refused != null) {
                return refused;
            }
        }
        for (JsonElement e : thirds(user)) {
            if (e.getAsJsonObject().get("thirdType").getAsString().equalsIgnoreCase(type)) {
                return BackendServer.Reply.fail(236, "已绑定其他" + type.toUpperCase(Locale.ROOT) + "账号，请先解绑");
            }
        }
        JsonObject third = new JsonObject();
        third.addProperty("id", String.valueOf(store.nextId()));
        third.addProperty("thirdType", type.toUpperCase(Locale.ROOT));
        third.addProperty("thirdName", req.str("thirdName"));
        third.addProperty("openId", openId);
        thirds(user).add(third);
        return s != null ? BackendServer.Reply.ok(UserEndpoints.loginResult(store, user), "绑定成功")
                : trustedSignIn(store, req, user, "绑定成功");
    }

    private static void registerGesture(BackendServer server) {
        Store store = server.store();
        server.handleSignedIn("broker/user/setPatternLock", (req, s) -> {
            if (empty(req.str("partterLock"))) {
                return BackendServer.Reply.fail(201, "请绘制手势密码");
            }
            setPattern(s.user, req.str("partterLock"));
            return BackendServer.Reply.ok(new JsonObject(), "设置成功");
        });
        server.handleSignedIn("broker/user/editPartternLock", (req, s) -> {
            if (empty(req.str("partterLock"))) {
                return BackendServer.Reply.fail(201, "请绘制手势密码");
            }
            if (pattern(s.user) == null || !pattern(s.user).equals(req.str("oldLock"))) {
                return BackendServer.Reply.fail(230, "原手势密码错误");
            }
            setPattern(s.user, req.str("partterLock"));
            return BackendServer.Reply.ok(new JsonObject(), "修改成功");
        });
        server.handleSignedIn("broker/user/closePatternLock", (req, s) -> {
            if (pattern(s.user) == null || !pattern(s.user).equals(req.str("partterLock"))) {
                return BackendServer.Reply.fail(230, "手势密码错误");
            }
            s.user.remove("patternLock");
            return BackendServer.Reply.ok(new JsonObject(), "已关闭手势密码");
        });
        server.handleSignedIn("broker/user/validateLock", (req, s) -> {
            int left = s.user.has("patternAttempts") ? s.user.get("patternAttempts").getAsInt() : PATTERN_ATTEMPTS;
            if (pattern(s.user) == null) {
                return BackendServer.Reply.fail(231, "未设置手势密码，请验证手机号");
            }
            if (left <= 0) {
                return BackendServer.Reply.fail(231, "手势密码已锁定，请验证手机号");
            }
            if (pattern(s.user).equals(req.str("partterLock"))) {
                s.user.addProperty("patternAttempts", PATTERN_ATTEMPTS);
                return PATTERN_ATTEMPTS;
            }
            s.user.addProperty("patternAttempts", left - 1);
            return left - 1 == 0 ? BackendServer.Reply.fail(231, "手势密码已锁定，请验证手机号")
                    : BackendServer.Reply.fail(229, "手势密码错误", left - 1);
        });
        // "forgot the gesture" (unLock), close it (closeLock) or change it (editLock) with an SMS code
        server.handleSignedIn("broker/user/unLock", (req, s) -> withCode(store, req, s, () -> s.user.addProperty("patternAttempts", PATTERN_ATTEMPTS)));
        server.handleSignedIn("broker/user/closeLock", (req, s) -> withCode(store, req, s, () -> s.user.remove("patternLock")));
        server.handleSignedIn("broker/user/editLock", (req, s) -> withCode(store, req, s, () -> { }));
    }

    private static BackendServer.Reply withCode(Store store, BackendServer.Request req, BackendServer.Session s, Runnable action) {
        if (!phone(s.user).equals(req.str("phone"))) {
            return BackendServer.Reply.fail(202, "请使用账号绑定的手机号");
        }
        BackendServer.Reply refused = useCode(store, req.str("phone"), req.str("code"));
        if (refused != null) {
            return refused;
        }
        action.run();
        return BackendServer.Reply.ok(new JsonObject(), "验证成功");
    }

    private static void setPattern(JsonObject user, String pattern) {
        user.addProperty("patternLock", pattern);
        user.addProperty("patternAttempts", PATTERN_ATTEMPTS);
    }

    private static String pattern(JsonObject user) {
        return user.has("patternLock") ? user.get("patternLock").getAsString() : null;
    }

    /** ReqUpdataUserInfo: only the fields sent are changed ("sex" is always sent, as 0, and is not one of them). */
    private static BackendServer.Reply updateProfile(BackendServer.Request req, BackendServer.Session s) {
        String description = req.str("description");
        if (description != null && description.length() > MAX_DESCRIPTION) {
            return BackendServer.Reply.fail(209, "个人简介不能超过" + MAX_DESCRIPTION + "个字");
        }
        String shortTel = req.str("shortTel");
        if (shortTel != null && !shortTel.matches("\\d{0,8}")) {
            return BackendServer.Reply.fail(210, "短号只能是8位以内的数字");
        }
        for (String field : new String[]{"description", "shortTel", "photoUrl", "extension", "realName", "tel"}) {
            if (req.str(field) != null) {
                s.profile().addProperty(field, req.str(field));
            }
        }
        return BackendServer.Reply.ok(new JsonObject(), "保存成功");
    }

    /** ResSwitchAccountBean.CurrentUser of a user. */
    private static JsonObject accountCard(JsonObject user) {
        JsonObject profile = user.getAsJsonObject("profile");
        JsonObject card = new JsonObject();
        for (String field : new String[]{"userId", "officeName", "roleName", "master"}) {
            card.add(field, profile.get(field));
        }
        return card;
    }

    /** BrokerStarHistoryBean with one page of the history; pageNum is the number of pages. */
    private static BackendServer.Reply starHistory(Store store, BackendServer.Request req, BackendServer.Session s) {
        JsonElement history = store.object("starHistories").get(s.userId());
        if (history == null) {
            return BackendServer.Reply.fail(164, "数据不存在");
        }
        JsonObject result = history.getAsJsonObject().deepCopy();
        JsonArray records = result.getAsJsonArray("historyRecord");
        result.add("historyRecord", page(records, req));
        result.addProperty("pageNum", pages(records.size(), req));
        return BackendServer.Reply.ok(result);
    }

    /** ResMyDocumentaryList: the user's documents of a type and status (null: any); left counts the unused ones. */
    private static JsonObject legalFiles(Store store, BackendServer.Request req, BackendServer.Session s) {
        JsonArray matching = new JsonArray();
        int left = 0;
        for (JsonObject file : ownFiles(store, s, req.str("legalFileType"))) {
            if (file.get("status").getAsInt() == 0) {
                left++;
            }
            if (req.str("status") == null || req.str("status").equals(file.get("status").getAsString())) {
                JsonObject item = new JsonObject();
                item.add("code", file.get("code"));
                item.addProperty("legalFileName", typeName(store, file.get("legalFileType").getAsString()));
                matching.add(item);
            }
        }
        JsonObject page = new JsonObject();
        page.add("list", page(matching, req));
        page.addProperty("pageNum", pages(matching.size(), req));
        JsonObject result = new JsonObject();
        result.addProperty("left", left);
        result.add("page", page);
        return result;
    }

    /** The unused documents by type, each with its idle days up to the given date; over 30 days is flagged red. */
    private static JsonArray freeLegalFiles(Store store, BackendServer.Request req, BackendServer.Session s) {
        long date = req.str("date") == null ? System.currentTimeMillis() : Long.parseLong(req.str("date"));
        JsonArray details = new JsonArray();
        for (JsonElement t : store.list("legalFileTypes")) {
            JsonArray free = new JsonArray();
            for (JsonObject file : ownFiles(store, s, t.getAsJsonObject().get("id").getAsString())) {
                if (file.get("status").getAsInt() == 0) {
                    JsonObject item = new JsonObject();
                    long days = Math.max(0, (date - file.get("issueTime").getAsLong()) / DAY);
                    item.add("legalFileCode", file.get("code"));
                    item.addProperty("freeTime", days);
                    item.addProperty("redFlag", days > 30 ? 1 : 0);
                    free.add(item);
                }
            }
            if (free.size() > 0) {
                JsonObject detail = new JsonObject();
                detail.add("legalFileType", t.getAsJsonObject().get("id"));
                detail.add("legalFileName", t.getAsJsonObject().get("name"));
                detail.add("freeCodeList", free);
                details.add(detail);
            }
        }
        return details;
    }

    private static java.util.List<JsonObject> ownFiles(Store store, BackendServer.Session s, String type) {
        java.util.List<JsonObject> files = new java.util.ArrayList<>();
        for (JsonElement e : store.list("legalFiles")) {
            JsonObject file = e.getAsJsonObject();
            if (s.userId().equals(file.get("userId").getAsString())
                    && (type == null || type.equals(file.get("legalFileType").getAsString()))) {
                files.add(file);
            }
        }
        return files;
    }

    private static String typeName(Store store, String id) {
        JsonObject type = store.find("legalFileTypes", "id", id);
        return type == null ? "" : type.get("name").getAsString();
    }

    private static JsonArray page(JsonArray all, BackendServer.Request req) {
        int rows = rows(req);
        int from = (Math.max(1, intOf(req.str("currentPage"), 1)) - 1) * rows;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + rows); i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static int pages(int count, BackendServer.Request req) {
        return Math.max(1, (count + rows(req) - 1) / rows(req));
    }

    private static int rows(BackendServer.Request req) {
        return Math.max(1, intOf(req.str("pageRows"), 10));
    }

    private static int intOf(String text, int fallback) {
        return text == null ? fallback : Integer.parseInt(text);
    }

    private static JsonObject userById(Store store, String userId) {
        for (JsonElement user : store.list("users")) {
            if (user.getAsJsonObject().getAsJsonObject("profile").get("userId").getAsString().equals(userId)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject userByThird(Store store, String openId, String type) {
        for (JsonElement user : store.list("users")) {
            for (JsonElement third : thirds(user.getAsJsonObject())) {
                JsonObject t = third.getAsJsonObject();
                if (openId.equals(t.get("openId").getAsString()) && type.equalsIgnoreCase(t.get("thirdType").getAsString())) {
                    return user.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static String phone(JsonObject user) {
        return user.getAsJsonObject("profile").get("phone").getAsString();
    }

    private static JsonArray thirds(JsonObject user) {
        return list(user, "thirds");
    }

    private static JsonArray devices(JsonObject user) {
        return list(user, "devices");
    }

    /** The user's named list, created empty when absent. */
    private static JsonArray list(JsonObject user, String name) {
        if (!user.has(name)) {
            user.add(name, new JsonArray());
        }
        return user.getAsJsonArray(name);
    }

    private static JsonObject find(JsonArray items, String field, String value) {
        for (JsonElement item : items) {
            JsonElement v = item.getAsJsonObject().get(field);
            if (value != null && v != null && value.equals(v.getAsString())) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean remove(JsonArray items, String field, String value) {
        for (Iterator<JsonElement> it = items.iterator(); it.hasNext(); ) {
            JsonElement v = it.next().getAsJsonObject().get(field);
            if (value != null && v != null && value.equals(v.getAsString())) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    private static boolean containsText(JsonArray items, String value) {
        for (JsonElement item : items) {
            if (value.equals(item.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }
}
