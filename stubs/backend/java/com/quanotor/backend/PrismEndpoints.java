// Backend stand-in: the endpoints of the prism (performance statistics) screens.
package com.quanotor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The prism counts the records of the store's lists: each statistic of "prismStatistics" (seed-prism.json) names a
 * list ("customers", "trades", "circles" ...) whose items carry addTime (ms) and their owner (userId or brokerId).
 * The people are those of "prismStaff" and the departments those of "prismOffices" (a tree by parentId: company 1,
 * city 999, area 7, sub-area 2, branch 5). A staff member with leadRole 1 leads a branch; the others may look at the
 * departments under their scopeId. The user's collected rows are kept in "prismFavorites".
 */
public class PrismEndpoints {
    private static final int BRANCH = 5;

    public static void register(BackendServer server) {
        Store store = server.store();
        server.handleSignedIn("broker/prism/data", (req, s) -> data(store, req, s));
        server.handleSignedIn("broker/prism/statisticsList", (req, s) -> statisticsList(store, req, s));
        server.handleSignedIn("broker/prism/employeeList", (req, s) -> {
            JsonArray people = new JsonArray();
            for (JsonObject person : staffIn(store, subtree(store, text(staff(store, s), "officeId")))) {
                if (num(person, "status") == 0) {
                    JsonObject bean = new JsonObject();
                    bean.add("userId", person.get("userId"));
                    bean.add("realName", person.get("realName"));
                    people.add(bean);
                }
            }
            return people;
        });
        server.handleSignedIn("broker/prism/collect", (req, s) -> collect(store, req, s));
        server.handleSignedIn("broker/prism/collectList", (req, s) -> collectList(store, req, s));
        server.handleSignedIn("broker/prism/personActionList", (req, s) -> personActionList(store, req, s));
        server.handleSignedIn("broker/prism/selectDepartment", (req, s) -> selectDepartment(store, req, s));
        server.handleSignedIn("broker/prism/selectEmployee", (req, s) -> selectEmployee(store, req, s));
    }

    // ---- the figures and their rows ----

    /** ResPrismDataBean: each statistic's count for the people, their total and the department's total. */
    private static JsonObject data(Store store, BackendServer.Request req, BackendServer.Session s) {
        String department = department(store, req, s);
        Set<String> everyone = ids(staffIn(store, subtree(store, department)));
        Set<String> people = userIds(req, everyone);
        long from = time(req, "startTime"), to = time(req, "endTime");
        JsonArray labels = new JsonArray();
        int total = 0, officeTotal = 0;
        for (JsonElement e : store.list("prismStatistics")) {
            JsonObject statistic = e.getAsJsonObject();
            int count = records(store, statistic, people, from, to).size();
            total += count;
            officeTotal += records(store, statistic, everyone, from, to).size();
            JsonObject label = new JsonObject();
            label.add("value", statistic.get("value"));
            label.add("label", statistic.get("label"));
            label.addProperty("num", String.valueOf(count));
            labels.add(label);
        }
        JsonObject data = new JsonObject();
        data.addProperty("isLeadRole", num(staff(store, s), "leadRole") == 1 ? 1 : 0);
        data.add("statisticsLableValueVOList", labels);
        data.addProperty("total", String.valueOf(total));
        data.addProperty("officeTotal", String.valueOf(officeTotal));
        JsonObject office = store.find("prismOffices", "officeId", department);
        data.addProperty("officeName", office == null ? null : text(office, "officeName"));
        return data;
    }

