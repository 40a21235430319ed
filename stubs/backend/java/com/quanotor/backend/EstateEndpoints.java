// Backend stand-in: the endpoints of the estate (listing) pages and the picture uploads.
package com.quanotor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Estates ("estates": each stored with the fields of the app's ResPropertyDetail, its owners and pictures), their
 * favourites, follow-ups and operation log, the branch's brokers and offices, office buildings, land types, the
 * user's legal file codes, the uploaded pictures ("estateImages": md5 and URL), the error reports on estates
 * ("houseErrors") and the brokers' offers ("houseOffers"). Every change a page makes is kept and shows in the lists
 * and details afterwards.
 */
public class EstateEndpoints {
    static final int PAGE_ROWS = 10;

    public static void register(BackendServer server) {
        Store store = server.store();
        server.handleSignedIn("broker/estate/list", (req, s) -> estateList(store, req));
        server.handleSignedIn("broker/estate/hotCities", (req, s) -> {
            JsonObject cities = new JsonObject();
            cities.add("hotCities", store.list("estateHotCities"));
            return cities;
        });
        server.handleSignedIn("broker/estate/simpleSearch", (req, s) -> {
            JsonArray found = new JsonArray();
            for (JsonObject estate : matching(store, req.str("searchTitle"))) {
                JsonObject item = new JsonObject();
                for (String field : new String[]{"id", "houseCode", "houseTitle", "addressName"}) {
                    item.add(field, estate.get(field));
                }
                found.add(item);
            }
            return found;
        });
        server.handleSignedIn("broker/estate/followHouseList", (req, s) -> followHouseList(store, req, s));
        server.handleSignedIn("broker/estate/collectionList", (req, s) -> collectionList(store, req, s));
        server.handleSignedIn("broker/estate/addFavorite", (req, s) -> {
            if (estate(store, req.str("houseId")) == null) {
                return notFound();
            }
            if (favorite(store, s, req.str("houseId")) == null) {
                JsonObject favorite = new JsonObject();
                favorite.addProperty("userId", s.userId());
                favorite.addProperty("houseId", req.str("houseId"));
                store.list("estateFavorites").add(favorite);
            }
            return BackendServer.Reply.ok(new JsonObject(), "收藏成功");
        });
        server.handleSignedIn("broker/estate/cancelFavorite", (req, s) -> {
            store.list("estateFavorites").remove(favorite(store, s, req.str("houseId")));
            return BackendServer.Reply.ok(new JsonObject(), "取消收藏成功");
        });
        server.handleSignedIn("broker/estate/detail", (req, s) -> {
            JsonObject estate = estate(store, req.str("propertyId"));
            if (estate == null) {
                return notFound();
            }
            JsonObject detail = withUrls(server, estate.deepCopy());
            detail.addProperty("favorite", favorite(store, s, text(estate, "id")) == null ? 0 : 1);
            detail.addProperty("toToday", String.valueOf((long) ((System.currentTimeMillis() - number(estate, "createDate")) / 86400000L)));
            return detail;
        });
        server.handleSignedIn("broker/estate/ownerInfo", (req, s) -> {
            JsonObject estate = estate(store, req.str("propertyId"));
            if (estate == null) {
                return notFound();
            }
            JsonObject owners = new JsonObject();
            owners.add("ownerInfos", estate.get("ownerInfos"));
            JsonArray files = new JsonArray();
            for (JsonElement file : estate.getAsJsonArray("ownerFileImages")) {
                files.add(withUrls(server, file.getAsJsonObject().deepCopy()));
            }
            owners.add("ownerFileImages", files);
            return owners;
        });
        server.handleSignedIn("broker/estate/followList", (req, s) -> records(store, "estateFollows", req));
        server.handleSignedIn("broker/estate/operationLog", (req, s) -> records(store, "estateLogs", req));
        server.handleSignedIn("broker/estate/addTrace", (req, s) -> addTrace(store, req, s));
        server.handleSignedIn("broker/estate/updateStatus", (req, s) -> {
            BackendServer.Reply refused = updateStatus(store, req, s);
            return refused != null ? refused : BackendServer.Reply.ok(new JsonObject(), "修改成功");
        });
        server.handleSignedIn("broker/estate/updateSellStatus", (req, s) -> {
            BackendServer.Reply refused = updateStatus(store, req, s);
            if (refused != null) {
                return refused;
            }
            JsonObject result = new JsonObject();
            result.addProperty("auditFlag", 0);
            JsonObject estate = estate(store, req.str("houseId") != null ? req.str("houseId") : req.str("id"));
            approval(store, s, estate, "house_status", "盘源状态变更", "修改盘源状态为" + STATUS[Integer.parseInt(req.str("houseStatus"))], result);
            return result;
        });
        server.handleSignedIn("broker/estate/saveDelegation", (req, s) -> saveDelegation(store, req, s));
        server.handleSignedIn("broker/estate/belongsUsers", (req, s) -> users(store));
        server.handleSignedIn("broker/estate/knowUsers", (req, s) -> users(store));
        server.handleSignedIn("broker/estate/knowOffices", (req, s) -> {
            JsonObject offices = new JsonObject();
            JsonArray others = new JsonArray();
            for (JsonElement office : store.list("estateOffices")) {
                if (!s.profile().get("officeId").getAsString().equals(text(office.getAsJsonObject(), "officeId"))) {
                    others.add(office);
                }
            }
            offices.add("otherOfficeList", others);
            JsonObject self = new JsonObject();
            self.add("officeName", s.profile().get("officeName"));
            offices.add("selfOffice", self);
            return offices;
        });
        server.handleSignedIn("broker/estate/branchBrokers", (req, s) -> store.list("estateBrokers"));
        server.handleSignedIn("broker/estate/addSide", (req, s) -> changeSide(store, req, s, "add"));
        server.handleSignedIn("broker/estate/removeSide", (req, s) -> changeSide(store, req, s, "remove"));
        server.handleSignedIn("broker/estate/transitSide", (req, s) -> changeSide(store, req, s, "transit"));
        server.handleSignedIn("broker/estate/landTypes", (req, s) -> store.list("estateLandTypes"));
        server.handleSignedIn("broker/estate/saveHouseError", (req, s) -> {
            if (estate(store, req.str("houseId")) == null) {
                return notFound();
            }
            JsonObject error = new JsonObject();
            error.addProperty("houseId", req.str("houseId"));
            error.addProperty("errorInfo", req.str("errorInfo") == null ? "" : req.str("errorInfo"));
            error.add("userName", s.profile().get("realName"));
            error.add("userLogo", s.profile().get("photoUrl"));
            error.addProperty("addTime", String.valueOf(System.currentTimeMillis()));
            store.list("houseErrors").add(error);
            return BackendServer.Reply.ok(new JsonObject(), "提交成功");
        });
        server.handleSignedIn("broker/estate/houseErrorList", (req, s) -> {
            JsonArray errors = new JsonArray();
            for (JsonElement e : store.list("houseErrors")) {
                if (e.getAsJsonObject().get("houseId").getAsString().equals(req.str("houseId"))) {
                    errors.add(e);
                }
            }
            JsonObject result = new JsonObject();
            result.add("errors", errors);
            return result;
        });
        server.handleSignedIn("broker/estate/relationBranch", (req, s) -> {
            // the other offices, the branches an offer list may show besides the user's own
            JsonArray relations = new JsonArray();
            for (JsonElement e : store.list("estateOffices")) {
                JsonObject office = e.getAsJsonObject();
                if (!s.profile().get("officeId").getAsString().equals(text(office, "officeId"))) {
                    JsonObject relation = new JsonObject();
                    relation.add("branchId", office.get("officeId"));
                    relation.add("branchName", office.get("officeName"));
                    relations.add(relation);
                }
            }
            JsonObject result = new JsonObject();
            result.add("relations", relations);
            return result;
        });
        server.handleSignedIn("broker/estate/saveHouseOffer", (req, s) -> saveHouseOffer(store, req, s));
        server.handleSignedIn("broker/estate/houseOfferList", (req, s) -> {
            // an empty branchId asks for the user's own offers, else for those of the branch, newest first
            String branchId = req.str("branchId");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : store.list("houseOffers")) {
                JsonObject offer = e.getAsJsonObject();
                boolean mine = branchId == null || branchId.isEmpty()
                        ? s.userId().equals(text(offer, "userId"))
                        : branchId.equals(text(offer, "branchId"));
                if (mine) {
                    found.add(0, offer);
                }
            }
            JsonObject result = page(found, req, "pageNum");
            result.addProperty("currentPage", req.str("currentPage") == null ? 1 : Integer.parseInt(req.str("currentPage")));
            return result;
        });
        server.handleSignedIn("broker/officeBuilding/search", (req, s) -> {
            List<JsonObject> found = new ArrayList<>();
            String title = req.str("title");
            for (JsonElement e : store.list("officeBuildings")) {
                JsonObject building = e.getAsJsonObject();
                if (title == null || text(building, "title").contains(title)) {
                    JsonObject item = building.deepCopy();
                    item.remove("blocks");
                    found.add(item);
                }
            }
            return page(found, req, "pageNum");
        });
        server.handleSignedIn("broker/officeBuilding/params", (req, s) -> {
            JsonObject building = store.find("officeBuildings", "id", req.str("officeBuildingId"));
            return building == null ? BackendServer.Reply.fail(404, "楼盘不存在") : parented(building.getAsJsonArray("blocks").deepCopy(), null);
        });
        server.handleSignedIn("broker/estate/save", (req, s) -> save(server, req, s));
        server.handleSignedIn("broker/estate/images", (req, s) -> {
            JsonObject estate = estate(store, req.str("houseId"));
            if (estate == null) {
                return notFound();
            }
            JsonObject images = new JsonObject();
            JsonArray photos = new JsonArray();
            JsonArray certificates = new JsonArray();
            for (JsonElement image : estate.getAsJsonArray("factoryImages")) {
                (number(image.getAsJsonObject(), "imgType") == 1 ? certificates : photos).add(withUrls(server, image.getAsJsonObject().deepCopy()));
            }
            images.add("factoryImagesList", photos);
            images.add("certificateImagesList", certificates);
            images.add("ownerFilesList", estate.get("ownerFileImages"));
            return images;
        });
        server.handleSignedIn("broker/estate/saveImages", (req, s) -> {
            JsonObject estate = estate(store, req.str("houseId"));
            if (estate == null) {
                return notFound();
            }
            JsonArray images = new JsonArray();
            for (String list : new String[]{"factoryImagesList", "certificateImagesList"}) {
                for (JsonElement image : array(req.body, list)) {
                    JsonObject picture = image.getAsJsonObject();
                    picture.addProperty("imgType", list.startsWith("factory") ? 0 : 1);
                    if (text(picture, "imgId") == null) {
                        picture.addProperty("imgId", String.valueOf(store.nextId()));
                    }
                    images.add(picture);
                }
            }
            estate.add("factoryImages", images);
            estate.add("ownerFileImages", array(req.body, "ownerFilesList"));
            log(store, s, text(estate, "id"), "修改盘源图片");
            return BackendServer.Reply.ok(new JsonObject(), "保存成功");
        });
        server.handleSignedIn("broker/estate/saveOcr", (req, s) -> {
            JsonObject result = req.body.deepCopy();
            result.addProperty("userId", s.userId());
            store.list("ocrResults").add(result);
            return new JsonObject();
        });
        // a document's legal file code is read by a recognition service that is not rebuilt: the answer is
        // code 850 (not recognised), on which the app lets the user pick one of his codes
        server.handleSignedIn("broker/image/verifyFile", (req, s) -> req.str("url") == null
                ? BackendServer.Reply.fail(400, "请先上传文件") : BackendServer.Reply.fail(850, "未识别到文书编号，请选择"));
        // business-card recognition is an OCR cloud that is not rebuilt: a plain stand-in that reads no card
        server.handleSignedIn("broker/image/ocr", (req, s) -> BackendServer.Reply.fail(400, "未识别到名片信息"));
        for (String upload : new String[]{"broker/image/uploadCard", "broker/image/uploadNotZip"}) {
            server.handleSignedIn(upload, (req, s) -> upload(server, req));
        }
    }

    /** ResEstateList: the estates that pass the filters, a page of them (10 rows). */
    private static Object estateList(Store store, BackendServer.Request req) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject estate : matching(store, req.str("searchTitle"))) {
            JsonObject info = object(estate, "houseSupportingInfo");
            if (!same(req, "leaseSaleAudit", estate, "leaseSaleType") || !same(req, "houseCategory", estate, "houseCategory")
                    || !same(req, "houseStatus", estate, "houseStatus") || !same(req, "structure", estate, "structure")
                    || !same(req, "auditStatus", estate, "auditStatus") || !same(req, "cityName", estate, "cityName")
                    || (!"不限".equals(req.str("areaName")) && !same(req, "areaName", estate, "districtName"))
                    || !same(req, "fitmentStatus", info, "decorateDegree") || !same(req, "floorStatus", info, "floorStatus")
                    || !within(number(info, "housePrice"), req.str("housePriceMin"), req.str("housePriceMax"))
                    || !within(number(info, "houseArea"), req.str("houseAreaMin"), req.str("houseAreaMax"))) {
                continue;
            }
            JsonObject item = new JsonObject();
            for (String field : new String[]{"id", "houseCode", "houseTitle", "houseCategory", "leaseSaleType", "houseStatus",
                    "auditStatus", "addressName"}) {
                item.add(field, estate.get(field));
            }
            item.add("houseArea", info.get("houseArea"));
            item.add("housePrice", info.get("housePrice"));
            item.add("createDate", estate.get("createDate"));
            found.add(item);
        }
        String sort = req.str("sortFlag");
        if (sort != null) {
            String field = sort.equals("3") || sort.equals("4") ? "houseArea" : sort.equals("5") || sort.equals("6") ? "housePrice" : "createDate";
            Comparator<JsonObject> order = Comparator.comparingDouble(e -> number(e, field));
            found.sort(sort.equals("4") || sort.equals("6") || sort.equals("1") ? order.reversed() : order);
        }
        return page(found, req, null);
    }

    /** ResFollowHouseList: the estates a follow-up can name, those of the user's branch or of the others. */
    private static Object followHouseList(Store store, BackendServer.Request req, BackendServer.Session s) {
        List<JsonObject> found = new ArrayList<>();
        boolean ownOffice = "0".equals(req.str("myOfficeFlag"));
        for (JsonObject estate : matching(store, req.str("searchTitle"))) {
            boolean mine = false;
            for (JsonElement user : estate.getAsJsonArray("belongsUserList")) {
                mine |= s.profile().get("officeId").getAsString().equals(text(user.getAsJsonObject(), "officeId"));
            }
            if (mine == ownOffice && same(req, "leaseSaleAudit", estate, "leaseSaleType")) {
                JsonObject item = new JsonObject();
                item.add("id", estate.get("id"));
                item.add("houseTitle", estate.get("houseTitle"));
                found.add(item);
            }
        }
        return page(found, req, null);
    }

    /** ResCollection: the user's favourite estates, newest favourite first. */
    private static Object collectionList(Store store, BackendServer.Request req, BackendServer.Session s) {
        List<JsonObject> found = new ArrayList<>();
        JsonArray favorites = store.list("estateFavorites");
        for (int i = favorites.size() - 1; i >= 0; i--) {
            JsonObject favorite = favorites.get(i).getAsJsonObject();
            JsonObject estate = estate(store, text(favorite, "houseId"));
            if (estate != null && s.userId().equals(text(favorite, "userId"))) {
                JsonObject item = new JsonObject();
                item.add("houseId", estate.get("id"));
                for (String field : new String[]{"houseCode", "houseTitle", "houseCategory", "leaseSaleType", "houseStatus", "addressName"}) {
                    item.add(field, estate.get(field));
                }
                item.add("houseArea", object(estate, "houseSupportingInfo").get("houseArea"));
                item.add("housePrice", object(estate, "houseSupportingInfo").get("housePrice"));
                found.add(item);
            }
        }
        return page(found, req, null);
    }

    /** A page of follow-ups or log entries of one estate, newest first: {list, pageNum}. */
    private static Object records(Store store, String list, BackendServer.Request req) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list(list)) {
            if (String.valueOf(req.str("houseId")).equals(text(e.getAsJsonObject(), "houseId"))) {
                found.add(e.getAsJsonObject());
            }
        }
        found.sort(Comparator.comparingDouble((JsonObject e) -> number(e, "createDate")).reversed());
        return page(found, req, "pageNum");
    }

    private static Object addTrace(Store store, BackendServer.Request req, BackendServer.Session s) {
        JsonObject estate = estate(store, req.str("houseId"));
        if (estate == null) {
            return notFound();
        }
        if (req.str("type") == null) {
            return BackendServer.Reply.fail(201, "请选择跟进类型");
        }
        if (req.str("traceInfo") == null || req.str("traceInfo").trim().isEmpty()) {
            return BackendServer.Reply.fail(201, "请输入跟进内容");
        }
        JsonObject follow = new JsonObject();
        follow.addProperty("houseId", text(estate, "id"));
        follow.add("userName", s.profile().get("realName"));
        follow.add("officeName", s.profile().get("officeName"));
        follow.addProperty("type", Integer.valueOf(req.str("type")));
        follow.addProperty("traceInfo", req.str("traceInfo"));
        follow.addProperty("traceCustomer", req.str("traceCustomer"));
        follow.addProperty("createDate", System.currentTimeMillis());
        JsonArray urls = new JsonArray();
        for (JsonElement image : array(req.body, "traceImages")) {
            urls.add(image.getAsJsonObject().get("url"));
        }
        follow.add("imageUrls", urls);
        store.list("estateFollows").add(follow);
        return BackendServer.Reply.ok(new JsonObject(), "提交成功");
    }

    /** Sets an estate's status (rent 0-3, sale 4-6); refuses a status the estate's kind does not have. */
    private static BackendServer.Reply updateStatus(Store store, BackendServer.Request req, BackendServer.Session s) {
        JsonObject estate = estate(store, req.str("houseId") != null ? req.str("houseId") : req.str("id"));
        if (estate == null) {
            return notFound();
        }
        String status = req.str("houseStatus");
        boolean sale = number(estate, "leaseSaleType") == 1;
        if (status == null || (sale ? Integer.parseInt(status) < 4 : Integer.parseInt(status) > 3)) {
            return BackendServer.Reply.fail(201, "盘源状态不正确");
        }
        estate.addProperty("houseStatus", Integer.valueOf(status));
        JsonObject info = object(estate, "houseSupportingInfo");
        if (req.str("rentedTotalArea") != null) {
            info.addProperty("rentedTotalArea", req.str("rentedTotalArea"));
            // what is rented is no longer rentable; an estate put up for rent again is rentable in whole
            info.addProperty("rentableArea", java.math.BigDecimal.valueOf(number(info, "houseArea"))
                    .subtract(new java.math.BigDecimal(req.str("rentedTotalArea"))).stripTrailingZeros().toPlainString());
        } else if (Integer.parseInt(status) == 0) {
            info.add("rentableArea", info.get("houseArea"));
        }
        log(store, s, text(estate, "id"), "修改盘源状态为" + STATUS[Integer.parseInt(status)]);
        return null;
    }

    private static final String[] STATUS = {"待租", "已租", "部分出租", "不可推", "待售", "已售", "不可推"};

    private static Object saveDelegation(Store store, BackendServer.Request req, BackendServer.Session s) {
        JsonObject estate = estate(store, req.str("houseId"));
        if (estate == null) {
            return notFound();
        }
        if (req.str("delegation") == null) {
            return BackendServer.Reply.fail(201, "请选择委托方式");
        }
        JsonObject delegation = object(estate, "houseDelegationInfo");
        delegation.addProperty("delegation", Integer.valueOf(req.str("delegation")));
        delegation.addProperty("legalFileCode", req.str("legalFileCode"));
        delegation.add("baseFileAttachment", req.body.get("baseFileAttachment"));
        JsonArray users = new JsonArray();
        if (req.str("delegationUserIds") != null && !req.str("delegationUserIds").isEmpty()) {
            String[] ids = req.str("delegationUserIds").split(",");
            String[] names = String.valueOf(req.str("delegationUserNames")).split(",");
            for (int i = 0; i < ids.length; i++) {
                JsonObject user = new JsonObject();
                user.addProperty("userId", ids[i]);
                user.addProperty("userName", i < names.length ? names[i] : "");
                users.add(user);
            }
        }
        delegation.add("delegationUserList", users);
        log(store, s, text(estate, "id"), "修改委托信息");
        return BackendServer.Reply.ok(new JsonObject(), "保存成功");
    }

    /** CommonUserListBean: the brokers of the branch. */
    private static JsonArray users(Store store) {
        JsonArray users = new JsonArray();
        for (JsonElement e : store.list("estateBrokers")) {
            JsonObject user = e.getAsJsonObject().deepCopy();
            user.addProperty("userId", text(user, "userId"));
            users.add(user);
        }
        return users;
    }

    /**
     * The report side (type 1, belongsUserList) or familiar side (type 2, knowUserList) of an estate: brokers added,
     * removed (revokeBelongsUserIds / revokeKnowUserIds) or replaced (oldUserIds by userIds).
     */
    private static Object changeSide(Store store, BackendServer.Request req, BackendServer.Session s, String change) {
        JsonObject estate = estate(store, req.str("houseId"));
        if (estate == null) {
            return notFound();
        }
        if (change.equals("remove")) {
            int removed = removeUsers(estate.getAsJsonArray("belongsUserList"), array(req.body, "revokeBelongsUserIds"))
                    + removeUsers(estate.getAsJsonArray("knowUserList"), array(req.body, "revokeKnowUserIds"));
            if (removed == 0) {
                return BackendServer.Reply.fail(201, "请选择要撤销的盘方");
            }
            log(store, s, text(estate, "id"), "撤销盘方");
            return BackendServer.Reply.ok(new JsonObject(), "撤销成功");
        }
        JsonArray side = estate.getAsJsonArray("2".equals(req.str("type")) ? "knowUserList" : "belongsUserList");
        JsonArray userIds = array(req.body, "userIds");
        if (userIds.size() == 0) {
            return BackendServer.Reply.fail(201, "请选择经纪人");
        }
        if (change.equals("transit")) {
            removeUsers(side, array(req.body, "oldUserIds"));
        }
        for (JsonElement id : userIds) {
            JsonObject broker = store.find("estateBrokers", "userId", id.getAsString());
            if (broker != null && !contains(side, id.getAsString())) {
                JsonObject user = new JsonObject();
                user.addProperty("userId", id.getAsString());
                user.add("userName", broker.get("realName"));
                user.add("officeId", broker.get("officeId"));
                user.add("officeName", broker.get("officeName"));
                user.add("shortTel", broker.get("shortTel"));
                side.add(user);
            }
        }
        log(store, s, text(estate, "id"), change.equals("add") ? "新增盘方" : "转移盘方");
        return BackendServer.Reply.ok(new JsonObject(), "保存成功");
    }

    /**
     * ReqPropertySave: a new estate (no id) gets a number and waits for approval (auditFlag 1); an edit of an estate
     * is kept at once (auditFlag 0). The fields the forms require are required here too.
     */
    private static Object save(BackendServer server, BackendServer.Request req, BackendServer.Session s) {
        Store store = server.store();
        // an office stands where its building stands: the office form picks a building, not an address
        JsonObject building = req.body.get("houseSupportingInfo") instanceof JsonObject
                ? store.find("officeBuildings", "id", text(req.body.getAsJsonObject("houseSupportingInfo"), "buildingId")) : null;
        if (building != null && req.str("address") == null) {
            req.body.add("address", building.get("address"));
            req.body.add("addressName", building.get("title"));
        }
        for (String[] required : new String[][]{{"leaseSaleType", "请选择租售类型"}, {"houseCategory", "请选择盘源类型"},
                {"address", "请选择盘源地址"}, {"houseTitle", "请输入盘源名称"}}) {
            if (req.str(required[0]) == null || req.str(required[0]).trim().isEmpty()) {
                return BackendServer.Reply.fail(201, required[1]);
            }
        }
        if (array(req.body, "ownerInfos").size() == 0) {
            return BackendServer.Reply.fail(201, "请添加业主信息");
        }
        JsonObject estate = req.str("id") == null ? null : estate(store, req.str("id"));
        boolean added = estate == null;
        if (added) {
            long id = store.nextId();
            estate = new JsonObject();
            estate.addProperty("id", id);
            estate.addProperty("houseCode", "FY" + id);
            // a new estate has no tags yet (the detail reads the label as it comes)
            estate.addProperty("label", "");
            estate.addProperty("auditStatus", 0);
            estate.addProperty("createDate", System.currentTimeMillis());
            estate.addProperty("lookFlag", 0);
            estate.addProperty("operateFlag", 0);
            estate.addProperty("ownerCheckRange", 1);
            estate.addProperty("currentUserRole", 1);
            estate.addProperty("editHouseUserFlag", 3);
            estate.addProperty("firstPassFlag", 0);
            estate.addProperty("brokerId", s.userId());
            estate.addProperty("houseStatus", "1".equals(req.str("leaseSaleType")) ? 4 : 0);
            estate.add("factoryImages", new JsonArray());
            estate.add("ownerFileImages", new JsonArray());
            estate.add("belongsUserList", new JsonArray());
            estate.add("knowUserList", new JsonArray());
            store.list("estates").add(estate);
        }
        // a field left empty on a form is kept as no value (the detail reads the numbers it holds)
        for (String info : new String[]{"houseSupportingInfo", "houseDelegationInfo"}) {
            if (req.body.get(info) instanceof JsonObject) {
                req.body.getAsJsonObject(info).entrySet().removeIf(e -> e.getValue().isJsonPrimitive() && e.getValue().getAsString().isEmpty());
            }
        }
        for (String field : new String[]{"leaseSaleType", "houseCategory", "houseTitle", "addressName", "address", "provinceName",
                "cityName", "districtName", "longitude", "latitude", "structure", "sourceType", "sourceTypeOther", "description",
                "houseSupportingInfo", "houseDelegationInfo", "ownerInfos", "houseStatus"}) {
            if (req.body.has(field) && !req.body.get(field).isJsonNull()) {
                estate.add(field, req.body.get(field));
            }
        }
        for (String field : new String[]{"factoryImages", "ownerFileImages", "belongsUserList", "knowUserList"}) {
            if (req.body.has(field) && req.body.get(field).isJsonArray() && req.body.getAsJsonArray(field).size() > 0) {
                estate.add(field, req.body.get(field));
            }
        }
        // an estate to rent is rentable in whole until a part of it is rented
        if (number(estate, "leaseSaleType") == 0 && !object(estate, "houseSupportingInfo").has("rentableArea")) {
            object(estate, "houseSupportingInfo").add("rentableArea", object(estate, "houseSupportingInfo").get("houseArea"));
        }
        if (estate.getAsJsonArray("belongsUserList").size() == 0) {
            JsonObject me = new JsonObject();
            me.addProperty("userId", s.userId());
            me.add("userName", s.profile().get("realName"));
            me.add("officeId", s.profile().get("officeId"));
            me.add("officeName", s.profile().get("officeName"));
            estate.getAsJsonArray("belongsUserList").add(me);
        }
        log(store, s, text(estate, "id"), added ? "录入盘源" : "编辑盘源");
        JsonObject result = new JsonObject();
        result.addProperty("houseId", text(estate, "id"));
        result.add("houseCode", estate.get("houseCode"));
        result.addProperty("belongsUserNames", names(estate.getAsJsonArray("belongsUserList")));
        result.addProperty("knowNames", names(estate.getAsJsonArray("knowUserList")));
        result.addProperty("auditFlag", added ? 1 : 0);
        if (added || req.str("houseStatus") != null) {
            approval(store, s, estate, added ? "house_add" : "house_status", added ? "新增盘源" : "盘源状态变更",
                    added ? "录入盘源" : "修改盘源状态为" + STATUS[Integer.parseInt(req.str("houseStatus"))], result);
        }
        return BackendServer.Reply.ok(result, "提交成功");
    }

    /**
     * A picture (multipart part "file", named "<md5>.<ext>" by the app): kept under its md5, answered as
     * {"<md5>": "<url>"}.
     */
    private static Object upload(BackendServer server, BackendServer.Request req) {
        JsonElement part = req.body.get("file");
        if (part == null || !part.isJsonObject() || number(part.getAsJsonObject(), "size") == 0) {
            return BackendServer.Reply.fail(400, "请选择图片");
        }
        String name = text(part.getAsJsonObject(), "filename");
        String md5 = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        server.keepFile("files/" + name.toLowerCase(Locale.ROOT), Multipart.content(req.raw, req.headers.getFirst("Content-Type"), "file"));
        JsonObject image = server.store().find("estateImages", "md5", md5);
        if (image == null) {
            image = new JsonObject();
            image.addProperty("md5", md5);
            image.addProperty("url", server.baseUrl() + "files/" + name.toLowerCase(Locale.ROOT));
            image.add("size", part.getAsJsonObject().get("size"));
            server.store().list("estateImages").add(image);
        }
        JsonObject data = new JsonObject();
        data.add(md5, image.get("url"));
        return data;
    }

    /**
     * The approval that a change of an estate waits for, in the broker's processes (the process detail shows it): it
     * names the estate and the change, and the branch's manager audits it. Its serialNo, procInsId and processType go
     * into the answer.
     */
    private static void approval(Store store, BackendServer.Session s, JsonObject estate, String type, String title, String change,
                                 JsonObject result) {
        long id = store.nextId();
        JsonArray rows = new JsonArray();
        for (String[] field : new String[][]{{"盘源名称", text(estate, "houseTitle")}, {"盘源编号", text(estate, "houseCode")}, {"申请内容", change}}) {
            JsonObject row = new JsonObject();
            row.addProperty("title", field[0]);
            row.addProperty("content", field[1]);
            row.addProperty("attrType", 1);
            rows.add(row);
        }
        JsonObject group = new JsonObject();
        group.addProperty("modelName", "申请内容");
        group.add("modelInfo", rows);
        JsonArray detail = new JsonArray();
        detail.add(group);
        JsonObject step = new JsonObject();
        step.addProperty("taskName", "店长审批");
        step.addProperty("auditPer", "李娜");
        step.addProperty("auditPerId", 1002);
        step.addProperty("status", "pending");
        JsonArray steps = new JsonArray();
        steps.add(step);
        JsonObject instance = ProcessEndpoints.newInstance(store, s, id, new JsonPrimitive(type), title, detail, steps);
        result.add("serialNo", instance.get("serialNo"));
        result.add("procInsId", instance.get("procInsId"));
        result.addProperty("processType", type);
    }

    private static void log(Store store, BackendServer.Session s, String houseId, String content) {
        JsonObject log = new JsonObject();
        log.addProperty("houseId", houseId);
        log.add("userName", s.profile().get("realName"));
        log.addProperty("content", content);
        log.addProperty("createDate", System.currentTimeMillis());
        store.list("estateLogs").add(log);
    }

    /** The estates whose number, name or an owner's phone holds the word (all when there is none). */
    private static List<JsonObject> matching(Store store, String word) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("estates")) {
            JsonObject estate = e.getAsJsonObject();
            boolean match = word == null || word.isEmpty() || text(estate, "houseCode").contains(word)
                    || text(estate, "houseTitle").contains(word);
            for (JsonElement owner : array(estate, "ownerInfos")) {
                match |= word != null && !word.isEmpty() && String.valueOf(text(owner.getAsJsonObject(), "phone")).contains(word);
            }
            if (match) {
                found.add(estate);
            }
        }
        return found;
    }

    /** A page (currentPage, 10 rows or pageRows) of the items: {list, page{pageNum, currentPage, allRows}} or {list, pageNum}. */
    private static JsonObject page(List<JsonObject> items, BackendServer.Request req, String flatPageNum) {
        int rows = req.str("pageRows") != null ? Integer.parseInt(req.str("pageRows"))
                : req.str("pageSize") != null ? Integer.parseInt(req.str("pageSize")) : PAGE_ROWS;
        int current = req.str("currentPage") == null ? 1 : Math.max(1, Integer.parseInt(req.str("currentPage")));
        int pages = Math.max(1, (items.size() + rows - 1) / rows);
        JsonArray list = new JsonArray();
        for (int i = (current - 1) * rows; i < Math.min(items.size(), current * rows); i++) {
            list.add(items.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        if (flatPageNum != null) {
            result.addProperty(flatPageNum, pages);
        } else {
            JsonObject page = new JsonObject();
            page.addProperty("pageNum", pages);
            page.addProperty("currentPage", current);
            page.addProperty("allRows", String.valueOf(items.size()));
            result.add("page", page);
        }
        return result;
    }

    /** The building's blocks, floors and rooms, each with the id of the one it belongs to. */
    private static JsonArray parented(JsonArray items, String parentId) {
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            item.addProperty("parentId", parentId);
            if (!item.has("children")) {
                item.add("children", new JsonArray());
            }
            parented(item.getAsJsonArray("children"), text(item, "id"));
        }
        return items;
    }

    /** Picture addresses kept relative to this server ("files/...") made whole. */
    private static JsonObject withUrls(BackendServer server, JsonObject item) {
        for (String field : new String[]{"imgUrl", "fileUrl"}) {
            String url = text(item, field);
            if (url != null && url.startsWith("files/")) {
                item.addProperty(field, server.baseUrl() + url);
            }
        }
        for (String list : new String[]{"factoryImages", "ownerFileImages"}) {
            for (JsonElement image : array(item, list)) {
                withUrls(server, image.getAsJsonObject());
            }
        }
        return item;
    }

    /** An offer (ReshouseOfferList.ListBean): the form's fields, its broker, branch and time; its houseId a new id. */
    private static BackendServer.Reply saveHouseOffer(Store store, BackendServer.Request req, BackendServer.Session s) {
        for (String field : new String[]{"title", "offerArea", "offerPrice"}) {
            if (req.str(field) == null || req.str(field).isEmpty()) {
                return BackendServer.Reply.fail(400, "请填写完整的报盘信息");
            }
        }
        JsonObject offer = req.body.deepCopy();
        offer.addProperty("houseId", store.nextId());
        offer.addProperty("userId", s.userId());
        offer.add("userName", s.profile().get("realName"));
        offer.add("branchId", s.profile().get("officeId"));
        offer.add("branch", s.profile().get("officeName"));
        offer.addProperty("addTime", System.currentTimeMillis() / 1000);
        store.list("houseOffers").add(offer);
        return BackendServer.Reply.ok(new JsonObject(), "报盘成功");
    }

    private static JsonObject estate(Store store, String id) {
        return store.find("estates", "id", id);
    }

    private static JsonObject favorite(Store store, BackendServer.Session s, String houseId) {
        for (JsonElement e : store.list("estateFavorites")) {
            JsonObject favorite = e.getAsJsonObject();
            if (s.userId().equals(text(favorite, "userId")) && String.valueOf(houseId).equals(text(favorite, "houseId"))) {
                return favorite;
            }
        }
        return null;
    }

    private static int removeUsers(JsonArray side, JsonArray ids) {
        int removed = 0;
        for (JsonElement id : ids) {
            for (int i = side.size() - 1; i >= 0; i--) {
                if (id.getAsString().equals(text(side.get(i).getAsJsonObject(), "userId"))) {
                    side.remove(i);
                    removed++;
                }
            }
        }
        return removed;
    }

    private static boolean contains(JsonArray side, String userId) {
        for (JsonElement user : side) {
            if (userId.equals(text(user.getAsJsonObject(), "userId"))) {
                return true;
            }
        }
        return false;
    }

    private static String names(JsonArray users) {
        List<String> names = new ArrayList<>();
        for (JsonElement user : users) {
            String name = text(user.getAsJsonObject(), "userName");
            names.add(name != null ? name : text(user.getAsJsonObject(), "officeName"));
        }
        return String.join(",", names);
    }

    /** A filter given in the request holds only when the item's field has the same value. */
    private static boolean same(BackendServer.Request req, String filter, JsonObject item, String field) {
        String wanted = req.str(filter);
        if (wanted == null || wanted.isEmpty()) {
            return true;
        }
        String value = item == null ? null : text(item, field);
        if (value == null) {
            return false;
        }
        try {
            return Double.parseDouble(wanted) == Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return wanted.equals(value);
        }
    }

    private static boolean within(double value, String min, String max) {
        return (min == null || value >= Double.parseDouble(min)) && (max == null || value <= Double.parseDouble(max));
    }

    private static BackendServer.Reply notFound() {
        return BackendServer.Reply.fail(404, "盘源不存在");
    }

    /** The item's object field, added empty when it has none. */
    private static JsonObject object(JsonObject item, String field) {
        if (!item.has(field) || !item.get(field).isJsonObject()) {
            item.add(field, new JsonObject());
        }
        return item.getAsJsonObject(field);
    }

    private static JsonArray array(JsonObject item, String field) {
        JsonElement value = item == null ? null : item.get(field);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    private static double number(JsonObject item, String field) {
        JsonElement value = item == null ? null : item.get(field);
        try {
            return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String text(JsonObject item, String field) {
        JsonElement value = item == null ? null : item.get(field);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) {
            JsonPrimitive number = value.getAsJsonPrimitive();
            double d = number.getAsDouble();
            return d == Math.rint(d) ? String.valueOf(number.getAsLong()) : number.getAsString();
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }
}
