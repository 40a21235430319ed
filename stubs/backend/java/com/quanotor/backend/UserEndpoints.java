// Backend stand-in: the endpoints of the app's start chain and the user's account.
package com.quanotor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * Version, splash ad, sign-in, token check, sign-out, check-in, profile, configuration, todo items and the home
 * page's figures. The JSON field names are those of the app's beans (ResultLogin, Menu, ResappVersion ...).
 */
public class UserEndpoints {
    static final int POINTS_PER_CHECK_IN = 5;

    public static void register(BackendServer server) {
        Store store = server.store();
        server.handle("broker/dic/appVersion", (req, s) -> store.object("appVersion"));
        server.handle("broker/ad/getAdvertisement", (req, s) -> store.object("advertisement"));
        server.handle("broker/ad/click", (req, s) -> clickAd(store, req));
        server.handle("broker/dic/updateDownload", (req, s) -> {
            JsonObject download = new JsonObject();
            download.addProperty("appVersion", req.str("appVersion"));
            download.addProperty("time", System.currentTimeMillis());
            store.list("downloads").add(download);
            return new JsonObject();
        });
        server.handle("broker/user/login", (req, s) -> login(store, req));
        server.handle("broker/user/valToken", (req, s) -> s == null
                ? BackendServer.Reply.fail(104, "登录已失效，请重新登录")
                : BackendServer.Reply.ok(loginResult(store, s.user)).header("token", s.token));
        server.handleSignedIn("broker/user/logOut", (req, s) -> {
            store.signOut(s.token);
            return BackendServer.Reply.ok(new JsonObject(), "退出成功");
        });
        server.handleSignedIn("broker/user/checkEveryday", (req, s) -> checkIn(s.user));
        server.handleSignedIn("broker/user/getUser", (req, s) -> s.profile());
        server.handle("broker/dic/appConfig", (req, s) -> store.object("appConfig"));
        server.handle("broker/dic/sysConfig", (req, s) -> store.object("sysConfig"));
        server.handle("broker/mc/get", (req, s) -> {
            JsonObject config = store.object("config");
            if (config.get("version").getAsString().equals(req.str("version"))) {
                // the app holds this version already: type 0 leaves its stored config as it is
                JsonObject same = new JsonObject();
                same.addProperty("type", 0);
                same.add("version", config.get("version"));
                return same;
            }
            return config;
        });
        server.handle("broker/dic/dictionaryByType", (req, s) -> {
            String type = req.str("type");
            JsonObject dictionary = new JsonObject();
            dictionary.addProperty("type", type);
            JsonElement list = type == null ? null : store.object("dictionaries").get(type);
            dictionary.add("list", list == null ? new JsonArray() : list);
            return dictionary;
        });
        server.handleSignedIn("broker/remind/todoList", (req, s) -> {
            JsonArray todos = new JsonArray();
            for (JsonElement todo : store.list("todos")) {
                if (s.userId().equals(todo.getAsJsonObject().get("userId").getAsString())) {
                    todos.add(todo);
                }
            }
            return todos;
        });
        server.handleSignedIn("broker/mainPage/performance", (req, s) -> performance(store, s));
        server.handleSignedIn("broker/mainPage/home", (req, s) -> {
            JsonObject home = new JsonObject();
            home.add("pretty", latestCircles(store, 1));
            home.add("anxious", latestCircles(store, 2));
            return home;
        });
        server.handleSignedIn("broker/userConfig/get", (req, s) -> s.user.getAsJsonObject("prompt"));
        server.handleSignedIn("broker/userConfig/update", (req, s) -> {
            JsonObject prompt = s.user.getAsJsonObject("prompt");
            for (String field : new String[]{"voice", "vibrates", "aaronLi", "begin", "end"}) {
                if (req.body.has(field)) {
                    prompt.add(field, req.body.get(field));
                }
            }
            return BackendServer.Reply.ok(new JsonObject(), "保存成功");
        });
    }

    private static BackendServer.Reply login(Store store, BackendServer.Request req) {
        String phone = req.str("phone");
        String password = req.str("password");
        if (phone == null || phone.isEmpty() || password == null || password.isEmpty()) {
            return BackendServer.Reply.fail(201, "手机号和密码不能为空");
        }
        JsonObject user = store.userByPhone(phone);
        if (user == null) {
            return BackendServer.Reply.fail(202, "该手机号未注册");
        }
        if (!AccountEndpoints.passwordMd5(user).equalsIgnoreCase(password)) {
            return BackendServer.Reply.fail(203, "手机号或密码错误");
        }
        return AccountEndpoints.signIn(store, req, user, "登录成功");
    }

    /** ResultLogin: the profile, safeFlag 0 (no SMS check) and the menus. */
    static JsonObject loginResult(Store store, JsonObject user) {
        JsonObject result = user.getAsJsonObject("profile").deepCopy();
        result.addProperty("safeFlag", 0);
        result.add("menus", store.list("menus"));
        return result;
    }

