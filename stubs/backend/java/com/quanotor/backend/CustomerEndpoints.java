// Backend stand-in: the endpoints of the customer screens (com.quanotor.customer and the business sell-customer pages).
package com.quanotor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * Customers, their demands, follow-ups and dynamics, recommendations between brokers, listing matches, allocations
 * and sell-customer relations, kept in the store lists of seed-customer.json ("customers", "customerDemands",
 * "customerDynamics", "customerRecommends", ...). Customers carry addTime (ms) and brokerId, which the home page's
 * figures count. JSON field names are those of the app's beans (ResNewCustomerList, CustomerDetail,
 * ResRequirementListBean, ResRecommendDetail ...).
 */
public class CustomerEndpoints {
    /** Answer of a check whose subject is already held by someone: the app asks whether to go on. */
    static final int CODE_SAME_PHONE = 704;
    static final String[] DEMAND_TYPES = {"厂房", "写字楼", "土地", "住宅或其他", "协同产业招商"};
    static final String[] RECOMMEND_STATUS = {"待接收", "已接收", "已拒绝", "已过期", "已失效"};
    /** The agency houses' type (houseType: 0 office, 1 industrial park, 2 factory) of each demand type; land and houses have none. */
    static final String[] HOUSE_TYPES = {"2", "0", null, null, "1"};

    public static void register(BackendServer server) {
        Store store = server.store();
        // the route keys the server's jump infos (pushes, messages, menus) use for the customer screens
        JsonObject routes = store.object("appConfig");
        routes.addProperty("customer_detail", "/customer/detail");
        routes.addProperty("customer_recommend_receive", "/customer/recommendReceive");
        routes.addProperty("customer_recommend_detail", "/customer/recommendDetail");
        routes.addProperty("customer_receive", "/customer/receive");
        routes.addProperty("customer_match_estate", "/customer/matchEstate");
        routes.addProperty("customer_distribution_detail", "/customer/distributionDetail");

        server.handle("broker/customer/needsOptions", (req, s) -> store.object("customerNeedsOptions"));
        server.handle("broker/dic/findAllIndustry", (req, s) -> store.object("customerIndustries"));
        server.handleSignedIn("broker/customer/demandCities", (req, s) -> store.object("customerDemandCities"));
        server.handleSignedIn("broker/dic/getAllCities", (req, s) -> store.object("customerAllCities"));

        // list, search, add, edit, detail, status
        server.handleSignedIn("broker/customer/pageList", (req, s) -> pageList(store, req, s));
        server.handleSignedIn("broker/customer/search", (req, s) -> {
            String key = req.str("searchKey");
            List<JsonObject> found = filter(store.list("customers"), c -> mine(c, s) && matches(c, key));
            JsonObject page = page(found, num(req.body, "currentPage", 1), num(req.body, "pageSize", 20));
            JsonArray list = new JsonArray();
            for (JsonElement e : page.getAsJsonArray("list")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("id", str(c, "id"));
                row.addProperty("name", str(c, "name"));
                row.addProperty("code", str(c, "code"));
                list.add(row);
            }
            page.add("list", list);
            return page;
        });
        server.handleSignedIn("broker/customer/add", (req, s) -> saveCustomer(store, req, s, null));
        server.handleSignedIn("broker/customer/edit", (req, s) -> {
            JsonObject customer = store.find("customers", "id", req.str("id"));
            return customer == null ? BackendServer.Reply.fail(404, "客户不存在") : saveCustomer(store, req, s, customer);
        });
        server.handleSignedIn("broker/customer/detail", (req, s) -> {
            JsonObject customer = store.find("customers", "id", req.str("id"));
            return customer == null ? BackendServer.Reply.fail(404, "客户不存在") : detail(customer);
        });
        server.handleSignedIn("broker/customer/invalidList", (req, s) -> {
            String phone = req.str("phone");
            JsonArray list = new JsonArray();
            for (JsonObject c : filter(store.list("customers"), c -> mine(c, s) && num(c, "status", 1) == 2 && hasPhone(c, phone))) {
                JsonObject row = new JsonObject();
                row.add("id", c.get("id"));
                list.add(row);
            }
            JsonObject result = new JsonObject();
            result.add("list", list);
            return result;
        });
        server.handleSignedIn("broker/customer/updateStatus", (req, s) -> {
            JsonObject customer = store.find("customers", "id", req.str("id"));
            if (customer == null) {
                return BackendServer.Reply.fail(404, "客户不存在");
            }
            // status: 1 valid, 2 invalid
            int status = num(req.body, "status", 1);
            if (status == 2 && empty(req.str("reason"))) {
                return BackendServer.Reply.fail(400, "请选择无效原因");
            }
            customer.addProperty("status", status);
            addDynamic(store, s, customer.get("id").getAsLong(), status == 2 ? "客户置为无效" : "客户恢复有效",
                    status == 2 ? join(req.str("reason"), req.str("remark")) : "客户重新置为有效客户");
            return BackendServer.Reply.ok(new JsonObject(), status == 2 ? "已置为无效" : "已恢复有效");
        });

        // demands
        server.handleSignedIn("broker/customer/demandList", (req, s) -> {
            String customerId = req.str("customerId");
            JsonArray list = new JsonArray();
            for (JsonObject d : filter(store.list("customerDemands"), d -> customerId != null && customerId.equals(str(d, "customerId")))) {
                list.add(requirementRow(store, d));
            }
            return list;
        });
        server.handleSignedIn("broker/customer/demandDetail", (req, s) -> {
            JsonObject demand = store.find("customerDemands", "id", req.str("id"));
            return demand == null ? BackendServer.Reply.fail(404, "需求不存在") : demand;
        });
        server.handleSignedIn("broker/customer/demandInfo", (req, s) -> {
            JsonObject demand = store.find("customerDemands", "id", req.str("id"));
            return demand == null ? BackendServer.Reply.fail(404, "需求不存在") : demandInfo(store, demand);
        });
        server.handleSignedIn("broker/customer/addDemand", (req, s) -> {
            JsonObject customer = store.find("customers", "id", req.str("customerId"));
            if (customer == null) {
                return BackendServer.Reply.fail(404, "客户不存在");
            }
            if (req.body.get("type") == null || req.body.get("type").isJsonNull()) {
                return BackendServer.Reply.fail(400, "请选择需求类型");
            }
            JsonObject demand = newDemand(store, s, req.body, customer.get("id").getAsLong());
            addDemandDynamic(store, s, customer.get("id").getAsLong(), "新增需求", demand, 13);
            return BackendServer.Reply.ok(new JsonObject(), "需求已添加");
        });
        server.handleSignedIn("broker/customer/updateDemand", (req, s) -> {
            JsonObject demand = store.find("customerDemands", "id", req.str("id"));
            if (demand == null) {
                return BackendServer.Reply.fail(404, "需求不存在");
            }
            for (String field : req.body.keySet()) {
                if (!field.equals("id") && !field.equals("customerId")) {
                    demand.add(field, req.body.get(field));
                }
            }
            demand.addProperty("updateDate", System.currentTimeMillis());
            addDemandDynamic(store, s, demand.get("customerId").getAsLong(), "修改需求", demand, 14);
            return BackendServer.Reply.ok(new JsonObject(), "需求已修改");
        });
        server.handleSignedIn("broker/customer/matchHouses", (req, s) -> {
            JsonObject demand = store.find("customerDemands", "id", req.str("customerDemandId"));
            List<JsonObject> houses = new ArrayList<>();
            for (JsonObject h : demand == null ? new ArrayList<JsonObject>() : matchedHouses(store, demand)) {
                JsonObject broker = store.find("customerColleagues", "userId", str(h, "userId"));
                JsonObject row = new JsonObject();
                // the detail's rows: 0 the head, 1 a listing, 2 the empty note
                row.addProperty("type", 1);
                row.add("id", h.get("id"));
                row.add("houseTitle", h.get("houseTitle"));
                row.addProperty("houseCode", "FY" + str(h, "id"));
                row.addProperty("area", str(h, "area") + "㎡");
                row.add("price", h.get("minPrice"));
                row.add("address", h.get("addressDetail"));
                row.addProperty("userName", broker == null ? "" : str(broker, "realName"));
                row.addProperty("userPhone", broker == null ? "" : str(broker, "phone"));
                houses.add(row);
            }
            JsonObject page = page(houses, num(req.body, "currentPage", 1), 20);
            // no match: no page, and the detail shows its note that nothing matches yet
            page.addProperty("pageNum", houses.isEmpty() ? 0 : page.get("pageNum").getAsInt());
            if (demand != null) {
                page.add("head", demandInfo(store, demand));
            }
            return page;
        });

        // the customer's dynamics and follow-ups
        server.handleSignedIn("broker/customer/dynamicList", (req, s) -> {
            String customerId = req.str("customerId");
            List<JsonObject> list = filter(store.list("customerDynamics"), d -> customerId != null && customerId.equals(str(d, "customerId")));
            list.sort(Comparator.comparingLong((JsonObject d) -> d.get("createDate").getAsLong()).reversed());
            return page(list, num(req.body, "currentPage", 1), num(req.body, "pageSize", 20));
        });
        server.handleSignedIn("broker/customer/updateAttachment", (req, s) -> {
            JsonObject dynamic = store.find("customerDynamics", "relationId", req.str("relationId"));
            if (dynamic == null) {
                return BackendServer.Reply.fail(404, "动态不存在");
            }
            if (empty(req.str("url"))) {
                return BackendServer.Reply.fail(400, "请上传附件");
            }
            dynamic.addProperty("fileUrls", req.str("url"));
            dynamic.addProperty("legalFileCode", req.str("legalFileCode"));
            return BackendServer.Reply.ok(new JsonObject(), "附件已更新");
        });
        server.handleSignedIn("broker/customer/addFollow", (req, s) -> {
            JsonObject customer = store.find("customers", "id", req.str("customerId"));
            if (customer == null) {
                return BackendServer.Reply.fail(404, "客户不存在");
            }
            String content = req.str("content");
            if (content == null || content.length() < 5) {
                return BackendServer.Reply.fail(400, "请完善5-300字的跟进内容");
            }
            customer.addProperty("lastFollowTime", System.currentTimeMillis());
            JsonObject dynamic = addDynamic(store, s, customer.get("id").getAsLong(), followTitle(req.str("type")), content);
            dynamic.add("needsId", req.body.get("needsId"));
            dynamic.add("projectId", req.body.get("projectId"));
            if (req.body.has("userSimple") && req.body.get("userSimple").isJsonObject()) {
                dynamic.addProperty("helpTakeUser", str(req.body.getAsJsonObject("userSimple"), "userName"));
            }
            // the paper shot (看楼书/谈判对比表) with its document code, and the estates shown or negotiated
            JsonObject document = store.find("legalFiles", "code", req.str("negotiationCode"));
            dynamic.add("fileType", document == null ? null : document.get("legalFileType"));
            dynamic.addProperty("legalFileCode", req.str("negotiationCode"));
            List<String> urls = new ArrayList<>();
            for (JsonElement a : req.body.has("attachments") && req.body.get("attachments").isJsonArray() ? req.body.getAsJsonArray("attachments") : new JsonArray()) {
                urls.add(str(a.getAsJsonObject(), "imagePath"));
            }
            dynamic.addProperty("fileUrls", urls.isEmpty() ? null : String.join(",", urls));
            JsonArray houses = new JsonArray();
            for (JsonElement id : req.body.has("houseIdList") && req.body.get("houseIdList").isJsonArray() ? req.body.getAsJsonArray("houseIdList") : new JsonArray()) {
                JsonObject estate = store.find("estates", "id", id.getAsString());
                if (estate != null) {
                    JsonObject house = new JsonObject();
                    for (String field : new String[]{"id", "houseTitle", "houseCode"}) {
                        house.add(field, estate.get(field));
                    }
                    houses.add(house);
                }
            }
            dynamic.add("houses", houses.size() == 0 ? null : houses);
            if (req.body.has("emergency") && !req.body.get("emergency").isJsonNull()) {
                JsonObject demand = store.find("customerDemands", "id", req.str("needsId"));
                if (demand != null) {
                    demand.add("emergency", req.body.get("emergency"));
                }
            }
            return BackendServer.Reply.ok(new JsonObject(), "跟进已提交");
        });
        // who may help show a customer round: the colleagues it was recommended to (and who have not refused)
        server.handleSignedIn("broker/customer/helpTakeList", (req, s) -> {
            String customerId = req.str("customerId");
            JsonArray list = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonObject r : filter(store.list("customerRecommends"), r -> customerId != null && customerId.equals(str(r, "customerId"))
                    && num(r, "type", 0) == 0 && num(r, "status", 0) != 2 && s.userId().equals(str(r, "referrerId")))) {
                JsonObject u = store.find("customerColleagues", "userId", str(r, "userId"));
                if (u == null || seen.contains(str(u, "userId"))) {
                    continue;
                }
                seen.add(str(u, "userId"));
                JsonObject row = new JsonObject();
                row.add("id", u.get("userId"));
                row.add("userName", u.get("realName"));
                row.add("officeName", u.get("officeName"));
                row.addProperty("select", false);
                list.add(row);
            }
            return list;
        });

