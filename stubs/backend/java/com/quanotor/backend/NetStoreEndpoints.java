// Backend stand-in: the net store (the broker's online listings and their audit), its visit figures, the e-card and
// the network customers.
package com.quanotor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The listings live in "netstoreHouses": one object each with its category (0 factory, 1 office, 2 land, 4
 * warehouse), its owner (userId), its audit state (0 in review, 1 passed, 2 failed) and the fields of the app's beans
 * (ResultHouse for the lists, Res*InfoBean for the details). A published listing enters in review. Visits
 * ("netstoreVisits") and network customers ("netCustomers") carry their time as minutes ago in the seed.
 */
public class NetStoreEndpoints {
    static final int CODE_DELETED = 1032;
    static final int CODE_NO_POINTS = 182;
    static final int FACTORY = 0, OFFICE = 1, LAND = 2, WAREHOUSE = 4;
    /** Points per hour of top, premium and recommend; a promotion runs three hours. */
    static final int[] PROMOTION_POINTS = {0, 25, 20, 15};
    static final int PROMOTION_HOURS = 3;
    /** Points per count of a smart operation (type 0 refresh, 1 top, 2 premium, 3 recommend), as RefreshFragment shows. */
    static final int[] SMART_POINTS = {10, 75, 60, 45};
    static final int PHONE_POINTS = 10;
    static final long HOUR = 3600_000L, DAY = 24 * HOUR;

    public static void register(BackendServer server) {
        Store store = server.store();
        long now = System.currentTimeMillis();
        for (String list : new String[]{"netstoreVisits", "netCustomerVisits"}) {
            for (JsonElement e : store.list(list)) {
                JsonObject visit = e.getAsJsonObject();
                if (visit.has("minutesAgo")) {
                    visit.addProperty("time", now - visit.remove("minutesAgo").getAsLong() * 60_000L);
                }
            }
        }
        for (JsonElement e : store.list("netstoreHouses")) {
            stamp(e.getAsJsonObject(), now);
        }
        server.handleSignedIn("broker/house/auditCount", (req, s) -> auditCount(store, s));
        server.handleSignedIn("broker/house/shopVisit", (req, s) -> shopVisit(store, s, req));
        server.handleSignedIn("broker/house/realStatistics", (req, s) -> realStatistics(store, s, req));
        server.handleSignedIn("broker/house/historySituation", (req, s) -> history(store, s, req));
        server.handleSignedIn("broker/house/visitRecords", (req, s) -> visitRecords(store, s, req));
        String[][] kinds = {{"house", "0"}, {"officeBuilding", "1"}, {"land", "2"}};
        for (String[] kind : kinds) {
            int category = Integer.parseInt(kind[1]);
            server.handleSignedIn("broker/" + kind[0] + "/auditingList", (req, s) -> auditPage(store, s, req, category, 0));
            server.handleSignedIn("broker/" + kind[0] + "/auditFailedList", (req, s) -> auditPage(store, s, req, category, 2));
        }
        server.handleSignedIn("broker/house/houses", (req, s) -> page(store, s, req, FACTORY, 1));
        server.handleSignedIn("broker/officeBuilding/getList", (req, s) -> page(store, s, req, OFFICE, 1));
        server.handleSignedIn("broker/land/list", (req, s) -> page(store, s, req, LAND, 1));
        server.handleSignedIn("broker/storeHouse/list", (req, s) -> page(store, s, req, WAREHOUSE, (int) number(req.body, "auditStatus")));
        for (String path : new String[]{"broker/house/houseDetail", "broker/officeBuilding/detailOfficeBuilding",
                "broker/land/detail", "broker/storeHouse/detail"}) {
            server.handleSignedIn(path, (req, s) -> detail(store, s, req));
        }
        server.handleSignedIn("broker/house/refresh", (req, s) -> refresh(store, s, req));
        server.handleSignedIn("broker/house/smartRefresh", (req, s) -> smart(store, s, req.str("id"), 0, 1, 1));
        server.handleSignedIn("broker/house/autoRefresh", (req, s) -> smart(store, s, req.str("houseId"),
                (int) number(req.body, "autoOperationType"), (int) number(req.body, "interval"), (int) number(req.body, "refreshCount")));
        server.handleSignedIn("broker/house/moreOperation", (req, s) -> promote(store, s, req));
        server.handleSignedIn("broker/house/delHouse", (req, s) -> {
            JsonObject house = own(store, s, req.str("id"));
            if (house == null) {
                return BackendServer.Reply.fail(CODE_DELETED, "该网店已删除");
            }
            store.list("netstoreHouses").remove(house);
            return BackendServer.Reply.ok(new JsonObject(), "删除成功");
        });
        server.handleSignedIn("broker/share/qrCode", (req, s) -> {
            JsonObject code = new JsonObject();
            // the mini program's QR image is not drawn here
            code.addProperty("codeUrl", "");
            code.addProperty("shareUrl", req.str("houseId") == null ? "" : shareUrl(req.str("houseId")));
            return code;
        });
        server.handleSignedIn("broker/house/sellingPoints", (req, s) -> {
            JsonObject points = new JsonObject();
            points.add("list", store.list("netstoreSellingPoints"));
            return points;
        });
        server.handleSignedIn("broker/house/areaOfUser", (req, s) -> {
            JsonObject areas = new JsonObject();
            JsonElement mine = store.object("netstoreUserAreas").get(s.userId());
            areas.add("list", mine == null ? new JsonArray() : mine);
            return areas;
        });
        server.handle("broker/dic/getDistrict", (req, s) -> {
            JsonObject catalog = store.object("netstoreAreaCatalog");
            if (String.valueOf(catalog.get("version")).equals(req.str("version"))) {
                JsonObject same = new JsonObject();
                same.add("version", catalog.get("version"));
                same.add("areas", new JsonArray());
                return same;
            }
            return catalog;
        });
        server.handleSignedIn("broker/house/checkTitle", (req, s) -> checkTitle(store, s, req));
        server.handleSignedIn("broker/house/saveHouse", (req, s) -> save(store, s, req, FACTORY, null));
        server.handleSignedIn("broker/house/updateHouse", (req, s) -> save(store, s, req, FACTORY, req.str("houseId")));
        server.handleSignedIn("broker/officeBuilding/save", (req, s) -> save(store, s, req, OFFICE, req.str("id")));
        server.handleSignedIn("broker/land/save", (req, s) -> save(store, s, req, LAND,
                number(req.body, "landId") > 0 ? req.str("landId") : null));
        server.handleSignedIn("broker/storeHouse/save", (req, s) -> save(store, s, req, WAREHOUSE, null));
        server.handleSignedIn("broker/storeHouse/update", (req, s) -> save(store, s, req, WAREHOUSE, req.str("id")));
        server.handleSignedIn("broker/card/detail", (req, s) -> card(store, s));
        server.handleSignedIn("broker/card/save", (req, s) -> saveCard(store, s, req));
        server.handleSignedIn("broker/netCustomer/list", (req, s) -> customers(store, s, req));
        server.handleSignedIn("broker/netCustomer/detail", (req, s) -> customerDetail(store, s, req));
        server.handleSignedIn("broker/netCustomer/gainUser", (req, s) -> gainUser(store, s, req));
        server.handleSignedIn("broker/point/myPoint", (req, s) -> {
            JsonObject point = new JsonObject();
            point.addProperty("point", String.valueOf(s.user.get("points").getAsInt()));
            point.addProperty("deductPoint", String.valueOf(PHONE_POINTS));
            return point;
        });
    }