    /** MD5 as 32 lowercase hex digits, as the app's PasswordEncoder sends the password. */
    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BackendServer.Reply clickAd(Store store, BackendServer.Request req) {
        String id = req.str("id");
        JsonObject ads = store.object("advertisement");
        List<JsonObject> all = new ArrayList<>();
        for (String single : new String[]{"flashAd", "homePageAd"}) {
            if (ads.has(single) && ads.get(single).isJsonObject()) {
                all.add(ads.getAsJsonObject(single));
            }
        }
        if (ads.has("bannerList")) {
            ads.getAsJsonArray("bannerList").forEach(ad -> all.add(ad.getAsJsonObject()));
        }
        for (JsonObject ad : all) {
            if (ad.get("id").getAsString().equals(id)) {
                ad.addProperty("clicks", ad.has("clicks") ? ad.get("clicks").getAsInt() + 1 : 1);
                return BackendServer.Reply.ok(new JsonObject());
            }
        }
        return BackendServer.Reply.fail(404, "广告不存在");
    }

    /** ResCheckEveryday: the first check-in of a day adds points, a second one adds none. */
    private static JsonObject checkIn(JsonObject user) {
        String today = LocalDate.now().toString();
        JsonArray checkins = user.getAsJsonArray("checkins");
        boolean first = !checkins.contains(new JsonPrimitive(today));
        int added = first ? POINTS_PER_CHECK_IN : 0;
        if (first) {
            checkins.add(today);
            user.addProperty("points", user.get("points").getAsInt() + added);
        }
        JsonObject result = new JsonObject();
        result.addProperty("pointCnt", user.get("points").getAsInt());
        result.addProperty("addPoint", added);
        result.addProperty("pointType", 1);
        result.addProperty("status", first ? 1 : 0);
        result.addProperty("pointMsg", first ? "签到成功，积分+" + added : "今天已经签到过了");
        return result;
    }

    /**
     * ResPerformance, counted from the store: "trades" (addTime, amount, receipt, userId) and "customers"
     * (addTime, brokerId) of this month and this year, against the period before; brokerNum counts the users.
     */
    private static JsonObject performance(Store store, BackendServer.Session s) {
        ZonedDateTime now = ZonedDateTime.now(ZoneId.systemDefault());
        ZonedDateTime month = now.toLocalDate().withDayOfMonth(1).atStartOfDay(now.getZone());
        ZonedDateTime year = now.toLocalDate().withDayOfYear(1).atStartOfDay(now.getZone());
        JsonObject result = new JsonObject();
        result.add("month", period(store, s, month.minusMonths(1), month, month.plusMonths(1)));
        result.add("year", period(store, s, year.minusYears(1), year, year.plusYears(1)));
        result.addProperty("type", s.profile().get("userType").getAsInt() == 2 ? 2 : 1);
        for (String link : new String[]{"achievement", "payments", "personnel", "customer"}) {
            result.add(link, store.object("performanceLinks").get(link));
        }
        return result;
    }

    private static JsonObject period(Store store, BackendServer.Session s, ZonedDateTime before, ZonedDateTime from,
                                     ZonedDateTime to) {
        double amount = 0, previous = 0, receipt = 0;
        for (JsonElement e : store.list("trades")) {
            JsonObject trade = e.getAsJsonObject();
            if (!s.userId().equals(text(trade, "userId"))) {
                continue;
            }
            if (within(trade, from, to)) {
                amount += number(trade, "amount");
                receipt += number(trade, "receipt");
            } else if (within(trade, before, from)) {
                previous += number(trade, "amount");
            }
        }
        int customers = 0, allocated = 0;
        for (JsonElement e : store.list("customers")) {
            JsonObject customer = e.getAsJsonObject();
            if (within(customer, from, to)) {
                customers++;
                if (text(customer, "brokerId") != null) {
                    allocated++;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("performance", amount);
        data.addProperty("totalReceipt", receipt);
        data.addProperty("increase", amount - previous);
        data.addProperty("increaseRate", previous == 0 ? 0 : Math.round((amount - previous) * 10000 / previous) / 100.0);
        data.addProperty("customerInflowNum", customers);
        data.addProperty("allocRate", customers == 0 ? 0 : Math.round(allocated * 10000.0 / customers) / 100.0);
        data.addProperty("brokerNum", store.list("users").size());
        return data;
    }

    /** The three newest circle posts of a type, as HomeItemBean entries. */
    private static JsonArray latestCircles(Store store, int circleType) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement e : store.list("circles")) {
            if (e.getAsJsonObject().get("circleType").getAsInt() == circleType) {
                posts.add(e.getAsJsonObject());
            }
        }
        posts.sort((a, b) -> Double.compare(number(b, "addTime"), number(a, "addTime")));
        JsonArray latest = new JsonArray();
        posts.stream().limit(3).forEach(latest::add);
        return latest;
    }

    private static boolean within(JsonObject item, ZonedDateTime from, ZonedDateTime to) {
        double time = number(item, "addTime");
        return time >= from.toInstant().toEpochMilli() && time < to.toInstant().toEpochMilli();
    }

    private static double number(JsonObject item, String field) {
        JsonElement value = item.get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
    }

    private static String text(JsonObject item, String field) {
        JsonElement value = item.get(field);
        return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? null : value.getAsString();
    }
}
