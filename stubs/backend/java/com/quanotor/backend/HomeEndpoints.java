// Backend stand-in: the endpoints of the home part: notices and good news, and the address book (offices, brokers,
// follows, search).
package com.quanotor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Data of seed-home.json: "homeNotices" (messageType 1 good news, 2 notices), "homeOffices" (id, name, parentId),
 * "homeBrokers" (the ResBroker fields of BrokerContactsBean plus officeId and pinyin) and "homeFollows"
 * (userId follows followId). The JSON field names are those of the app's beans.
 */
public class HomeEndpoints {
    static final int NOTICE_PAGE_SIZE = 10;

    public static void register(BackendServer server) {
        Store store = server.store();
        server.handleSignedIn("broker/notify/list", (req, s) -> notices(store, req));
        server.handleSignedIn("broker/contacts/addressList", (req, s) -> {
            String office = text(broker(store, s.userId()), "officeId");
            JsonArray list = new JsonArray();
            for (JsonObject broker : brokers(store)) {
                if (office != null && office.equals(text(broker, "officeId"))) {
                    list.add(contact(store, s, broker));
                }
            }
            return list;
        });
        server.handleSignedIn("broker/contacts/followList", (req, s) -> {
            String userId = req.str("userId") == null ? s.userId() : req.str("userId");
            JsonArray list = new JsonArray();
            for (JsonElement follow : store.list("homeFollows")) {
                if (userId.equals(text(follow.getAsJsonObject(), "userId"))) {
                    JsonObject broker = broker(store, text(follow.getAsJsonObject(), "followId"));
                    if (broker != null) {
                        list.add(contact(store, s, broker));
                    }
                }
            }
            return list;
        });
        server.handleSignedIn("broker/contacts/changeFollow", (req, s) -> changeFollow(store, req, s));
        server.handleSignedIn("broker/contacts/companyContacts", (req, s) -> {
            JsonObject office = office(store, officeOf(store, req, s));
            if (office == null) {
                return BackendServer.Reply.fail(404, "部门不存在");
            }
            JsonArray parents = new JsonArray();
            for (JsonObject o = office; o != null; o = office(store, text(o, "parentId"))) {
                parents.add(department(store, o));
            }
            JsonArray path = new JsonArray();
            for (int i = parents.size() - 1; i >= 0; i--) {
                path.add(parents.get(i));
            }
            JsonArray subs = new JsonArray();
            for (JsonElement e : store.list("homeOffices")) {
                if (text(office, "id").equals(text(e.getAsJsonObject(), "parentId"))) {
                    subs.add(department(store, e.getAsJsonObject()));
                }
            }
            JsonObject result = new JsonObject();
            result.add("parentOfficeList", path);
            result.add("subOfficeList", subs);
            return result;
        });
        server.handleSignedIn("broker/contacts/brokerContacts", (req, s) -> {
            String office = officeOf(store, req, s);
            JsonArray list = new JsonArray();
            for (JsonObject broker : brokers(store)) {
                if (office != null && office.equals(text(broker, "officeId"))) {
                    list.add(contact(store, s, broker));
                }
            }
            return list;
        });
        server.handleSignedIn("broker/contacts/searchContacts", (req, s) -> search(store, req, s));
    }

    /** ResMessageNotice: a page of one message type, newest first. */
    private static Object notices(Store store, BackendServer.Request req) {
        int type = number(req.body, "messageType", 0);
        if (type != 1 && type != 2) {
            return BackendServer.Reply.fail(400, "消息类型错误");
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : store.list("homeNotices")) {
            if (number(e.getAsJsonObject(), "messageType", 0) == type) {
                all.add(e.getAsJsonObject());
            }
        }
        all.sort((a, b) -> Long.compare(b.get("addTime").getAsLong(), a.get("addTime").getAsLong()));
        return page(all, Math.max(1, number(req.body, "pageNumber", 1)), NOTICE_PAGE_SIZE, "currentPage");
    }

