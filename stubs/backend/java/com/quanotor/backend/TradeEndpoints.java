// Backend stand-in: the broker/trade/* endpoints of the trade screens (deal reports and their audits).
package com.quanotor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Deal reports from the store's "tradeReports" (each with its auditor, status 101 waiting for audit, 200 passed, 300
 * refused, and its audit trail "audits"), the consult service fees "tradeConsults" and chargebacks
 * "tradeChargebacks" (each with its auditor, a status pending/passed/refused and its "processList"), and the listings a
 * report can import, "tradeHouses". The JSON names are those of the app's beans (ResTradeList, ResAchievementDetail,
 * ResConsultDetail, ResChargeBack, ResSearchImportFactory, ResImportHouse). Registered by ProcessEndpoints.
 */
public class TradeEndpoints {
    static final int AUDIT_PASS = 1201;
    static final int AUDIT_REFUSE = 1202;
    static final String[] STAGES = {"", "委托时", "委托后成交前", "成交时", "成交后收款前", "收款时"};

    static void register(BackendServer server) {
        Store store = server.store();
        server.handleSignedIn("broker/trade/tradeList", (req, s) -> {
            int status = req.body.has("statusId") ? req.body.get("statusId").getAsInt() : 0;
            int page = req.body.has("pageNo") ? Math.max(1, req.body.get("pageNo").getAsInt()) : 1;
            JsonArray list = new JsonArray();
            int index = 0;
            for (JsonElement e : store.list("tradeReports")) {
                JsonObject trade = e.getAsJsonObject();
                boolean mine = s.userId().equals(trade.get("userId").getAsString()) || s.userId().equals(trade.get("auditor").getAsString());
                if (mine && (status == 0 || status == trade.get("status").getAsInt())
                        && index++ >= (page - 1) * ProcessEndpoints.PAGE_SIZE && list.size() < ProcessEndpoints.PAGE_SIZE) {
                    JsonObject row = new JsonObject();
                    for (String field : new String[]{"tradeId", "own", "status", "houseTitle", "commissionTotal", "proceedsTotal", "remainProceedsTotal", "addTime"}) {
                        row.add(field, trade.get(field));
                    }
                    list.add(row);
                }
            }
            JsonObject result = new JsonObject();
            result.add("list", list);
            return result;
        });
        server.handleSignedIn("broker/trade/achievement", (req, s) -> {
            JsonObject trade = store.find("tradeReports", "tradeId", req.str("tradeReportId"));
            return trade == null ? BackendServer.Reply.fail(404, "成交报告不存在") : achievement(trade, s);
        });
        server.handleSignedIn("broker/trade/audit", (req, s) -> {
            JsonObject trade = store.find("tradeReports", "tradeId", req.str("achievementId"));
            if (trade == null) {
                return BackendServer.Reply.fail(404, "成交报告不存在");
            }
            if (!auditable(trade, s)) {
                return BackendServer.Reply.fail(403, "该成交报告已审核");
            }
            int status = req.body.get("status").getAsInt();
            String remark = req.str("remark");
            if (status == AUDIT_REFUSE && (remark == null || remark.trim().isEmpty())) {
                return BackendServer.Reply.fail(400, "请填写不通过原因");
            }
            trade.addProperty("status", status == AUDIT_PASS ? 200 : 300);
            JsonObject audit = new JsonObject();
            audit.addProperty("title", status == AUDIT_PASS ? "审核通过" : "审核不通过");
            audit.addProperty("content", status == AUDIT_PASS ? s.profile().get("realName").getAsString() : remark);
            audit.addProperty("remark", remark);
            audit.addProperty("createDate", System.currentTimeMillis());
            audit.addProperty("auditStatus", status == AUDIT_PASS ? 200 : 300);
            trade.getAsJsonArray("audits").add(audit);
            return BackendServer.Reply.ok(achievement(trade, s), status == AUDIT_PASS ? "审核通过" : "审核不通过");
        });
        server.handleSignedIn("broker/trade/consultDetail", (req, s) -> detail(store, "tradeConsults", req.str("consultId"), s));
        server.handleSignedIn("broker/trade/chargebackDetail", (req, s) -> detail(store, "tradeChargebacks", req.str("chargebackId"), s));
        server.handleSignedIn("broker/trade/processAudit", (req, s) -> {
            String list = req.body.get("businessType").getAsInt() == 2 ? "tradeChargebacks" : "tradeConsults";
            JsonObject item = store.find(list, "id", req.str("businessId"));
            if (item == null) {
                return BackendServer.Reply.fail(404, "单据不存在");
            }
            if (!pendingFor(item, s)) {
                return BackendServer.Reply.fail(403, "该单据已审核");
            }
            boolean pass = req.body.get("approve").getAsInt() == 0;
            String cause = req.str("cause");
            if (!pass && (cause == null || cause.trim().isEmpty())) {
                return BackendServer.Reply.fail(400, "请填写不通过原因");
            }
            item.addProperty("status", pass ? "passed" : "refused");
            JsonObject step = new JsonObject();
            step.addProperty("title", pass ? "审核通过" : "审核不通过");
            step.add("createUser", s.profile().get("realName"));
            step.addProperty("content", pass ? "" : cause);
            step.addProperty("modifyDate", System.currentTimeMillis());
            step.addProperty("auditStatus", pass ? 2 : 3);
            item.getAsJsonArray("processList").add(step);
            return BackendServer.Reply.ok(new JsonObject(), pass ? "审核通过" : "审核不通过");
        });
        server.handleSignedIn("broker/trade/addConsult", (req, s) -> addConsult(store, req, s));
        server.handleSignedIn("broker/estate/searchImportFactory", (req, s) -> {
            String code = req.str("houseCode");
            JsonArray list = new JsonArray();
            for (JsonElement e : store.list("tradeHouses")) {
                JsonObject house = e.getAsJsonObject();
                if (code == null || code.isEmpty() || house.get("houseCode").getAsString().contains(code.trim())) {
                    JsonObject row = new JsonObject();
                    for (String field : new String[]{"houseId", "houseCode", "title", "housePrice", "houseArea", "houseType", "userName", "updateTime"}) {
                        row.add(field, house.get(field));
                    }
                    row.addProperty("resultType", 0);
                    list.add(row);
                }
            }
            JsonObject result = new JsonObject();
            result.add("list", list);
            return result;
        });
        server.handleSignedIn("broker/trade/importHouse", (req, s) -> {
            JsonObject house = store.find("tradeHouses", "houseId", req.str("houseId"));
            if (house == null) {
                return BackendServer.Reply.fail(404, "盘源不存在");
            }
            JsonObject imported = house.getAsJsonObject("detail").deepCopy();
            imported.add("houseId", house.get("houseId"));
            imported.add("houseCode", house.get("houseCode"));
            imported.add("houseTitle", house.get("title"));
            return imported;
        });
        // the upload report's second step: the user's customers by name (the customers part's "customers"), one imported
        server.handleSignedIn("broker/customer/customerList", (req, s) -> {
            String name = req.str("cName");
            JsonArray list = new JsonArray();
            for (JsonElement e : store.list("customers")) {
                JsonObject c = e.getAsJsonObject();
                if (s.userId().equals(c.get("brokerId").getAsString()) && (name == null || c.get("name").getAsString().contains(name.trim()))) {
                    JsonObject row = new JsonObject();
                    row.add("cId", c.get("id"));
                    row.add("cCode", c.get("code"));
                    row.add("cName", c.get("name"));
                    row.addProperty("phone", phone(c));
                    row.add("addTime", c.get("addTime"));
                    list.add(row);
                }
            }
            JsonObject result = new JsonObject();
            result.add("list", list);
            result.addProperty("currentPage", 1);
            result.addProperty("pageNum", 1);
            return result;
        });
        server.handleSignedIn("broker/trade/importCustomerInfo", (req, s) -> {
            JsonObject c = store.find("customers", "id", req.str("cId"));
            if (c == null || !s.userId().equals(c.get("brokerId").getAsString())) {
                return BackendServer.Reply.fail(404, "客户不存在");
            }
            JsonObject info = new JsonObject();
            info.add("customerId", c.get("id"));
            info.add("customerCode", c.get("code"));
            info.add("customerName", c.get("name"));
            info.addProperty("customerPhone", phone(c));
            info.add("customerCompany", c.get("company"));
            info.addProperty("customerIndustry", c.get("industry").getAsString());
            info.add("parentIndustry", c.get("parentIndustry"));
            info.add("industryName", c.get("industryName"));
            info.add("customerChannel", c.get("channel"));
            return info;
        });
        // a report from the three upload steps: new (or the one of its id changed), waiting for the branch manager's audit
        server.handleSignedIn("broker/trade/saveTrade", (req, s) -> {
            JsonArray commissions = req.body.has("commissions") ? req.body.getAsJsonArray("commissions") : new JsonArray();
            if (!req.body.has("houseId") || req.body.get("houseId").getAsLong() == 0) {
                return BackendServer.Reply.fail(400, "请先导入盘源信息");
            }
            if (commissions.size() == 0) {
                return BackendServer.Reply.fail(400, "经纪人不能为空");
            }
            JsonObject trade = req.body.has("id") && req.body.get("id").getAsLong() > 0
                    ? store.find("tradeReports", "tradeId", req.str("id")) : null;
            if (trade == null) {
                long id = store.nextId();
                trade = new JsonObject();
                trade.addProperty("tradeId", id);
                trade.addProperty("tradeReportCode", "CJ" + id);
                trade.addProperty("userId", s.userId());
                trade.addProperty("auditor", "1002");
                trade.addProperty("own", 1);
                trade.addProperty("addTime", System.currentTimeMillis());
                JsonArray audits = new JsonArray();
                JsonObject submitted = new JsonObject();
                submitted.addProperty("title", "提交报告");
                submitted.add("content", s.profile().get("realName"));
                submitted.addProperty("remark", "");
                submitted.addProperty("createDate", System.currentTimeMillis());
                submitted.addProperty("auditStatus", 100);
                audits.add(submitted);
                trade.add("audits", audits);
                store.list("tradeReports").add(trade);
            }
            trade.addProperty("status", 101);
            trade.add("houseTitle", req.body.get("houseTitle"));
            trade.add("condition", req.body.get("condition"));
            trade.add("customerName", req.body.get("customerName"));
            trade.add("commissions", commissions);
            trade.add("commissionTotal", req.body.has("commissionTotal") ? req.body.get("commissionTotal") : null);
            String mine = "0";
            for (JsonElement e : commissions) {
                if (s.userId().equals(e.getAsJsonObject().get("userId").getAsString())) {
                    mine = e.getAsJsonObject().get("commission").getAsString();
                }
            }
            trade.addProperty("myPercent", mine);
            for (String field : new String[]{"proceedsTotal", "consultTotal", "remainProceedsTotal", "myAchievement", "myPaidInPrice"}) {
                trade.addProperty(field, "0");
            }
            JsonObject saved = new JsonObject();
            saved.add("tradeReportId", trade.get("tradeId"));
            return saved;
        });
    }