    // ---- listings ----

    /** The listings of the signed-in broker of one category (-1: all). */
    static List<JsonObject> houses(Store store, BackendServer.Session s, int category) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : store.list("netstoreHouses")) {
            JsonObject house = e.getAsJsonObject();
            if (s.userId().equals(house.get("userId").getAsString()) && (category < 0 || category == house.get("category").getAsInt())) {
                mine.add(house);
            }
        }
        return mine;
    }

    static JsonObject own(Store store, BackendServer.Session s, String id) {
        JsonObject house = id == null ? null : store.find("netstoreHouses", "id", id);
        return house != null && s.userId().equals(house.get("userId").getAsString()) ? house : null;
    }

    /** One page of a category's listings in an audit state, narrowed by the keywords and ordered by the sort. */
    static JsonObject page(Store store, BackendServer.Session s, BackendServer.Request req, int category, int auditStatus) {
        List<JsonObject> found = new ArrayList<>();
        String keywords = req.str("keywords");
        for (JsonObject house : houses(store, s, category)) {
            if (house.get("auditStatus").getAsInt() == auditStatus
                    && (keywords == null || keywords.isEmpty() || house.get("title").getAsString().contains(keywords))) {
                found.add(house);
            }
        }
        found.sort(order(store, (int) number(req.body, "sort")));
        int rows = number(req.body, "pageRows") > 0 ? (int) number(req.body, "pageRows") : 10;
        int pages = Math.max(1, (found.size() + rows - 1) / rows);
        int current = Math.min(Math.max(1, (int) number(req.body, "currentPage")), pages);
        JsonArray list = new JsonArray();
        found.stream().skip((long) (current - 1) * rows).limit(rows).forEach(list::add);
        JsonObject paging = new JsonObject();
        paging.addProperty("pageNum", pages);
        paging.addProperty("currentPage", current);
        paging.addProperty("allRows", found.size());
        JsonObject result = paging.deepCopy();
        result.add("page", paging);
        result.add("list", list);
        return result;
    }

    static JsonObject auditPage(Store store, BackendServer.Session s, BackendServer.Request req, int category, int auditStatus) {
        JsonObject page = page(store, s, req, category, auditStatus);
        page.remove("page");
        return page;
    }

    /**
     * 1/2 publish time newest/oldest first, 3 most visited, 4/5 rent/sale first, 6/7 refresh time newest/oldest;
     * otherwise the newest refresh first.
     */
    static Comparator<JsonObject> order(Store store, int sort) {
        Comparator<JsonObject> refreshed = Comparator.comparingDouble(h -> -number(h, "refreshTime"));
        switch (sort) {
            case 1:
                return Comparator.comparingDouble(h -> -number(h, "createDate"));
            case 2:
                return Comparator.comparingDouble(h -> number(h, "createDate"));
            case 3:
                return Comparator.comparingInt(h -> -visitCount(store, h.get("id").getAsString()));
            case 4:
                return Comparator.<JsonObject>comparingInt(h -> number(h, "houseType") == 1 ? 0 : 1).thenComparing(refreshed);
            case 5:
                return Comparator.<JsonObject>comparingInt(h -> number(h, "houseType") == 2 ? 0 : 1).thenComparing(refreshed);
            case 7:
                return Comparator.comparingDouble(h -> number(h, "refreshTime"));
            default:
                return refreshed;
        }
    }

    static int visitCount(Store store, String houseId) {
        int count = 0;
        for (JsonElement e : store.list("netstoreVisits")) {
            count += houseId.equals(text(e.getAsJsonObject(), "houseId")) ? 1 : 0;
        }
        return count;
    }

    /** A listing's detail: its fields, the server's time and the network customers who visited it. */
    static Object detail(Store store, BackendServer.Session s, BackendServer.Request req) {
        // the land detail asks by landId
        String id = req.str("id") != null ? req.str("id") : req.str("landId");
        JsonObject house = own(store, s, id);
        if (house == null) {
            return BackendServer.Reply.fail(CODE_DELETED, "该网店已删除");
        }
        JsonObject detail = house.deepCopy();
        detail.addProperty("serverDate", System.currentTimeMillis());
        JsonArray visitors = new JsonArray();
        for (JsonElement e : store.list("netCustomers")) {
            JsonObject customer = e.getAsJsonObject();
            for (JsonObject visit : visitsOf(store, customer)) {
                if (id.equals(text(visit, "houseId"))) {
                    visitors.add(customerRow(store, customer));
                    break;
                }
            }
        }
        detail.add("visitorList", visitors);
        return detail;
    }

    static Object refresh(Store store, BackendServer.Session s, BackendServer.Request req) {
        JsonObject house = own(store, s, req.str("id"));
        if (house == null) {
            return BackendServer.Reply.fail(CODE_DELETED, "该网店已删除");
        }
        if (house.get("auditStatus").getAsInt() != 1) {
            return BackendServer.Reply.fail(400, "审核通过的信息才能刷新");
        }
        long now = System.currentTimeMillis();
        house.addProperty("refreshTime", now);
        house.addProperty("refreshDate", now);
        house.addProperty("lastUpdateDate", now);
        return BackendServer.Reply.ok(new JsonObject(), "刷新成功");
    }

    /** Top (1), premium (2) or recommend (3) for three hours, paid with the broker's points. */
    static Object promote(Store store, BackendServer.Session s, BackendServer.Request req) {
        JsonObject house = own(store, s, req.str("id"));
        int type = (int) number(req.body, "type");
        if (house == null) {
            return BackendServer.Reply.fail(CODE_DELETED, "该网店已删除");
        }
        if (type < 1 || type > 3) {
            return BackendServer.Reply.fail(400, "操作类型错误");
        }
        int cost = PROMOTION_POINTS[type] * PROMOTION_HOURS;
        if (!pay(s, cost)) {
            return BackendServer.Reply.fail(CODE_NO_POINTS, "积分不足，需要" + cost + "积分");
        }
        long end = System.currentTimeMillis() + PROMOTION_HOURS * HOUR;
        JsonArray dates = house.has("dateList") ? house.getAsJsonArray("dateList") : new JsonArray();
        JsonArray kept = new JsonArray();
        for (JsonElement date : dates) {
            if (!String.valueOf(type).equals(date.getAsJsonObject().get("type").getAsString())) {
                kept.add(date);
            }
        }
        JsonObject date = new JsonObject();
        date.addProperty("type", String.valueOf(type));
        date.addProperty("expiredDate", end);
        kept.add(date);
        house.add("dateList", kept);
        String seq = text(house, "sequnce") == null ? "" : text(house, "sequnce");
        house.addProperty("sequnce", seq.contains(String.valueOf(type)) ? seq : seq + type);
        return BackendServer.Reply.ok(new JsonObject(), "操作成功，消耗" + cost + "积分");
    }

    /** A smart operation: the listing is refreshed or promoted count times, every interval hours, paid up front. */
    static Object smart(Store store, BackendServer.Session s, String id, int type, int interval, int count) {
        JsonObject house = own(store, s, id);
        if (house == null) {
            return BackendServer.Reply.fail(CODE_DELETED, "该网店已删除");
        }
        if (type < 0 || type > 3 || interval < 1 || count < 1) {
            return BackendServer.Reply.fail(400, "请选择时长和次数");
        }
        int cost = SMART_POINTS[type] * count;
        if (!pay(s, cost)) {
            return BackendServer.Reply.fail(CODE_NO_POINTS, "积分不足，需要" + cost + "积分");
        }
        house.addProperty("nextDate", System.currentTimeMillis() + interval * HOUR);
        return BackendServer.Reply.ok(new JsonObject(), "设置成功，消耗" + cost + "积分");
    }

    static boolean pay(BackendServer.Session s, int cost) {
        int points = s.user.get("points").getAsInt();
        if (points < cost) {
            return false;
        }
        s.user.addProperty("points", points - cost);
        return true;
    }

    // ---- publishing ----

    static Object checkTitle(Store store, BackendServer.Session s, BackendServer.Request req) {
        String title = req.str("title");
        if (title == null || title.trim().length() < 8) {
            return BackendServer.Reply.fail(400, "信息标题不得少于8个字");
        }
        for (JsonObject house : houses(store, s, -1)) {
            if (title.trim().equals(text(house, "title")) && !house.get("id").getAsString().equals(req.str("id"))) {
                return BackendServer.Reply.fail(400, "已发布过相同标题的信息");
            }
        }
        return BackendServer.Reply.ok(new JsonObject(), "标题可用");
    }

    /** Publishes (id null) or edits a listing of the category; either way it goes (back) to review. */
    static Object save(Store store, BackendServer.Session s, BackendServer.Request req, int category, String id) {
        JsonObject body = req.body;
        String size = category == LAND ? "landArea" : category == WAREHOUSE ? "areaSize" : "houseSize";
        if (text(body, "title") == null || text(body, "description") == null) {
            return BackendServer.Reply.fail(400, "请输入信息标题和概况");
        }
        if (number(body, size) <= 0) {
            return BackendServer.Reply.fail(400, "请输入面积");
        }
        if (text(body, "provinceName") == null) {
            return BackendServer.Reply.fail(400, "请选择区域");
        }
        if (!body.has("imageList") || !body.get("imageList").isJsonArray() || body.getAsJsonArray("imageList").size() == 0) {
            return BackendServer.Reply.fail(400, "请添加图片");
        }
        JsonObject house;
        if (id != null && !"0".equals(id)) {
            house = own(store, s, id);
            if (house == null) {
                return BackendServer.Reply.fail(CODE_DELETED, "该网店已删除");
            }
        } else {
            house = new JsonObject();
            house.addProperty("id", store.nextId());
            house.addProperty("category", category);
            house.addProperty("userId", s.userId());
            house.addProperty("createDate", System.currentTimeMillis());
            store.list("netstoreHouses").add(house);
        }
        for (String field : body.keySet()) {
            if (!field.equals("id") && !field.equals("houseId") && !field.equals("landId")) {
                house.add(field, body.get(field));
            }
        }
        house.addProperty("auditStatus", 0);
        house.remove("reason");
        stamp(house, System.currentTimeMillis());
        return BackendServer.Reply.ok(new JsonObject(), id == null ? "发布成功" : "编辑成功");
    }

    /** The fields the lists and details read that follow from the others. */
    static void stamp(JsonObject house, long now) {
        String id = house.get("id").getAsString();
        int category = house.get("category").getAsInt();
        if (!house.has("createDate")) {
            house.addProperty("createDate", now);
        }
        if (!house.has("refreshTime")) {
            house.addProperty("refreshTime", now);
            house.addProperty("refreshDate", now);
            house.addProperty("lastUpdateDate", now);
        }
        house.addProperty("code", (category == LAND ? "TD" : category == OFFICE ? "XZL" : category == WAREHOUSE ? "CK" : "CF") + id);
        house.addProperty("shareUrl", shareUrl(id));
        StringBuilder region = new StringBuilder();
        for (String name : new String[]{"provinceName", "cityName", "areaName", "townName"}) {
            if (text(house, name) != null && region.indexOf(text(house, name)) < 0) {
                region.append(text(house, name));
            }
        }
        house.addProperty("regionText", region.toString());
        house.addProperty("picture", text(house, "logo"));
        if (category == LAND) {
            house.addProperty("landAreaUnit", 1);
            // the land pages read its id as landId too
            house.add("landId", house.get("id"));
        }
        // the warehouse codes under their warehouse names
        if (category == WAREHOUSE) {
            for (String name : new String[]{"province", "city", "area", "town"}) {
                if (house.has(name + "Code")) {
                    house.add(name, house.get(name + "Code"));
                }
            }
        }
        house.addProperty("priceText", priceText(house, category));
        if (!house.has("sequnce")) {
            house.addProperty("sequnce", "");
        }
    }

    static String priceText(JsonObject house, int category) {
        int unit = (int) number(house, category == OFFICE ? "priceType" : "priceUnit");
        String price = formatNumber(number(house, "price"));
        if (category == LAND) {
            String[] units = {"面议", "元/亩/年", "万元/亩", "万元/年", "万元"};
            return unit <= 0 || unit >= units.length ? "面议" : price + units[unit];
        }
        if (category == OFFICE) {
            String[] units = {"", "元/㎡/月", "面议", "", "元/㎡", "元/间/月", "元/工位/月"};
            return unit == 2 || unit < 1 || unit >= units.length || units[unit].isEmpty() ? "面议" : price + units[unit];
        }
        return unit == 2 ? "面议" : price + (unit == 1 ? "元/㎡" : "元/㎡/月");
    }

    static String shareUrl(String id) {
        return BackendServer.BASE + "/page/project-detail/project-detail?A=" + id;
    }

    // ---- counts and visits ----

    static JsonObject auditCount(Store store, BackendServer.Session s) {
        int passed = 0, waiting = 0, failed = 0;
        for (JsonObject house : houses(store, s, -1)) {
            int status = house.get("auditStatus").getAsInt();
            passed += status == 1 ? 1 : 0;
            waiting += status == 0 ? 1 : 0;
            failed += status == 2 ? 1 : 0;
        }
        int messages = 0;
        for (JsonElement e : store.list("netCustomers")) {
            JsonObject customer = e.getAsJsonObject();
            if (s.userId().equals(text(customer, "brokerUserId")) && number(customer, "tagType") == 3) {
                messages++;
            }
        }
        JsonObject counts = new JsonObject();
        counts.addProperty("shopCount", String.valueOf(passed));
        counts.addProperty("waitCount", String.valueOf(waiting));
        counts.addProperty("failCount", String.valueOf(failed));
        counts.addProperty("msgCount", String.valueOf(messages));
        counts.addProperty("title", "如何通过审核？");
        counts.addProperty("ID", "12");
        return counts;
    }

    /** The broker's listing visits, optionally of one category, from..to (epoch millis). */
    static List<JsonObject> visits(Store store, BackendServer.Session s, int category, long from, long to) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("netstoreVisits")) {
            JsonObject visit = e.getAsJsonObject();
            JsonObject house = store.find("netstoreHouses", "id", text(visit, "houseId"));
            long time = (long) number(visit, "time");
            if (house != null && s.userId().equals(text(house, "userId")) && time >= from && time < to
                    && (category < 0 || house.get("category").getAsInt() == category)) {
                found.add(visit);
            }
        }
        return found;
    }

    static long startOfToday() {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** dateType 1 today, 2 yesterday, 3 the last 7 days, 4 the last 30 days: {from, to}. */
    static long[] range(int dateType) {
        long today = startOfToday();
        switch (dateType) {
            case 2:
                return new long[]{today - DAY, today};
            case 3:
                return new long[]{today - 6 * DAY, today + DAY};
            case 4:
                return new long[]{today - 29 * DAY, today + DAY};
            default:
                return new long[]{today, today + DAY};
        }
    }

    /** ResShopVisitBean: the visits per category in the range, against the range before. */
    static JsonObject shopVisit(Store store, BackendServer.Session s, BackendServer.Request req) {
        int dateType = req.str("dateType") == null ? 1 : Integer.parseInt(req.str("dateType"));
        long[] now = range(dateType);
        long span = now[1] - now[0];
        JsonObject figures = new JsonObject();
        String[][] names = {{"house", "0", "Ratio"}, {"office", "1", "Ration"}, {"land", "2", "Ration"}, {"storeHouse", "4", "Ratio"}};
        for (String[] name : names) {
            int category = Integer.parseInt(name[1]);
            int count = visits(store, s, category, now[0], now[1]).size();
            int before = visits(store, s, category, now[0] - span, now[0]).size();
            figures.addProperty(name[0] + "Count", String.valueOf(count));
            figures.addProperty(name[0] + "Ring" + name[2], before == 0 ? "--" : Math.round((count - before) * 100.0 / before) + "%");
            figures.addProperty(name[0] + "IsUp", count >= before ? "1" : "0");
        }
        figures.addProperty("title", "如何提高浏览量？");
        figures.addProperty("ID", "11");
        return figures;
    }

    /** The page's house types (0 all, 1 factory, 2 office, 3 land, 4 warehouse) as listing categories. */
    static int category(String houseType) {
        if (houseType == null || houseType.isEmpty() || "0".equals(houseType)) {
            return -1;
        }
        int type = Integer.parseInt(houseType);
        return type == 1 ? FACTORY : type == 2 ? OFFICE : type == 3 ? LAND : WAREHOUSE;
    }

    /** Visits per hour of today and of yesterday. */
    static JsonObject realStatistics(Store store, BackendServer.Session s, BackendServer.Request req) {
        int category = category(req.str("houseType"));
        long today = startOfToday();
        JsonObject data = new JsonObject();
        JsonArray todayList = new JsonArray(), yesterdayList = new JsonArray();
        int total = 0;
        for (int hour = 0; hour < 24; hour++) {
            int count = visits(store, s, category, today + hour * HOUR, today + (hour + 1) * HOUR).size();
            total += count;
            todayList.add(point(today + hour * HOUR, count));
            yesterdayList.add(point(today - DAY + hour * HOUR, visits(store, s, category, today - DAY + hour * HOUR, today - DAY + (hour + 1) * HOUR).size()));
        }
        data.addProperty("totalCount", total);
        data.add("todayList", todayList);
        data.add("yesTerdayList", yesterdayList);
        return data;
    }

    /** Visits per day of yesterday (dateType 1), the last 7 (2) or 30 days (3), against the days before. */
    static JsonObject history(Store store, BackendServer.Session s, BackendServer.Request req) {
        int category = category(req.str("houseType"));
        int dateType = req.str("dateType") == null ? 2 : Integer.parseInt(req.str("dateType"));
        int days = dateType == 1 ? 1 : dateType == 3 ? 30 : 7;
        long end = dateType == 1 ? startOfToday() : startOfToday() + DAY;
        long start = end - days * DAY;
        JsonArray dayList = new JsonArray();
        for (int i = 0; i < days; i++) {
            dayList.add(point(start + i * DAY, visits(store, s, category, start + i * DAY, start + (i + 1) * DAY).size()));
        }
        int total = visits(store, s, category, start, end).size();
        int before = visits(store, s, category, start - days * DAY, start).size();
        JsonObject data = new JsonObject();
        data.add("dayList", dayList);
        data.addProperty("totalCount", String.valueOf(total));
        data.addProperty("ringRatioSymbol", total >= before ? "+" : "-");
        data.addProperty("ringRatioValue", before == 0 ? "--" : String.valueOf(Math.abs(Math.round((total - before) * 1000.0 / before) / 10.0)));
        return data;
    }

    static JsonObject point(long time, int count) {
        JsonObject point = new JsonObject();
        point.addProperty("dates", String.valueOf(time));
        point.addProperty("number", count);
        return point;
    }

    /** Who visited which listing, newest first (type as the page's house types, dateType as in range). */
    static JsonObject visitRecords(Store store, BackendServer.Session s, BackendServer.Request req) {
        long[] range = range(req.str("dateType") == null ? 1 : Integer.parseInt(req.str("dateType")));
        List<JsonObject> found = visits(store, s, category(req.str("type")), range[0], range[1]);
        found.sort(Comparator.comparingDouble(v -> -number(v, "time")));
        JsonArray list = new JsonArray();
        for (JsonObject visit : found) {
            JsonObject customer = store.find("netCustomers", "id", text(visit, "customerId"));
            JsonObject house = store.find("netstoreHouses", "id", text(visit, "houseId"));
            JsonObject record = new JsonObject();
            record.addProperty("nickName", customer == null ? "访客" : text(customer, "nickName"));
            record.addProperty("content", "浏览了" + text(house, "title"));
            record.addProperty("visitDate", (long) number(visit, "time"));
            list.add(record);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    // ---- network customers ----

    /** A customer's visits (of the net store and of the e-card), newest first. */
    static List<JsonObject> visitsOf(Store store, JsonObject customer) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("netstoreVisits")) {
            if (text(customer, "id").equals(text(e.getAsJsonObject(), "customerId"))) {
                found.add(e.getAsJsonObject());
            }
        }
        for (JsonElement e : store.list("netCustomerVisits")) {
            if (text(customer, "id").equals(text(e.getAsJsonObject(), "customerId"))) {
                found.add(e.getAsJsonObject());
            }
        }
        found.sort(Comparator.comparingDouble(v -> -number(v, "time")));
        return found;
    }

    static String visitText(Store store, JsonObject visit) {
        if (text(visit, "houseId") != null) {
            JsonObject house = store.find("netstoreHouses", "id", text(visit, "houseId"));
            return "浏览了网店：" + (house == null ? "已删除的信息" : text(house, "title"));
        }
        return "concern".equals(text(visit, "kind")) ? "关注了您的网店" : "查看了您的名片";
    }

    /** ResNetWorkCustomer.NetWorkCustomer. */
    static JsonObject customerRow(Store store, JsonObject customer) {
        List<JsonObject> visits = visitsOf(store, customer);
        JsonObject row = new JsonObject();
        row.add("id", customer.get("id"));
        row.add("tagType", customer.get("tagType"));
        row.add("nickName", customer.get("nickName"));
        row.add("icon", customer.get("icon"));
        row.addProperty("content", visits.isEmpty() ? "" : visitText(store, visits.get(0)));
        row.addProperty("visitDate", visits.isEmpty() ? 0 : (long) number(visits.get(0), "time"));
        return row;
    }

    /** The broker's customers of one channel (tagType 0: all); browseType 2 viewed the net store, 1 came often. */
    static JsonObject customers(Store store, BackendServer.Session s, BackendServer.Request req) {
        int tagType = (int) number(req.body, "tagType");
        int browseType = (int) number(req.body, "browseType");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("netCustomers")) {
            JsonObject customer = e.getAsJsonObject();
            List<JsonObject> visits = visitsOf(store, customer);
            boolean viewedStore = visits.stream().anyMatch(v -> text(v, "houseId") != null);
            if (s.userId().equals(text(customer, "brokerUserId")) && (tagType == 0 || number(customer, "tagType") == tagType)
                    && (browseType != 2 || viewedStore) && (browseType != 1 || visits.size() > 1)) {
                found.add(customer);
            }
        }
        found.sort(Comparator.comparingDouble(c -> -number(customerRow(store, c), "visitDate")));
        int rows = number(req.body, "pageRows") > 0 ? (int) number(req.body, "pageRows") : 10;
        int pages = Math.max(1, (found.size() + rows - 1) / rows);
        int current = Math.min(Math.max(1, (int) number(req.body, "currentPage")), pages);
        JsonArray list = new JsonArray();
        found.stream().skip((long) (current - 1) * rows).limit(rows).forEach(c -> list.add(customerRow(store, c)));
        JsonObject result = new JsonObject();
        result.addProperty("pageNum", pages);
        result.addProperty("currentPage", current);
        result.add("list", list);
        return result;
    }

    static Object customerDetail(Store store, BackendServer.Session s, BackendServer.Request req) {
        JsonObject customer = store.find("netCustomers", "id", req.str("id"));
        if (customer == null || !s.userId().equals(text(customer, "brokerUserId"))) {
            return BackendServer.Reply.fail(404, "该客户不存在");
        }
        List<JsonObject> visits = visitsOf(store, customer);
        boolean gained = customer.has("gained") && customer.get("gained").getAsBoolean();
        JsonObject extra = new JsonObject();
        for (String field : new String[]{"nickName", "icon", "sex", "accId", "interior", "customerId"}) {
            if (customer.has(field)) {
                extra.add(field, customer.get(field));
            }
        }
        String phone = text(customer, "phone");
        extra.addProperty("phone", gained ? phone : phone.substring(0, 3) + "****" + phone.substring(7));
        extra.add("originalTagType", customer.get("tagType"));
        extra.addProperty("contact", String.valueOf(gained));
        extra.addProperty("reported", String.valueOf(customer.has("customerId")));
        extra.addProperty("pointButton", String.valueOf(!gained));
        extra.addProperty("cardCount", visits.stream().filter(v -> "card".equals(text(v, "kind"))).count());
        extra.addProperty("browseCount", visits.stream().filter(v -> text(v, "houseId") != null).count());
        extra.addProperty("concernCount", visits.stream().filter(v -> "concern".equals(text(v, "kind"))).count());
        int rows = number(req.body, "pageRows") > 0 ? (int) number(req.body, "pageRows") : 10;
        int pages = Math.max(1, (visits.size() + rows - 1) / rows);
        int current = Math.min(Math.max(1, (int) number(req.body, "currentPage")), pages);
        JsonArray list = new JsonArray();
        visits.stream().skip((long) (current - 1) * rows).limit(rows).forEach(v -> {
            JsonObject row = new JsonObject();
            row.addProperty("content", visitText(store, v));
            row.addProperty("createDate", (long) number(v, "time"));
            list.add(row);
        });
        JsonObject detail = new JsonObject();
        detail.addProperty("pageNum", pages);
        detail.addProperty("currentPage", current);
        detail.add("extra", extra);
        detail.add("list", list);
        return detail;
    }

    /** The customer's phone number for PHONE_POINTS points. */
    static Object gainUser(Store store, BackendServer.Session s, BackendServer.Request req) {
        JsonObject customer = store.find("netCustomers", "id", req.str("id"));
        if (customer == null || !s.userId().equals(text(customer, "brokerUserId"))) {
            return BackendServer.Reply.fail(404, "该客户不存在");
        }
        if (customer.has("gained") && customer.get("gained").getAsBoolean()) {
            return BackendServer.Reply.ok(new JsonObject(), "已获取该客户手机号");
        }
        if (!pay(s, PHONE_POINTS)) {
            return BackendServer.Reply.fail(CODE_NO_POINTS, "积分不足，获取手机号需要" + PHONE_POINTS + "积分");
        }
        customer.addProperty("gained", true);
        return BackendServer.Reply.ok(new JsonObject(), "获取成功，消耗" + PHONE_POINTS + "积分");
    }

    // ---- e-card ----

    /** ResMakeECardDetailBean: the broker's card (a default one until saved) and the colours and styles to choose. */
    static JsonObject card(Store store, BackendServer.Session s) {
        JsonArray colors = store.list("netstoreCardColors");
        JsonObject saved = store.object("netstoreCards").getAsJsonObject(s.userId());
        String colorId = saved == null ? text(colors.get(0).getAsJsonObject(), "backcolorId") : text(saved, "backcolorId");
        String styleId = saved == null ? null : text(saved, "backstyleId");
        JsonObject color = null, style = null;
        for (JsonElement e : colors) {
            if (colorId.equals(text(e.getAsJsonObject(), "backcolorId"))) {
                color = e.getAsJsonObject();
            }
        }
        for (JsonElement e : color.getAsJsonArray("backstyleList")) {
            if (style == null || text(e.getAsJsonObject(), "backstyleId").equals(styleId)) {
                style = e.getAsJsonObject();
            }
        }
        JsonObject profile = s.profile();
        JsonObject card = new JsonObject();
        card.addProperty("userId", s.userId());
        card.add("name", profile.get("realName"));
        card.add("phone", profile.get("phone"));
        card.add("icon", profile.get("photoUrl"));
        card.addProperty("userLevel", saved == null ? "选址顾问" : text(saved, "userLevel"));
        card.addProperty("email", saved == null ? "" : text(saved, "email"));
        card.addProperty("address", saved == null ? "" : text(saved, "address"));
        if (saved != null && text(saved, "icon") != null) {
            card.add("icon", saved.get("icon"));
        }
        JsonObject backcolor = new JsonObject();
        backcolor.add("backcolorId", color.get("backcolorId"));
        backcolor.add("backcolorValue", color.get("backcolorValue"));
        card.add("backcolor", backcolor);
        card.add("backstyle", style);
        card.add("backcolorList", colors);
        return card;
    }

    static Object saveCard(Store store, BackendServer.Session s, BackendServer.Request req) {
        String email = req.str("email");
        if (email == null || !email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
            return BackendServer.Reply.fail(400, "请输入正确的办公邮箱");
        }
        if (req.str("address") == null || req.str("address").trim().isEmpty()) {
            return BackendServer.Reply.fail(400, "请输入办公地址");
        }
        JsonObject saved = new JsonObject();
        for (String field : new String[]{"userLevel", "email", "address", "icon", "backstyleId", "backcolorId"}) {
            if (req.body.has(field)) {
                saved.add(field, req.body.get(field));
            }
        }
        store.object("netstoreCards").add(s.userId(), saved);
        return BackendServer.Reply.ok(new JsonObject(), "保存成功");
    }

    static double number(JsonObject item, String field) {
        JsonElement value = item == null ? null : item.get(field);
        if (value == null || value.isJsonNull()) {
            return 0;
        }
        try {
            return value.getAsDouble();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String text(JsonObject item, String field) {
        JsonElement value = item == null ? null : item.get(field);
        return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? null : value.getAsString();
    }

    static String formatNumber(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