    /** ResStatisticsList: the records of the chosen statistics (all when none), newest first or by the sort. */
    private static JsonObject statisticsList(Store store, BackendServer.Request req, BackendServer.Session s) {
        Set<String> people = userIds(req, ids(staffIn(store, subtree(store, department(store, req, s)))));
        Set<String> types = new HashSet<>();
        if (req.body.has("statisticsTypes")) {
            req.body.getAsJsonArray("statisticsTypes").forEach(t -> types.add(t.getAsString()));
        }
        long from = time(req, "startTime"), to = time(req, "endTime");
        List<JsonObject> rows = new ArrayList<>();
        JsonArray sorts = null;
        for (JsonElement e : store.list("prismStatistics")) {
            JsonObject statistic = e.getAsJsonObject();
            if (types.isEmpty() || types.contains(text(statistic, "value"))) {
                sorts = types.isEmpty() ? null : statistic.getAsJsonArray("sorts");
                for (JsonObject record : records(store, statistic, people, from, to)) {
                    rows.add(row(store, s, statistic, record));
                }
            }
        }
        int sort = (int) num(req.body, "sort");
        Comparator<JsonObject> byTime = Comparator.comparingDouble(r -> num(r, "addTime"));
        if (sort == 0) {
            rows.sort(byTime.reversed());
        } else if (sorts == null || sort > sorts.size()) {
            rows.sort(byTime);
        } else {
            String field = sorts.get(sort - 1).getAsString();
            rows.sort(Comparator.comparingDouble((JsonObject r) -> -num(r.getAsJsonObject("record"), field)));
        }
        rows.forEach(r -> r.remove("record"));
        return page(rows, req, "pageSize", 30);
    }

    /** A statistics row (ResStatisticsList.ListBean) for a record; "record" holds the record for sorting. */
    private static JsonObject row(Store store, BackendServer.Session s, JsonObject statistic, JsonObject record) {
        String list = text(statistic, "list");
        String id = list + "-" + firstText(record, "id", "circleId", "customerId", "estateId", "addTime");
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("favorite", favorite(store, s, id) == null ? 0 : 1);
        row.add("typeName", statistic.get("label"));
        String content = firstText(record, "content", "desc", "remark", "name", "customerName", "estateName", "title");
        row.addProperty("content", content != null ? content : record.has("amount") ? "金额 " + text(record, "amount") : "");
        JsonObject owner = store.find("prismStaff", "userId", owner(record));
        row.addProperty("realName", owner != null ? text(owner, "realName") : text(record, "userName"));
        row.addProperty("addTime", (long) num(record, "addTime"));
        row.add("record", record);
        return row;
    }