    /** The customer's first phone number (contact type 0), or "". */
    static String phone(JsonObject customer) {
        if (customer.has("customerContacts")) {
            for (JsonElement e : customer.getAsJsonArray("customerContacts")) {
                if (e.getAsJsonObject().get("contactType").getAsInt() == 0) {
                    return e.getAsJsonObject().get("contactContext").getAsString();
                }
            }
        }
        return "";
    }

    static boolean auditable(JsonObject trade, BackendServer.Session s) {
        return trade.get("status").getAsInt() == 101 && s.userId().equals(trade.get("auditor").getAsString());
    }

    static boolean pendingFor(JsonObject item, BackendServer.Session s) {
        return "pending".equals(item.get("status").getAsString()) && s.userId().equals(item.get("auditor").getAsString());
    }

    static JsonObject achievement(JsonObject trade, BackendServer.Session s) {
        JsonObject detail = new JsonObject();
        detail.add("tradeReportId", trade.get("tradeId"));
        for (String field : new String[]{"tradeReportCode", "condition", "commissionTotal", "proceedsTotal", "consultTotal",
                "remainProceedsTotal", "myPercent", "myAchievement", "myPaidInPrice", "userId"}) {
            detail.add(field, trade.get(field));
        }
        detail.add("baseHouseName", trade.get("houseTitle"));
        detail.add("auditStatus", trade.get("status"));
        detail.addProperty("mineReport", s.userId().equals(trade.get("userId").getAsString()));
        detail.addProperty("audit", auditable(trade, s));
        detail.add("tradeReportAuditList", trade.get("audits"));
        return detail;
    }