    /** Follows the broker, or stops following one already followed. */
    private static BackendServer.Reply changeFollow(Store store, BackendServer.Request req, BackendServer.Session s) {
        String followId = req.str("userId");
        if (followId == null || followId.isEmpty()) {
            return BackendServer.Reply.fail(400, "请选择要关注的经纪人");
        }
        if (broker(store, followId) == null) {
            return BackendServer.Reply.fail(404, "经纪人不存在");
        }
        if (followId.equals(s.userId())) {
            return BackendServer.Reply.fail(400, "不能关注自己");
        }
        JsonArray follows = store.list("homeFollows");
        for (int i = 0; i < follows.size(); i++) {
            JsonObject follow = follows.get(i).getAsJsonObject();
            if (s.userId().equals(text(follow, "userId")) && followId.equals(text(follow, "followId"))) {
                follows.remove(i);
                return BackendServer.Reply.ok(new JsonObject(), "已取消关注");
            }
        }
        JsonObject follow = new JsonObject();
        follow.addProperty("userId", s.userId());
        follow.addProperty("followId", followId);
        follows.add(follow);
        return BackendServer.Reply.ok(new JsonObject(), "关注成功");
    }

    /** BrokerContactsSearchBean: brokers whose name, pinyin (or its initials), phone, post or rank hold the key. */
    private static Object search(Store store, BackendServer.Request req, BackendServer.Session s) {
        String key = req.str("searchKey");
        if (key == null || key.trim().isEmpty()) {
            return BackendServer.Reply.fail(400, "请输入搜索关键字");
        }
        key = key.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject broker : brokers(store)) {
            for (String field : new String[]{"realName", "pinyin", "telPhone", "roleName", "professionName"}) {
                String value = text(broker, field);
                if (value != null && value.toLowerCase(Locale.ROOT).contains(key)) {
                    found.add(contact(store, s, broker));
                    break;
                }
            }
        }
        int size = number(req.body, "pageSize", 30);
        return page(found, Math.max(1, number(req.body, "currentPage", 1)), size <= 0 ? 30 : size, null);
    }

    /** A page of the items: "list", "pageNum" (the number of pages, at least 1) and, when named, the page asked for. */
    private static JsonObject page(List<JsonObject> items, int page, int size, String pageField) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            list.add(items.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("pageNum", Math.max(1, (items.size() + size - 1) / size));
        if (pageField != null) {
            result.addProperty(pageField, page);
        }
        return result;
    }

    /** The office the request names, else the signed-in broker's own. */
    private static String officeOf(Store store, BackendServer.Request req, BackendServer.Session s) {
        String office = req.str("officeId");
        return office != null ? office : text(broker(store, s.userId()), "officeId");
    }

    /** DepartmentAgencyBean: an office with the number of brokers in it and in its sub-offices. */
    private static JsonObject department(Store store, JsonObject office) {
        JsonObject result = new JsonObject();
        result.addProperty("id", text(office, "id"));
        result.addProperty("name", text(office, "name"));
        result.addProperty("personCount", String.valueOf(people(store, text(office, "id"))));
        return result;
    }

    private static int people(Store store, String officeId) {
        int count = 0;
        for (JsonObject broker : brokers(store)) {
            if (officeId.equals(text(broker, "officeId"))) {
                count++;
            }
        }
        for (JsonElement e : store.list("homeOffices")) {
            if (officeId.equals(text(e.getAsJsonObject(), "parentId"))) {
                count += people(store, text(e.getAsJsonObject(), "id"));
            }
        }
        return count;
    }

    /** BrokerContactsBean as the signed-in broker sees it: officeName and myFollow ("1" followed) added. */
    private static JsonObject contact(Store store, BackendServer.Session s, JsonObject broker) {
        JsonObject result = broker.deepCopy();
        JsonObject office = office(store, text(broker, "officeId"));
        result.addProperty("officeName", office == null ? "" : text(office, "name"));
        String followed = "0";
        for (JsonElement e : store.list("homeFollows")) {
            JsonObject follow = e.getAsJsonObject();
            if (s.userId().equals(text(follow, "userId")) && text(broker, "userId").equals(text(follow, "followId"))) {
                followed = "1";
            }
        }
        result.addProperty("myFollow", followed);
        return result;
    }

    private static List<JsonObject> brokers(Store store) {
        List<JsonObject> list = new ArrayList<>();
        store.list("homeBrokers").forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private static JsonObject broker(Store store, String userId) {
        return store.find("homeBrokers", "userId", userId);
    }

    private static JsonObject office(Store store, String id) {
        return store.find("homeOffices", "id", id);
    }

    private static String text(JsonObject item, String field) {
        JsonElement value = item == null ? null : item.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static int number(JsonObject item, String field, int otherwise) {
        JsonElement value = item.get(field);
        return value == null || value.isJsonNull() ? otherwise : value.getAsInt();
    }
}