        // recommending a customer
        server.handleSignedIn("broker/customer/selectList", (req, s) -> {
            String key = req.str("searchKey");
            List<JsonObject> found = filter(store.list("customers"), c -> mine(c, s) && num(c, "status", 1) == 1 && matches(c, key));
            JsonObject page = page(found, num(req.body, "currentPage", 1), num(req.body, "pageRows", 20));
            JsonArray list = new JsonArray();
            for (JsonElement e : page.getAsJsonArray("list")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("id", str(c, "id"));
                row.add("name", c.get("name"));
                row.add("code", c.get("code"));
                row.add("customerContacts", c.get("customerContacts"));
                list.add(row);
            }
            page.add("list", list);
            return page;
        });
        server.handleSignedIn("broker/customer/directorList", (req, s) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : store.list("customerColleagues")) {
                JsonObject u = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("userId", u.get("userId").getAsLong());
                row.add("realName", u.get("realName"));
                row.add("shortTel", u.get("shortTel"));
                row.add("phone", u.get("phone"));
                list.add(row);
            }
            JsonObject result = new JsonObject();
            result.add("list", list);
            return result;
        });
        server.handleSignedIn("broker/customer/receiverList", (req, s) -> {
            String key = req.str("searchKey");
            // an office tab of the receiver picker lists that office's brokers, an area (as the search sends it) those
            // of the offices taking the demand there
            List<String> offices = receiverOfficeIds(store, req.body, empty(req.str("receiveOfficeId")) ? req.str("areaId") : req.str("receiveOfficeId"));
            List<JsonObject> users = new ArrayList<>();
            for (JsonElement e : store.list("customerColleagues")) {
                JsonObject u = e.getAsJsonObject();
                if (u.get("userId").getAsString().equals(s.userId()) || (!empty(key) && !str(u, "realName").contains(key))
                        || (offices != null && !offices.contains(str(u, "officeId")))) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.add("userId", u.get("userId"));
                row.add("realName", u.get("realName"));
                row.addProperty("ifRecommend", true);
                row.addProperty("check", false);
                users.add(row);
            }
            return page(users, num(req.body, "currentPage", 1), num(req.body, "pageRows", 20));
        });
        server.handleSignedIn("broker/customer/receiverAreas", (req, s) -> {
            JsonObject demand = store.find("customerDemands", "id", req.str("needsId"));
            return demand == null ? BackendServer.Reply.fail(404, "需求不存在") : quickAreas(store, demand);
        });
        server.handleSignedIn("broker/customer/areaOffices", (req, s) -> areaOffices(store, req.body));
        server.handleSignedIn("broker/customer/receiverCityAreas", (req, s) -> {
            JsonObject result = new JsonObject();
            result.add("citys", receivingAreas(store, allAreas(store), 0, opt(req.body, "needsType"), opt(req.body, "rental"), false));
            return result;
        });
        server.handleSignedIn("broker/customer/receiveOffices", (req, s) -> {
            JsonObject result = new JsonObject();
            result.add("citys", receivingAreas(store, allAreas(store), 0, opt(req.body, "needsType"), opt(req.body, "rental"), true));
            return result;
        });
        server.handleSignedIn("broker/customer/recommendUsers", (req, s) -> users(store, req, s));
        server.handleSignedIn("broker/customer/delegationUsers", (req, s) -> users(store, req, s));
        server.handleSignedIn("broker/customer/agencyAreas", (req, s) -> store.list("customerAgencyAreas"));
        server.handleSignedIn("broker/customer/agencyHouses", (req, s) -> {
            List<JsonObject> houses = filter(store.list("customerAgencyHouses"), h ->
                    (req.str("cityCode") == null || req.str("cityCode").equals(str(h, "cityCode")))
                            && (req.str("rentSaleType") == null || req.str("rentSaleType").equals(str(h, "rentSaleType")))
                            && (req.str("houseType") == null || req.str("houseType").equals(str(h, "houseType"))));
            return page(houses, num(req.body, "currentPage", 1), num(req.body, "pageRows", 30));
        });
        server.handleSignedIn("broker/customer/gardenCities", (req, s) -> {
            JsonObject result = new JsonObject();
            result.add("cities", store.list("customerGardenCities"));
            return result;
        });
        server.handleSignedIn("broker/customer/collaborativeProjects", (req, s) -> {
            String city = req.str("cityCode");
            List<JsonObject> gardens = filter(store.list("customerGardens"), g -> empty(city) || city.equals(str(g, "cityId")));
            JsonObject page = page(gardens, num(req.body, "currentPage", 1), num(req.body, "pageSize", 20));
            page.addProperty("currentPage", String.valueOf(page.get("currentPage").getAsInt()));
            return page;
        });
        // before a recommendation is accepted: a customer with one of its phones already in the receiver's list
        // answers 706 (the app refuses to receive it twice)
        server.handleSignedIn("broker/customer/checkRecommendOperation", (req, s) -> {
            JsonArray phones = req.body.has("customerPhones") && req.body.get("customerPhones").isJsonArray()
                    ? req.body.getAsJsonArray("customerPhones") : new JsonArray();
            for (JsonElement phone : phones) {
                for (JsonObject c : filter(store.list("customers"), c -> mine(c, s) && num(c, "status", 1) == 1 && hasPhone(c, phone.getAsString()))) {
                    return BackendServer.Reply.fail(706, "当前客户需求已存在您对应客户的需求列表");
                }
            }
            return new JsonObject();
        });
        server.handleSignedIn("broker/customer/recommendNormal", (req, s) -> recommend(store, req, s, 0));
        server.handleSignedIn("broker/customer/recommendAgency", (req, s) -> {
            Object result = recommend(store, req, s, 1);
            if (result instanceof BackendServer.Reply && !((BackendServer.Reply) result).success) {
                return result;
            }
            return station(store, str(req.body.getAsJsonArray("referrerInfo").get(0).getAsJsonObject(), "proxyProjectId"));
        });
        server.handleSignedIn("broker/customer/recommendProxy", (req, s) -> recommend(store, req, s, 2));

        // the recommendations a broker made and received
        server.handleSignedIn("broker/customer/recommendCustomerList", (req, s) -> recommendList(store, req, s));
        server.handleSignedIn("broker/customer/customerRecommendList", (req, s) -> {
            String customerId = req.str("customerId");
            return recommendPage(filter(store.list("customerRecommends"), r -> customerId != null && customerId.equals(str(r, "customerId"))),
                    num(req.body, "currentPage", 1));
        });
        server.handleSignedIn("broker/customer/demandRecommendList", (req, s) -> {
            String needsId = req.str("needsId");
            return recommendPage(filter(store.list("customerRecommends"), r -> needsId != null && needsId.equals(str(r, "needsId"))),
                    num(req.body, "currentPage", 1));
        });
        server.handleSignedIn("broker/customer/recommendDetail", (req, s) -> {
            JsonObject r = store.find("customerRecommends", "relationId", req.str("relationId"));
            return r == null ? BackendServer.Reply.fail(404, "推荐记录不存在") : recommendDetail(store, r);
        });
        server.handleSignedIn("broker/customer/recommendOperation", (req, s) -> recommendOperation(store, req, s));
        server.handleSignedIn("broker/customer/recommendToPhone", (req, s) -> {
            JsonObject r = store.find("customerRecommends", "relationId", req.str("relationId"));
            if (r == null) {
                return BackendServer.Reply.fail(404, "推荐记录不存在");
            }
            r.addProperty("type", 3);
            step(r, "转为电话推荐", "推荐已转换为电话推荐", 0);
            return BackendServer.Reply.ok(new JsonObject(), "已转换为电话推荐");
        });
        server.handleSignedIn("broker/customer/agencyDetail", (req, s) -> {
            JsonObject r = store.find("customerRecommends", "relationId", req.str("relationId"));
            if (r == null) {
                return BackendServer.Reply.fail(404, "推荐记录不存在");
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("houseTitle", r.has("projectName") ? str(r, "projectName") : "园区星湖街标准厂房");
            detail.add("customerName", r.get("customerName"));
            JsonArray phones = r.getAsJsonArray("customerPhones");
            detail.addProperty("phoneNumber", phones == null || phones.size() == 0 ? "" : phones.get(0).getAsString());
            detail.addProperty("customerCompanyName", r.has("customerCompanyName") ? str(r, "customerCompanyName") : "");
            return detail;
        });
        server.handleSignedIn("broker/customer/takeLook", (req, s) -> {
            JsonObject r = store.find("customerRecommends", "relationId", req.str("relationId"));
            if (r == null) {
                return BackendServer.Reply.fail(404, "推荐记录不存在");
            }
            if (req.body.get("launchSeeTime") == null || req.body.get("launchSeeTime").isJsonNull()) {
                return BackendServer.Reply.fail(400, "请选择看房时间");
            }
            r.addProperty("customerCompanyName", req.str("customerCompanyName"));
            // the visit's stage: 10 awaits the project's confirmation
            r.addProperty("agencyStatus", 10);
            step(r, "安排看房", "看房时间 " + time(req.body.get("launchSeeTime").getAsLong()), 1);
            return BackendServer.Reply.ok(new JsonObject(), "已安排看房");
        });

        // listings matched to customers
        server.handleSignedIn("broker/customer/discToCustomer", (req, s) -> {
            String key = req.str("searchKey");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : filter(store.list("customerMatches"), m -> empty(key) || str(m, "customerName").contains(key))) {
                JsonObject row = m.deepCopy();
                row.remove("houses");
                int intents = 0;
                for (JsonElement h : m.getAsJsonArray("houses")) {
                    intents += num(h.getAsJsonObject(), "collect", 0);
                }
                row.addProperty("matchNumber", m.getAsJsonArray("houses").size());
                row.addProperty("intentNumber", intents);
                rows.add(row);
            }
            return page(rows, num(req.body, "currentPage", 1), num(req.body, "pageRows", 10));
        });
        server.handleSignedIn("broker/customer/matchDiscs", (req, s) -> discs(store, req, false));
        server.handleSignedIn("broker/customer/intentDiscs", (req, s) -> discs(store, req, true));
        server.handleSignedIn("broker/customer/collectDisc", (req, s) -> {
            JsonObject match = store.find("customerMatches", "matchId", req.str("matchId"));
            if (match == null) {
                return BackendServer.Reply.fail(404, "匹配记录不存在");
            }
            for (JsonElement h : match.getAsJsonArray("houses")) {
                if (h.getAsJsonObject().get("houseId").getAsString().equals(req.str("houseId"))) {
                    int collect = num(req.body, "collect", 0);
                    h.getAsJsonObject().addProperty("collect", collect);
                    return BackendServer.Reply.ok(new JsonObject(), collect == 1 ? "已加入意向" : "已取消意向");
                }
            }
            return BackendServer.Reply.fail(404, "房源不存在");
        });

        // allocations of customers to the broker
        server.handleSignedIn("broker/customer/distributionDetail", (req, s) -> {
            JsonObject alloc = store.find("customerAllocations", "allocId", req.str("allocId"));
            if (alloc == null) {
                return BackendServer.Reply.fail(404, "分配记录不存在");
            }
            JsonObject result = new JsonObject();
            result.add("list", alloc.get("list"));
            result.addProperty("ifOperation", num(alloc, "status", 0) == 0);
            return result;
        });
        server.handleSignedIn("broker/customer/handleDistribution", (req, s) -> {
            JsonObject alloc = store.find("customerAllocations", "allocId", req.str("allocId"));
            if (alloc == null) {
                return BackendServer.Reply.fail(404, "分配记录不存在");
            }
            if (num(alloc, "status", 0) != 0) {
                return BackendServer.Reply.fail(400, "该分配已处理");
            }
            int valid = num(req.body, "effStatus", 0);
            if (valid == 0 && empty(req.str("invalidText"))) {
                return BackendServer.Reply.fail(400, "请说明无效原因");
            }
            alloc.addProperty("status", valid == 1 ? 1 : 2);
            alloc.addProperty("invalidText", req.str("invalidText"));
            JsonObject result = new JsonObject();
            if (valid == 1) {
                JsonObject customer = new JsonObject();
                customer.addProperty("channel", 2);
                customer.add("name", alloc.get("customerName"));
                JsonObject contact = new JsonObject();
                contact.addProperty("contactType", 0);
                contact.add("contactContext", alloc.get("phone"));
                customer.add("customerContacts", single(contact));
                result.add("customer", customer);
            }
            return result;
        });

        // the business sell-customer relations and their allocation within the shop
        server.handleSignedIn("broker/customer/sellRelationList", (req, s) -> {
            String key = req.str("searchKey");
            List<JsonObject> rows = filter(store.list("customerSellRelations"), r -> empty(key)
                    || str(r, "customerName").contains(key) || str(r, "customerPhone").contains(key));
            return page(rows, num(req.body, "currentPage", 1), num(req.body, "pageRows", 15));
        });
        server.handleSignedIn("broker/customer/validateRelation", (req, s) -> {
            JsonObject relation = store.find("customerSellRelations", "relationId", req.str("relationId"));
            if (relation == null) {
                return BackendServer.Reply.fail(404, "记录不存在");
            }
            String phone = str(relation, "customerPhone");
            for (JsonObject c : filter(store.list("customers"), c -> mine(c, s) && num(c, "referCustomerType", 0) == 1 && hasPhone(c, phone))) {
                return BackendServer.Reply.fail(CODE_SAME_PHONE, "已接收过相同号码的客户");
            }
            return new JsonObject();
        });
        server.handleSignedIn("broker/customer/updateAccept", (req, s) -> {
            JsonObject relation = store.find("customerSellRelations", "relationId", req.str("relationId"));
            if (relation == null) {
                return BackendServer.Reply.fail(404, "记录不存在");
            }
            if (num(relation, "status", 0) != 0) {
                return BackendServer.Reply.fail(400, "该客户已处理");
            }
            int status = num(req.body, "status", 0);
            relation.addProperty("status", status);
            relation.addProperty("isAlloc", 0);
            return BackendServer.Reply.ok(new JsonObject(), status == 1 ? "已接收" : "已拒绝");
        });
        server.handleSignedIn("broker/customer/recommendUserList", (req, s) -> {
            JsonArray users = new JsonArray();
            for (JsonElement e : store.list("customerColleagues")) {
                JsonObject u = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("userId", u.get("userId").getAsLong());
                row.add("realName", u.get("realName"));
                row.add("officeName", u.get("officeName"));
                users.add(row);
            }
            JsonObject result = new JsonObject();
            result.add("users", num(req.body, "currentPage", 1) > 1 ? new JsonArray() : users);
            return result;
        });
        server.handleSignedIn("broker/customer/validateAllocation", (req, s) -> {
            if (empty(req.str("userId"))) {
                return BackendServer.Reply.fail(400, "请先选择要分配的经纪人");
            }
            JsonObject relation = store.find("customerSellRelations", "relationId", req.str("relationId"));
            if (relation == null) {
                return BackendServer.Reply.fail(404, "记录不存在");
            }
            String phone = str(relation, "customerPhone");
            for (JsonObject c : filter(store.list("customers"), c -> req.str("userId").equals(str(c, "brokerId")) && hasPhone(c, phone))) {
                return BackendServer.Reply.fail(CODE_SAME_PHONE, "该经纪人下已存在该相同号码的客户");
            }
            return new JsonObject();
        });
        server.handleSignedIn("broker/customer/allocate", (req, s) -> {
            JsonObject relation = store.find("customerSellRelations", "relationId", req.str("relationId"));
            if (relation == null) {
                return BackendServer.Reply.fail(404, "记录不存在");
            }
            if (num(relation, "status", 0) != 1 || num(relation, "isAlloc", 0) != 0) {
                return BackendServer.Reply.fail(400, "该客户不能分配");
            }
            JsonObject user = store.find("customerColleagues", "userId", req.str("userId"));
            relation.addProperty("isAlloc", 1);
            relation.addProperty("allocUserName", user == null ? req.str("userId") : str(user, "realName"));
            return BackendServer.Reply.ok(new JsonObject(), "分配成功");
        });
    }

    // ---------------------------------------------------------------- customers

    private static Object pageList(Store store, BackendServer.Request req, BackendServer.Session s) {
        int index = num(req.body, "index", 0);
        String key = req.str("searchKey");
        List<Integer> types = new ArrayList<>();
        if (req.body.has("searchTypeList") && req.body.get("searchTypeList").isJsonArray()) {
            for (JsonElement e : req.body.getAsJsonArray("searchTypeList")) {
                types.add(e.getAsInt());
            }
        }
        List<JsonObject> found = filter(store.list("customers"), c -> {
            if (!mine(c, s) || !matches(c, key)) {
                return false;
            }
            int status = num(c, "status", 1);
            int refer = num(c, "referCustomerType", 0);
            // referCustomerType: 2 the broker's own, 1 received from a colleague, 0 recommended to one
            switch (index) {
                case 1:
                    return status == 1 && refer == 2;
                case 2:
                    return status == 1 && refer == 1;
                case 3:
                    return status == 1 && refer == 0;
                case 4:
                    return status == 2;
                default:
                    return status == 1;
            }
        });
        if (!types.isEmpty()) {
            found = filter(toArray(found), c -> {
                for (JsonElement e : store.list("customerDemands")) {
                    JsonObject d = e.getAsJsonObject();
                    if (str(c, "id").equals(str(d, "customerId"))) {
                        for (int type : types) {
                            if (type == 11 ? num(d, "customerClassify", 0) == 1 : listType(type) == num(d, "type", -1)) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            });
        }
        Integer sort = req.body.has("sortFlag") && !req.body.get("sortFlag").isJsonNull() ? req.body.get("sortFlag").getAsInt() : null;
        Comparator<JsonObject> order;
        if (sort != null && (sort == 3 || sort == 4)) {
            order = Comparator.comparingLong(c -> c.get("lastFollowTime").getAsLong());
        } else {
            order = Comparator.comparingLong(c -> c.get("addTime").getAsLong());
        }
        if (sort == null || sort == 1 || sort == 3) {
            order = order.reversed();
        }
        found.sort(order);
        JsonObject page = page(found, num(req.body, "currentPage", 1), num(req.body, "pageRows", 20));
        page.addProperty("currentPage", String.valueOf(page.get("currentPage").getAsInt()));
        return page;
    }

    /** The list filter's classes: 3 factory, 4 office, 5 land, 6 collaborative, 7 house; -> the demand types. */
    private static int listType(int filter) {
        switch (filter) {
            case 3:
                return 0;
            case 4:
                return 1;
            case 5:
                return 2;
            case 6:
                return 4;
            case 7:
                return 3;
            default:
                return -1;
        }
    }

    private static Object saveCustomer(Store store, BackendServer.Request req, BackendServer.Session s, JsonObject existing) {
        JsonObject body = req.body;
        String name = req.str("name");
        if (name == null || name.trim().length() < 2) {
            return BackendServer.Reply.fail(400, "请输入2-8字的姓名");
        }
        JsonArray contacts = body.has("customerContacts") && body.get("customerContacts").isJsonArray()
                ? body.getAsJsonArray("customerContacts") : new JsonArray();
        if (contacts.size() == 0) {
            return BackendServer.Reply.fail(400, "请填写联系方式");
        }
        for (JsonElement e : contacts) {
            String phone = str(e.getAsJsonObject(), "contactContext");
            if (empty(phone)) {
                return BackendServer.Reply.fail(400, "请填写联系方式");
            }
            for (JsonObject c : filter(store.list("customers"), c -> c != existing && mine(c, s) && num(c, "status", 1) == 1 && hasPhone(c, phone))) {
                return BackendServer.Reply.fail(400, "号码" + phone + "已是客户" + str(c, "name") + "(" + str(c, "code") + ")的联系方式");
            }
        }
        JsonObject customer = existing;
        if (customer == null) {
            long id = store.nextId();
            customer = new JsonObject();
            customer.addProperty("id", id);
            customer.addProperty("code", "KH" + id);
            customer.addProperty("brokerId", Long.parseLong(s.userId()));
            customer.addProperty("addTime", System.currentTimeMillis());
            customer.addProperty("lastFollowTime", System.currentTimeMillis());
            customer.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
            customer.addProperty("status", 1);
            customer.addProperty("referCustomerType", 2);
            customer.add("tagFlagList", new JsonArray());
            customer.addProperty("ifRecommentShow", 1);
            store.list("customers").add(customer);
        }
        for (String field : new String[]{"name", "sex", "company", "companyAddress", "position", "carNo", "email", "idCard", "remarks",
                "industryNew", "channel", "subChannel"}) {
            if (body.has(field)) {
                customer.add(field, body.get(field));
            }
        }
        customer.add("customerContacts", contacts);
        int industry = num(body, "industry", 0);
        customer.addProperty("industry", industry);
        customer.addProperty("industryName", industryName(store, industry, req.str("industryNew")));
        customer.addProperty("channelName", optionName(store, "customerSources", num(body, "channel", -1)));
        long id = customer.get("id").getAsLong();
        if (existing == null) {
            addDynamic(store, s, id, "新增客户", "录入客户" + name);
            if (body.has("customerNeeds") && body.get("customerNeeds").isJsonObject()) {
                JsonObject demand = newDemand(store, s, body.getAsJsonObject("customerNeeds"), id);
                addDemandDynamic(store, s, id, "新增需求", demand, 13);
            }
        } else {
            addDynamic(store, s, id, "修改客户", "修改了客户信息");
        }
        return BackendServer.Reply.ok(detail(customer), existing == null ? "客户已添加" : "客户已修改");
    }

    private static JsonObject detail(JsonObject customer) {
        JsonObject detail = new JsonObject();
        for (String field : new String[]{"status", "company", "code", "name", "referCustomerType", "customerContacts", "sex", "createDate",
                "industryName", "tagFlagList", "ifRecommentShow", "channelName", "companyAddress", "email", "idCard", "position", "carNo",
                "remarks", "industryNew", "parentIndustry", "industry", "channel"}) {
            if (customer.has(field)) {
                detail.add(field, customer.get(field));
            }
        }
        detail.addProperty("id", str(customer, "id"));
        return detail;
    }

    private static String industryName(Store store, int id, String typed) {
        for (JsonElement p : store.object("customerIndustries").getAsJsonArray("industries")) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("subs")) {
                if (c.getAsJsonObject().get("id").getAsInt() == id) {
                    return str(p.getAsJsonObject(), "name") + "/" + str(c.getAsJsonObject(), "name");
                }
            }
        }
        return typed == null ? "" : typed;
    }

    private static String optionName(Store store, String options, int key) {
        JsonArray items = store.object("customerNeedsOptions").getAsJsonArray(options);
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("key").getAsInt() == key) {
                return str(e.getAsJsonObject(), "value");
            }
        }
        return "";
    }

    // ---------------------------------------------------------------- demands

    private static JsonObject newDemand(Store store, BackendServer.Session s, JsonObject fields, long customerId) {
        JsonObject demand = fields.deepCopy();
        demand.addProperty("id", store.nextId());
        demand.addProperty("customerId", customerId);
        demand.addProperty("createUser", str(s.profile(), "realName"));
        demand.addProperty("createDate", System.currentTimeMillis());
        demand.addProperty("updateDate", System.currentTimeMillis());
        store.list("customerDemands").add(demand);
        return demand;
    }

    private static String typeName(JsonObject demand) {
        int type = num(demand, "type", -1);
        return type >= 0 && type < DEMAND_TYPES.length ? DEMAND_TYPES[type] : "";
    }

    private static String areaText(JsonObject demand) {
        String min = str(demand, "reqMin");
        String max = str(demand, "reqMax");
        if (empty(min) && empty(max)) {
            return "";
        }
        return (empty(min) ? "" : min) + (empty(max) || max.equals(min) ? "" : "-" + max) + (num(demand, "priceUnit", 1) == 2 ? "亩" : "㎡");
    }

    /** The price's unit, as the demand's form shows it: land by its area unit (priceUnit 2 亩), rents by the month or year. */
    private static String priceUnitText(JsonObject demand) {
        boolean rent = num(demand, "rental", 0) == 0;
        if (num(demand, "type", -1) == 2) {
            return num(demand, "priceUnit", 1) == 2 ? (rent ? "元/亩/年" : "万元/亩") : (rent ? "元/㎡·年" : "元/㎡");
        }
        return rent ? "元/㎡·月" : "元/㎡";
    }

    private static String demandText(JsonObject demand) {
        return typeName(demand) + "-" + (num(demand, "rental", 0) == 0 ? "求租" : "求购") + "-" + areaText(demand);
    }

    /** The demand's areas (customerDemands, as the forms send them): district and town, with the city when asked. */
    private static String regionText(JsonObject demand, String separator, boolean withCity) {
        StringBuilder text = new StringBuilder();
        JsonElement areas = demand.get("customerDemands");
        if (areas != null && areas.isJsonArray()) {
            for (JsonElement e : areas.getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                text.append(text.length() > 0 ? separator : "").append(join(withCity ? str(a, "cityName") : null, join(str(a, "districtName"), str(a, "townName"))));
            }
        }
        return text.toString();
    }

    private static JsonObject requirementRow(Store store, JsonObject d) {
        JsonObject row = new JsonObject();
        row.addProperty("id", d.get("id").getAsLong());
        for (String field : new String[]{"type", "emergency", "createUser", "createDate", "updateDate", "priceUnit",
                "customerClassify", "customerClassifyStr", "company", "industry", "industryNew"}) {
            if (d.has(field)) {
                row.add(field, d.get(field));
            }
        }
        // every row has its rent (0) or sale (1), as the follow-up page reads it; an investment demand has none: 0
        row.addProperty("rental", num(d, "rental", 0));
        row.addProperty("reqMin", dbl(d, "reqMin"));
        row.addProperty("reqMax", dbl(d, "reqMax"));
        row.addProperty("areaStr", regionText(d, "、", false));
        // the matched houses and how well they match on average (display text, as "10%")
        List<JsonObject> matched = matchedHouses(store, d);
        int fifths = 0;
        for (JsonObject h : matched) {
            fifths += fit(store, d, h);
        }
        row.addProperty("percent", (matched.isEmpty() ? 0 : fifths * 20 / matched.size()) + "%");
        row.addProperty("matchHouse", matched.size());
        return row;
    }

    private static List<JsonObject> matchedHouses(Store store, JsonObject demand) {
        return filter(store.list("customerAgencyHouses"), h -> fit(store, demand, h) > 0);
    }

    /**
     * How well an agency house matches the demand, in fifths: 0 unless it is of the demand's type, its rent or sale (an
     * investment demand has none) and in a city of its areas; then 3, one more in one of their districts, one more when
     * its area (㎡) is within the demand's range (in 亩 when priceUnit is 2).
     */
    private static int fit(Store store, JsonObject demand, JsonObject house) {
        int type = num(demand, "type", -1);
        if (type < 0 || type >= HOUSE_TYPES.length || !str(house, "houseType").equals(HOUSE_TYPES[type])
                || (type != 4 && num(demand, "rental", 0) != num(house, "rentSaleType", 0))) {
            return 0;
        }
        List<JsonObject> place = areaPath(allAreas(store), str(house, "cityCode"));
        int best = 0;
        JsonElement areas = demand.get("customerDemands");
        for (JsonElement e : areas != null && areas.isJsonArray() ? areas.getAsJsonArray() : new JsonArray()) {
            JsonObject a = e.getAsJsonObject();
            if (!place.isEmpty() && str(place.get(0), "code").equals(str(a, "cityId"))) {
                best = Math.max(best, str(house, "cityCode").equals(str(a, "districtId")) ? 4 : 3);
            }
        }
        double area = dbl(house, "area") / (num(demand, "priceUnit", 1) == 2 ? 666.67 : 1);
        return best == 0 ? 0 : best + (area >= dbl(demand, "reqMin") && (dbl(demand, "reqMax") == 0 || area <= dbl(demand, "reqMax")) ? 1 : 0);
    }

    private static JsonObject demandInfo(Store store, JsonObject demand) {
        JsonObject customer = store.find("customers", "id", str(demand, "customerId"));
        JsonObject info = new JsonObject();
        info.addProperty("customerName", customer == null ? "" : str(customer, "name"));
        info.addProperty("customerNo", customer == null ? "" : str(customer, "code"));
        info.addProperty("gender", customer == null ? 1 : num(customer, "sex", 1));
        info.addProperty("updateDate", time(demand.get("updateDate").getAsLong()));
        info.addProperty("recommendCount", filter(store.list("customerRecommends"),
                r -> str(demand, "id").equals(str(r, "needsId"))).size());
        JsonObject detail = new JsonObject();
        detail.addProperty("typeText", typeName(demand) + (num(demand, "rental", 0) == 0 ? "求租" : "求购"));
        detail.addProperty("price", empty(str(demand, "priceMin")) ? "" : str(demand, "priceMin") + "-" + str(demand, "priceMax") + priceUnitText(demand));
        detail.addProperty("region", regionText(demand, "、", false));
        detail.addProperty("area", areaText(demand));
        int emergency = num(demand, "emergency", -1);
        detail.addProperty("emergency", emergency >= 0 && emergency < 5 ? new String[]{"速", "急", "明", "有", "缓"}[emergency] : "");
        for (String field : new String[]{"customerClassifyStr", "company", "investBudget", "yearProduction", "yearTaxation", "intention", "remarks"}) {
            if (demand.has(field)) {
                detail.add(field, demand.get(field));
            }
        }
        // the investment demand's areas, one a line (the detail turns ";" into line breaks)
        detail.addProperty("investCity", regionText(demand, ";", true));
        detail.addProperty("otherCity", str(demand, "otherCityName"));
        info.add("detail", detail);
        return info;
    }

    // ---------------------------------------------------------------- dynamics

    private static JsonObject addDynamic(Store store, BackendServer.Session s, long customerId, String title, String content) {
        long id = store.nextId();
        JsonObject dynamic = new JsonObject();
        dynamic.addProperty("id", id);
        dynamic.addProperty("customerId", customerId);
        dynamic.addProperty("relationType", 1);
        dynamic.addProperty("relationId", String.valueOf(id));
        dynamic.addProperty("type", 1);
        dynamic.addProperty("title", title);
        dynamic.addProperty("content", content);
        dynamic.addProperty("createUser", str(s.profile(), "realName"));
        dynamic.addProperty("createDate", System.currentTimeMillis());
        store.list("customerDynamics").add(dynamic);
        return dynamic;
    }

    /** A demand's record names it (relationType 13 added, 14 changed; type is the demand's), so its row opens the demand. */
    private static void addDemandDynamic(Store store, BackendServer.Session s, long customerId, String title, JsonObject demand, int relationType) {
        JsonObject dynamic = addDynamic(store, s, customerId, title, demandText(demand));
        dynamic.addProperty("relationType", relationType);
        dynamic.addProperty("relationId", str(demand, "id"));
        dynamic.addProperty("type", num(demand, "type", 0));
    }

    /** The follow-up types' names, by the code the app sends (CustomerWriteFollowUpFragment). */
    private static String followTitle(String type) {
        String[] names = {"普通跟进", "带看跟进", "谈判跟进", "客户拜访", "客户带看", "三方约谈", "三方协议"};
        try {
            int code = Integer.parseInt(type);
            return code >= 0 && code < names.length ? names[code] : "跟进";
        } catch (NumberFormatException e) {
            return "跟进";
        }
    }

    // ---------------------------------------------------------------- recommendations

    private static Object recommend(Store store, BackendServer.Request req, BackendServer.Session s, int mode) {
        JsonObject customer = store.find("customers", "id", req.str("customerId"));
        if (customer == null) {
            return BackendServer.Reply.fail(404, "客户不存在");
        }
        JsonArray targets = req.body.has("referrerInfo") && req.body.get("referrerInfo").isJsonArray()
                ? req.body.getAsJsonArray("referrerInfo") : new JsonArray();
        if (targets.size() == 0) {
            return BackendServer.Reply.fail(400, mode == 0 ? "请选择接收人" : "请选择推荐项目");
        }
        if (req.str("needsId") == null) {
            return BackendServer.Reply.fail(400, "请选择客户需求");
        }
        JsonObject demand = store.find("customerDemands", "id", req.str("needsId"));
        for (JsonElement e : targets) {
            String target = str(e.getAsJsonObject(), "proxyProjectId");
            JsonObject r = new JsonObject();
            r.addProperty("relationId", String.valueOf(store.nextId()));
            r.add("customerId", customer.get("id"));
            r.addProperty("needsId", req.str("needsId"));
            r.add("customerName", customer.get("name"));
            r.add("customerCode", customer.get("code"));
            r.addProperty("type", mode);
            r.addProperty("status", 0);
            r.addProperty("referrerId", s.userId());
            r.addProperty("recommendUserName", str(s.profile(), "realName"));
            if (mode == 0) {
                JsonObject user = store.find("customerColleagues", "userId", target);
                r.addProperty("userId", target);
                r.addProperty("receiveUserName", user == null ? target : str(user, "realName"));
            } else {
                JsonObject project = mode == 1 ? store.find("customerAgencyHouses", "id", target) : store.find("customerGardens", "gardenId", target);
                String projectName = project == null ? target : str(project, mode == 1 ? "houseTitle" : "gardenName");
                r.addProperty("projectId", target);
                r.addProperty("projectName", projectName);
                r.addProperty("receiveUserName", projectName);
                r.addProperty("agencyStatus", 0);
                r.addProperty("gardenDirectorId", req.str("gardenDirectorId"));
            }
            r.addProperty("createDate", System.currentTimeMillis());
            r.addProperty("remark", req.str("remark"));
            r.addProperty("needsInfo", demand == null ? "" : demandText(demand));
            JsonArray phones = new JsonArray();
            for (JsonElement c : customer.getAsJsonArray("customerContacts")) {
                phones.add(str(c.getAsJsonObject(), "contactContext"));
            }
            r.add("customerPhones", phones);
            step(r, "发起推荐", str(s.profile(), "realName") + "推荐给" + str(r, "receiveUserName"), 1);
            store.list("customerRecommends").add(r);
        }
        addDynamic(store, s, customer.get("id").getAsLong(), "推荐客户", "推荐给" + targets.size() + "位接收方");
        return BackendServer.Reply.ok(new JsonObject(), "推荐成功");
    }

    /** An agency project's station: the colleague its garden names (stationUserId), as stationName and stationPhone. */
    private static JsonObject station(Store store, String projectId) {
        JsonObject house = store.find("customerAgencyHouses", "id", projectId);
        JsonObject garden = house == null ? null : store.find("customerGardens", "gardenId", str(house, "gardenId"));
        JsonObject user = garden == null ? null : store.find("customerColleagues", "userId", str(garden, "stationUserId"));
        JsonObject station = new JsonObject();
        station.addProperty("stationName", user == null ? "" : str(garden, "gardenName") + "驻场 " + str(user, "realName"));
        station.addProperty("stationPhone", user == null ? "" : str(user, "phone"));
        return station;
    }

    private static Object recommendList(Store store, BackendServer.Request req, BackendServer.Session s) {
        int searchType = num(req.body, "searchType", 0);
        Integer status = req.body.has("status") && !req.body.get("status").isJsonNull() ? req.body.get("status").getAsInt() : null;
        List<JsonObject> rows = filter(store.list("customerRecommends"), r -> {
            boolean received = s.userId().equals(str(r, "userId"));
            boolean made = s.userId().equals(str(r, "referrerId"));
            boolean ofType = searchType == 1 ? made : searchType == 3 ? received && num(r, "copyToMe", 0) == 1 : received || (searchType == 0 && made);
            return ofType && (status == null || status < 0 || status == num(r, "status", 0));
        });
        JsonObject page = recommendPage(rows, num(req.body, "currentPage", 1));
        page.addProperty("allRows", rows.size());
        return page;
    }

    private static JsonObject recommendPage(List<JsonObject> rows, int currentPage) {
        rows.sort(Comparator.comparingLong((JsonObject r) -> r.get("createDate").getAsLong()).reversed());
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject r : rows) {
            JsonObject bean = new JsonObject();
            for (String field : new String[]{"relationId", "status", "type", "customerName", "recommendUserName", "receiveUserName", "createDate"}) {
                bean.add(field, r.get(field));
            }
            bean.addProperty("statusText", RECOMMEND_STATUS[Math.max(0, Math.min(4, num(r, "status", 0)))]);
            beans.add(bean);
        }
        return page(beans, currentPage, 20);
    }

    private static JsonObject recommendDetail(Store store, JsonObject r) {
        JsonObject detail = new JsonObject();
        for (String field : new String[]{"relationId", "customerName", "customerCode", "statusName", "needsInfo", "remark", "status",
                "customerId", "needsId", "referrerId", "userId", "customerPhones", "type", "agencyStatus"}) {
            if (r.has(field)) {
                detail.add(field, r.get(field));
            }
        }
        int type = num(r, "type", 0);
        detail.addProperty("referrerType", type == 1 ? 2 : type == 2 ? 1 : 0);
        detail.addProperty("statusName", RECOMMEND_STATUS[Math.max(0, Math.min(4, num(r, "status", 0)))]);
        detail.addProperty("userInfoReduce", str(r, "receiveUserName"));
        detail.addProperty("referrerInfoReduce", str(r, "recommendUserName"));
        // a collaborative project's director: the one it was recommended with, else its garden's; an agency project's station
        JsonObject garden = store.find("customerGardens", "gardenId", str(r, "projectId"));
        JsonObject director = store.find("customerColleagues", "userId", str(r, "gardenDirectorId") != null ? str(r, "gardenDirectorId")
                : garden == null ? null : str(garden, "directorUserId"));
        detail.addProperty("gardenDirectorUserInfo", director == null ? "" : str(director, "realName") + "(" + str(director, "shortTel") + ")");
        JsonObject station = station(store, str(r, "projectId"));
        detail.add("stationName", station.get("stationName"));
        detail.add("stationPhone", station.get("stationPhone"));
        JsonArray phones = r.getAsJsonArray("customerPhones");
        detail.addProperty("agencyCustomerPhone", phones == null || phones.size() == 0 ? "" : phones.get(0).getAsString());
        // the customer's industry and sex, the demand's type and area
        JsonObject customer = store.find("customers", "id", str(r, "customerId"));
        JsonObject demand = store.find("customerDemands", "id", str(r, "needsId"));
        detail.addProperty("industry", customer == null ? "" : str(customer, "industryName"));
        detail.addProperty("industryNew", customer == null ? "" : str(customer, "industryNew"));
        detail.addProperty("customerSex", customer == null ? 1 : num(customer, "sex", 1));
        detail.addProperty("needType", demand == null ? 0 : num(demand, "type", 0));
        for (String field : new String[]{"reqMin", "reqMax", "priceUnit"}) {
            if (demand != null && demand.has(field)) {
                detail.add(field, demand.get(field));
            }
        }
        detail.add("schedule", r.has("schedule") ? r.get("schedule") : new JsonArray());
        return detail;
    }

    private static Object recommendOperation(Store store, BackendServer.Request req, BackendServer.Session s) {
        JsonObject r = store.find("customerRecommends", "relationId", req.str("relationId"));
        if (r == null) {
            return BackendServer.Reply.fail(404, "推荐记录不存在");
        }
        if (!s.userId().equals(str(r, "userId"))) {
            return BackendServer.Reply.fail(403, "只有接收人可以处理该推荐");
        }
        if (num(r, "status", 0) != 0) {
            return BackendServer.Reply.fail(400, "该推荐已处理");
        }
        int status = num(req.body, "status", 0);
        if (status == 2 && empty(req.str("refuseReason"))) {
            return BackendServer.Reply.fail(400, "请填写拒绝原因");
        }
        r.addProperty("status", status);
        if (status == 1) {
            step(r, "已接收", str(s.profile(), "realName") + "接收了推荐", 1);
            JsonObject source = store.find("customers", "id", str(r, "customerId"));
            long id = store.nextId();
            JsonObject customer = source == null ? new JsonObject() : source.deepCopy();
            customer.addProperty("id", id);
            customer.addProperty("code", "KH" + id);
            customer.add("name", r.get("customerName"));
            customer.addProperty("brokerId", Long.parseLong(s.userId()));
            customer.addProperty("addTime", System.currentTimeMillis());
            customer.addProperty("lastFollowTime", System.currentTimeMillis());
            customer.addProperty("status", 1);
            customer.addProperty("referCustomerType", 1);
            customer.addProperty("referUserId", str(r, "referrerId"));
            if (!customer.has("customerContacts")) {
                customer.add("customerContacts", new JsonArray());
            }
            store.list("customers").add(customer);
            addDynamic(store, s, id, "接收推荐", "接收了" + str(r, "recommendUserName") + "推荐的客户");
        } else {
            step(r, "已拒绝", req.str("refuseReason"), 2);
        }
        return BackendServer.Reply.ok(new JsonObject(), status == 1 ? "已接收" : "已拒绝");
    }

    private static void step(JsonObject r, String title, String content, int status) {
        if (!r.has("schedule")) {
            r.add("schedule", new JsonArray());
        }
        JsonObject step = new JsonObject();
        step.addProperty("title", title);
        step.addProperty("content", content);
        step.addProperty("time", System.currentTimeMillis());
        step.addProperty("status", status);
        r.getAsJsonArray("schedule").add(step);
    }

    // ---------------------------------------------------------------- users, offices, listings

    private static JsonObject users(Store store, BackendServer.Request req, BackendServer.Session s) {
        String office = req.str("officeId");
        String key = req.str("searchKey");
        List<JsonObject> rows = filter(store.list("customerColleagues"), u -> !u.get("userId").getAsString().equals(s.userId())
                && (empty(office) || office.equals(str(u, "officeId"))) && (empty(key) || str(u, "realName").contains(key)));
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject u : rows) {
            JsonObject bean = new JsonObject();
            for (String field : new String[]{"userId", "realName", "officeName", "officeId"}) {
                bean.add(field, u.get(field));
            }
            beans.add(bean);
        }
        return page(beans, num(req.body, "currentPage", 1), num(req.body, "pageSize", 30));
    }

    // ---------------------------------------------------------------- receiving offices

    /** The areas of the demands' tree (customerDemandCities): cities, their districts and towns, each with code and name. */
    private static JsonArray allAreas(Store store) {
        return store.object("customerDemandCities").getAsJsonArray("allCities");
    }

    /** The path from a city of the tree down to the area with the code; empty when there is none. */
    private static List<JsonObject> areaPath(JsonArray areas, String code) {
        for (JsonElement e : areas) {
            JsonObject area = e.getAsJsonObject();
            List<JsonObject> path = code.equals(str(area, "code")) ? new ArrayList<>() : areaPath(area.getAsJsonArray("childs"), code);
            if (code.equals(str(area, "code")) || !path.isEmpty()) {
                path.add(0, area);
                return path;
            }
        }
        return new ArrayList<>();
    }

    /** The towns (the tree's leaves) of an area: itself when it has none below it. */
    private static List<String> towns(JsonObject area, List<String> towns) {
        if (area.getAsJsonArray("childs").size() == 0) {
            towns.add(str(area, "code"));
        }
        for (JsonElement e : area.getAsJsonArray("childs")) {
            towns(e.getAsJsonObject(), towns);
        }
        return towns;
    }

    /**
     * The offices (customerReceivingOffices) that take demands of the type and rental (null: any) in a town of the
     * area with the code.
     */
    private static List<JsonObject> receivingOffices(Store store, Integer needsType, Integer rental, String code) {
        List<JsonObject> path = areaPath(allAreas(store), code);
        List<String> towns = path.isEmpty() ? new ArrayList<>() : towns(path.get(path.size() - 1), new ArrayList<>());
        return filter(store.list("customerReceivingOffices"), o -> {
            boolean there = false;
            for (String town : towns) {
                there |= o.getAsJsonArray("towns").contains(new com.google.gson.JsonPrimitive(town));
            }
            return there && (needsType == null || o.getAsJsonArray("needsTypes").contains(new com.google.gson.JsonPrimitive(needsType)))
                    && (rental == null || o.getAsJsonArray("rentals").contains(new com.google.gson.JsonPrimitive(rental)));
        });
    }

    /** The ids of the offices an office's own id or an area's code names for the demand's type and rental; null: any. */
    private static List<String> receiverOfficeIds(Store store, JsonObject request, String officeOrArea) {
        if (empty(officeOrArea)) {
            return null;
        }
        JsonObject office = store.find("customerReceivingOffices", "officeId", officeOrArea);
        List<String> ids = new ArrayList<>();
        for (JsonObject o : office != null ? java.util.Collections.singletonList(office) : receivingOffices(store, opt(request, "needsType"), opt(request, "rental"), officeOrArea)) {
            ids.add(str(o, "officeId"));
        }
        return ids;
    }

    /**
     * The cities, districts and towns (from the level down) where an office takes demands of the type and rental:
     * as receiveOffices answers them (officeTree: cityName / areaName / townName with the id of the area's first office)
     * or as receiverCityAreas does (id, name and children; a town with its offices).
     */
    private static JsonArray receivingAreas(Store store, JsonArray areas, int level, Integer needsType, Integer rental, boolean officeTree) {
        JsonArray result = new JsonArray();
        for (JsonElement e : areas) {
            JsonObject area = e.getAsJsonObject();
            List<JsonObject> offices = receivingOffices(store, needsType, rental, str(area, "code"));
            if (offices.isEmpty()) {
                continue;
            }
            JsonArray below = level < 2 ? receivingAreas(store, area.getAsJsonArray("childs"), level + 1, needsType, rental, officeTree) : null;
            JsonObject row = officeTree ? new JsonObject() : node(Long.parseLong(str(area, "code")), str(area, "name"));
            if (officeTree) {
                row.add("officeId", offices.get(0).get("officeId"));
                row.add(new String[]{"cityName", "areaName", "townName"}[level], area.get("name"));
                if (below != null) {
                    row.add(level == 0 ? "areas" : "towns", below);
                }
            } else {
                row.add(below != null ? "children" : "offices", below != null ? below : officeRows(offices));
            }
            result.add(row);
        }
        return result;
    }

    private static JsonArray officeRows(List<JsonObject> offices) {
        JsonArray rows = new JsonArray();
        for (JsonObject o : offices) {
            JsonObject row = new JsonObject();
            row.add("officeId", o.get("officeId"));
            row.add("officeName", o.get("officeName"));
            rows.add(row);
        }
        return rows;
    }

    /**
     * The demand's own areas where an office takes it, as quick choices: one office is chosen at once (areaId is the
     * office's), several are chosen from the area's path (areaList).
     */
    private static JsonArray quickAreas(Store store, JsonObject demand) {
        int needsType = num(demand, "type", -1);
        int rental = num(demand, "rental", 0);
        JsonArray list = new JsonArray();
        List<String> seen = new ArrayList<>();
        JsonElement wanted = demand.get("customerDemands");
        for (JsonElement e : wanted != null && wanted.isJsonArray() ? wanted.getAsJsonArray() : new JsonArray()) {
            JsonObject a = e.getAsJsonObject();
            String code = str(a, "townId") != null ? str(a, "townId") : str(a, "districtId") != null ? str(a, "districtId") : str(a, "cityId");
            List<JsonObject> path = code == null ? new ArrayList<>() : areaPath(allAreas(store), code);
            List<JsonObject> offices = path.isEmpty() ? path : receivingOffices(store, needsType, rental, code);
            if (offices.isEmpty() || seen.contains(code)) {
                continue;
            }
            seen.add(code);
            JsonObject area = new JsonObject();
            JsonArray areaList = new JsonArray();
            List<String> names = new ArrayList<>();
            for (JsonObject p : path) {
                areaList.add(node(Long.parseLong(str(p, "code")), str(p, "name")));
                names.add(str(p, "name"));
            }
            area.addProperty("currentArea", names.get(names.size() - 1));
            area.addProperty("splicingArea", String.join("-", names));
            area.addProperty("needsType", needsType);
            area.addProperty("rental", rental);
            area.addProperty("ifDirectlyOffice", offices.size() == 1);
            area.addProperty("areaId", offices.size() == 1 ? str(offices.get(0), "officeId") : code);
            area.add("areaList", areaList);
            list.add(area);
        }
        return list;
    }

    /**
     * An area (by its code, else by its name: currentArea) with the offices taking the demand's type and rental there
     * and its parts that have such offices; an office's own id answers that office alone.
     */
    private static Object areaOffices(Store store, JsonObject request) {
        String areaId = str(request, "areaId");
        JsonObject office = empty(areaId) ? null : store.find("customerReceivingOffices", "officeId", areaId);
        JsonObject result = new JsonObject();
        if (office != null) {
            result.add("id", office.get("officeId"));
            result.add("name", office.get("officeName"));
            result.add("offices", officeRows(java.util.Collections.singletonList(office)));
            result.add("children", new JsonArray());
            return result;
        }
        List<JsonObject> path = empty(areaId) ? areaNamed(allAreas(store), str(request, "currentArea")) : areaPath(allAreas(store), areaId);
        if (path.isEmpty()) {
            return BackendServer.Reply.fail(404, "该区域暂无接收分行");
        }
        JsonObject area = path.get(path.size() - 1);
        Integer needsType = opt(request, "needsType");
        Integer rental = opt(request, "rental");
        JsonArray children = new JsonArray();
        for (JsonElement e : area.getAsJsonArray("childs")) {
            JsonObject child = e.getAsJsonObject();
            if (!receivingOffices(store, needsType, rental, str(child, "code")).isEmpty()) {
                JsonObject row = new JsonObject();
                row.add("id", child.get("code"));
                row.add("name", child.get("name"));
                children.add(row);
            }
        }
        result.add("id", area.get("code"));
        result.add("name", area.get("name"));
        result.add("offices", officeRows(receivingOffices(store, needsType, rental, str(area, "code"))));
        result.add("children", children);
        return result;
    }

    /** The path to the first area of the tree with the name; empty when there is none. */
    private static List<JsonObject> areaNamed(JsonArray areas, String name) {
        for (JsonElement e : areas) {
            JsonObject area = e.getAsJsonObject();
            if (!empty(name) && name.equals(str(area, "name"))) {
                return areaPath(areas, str(area, "code"));
            }
            List<JsonObject> path = areaNamed(area.getAsJsonArray("childs"), name);
            if (!path.isEmpty()) {
                path.add(0, area);
                return path;
            }
        }
        return new ArrayList<>();
    }

    private static JsonObject discs(Store store, BackendServer.Request req, boolean intentOnly) {
        JsonObject match = store.find("customerMatches", "matchId", req.str("matchId"));
        List<JsonObject> houses = new ArrayList<>();
        if (match != null) {
            for (JsonElement e : match.getAsJsonArray("houses")) {
                if (!intentOnly || num(e.getAsJsonObject(), "collect", 0) == 1) {
                    houses.add(e.getAsJsonObject());
                }
            }
        }
        return page(houses, num(req.body, "currentPage", 1), num(req.body, "pageRows", 10));
    }

    // ---------------------------------------------------------------- helpers

    private static boolean mine(JsonObject customer, BackendServer.Session s) {
        return s.userId().equals(str(customer, "brokerId"));
    }

    private static boolean matches(JsonObject customer, String key) {
        if (empty(key)) {
            return true;
        }
        if (str(customer, "name").contains(key) || str(customer, "code").contains(key)) {
            return true;
        }
        for (JsonElement e : customer.getAsJsonArray("customerContacts")) {
            String phone = str(e.getAsJsonObject(), "contactContext");
            if (phone != null && phone.contains(key)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasPhone(JsonObject customer, String phone) {
        if (empty(phone) || !customer.has("customerContacts")) {
            return false;
        }
        for (JsonElement e : customer.getAsJsonArray("customerContacts")) {
            if (phone.equals(str(e.getAsJsonObject(), "contactContext"))) {
                return true;
            }
        }
        return false;
    }

    /** One page of the items: list, currentPage, pageNum (the number of pages, at least 1) and allRows. */
    static JsonObject page(List<JsonObject> items, int currentPage, int rows) {
        int size = Math.max(1, rows);
        int pages = Math.max(1, (items.size() + size - 1) / size);
        int page = Math.max(1, Math.min(currentPage, pages));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            list.add(items.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("currentPage", page);
        result.addProperty("pageNum", pages);
        result.addProperty("allRows", items.size());
        return result;
    }

    static List<JsonObject> filter(JsonArray items, Predicate<JsonObject> keep) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : items) {
            if (keep.test(e.getAsJsonObject())) {
                result.add(e.getAsJsonObject());
            }
        }
        return result;
    }

    private static JsonArray toArray(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }

    private static JsonObject node(long id, String name) {
        JsonObject node = new JsonObject();
        node.addProperty("id", id);
        node.addProperty("name", name);
        return node;
    }

    private static JsonArray single(JsonElement item) {
        JsonArray array = new JsonArray();
        array.add(item);
        return array;
    }

    static String str(JsonObject item, String field) {
        JsonElement value = item.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** A number field of a request, or null when it is absent. */
    private static Integer opt(JsonObject item, String field) {
        JsonElement value = item.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsInt();
    }

    static int num(JsonObject item, String field, int fallback) {
        JsonElement value = item.get(field);
        if (value == null || value.isJsonNull() || !value.isJsonPrimitive()) {
            return fallback;
        }
        try {
            return value.getAsInt();
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static double dbl(JsonObject item, String field) {
        String text = str(item, field);
        try {
            return text == null ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static String join(String a, String b) {
        return (a == null ? "" : a) + (b == null || b.isEmpty() ? "" : (a == null || a.isEmpty() ? "" : " ") + b);
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(ms));
    }
}