    /** A consult or chargeback; auditFlag is set when the user has nothing to audit on it (the app then hides the bar). */
    static Object detail(Store store, String list, String id, BackendServer.Session s) {
        JsonObject item = store.find(list, "id", id);
        if (item == null) {
            return BackendServer.Reply.fail(404, "单据不存在");
        }
        JsonObject detail = item.deepCopy();
        detail.remove("auditor");
        detail.remove("status");
        detail.addProperty("auditFlag", !pendingFor(item, s));
        return detail;
    }

    /** New consult service fees, one per bean; every field the app asks for must be there. */
    private static BackendServer.Reply addConsult(Store store, BackendServer.Request req, BackendServer.Session s) {
        JsonArray beans = req.body.has("list") ? req.body.getAsJsonArray("list") : new JsonArray();
        if (beans.size() == 0) {
            return BackendServer.Reply.fail(400, "请填写咨询服务费");
        }
        String[][] required = {{"tradeReportId", "成交报告不存在"}, {"reason", "请输入收费理由"}, {"amount", "请输入咨询服务费金额"},
                {"tax", "请输入咨询服务费税额"}, {"contacts", "请输入联系人"}, {"phone", "请输入联系方式"}, {"bank", "请输入账号银行"},
                {"accountName", "请输入账户名称"}, {"account", "请输入账户账号"}};
        for (JsonElement e : beans) {
            JsonObject bean = e.getAsJsonObject();
            for (String[] field : required) {
                if (!bean.has(field[0]) || bean.get(field[0]).getAsString().trim().isEmpty()) {
                    return BackendServer.Reply.fail(400, field[1]);
                }
            }
            if (store.find("tradeReports", "tradeId", bean.get("tradeReportId").getAsString()) == null) {
                return BackendServer.Reply.fail(404, "成交报告不存在");
            }
            if (!bean.has("stage") || bean.get("stage").getAsInt() <= 0) {
                return BackendServer.Reply.fail(400, "请选择收费阶段");
            }
        }
        for (JsonElement e : beans) {
            JsonObject bean = e.getAsJsonObject();
            JsonObject consult = new JsonObject();
            long id = store.nextId();
            consult.addProperty("id", id);
            consult.add("tradeReportId", bean.get("tradeReportId"));
            consult.addProperty("title", bean.get("type").getAsInt() == 2 ? "业主咨询服务费" : "客户咨询服务费");
            consult.addProperty("serialNo", "ZX" + id);
            consult.add("stage", bean.get("stage"));
            consult.addProperty("stageText", STAGES[Math.min(bean.get("stage").getAsInt(), STAGES.length - 1)]);
            for (String field : new String[]{"reason", "amount", "tax", "contacts", "phone", "bank", "accountName", "account"}) {
                consult.add(field, bean.get(field));
            }
            consult.addProperty("actuallyAmount", String.valueOf(Double.parseDouble(bean.get("amount").getAsString())
                    - Double.parseDouble(bean.get("tax").getAsString())));
            JsonArray attachments = new JsonArray();
            if (bean.has("attachmentUrl")) {
                for (JsonElement a : bean.getAsJsonArray("attachmentUrl")) {
                    JsonObject url = new JsonObject();
                    url.add("url", a.getAsJsonObject().get("imagePath"));
                    attachments.add(url);
                }
            }
            consult.add("attachmentUrl", attachments);
            JsonObject submitted = new JsonObject();
            submitted.addProperty("title", "提交申请");
            submitted.add("createUser", s.profile().get("realName"));
            submitted.addProperty("modifyDate", System.currentTimeMillis());
            submitted.addProperty("auditStatus", 1);
            JsonArray steps = new JsonArray();
            steps.add(submitted);
            consult.add("processList", steps);
            consult.addProperty("auditor", "1002");
            consult.addProperty("status", "pending");
            store.list("tradeConsults").add(consult);
        }
        return BackendServer.Reply.ok(new JsonObject(), "提交成功");
    }
}
