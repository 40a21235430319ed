// Backend stand-in: the endpoints of the approval (process) screens.
package com.quanotor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Approvals from the store's "processTemplates" (the launch forms, by processKey) and "processInstances": each
 * instance has its initiator, form ("detail" groups), steps (each with its auditor and a status: waiting, pending,
 * passed, refused) and copies (userId, read). A step that is pending waits for its auditor; an instance's auditStatus
 * is 0 running, 1 suspended, 2 passed, 3 refused, 6 revoked. Lists come ten to a page, newest first; pageNum is the
 * number of pages. The JSON names are those of the app's beans (ResExamineApproveList, ResMyProcess, ResMyCopy,
 * ResProcessDetail, ResTaskDetail, ResTaskSave, ResUnreadCount).
 */
public class ProcessEndpoints {
    static final int PAGE_SIZE = 10;
    static final String[] STATUS_TEXT = {"运行中", "挂起", "审核通过", "审核不通过", "", "", "已撤销"};
    static final String[] STATUS_COLOR = {"3D7BF7", "FF9D17", "43A047", "E53935", "939393", "939393", "939393"};

    public static void register(BackendServer server) {
        Store store = server.store();
        server.handleSignedIn("broker/process/unreadCount", (req, s) -> {
            JsonObject counts = new JsonObject();
            counts.addProperty("unApproval", String.valueOf(select(store, i -> pendingFor(i, s.userId())).size()));
            counts.addProperty("unRead", String.valueOf(select(store, i -> copyOf(i, s.userId(), false)).size()));
            return counts;
        });
        server.handleSignedIn("broker/process/approvalList", (req, s) -> {
            boolean pending = "2".equals(req.str("approval"));
            List<JsonObject> found = select(store, i -> pending ? pendingFor(i, s.userId()) : auditedBy(i, s.userId()));
            JsonObject page = page(found, req, i -> approvalRow(i, s.userId()));
            page.addProperty("unApproval", String.valueOf(select(store, i -> pendingFor(i, s.userId())).size()));
            return page;
        });
        server.handleSignedIn("broker/process/searchApproval", (req, s) -> {
            String word = req.str("searchWord");
            if (word == null || word.trim().isEmpty()) {
                return BackendServer.Reply.fail(400, "请输入流程标题查询");
            }
            return page(select(store, i -> (pendingFor(i, s.userId()) || auditedBy(i, s.userId()))
                    && i.get("processTitle").getAsString().contains(word.trim())), req, i -> approvalRow(i, s.userId()));
        });
        server.handleSignedIn("broker/process/myProcess", (req, s) -> {
            String status = req.str("auditStatus");
            String word = req.str("searchWord");
            return page(select(store, i -> s.userId().equals(i.get("initiator").getAsString())
                    && (status == null || status.isEmpty() || status.equals(i.get("auditStatus").getAsString()))
                    && (word == null || i.get("processTitle").getAsString().contains(word.trim()))), req, ProcessEndpoints::myRow);
        });
        server.handleSignedIn("broker/process/copyList", (req, s) -> {
            boolean unreadOnly = "0".equals(req.str("readStatus"));
            String key = req.str("searchKey");
            JsonObject page = page(select(store, i -> (unreadOnly ? copyOf(i, s.userId(), false) : copyOf(i, s.userId(), null))
                    && (key == null || i.get("processTitle").getAsString().contains(key.trim()))), req, i -> {
                JsonObject row = new JsonObject();
                row.add("id", i.get("procInsId"));
                for (String field : new String[]{"serialNo", "type", "processTitle", "createDate"}) {
                    row.add(field, i.get(field));
                }
                return row;
            });
            page.addProperty("unReadCount", select(store, i -> copyOf(i, s.userId(), false)).size());
            return page;
        });
        server.handleSignedIn("broker/process/detail", (req, s) -> {
            JsonObject instance = store.find("processInstances", "procInsId", req.str("procInsId"));
            if (instance == null) {
                return BackendServer.Reply.fail(404, "单据不存在");
            }
            for (JsonElement copy : instance.getAsJsonArray("copies")) {
                if (s.userId().equals(copy.getAsJsonObject().get("userId").getAsString())) {
                    copy.getAsJsonObject().addProperty("read", true);
                }
            }
            JsonObject detail = new JsonObject();
            detail.add("title", instance.get("processTitle"));
            detail.add("auditStatus", instance.get("auditStatus"));
            detail.addProperty("complete", complete(instance));
            detail.add("detail", instance.get("detail"));
            JsonArray steps = new JsonArray();
            for (JsonElement e : instance.getAsJsonArray("steps")) {
                JsonObject step = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("taskName", step.get("taskName"));
                row.add("auditPer", step.get("auditPer"));
                String state = step.get("status").getAsString();
                row.addProperty("auditStatusStr", "passed".equals(state) ? "已通过" : "refused".equals(state) ? "已拒绝"
                        : "pending".equals(state) ? "审批中" : "待审批");
                row.add("auditDate", step.get("auditDate"));
                row.add("content", step.get("content"));
                steps.add(row);
            }
            detail.add("processList", steps);
            return detail;
        });
        server.handleSignedIn("broker/process/audit", (req, s) -> audit(store, req, s));
        server.handleSignedIn("broker/process/taskDetail", (req, s) -> {
            JsonObject template = store.find("processTemplates", "processKey", req.str("processKey"));
            if (template == null) {
                return BackendServer.Reply.fail(404, "流程不存在");
            }
            JsonObject formDesign = new JsonObject();
            formDesign.add("procDefId", template.get("procDefId"));
            formDesign.add("appDesignList", template.get("appDesignList"));
            JsonObject result = new JsonObject();
            result.add("formDesign", formDesign);
            return result;
        });
        server.handleSignedIn("broker/process/saveTask", (req, s) -> saveTask(store, req, s));
        TradeEndpoints.register(server);
    }