    /** The records of a statistic's list that the people entered within [from, to]. */
    private static List<JsonObject> records(Store store, JsonObject statistic, Set<String> people, long from, long to) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement e : store.list(text(statistic, "list"))) {
            JsonObject record = e.getAsJsonObject();
            double time = num(record, "addTime");
            if (people.contains(owner(record)) && time >= from && time <= to) {
                records.add(record);
            }
        }
        return records;
    }

    // ---- the collection ----

    private static Object collect(Store store, BackendServer.Request req, BackendServer.Session s) {
        String id = req.str("id");
        if (id == null || id.isEmpty()) {
            return BackendServer.Reply.fail(400, "收藏的记录不能为空");
        }
        JsonObject favorite = favorite(store, s, id);
        if (req.body.has("cancel") && req.body.get("cancel").getAsBoolean()) {
            if (favorite == null) {
                return BackendServer.Reply.fail(404, "该记录未收藏");
            }
            store.list("prismFavorites").remove(favorite);
            return BackendServer.Reply.ok(new JsonObject(), "已取消收藏");
        }
        if (resolve(store, s, id) == null) {
            return BackendServer.Reply.fail(404, "记录不存在");
        }
        if (favorite == null) {
            favorite = new JsonObject();
            favorite.addProperty("userId", s.userId());
            favorite.addProperty("id", id);
            favorite.addProperty("addTime", System.currentTimeMillis());
            store.list("prismFavorites").add(favorite);
        }
        return BackendServer.Reply.ok(new JsonObject(), "收藏成功");
    }

    /** The user's collected rows whose person or text holds the search key, newest first. */
    private static JsonObject collectList(Store store, BackendServer.Request req, BackendServer.Session s) {
        String key = req.str("searchKey");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list("prismFavorites")) {
            JsonObject favorite = e.getAsJsonObject();
            JsonObject row = s.userId().equals(text(favorite, "userId")) ? resolve(store, s, text(favorite, "id")) : null;
            if (row != null && (key == null || key.isEmpty() || String.valueOf(text(row, "realName")).contains(key)
                    || String.valueOf(text(row, "content")).contains(key))) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingDouble((JsonObject r) -> -num(r, "addTime")));
        return page(rows, req, "pageRows", 10);
    }

    /** The statistics row of a row id, whoever entered it and whenever. */
    private static JsonObject resolve(Store store, BackendServer.Session s, String id) {
        for (JsonElement e : store.list("prismStatistics")) {
            JsonObject statistic = e.getAsJsonObject();
            String list = text(statistic, "list");
            if (id != null && id.startsWith(list + "-")) {
                for (JsonElement r : store.list(list)) {
                    JsonObject row = row(store, s, statistic, r.getAsJsonObject());
                    if (id.equals(text(row, "id"))) {
                        row.remove("record");
                        return row;
                    }
                }
            }
        }
        return null;
    }

    private static JsonObject favorite(Store store, BackendServer.Session s, String id) {
        for (JsonElement e : store.list("prismFavorites")) {
            JsonObject favorite = e.getAsJsonObject();
            if (s.userId().equals(text(favorite, "userId")) && id.equals(text(favorite, "id"))) {
                return favorite;
            }
        }
        return null;
    }

    // ---- people ----

    /** ResPersonActionListBean: each person of the department, with the records and the deals' amount. */
    private static JsonObject personActionList(Store store, BackendServer.Request req, BackendServer.Session s) {
        long from = time(req, "startTime"), to = time(req, "endTime");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject person : staffIn(store, subtree(store, department(store, req, s)))) {
            Set<String> one = new HashSet<>();
            one.add(text(person, "userId"));
            int count = 0;
            double performance = 0;
            for (JsonElement e : store.list("prismStatistics")) {
                List<JsonObject> records = records(store, e.getAsJsonObject(), one, from, to);
                count += records.size();
                for (JsonObject record : records) {
                    performance += num(record, "amount");
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", text(person, "userId"));
            row.add("realName", person.get("realName"));
            row.addProperty("actionCount", count);
            row.addProperty("performance", performance);
            row.addProperty("status", (int) num(person, "status"));
            rows.add(row);
        }
        int sort = (int) num(req.body, "sortType");
        String field = sort >= 3 ? "performance" : "actionCount";
        Comparator<JsonObject> order = Comparator.comparingDouble(r -> num(r, field));
        rows.sort(sort == 1 || sort == 3 ? order : order.reversed());
        return page(rows, req, "pageSize", 30);
    }

    /** SelectDepartmentBean: the departments the user may look at (all with selectType 1), by kind. */
    private static JsonObject selectDepartment(Store store, BackendServer.Request req, BackendServer.Session s) {
        Set<String> allowed = num(req.body, "selectType") == 1 ? null : subtree(store, scope(store, s));
        JsonObject groups = new JsonObject();
        String[] names = {"company", "city", "area", "subArea", "branch"};
        int[] types = {1, 999, 7, 2, BRANCH};
        for (String name : names) {
            groups.add(name, new JsonArray());
        }
        for (JsonElement e : store.list("prismOffices")) {
            JsonObject office = e.getAsJsonObject();
            if (allowed != null && !allowed.contains(text(office, "officeId"))) {
                continue;
            }
            JsonObject bean = office.deepCopy();
            JsonObject parent = store.find("prismOffices", "officeId", text(office, "parentId"));
            bean.addProperty("parentOfficeName", parent == null ? "" : text(parent, "officeName"));
            for (int i = 0; i < types.length; i++) {
                if (types[i] == num(office, "type")) {
                    groups.getAsJsonArray(names[i]).add(bean);
                }
            }
        }
        return groups;
    }

    /** SelectEmployeeBean: the people at work in the department (flag and id) or the user's scope, by keyword. */
    private static JsonObject selectEmployee(Store store, BackendServer.Request req, BackendServer.Session s) {
        String department = req.str("id");
        if (department == null || department.isEmpty() || !req.body.has("flag")) {
            department = num(req.body, "selectAll") == 1 ? null : scope(store, s);
        }
        String key = req.str("keyword");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject person : department == null ? staffIn(store, null) : staffIn(store, subtree(store, department))) {
            JsonObject office = store.find("prismOffices", "officeId", text(person, "officeId"));
            JsonObject row = new JsonObject();
            row.addProperty("id", text(person, "userId"));
            row.add("realName", person.get("realName"));
            row.addProperty("officeName", office == null ? "" : text(office, "officeName"));
            row.add("shortTel", person.get("shortTel"));
            row.add("phone", person.get("phone"));
            boolean found = key == null || key.isEmpty();
            for (String field : new String[]{"realName", "shortTel", "phone", "officeName"}) {
                found |= !found && String.valueOf(text(row, field)).contains(key);
            }
            if (num(person, "status") == 0 && found) {
                rows.add(row);
            }
        }
        return page(rows, req, "pageSize", 10);
    }

    // ---- helpers ----

    /** The staff record of the user; one who is not in the staff list leads the branch of the profile. */
    private static JsonObject staff(Store store, BackendServer.Session s) {
        JsonObject staff = store.find("prismStaff", "userId", s.userId());
        if (staff == null) {
            staff = new JsonObject();
            staff.addProperty("userId", s.userId());
            staff.add("officeId", s.profile().get("officeId"));
            staff.addProperty("leadRole", 1);
        }
        return staff;
    }

    /** The department a non-lead may look at; a lead sees the own branch. */
    private static String scope(Store store, BackendServer.Session s) {
        JsonObject staff = staff(store, s);
        return num(staff, "leadRole") != 1 && text(staff, "scopeId") != null ? text(staff, "scopeId") : text(staff, "officeId");
    }

    /** The chosen city or office, else the user's branch. */
    private static String department(Store store, BackendServer.Request req, BackendServer.Session s) {
        String city = req.str("cityId");
        String office = req.str("officeId");
        return city != null && !city.isEmpty() ? city : office != null && !office.isEmpty() ? office : text(staff(store, s), "officeId");
    }

    /** The office and every office under it. */
    private static Set<String> subtree(Store store, String officeId) {
        Set<String> ids = new LinkedHashSet<>();
        ids.add(officeId);
        for (boolean grew = true; grew; ) {
            grew = false;
            for (JsonElement e : store.list("prismOffices")) {
                JsonObject office = e.getAsJsonObject();
                if (ids.contains(text(office, "parentId"))) {
                    grew |= ids.add(text(office, "officeId"));
                }
            }
        }
        return ids;
    }

    /** The staff of the offices, or everyone for null. */
    private static List<JsonObject> staffIn(Store store, Set<String> offices) {
        List<JsonObject> people = new ArrayList<>();
        for (JsonElement e : store.list("prismStaff")) {
            if (offices == null || offices.contains(text(e.getAsJsonObject(), "officeId"))) {
                people.add(e.getAsJsonObject());
            }
        }
        return people;
    }

    private static Set<String> ids(List<JsonObject> people) {
        Set<String> ids = new HashSet<>();
        people.forEach(p -> ids.add(text(p, "userId")));
        return ids;
    }

    /** The request's userIds, else the given people. */
    private static Set<String> userIds(BackendServer.Request req, Set<String> everyone) {
        JsonElement userIds = req.body.get("userIds");
        if (userIds == null || !userIds.isJsonArray() || userIds.getAsJsonArray().size() == 0) {
            return everyone;
        }
        Set<String> ids = new HashSet<>();
        userIds.getAsJsonArray().forEach(id -> ids.add(id.getAsString()));
        return ids;
    }

    private static String owner(JsonObject record) {
        return firstText(record, "userId", "brokerId");
    }

    /** A time of the request in ms; an absent start is the beginning and an absent end is now. */
    private static long time(BackendServer.Request req, String field) {
        String value = req.str(field);
        if (value == null || value.isEmpty() || Double.parseDouble(value) <= 0) {
            return field.startsWith("start") ? 0 : System.currentTimeMillis();
        }
        return (long) Double.parseDouble(value);
    }

    /** The page currentPage of the rows, with pageNum the number of pages. */
    private static JsonObject page(List<JsonObject> rows, BackendServer.Request req, String sizeField, int defaultSize) {
        int size = (int) num(req.body, sizeField);
        size = size > 0 ? size : defaultSize;
        int page = Math.max(1, (int) num(req.body, "currentPage"));
        JsonArray list = new JsonArray();
        rows.stream().skip((long) (page - 1) * size).limit(size).forEach(list::add);
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("pageNum", Math.max(1, (rows.size() + size - 1) / size));
        return result;
    }

    private static String firstText(JsonObject item, String... fields) {
        for (String field : fields) {
            if (text(item, field) != null) {
                return text(item, field);
            }
        }
        return null;
    }

    private static String text(JsonObject item, String field) {
        JsonElement value = item.get(field);
        return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? null : value.getAsString();
    }

    private static double num(JsonObject item, String field) {
        JsonElement value = item.get(field);
        return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? 0 : value.getAsDouble();
    }
}