    /** The instances that pass the test, newest first. */
    static List<JsonObject> select(Store store, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("processInstances")) {
            if (test.test(e.getAsJsonObject())) {
                found.add(e.getAsJsonObject());
            }
        }
        found.sort((a, b) -> Long.compare(b.get("createDate").getAsLong(), a.get("createDate").getAsLong()));
        return found;
    }

    /** The page asked for by "currentPage" (from 1), each item made a row; pageNum is the count of pages. */
    static JsonObject page(List<JsonObject> items, BackendServer.Request req, java.util.function.Function<JsonObject, JsonObject> row) {
        int current = req.body.has("currentPage") && !req.body.get("currentPage").isJsonNull() ? Math.max(1, req.body.get("currentPage").getAsInt()) : 1;
        JsonArray list = new JsonArray();
        for (int i = (current - 1) * PAGE_SIZE; i < Math.min(items.size(), current * PAGE_SIZE); i++) {
            list.add(row.apply(items.get(i)));
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("pageNum", Math.max(1, (items.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        return page;
    }

    static JsonObject currentStep(JsonObject instance) {
        for (JsonElement e : instance.getAsJsonArray("steps")) {
            if ("pending".equals(e.getAsJsonObject().get("status").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean pendingFor(JsonObject instance, String userId) {
        JsonObject step = currentStep(instance);
        return instance.get("auditStatus").getAsInt() == 0 && step != null && userId.equals(step.get("auditPerId").getAsString());
    }

    static boolean auditedBy(JsonObject instance, String userId) {
        for (JsonElement e : instance.getAsJsonArray("steps")) {
            JsonObject step = e.getAsJsonObject();
            String state = step.get("status").getAsString();
            if (userId.equals(step.get("auditPerId").getAsString()) && ("passed".equals(state) || "refused".equals(state))) {
                return true;
            }
        }
        return false;
    }

    /** Copied to the user; read null takes read and unread copies alike. */
    static boolean copyOf(JsonObject instance, String userId, Boolean read) {
        for (JsonElement e : instance.getAsJsonArray("copies")) {
            JsonObject copy = e.getAsJsonObject();
            if (userId.equals(copy.get("userId").getAsString()) && (read == null || read == copy.get("read").getAsBoolean())) {
                return true;
            }
        }
        return false;
    }

    static boolean complete(JsonObject instance) {
        int status = instance.get("auditStatus").getAsInt();
        return status == 2 || status == 3 || status == 6;
    }

    static JsonObject approvalRow(JsonObject instance, String userId) {
        JsonObject row = common(instance);
        row.add("branchName", instance.get("branchName"));
        row.addProperty("approval", pendingFor(instance, userId) ? 2 : 1);
        return row;
    }

    static JsonObject myRow(JsonObject instance) {
        JsonObject row = common(instance);
        JsonObject step = currentStep(instance);
        row.addProperty("currentAuditPer", step == null || complete(instance) ? "" : step.get("auditPer").getAsString());
        return row;
    }

    private static JsonObject common(JsonObject instance) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"procInsId", "serialNo", "type", "processTitle", "createDate", "auditStatus"}) {
            row.add(field, instance.get(field));
        }
        int status = instance.get("auditStatus").getAsInt();
        row.addProperty("auditStatusStr", STATUS_TEXT[status]);
        row.addProperty("statusColor", STATUS_COLOR[status]);
        return row;
    }

    /** The current auditor passes (the next step waits for its auditor, or the process is passed) or refuses. */
    private static BackendServer.Reply audit(Store store, BackendServer.Request req, BackendServer.Session s) {
        JsonObject instance = store.find("processInstances", "procInsId", req.str("procInsId"));
        if (instance == null) {
            return BackendServer.Reply.fail(404, "单据不存在");
        }
        if (!pendingFor(instance, s.userId())) {
            return BackendServer.Reply.fail(403, "您不是当前审批人");
        }
        boolean agree = req.body.has("agree") && req.body.get("agree").getAsBoolean();
        String content = req.str("content");
        if (!agree && (content == null || content.trim().isEmpty())) {
            return BackendServer.Reply.fail(400, "请输入审批意见");
        }
        JsonObject step = currentStep(instance);
        step.addProperty("status", agree ? "passed" : "refused");
        step.addProperty("content", content);
        step.addProperty("auditDate", System.currentTimeMillis());
        if (!agree) {
            instance.addProperty("auditStatus", 3);
            return BackendServer.Reply.ok(new JsonObject(), "已拒绝");
        }
        for (JsonElement e : instance.getAsJsonArray("steps")) {
            if ("waiting".equals(e.getAsJsonObject().get("status").getAsString())) {
                e.getAsJsonObject().addProperty("status", "pending");
                return BackendServer.Reply.ok(new JsonObject(), "已通过");
            }
        }
        instance.addProperty("auditStatus", 2);
        return BackendServer.Reply.ok(new JsonObject(), "已通过");
    }

    /**
     * A new process from a launch form: each required row without a value is refused with its message; the form's
     * values become the detail (the label of a chosen option, the names of uploaded files) and the template's
     * auditors its steps, the first one pending.
     */
    private static BackendServer.Reply saveTask(Store store, BackendServer.Request req, BackendServer.Session s) {
        JsonObject template = store.find("processTemplates", "procDefId", req.str("procDefId"));
        if (template == null) {
            return BackendServer.Reply.fail(404, "流程不存在");
        }
        JsonObject form = req.body.has("formDataCuring") && req.body.getAsJsonObject("formDataCuring").has("json")
                ? JsonParser.parseString(req.body.getAsJsonObject("formDataCuring").get("json").getAsString()).getAsJsonObject()
                : new JsonObject();
        JsonArray rows = new JsonArray();
        for (JsonElement e : template.getAsJsonArray("appDesignList")) {
            JsonObject design = e.getAsJsonObject();
            JsonObject property = design.has("appDesignProperty") ? design.getAsJsonObject("appDesignProperty") : new JsonObject();
            JsonElement value = null;
            for (JsonElement d : design.getAsJsonArray("appDesignDataList")) {
                JsonObject data = d.getAsJsonObject();
                if (value == null || data.get("name").getAsString().contains("LABEL")) {
                    value = form.get(data.get("code").getAsString());
                }
            }
            boolean empty = value == null || value.isJsonNull() || (value.isJsonArray() ? value.getAsJsonArray().size() == 0
                    : value.getAsString().trim().isEmpty());
            if (empty && property.has("required") && property.get("required").getAsInt() == 1 && !property.has("showExpression")) {
                return BackendServer.Reply.fail(400, property.has("requiredMsg") ? property.get("requiredMsg").getAsString()
                        : "请完善" + design.get("label").getAsString());
            }
            if (empty) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("title", design.get("label"));
            if (value.isJsonArray() && design.get("type").getAsInt() == 6) {
                JsonArray files = new JsonArray();
                for (JsonElement picture : value.getAsJsonArray()) {
                    JsonObject file = new JsonObject();
                    file.add("fileName", picture.getAsJsonObject().get("fileName"));
                    file.add("url", picture.getAsJsonObject().get("url"));
                    files.add(file);
                }
                row.add("contentList", files);
                row.addProperty("attrType", 3);
            } else if (design.get("type").getAsInt() == 5) {
                // a date row sends its moment (ms): kept in the row's date format, as the form shows it
                row.addProperty("content", new java.text.SimpleDateFormat(dateFormat(property), java.util.Locale.CHINA)
                        .format(new java.util.Date(value.getAsLong())));
                row.addProperty("attrType", 1);
            } else {
                row.addProperty("content", value.isJsonArray() ? value.toString() : value.getAsString());
                row.addProperty("attrType", 1);
            }
            rows.add(row);
        }
        long id = store.nextId();
        JsonObject group = new JsonObject();
        group.addProperty("modelName", "申请内容");
        group.add("modelInfo", rows);
        JsonArray detail = new JsonArray();
        detail.add(group);
        JsonArray steps = new JsonArray();
        for (JsonElement e : template.getAsJsonArray("auditors")) {
            JsonObject step = e.getAsJsonObject().deepCopy();
            step.addProperty("status", steps.size() == 0 ? "pending" : "waiting");
            steps.add(step);
        }
        JsonObject instance = newInstance(store, s, id, template.get("type"), template.get("title").getAsString(), detail, steps);
        JsonObject saved = new JsonObject();
        for (String field : new String[]{"serialNo", "procInsId", "type"}) {
            saved.add(field, instance.get(field));
        }
        return BackendServer.Reply.ok(saved, "提交成功");
    }

    /** A date row's format: its dateFormat with the hours of the day (the form shows "hh:mm" as 24 hours), else date and time. */
    private static String dateFormat(JsonObject property) {
        String format = property.has("dateFormat") ? property.get("dateFormat").getAsString() : "";
        return format.isEmpty() ? "yyyy-MM-dd HH:mm" : format.replace("hh", "HH");
    }

    /** A process the signed-in user starts (its form's detail and its audit steps), waiting for its first auditor. */
    static JsonObject newInstance(Store store, BackendServer.Session s, long id, JsonElement type, String title, JsonArray detail, JsonArray steps) {
        JsonObject instance = new JsonObject();
        instance.addProperty("procInsId", "ins" + id);
        instance.addProperty("serialNo", "SP" + id);
        instance.add("type", type);
        instance.addProperty("processTitle", s.profile().get("realName").getAsString() + "的" + title);
        instance.addProperty("initiator", s.userId());
        instance.add("branchName", s.profile().get("officeName"));
        instance.addProperty("createDate", System.currentTimeMillis());
        instance.addProperty("auditStatus", 0);
        instance.add("detail", detail);
        instance.add("steps", steps);
        instance.add("copies", new JsonArray());
        store.list("processInstances").add(instance);
        return instance;
    }
}
