// Backend stand-in: the help center, the user's feedback and the information Q&A.
package com.quanotor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * "helpCategories" and "helpQuestions" (a title and a body of text, picture and video items) are
 * read only; "feedbacks" collects what users send; "informationModules" and "informations" (the
 * articles, drafts included) are the information Q&A, where brokers publish, edit and delete their
 * own articles; "shareFiles" are the documents of its data library.
 */
public class HelpEndpoints {
    static final int QUESTION_ROWS = 30;

    public static void register(BackendServer server) {
        Store store = server.store();
        server.handleSignedIn("broker/help/questionTypes", (req, s) -> store.list("helpCategories"));
        server.handleSignedIn("broker/help/questionList", (req, s) -> questions(store, req));
        server.handleSignedIn("broker/help/questionDetail", (req, s) -> {
            JsonObject question = store.find("helpQuestions", "id", req.str("id"));
            return question == null ? BackendServer.Reply.fail(404, "该问题不存在") : question;
        });
        server.handleSignedIn("broker/user/saveFeedback", (req, s) -> {
            String content = req.str("content");
            if (content == null || content.trim().length() < 10) {
                return BackendServer.Reply.fail(201, "反馈内容不能少于10个文字");
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("userId", s.userId());
            feedback.addProperty("content", content.trim());
            feedback.addProperty("phone", req.str("phone"));
            feedback.addProperty("addTime", System.currentTimeMillis());
            store.list("feedbacks").add(feedback);
            return BackendServer.Reply.ok(new JsonObject(), "反馈成功");
        });
        server.handleSignedIn("broker/information/modules", (req, s) -> {
            JsonObject modules = new JsonObject();
            modules.add("list", store.list("informationModules"));
            modules.addProperty("enablePublish", true);
            return modules;
        });
        server.handleSignedIn("broker/information/list", (req, s) -> articles(store, req, null));
        server.handleSignedIn("broker/information/search", (req, s) -> {
            String keyword = req.str("keyword") == null ? "" : req.str("keyword").trim();
            return articles(store, req, a -> CircleEndpoints.text(a, "title").contains(keyword)
                    || CircleEndpoints.text(a, "content").contains(keyword));
        });
        server.handleSignedIn("broker/information/detail", (req, s) -> {
            JsonObject article = store.find("informations", "id", req.str("id"));
            if (article == null) {
                return BackendServer.Reply.fail(404, "该资讯不存在");
            }
            article.addProperty("readCount", CircleEndpoints.number(article, "readCount") + 1);
            JsonObject detail = article.deepCopy();
            detail.addProperty("readCountStr", "阅读 " + article.get("readCount").getAsInt());
            return detail;
        });
        server.handleSignedIn("broker/information/delete", (req, s) -> {
            JsonObject article = store.find("informations", "id", req.str("id"));
            if (article == null) {
                return BackendServer.Reply.fail(404, "该资讯不存在");
            }
            if (!s.userId().equals(CircleEndpoints.text(article, "userId"))) {
                return BackendServer.Reply.fail(403, "只能删除自己的作品");
            }
            store.list("informations").remove(article);
            return BackendServer.Reply.ok(new JsonObject(), "删除成功");
        });
        server.handleSignedIn("broker/information/push", (req, s) -> push(store, req, s));
        server.handleSignedIn("broker/shareFile/list", (req, s) -> {
            JsonObject files = new JsonObject();
            files.add("list", store.list("shareFiles"));
            return files;
        });
    }

    /** ResQuestionList: a category's questions, or those whose title or text holds the words searched. */
    private static Object questions(Store store, BackendServer.Request req) {
        String typeId = req.str("typeId");
        String title = req.str("title");
        String content = req.str("content");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("helpQuestions")) {
            JsonObject question = e.getAsJsonObject();
            boolean inType = typeId == null || typeId.equals(CircleEndpoints.text(question, "typeId"));
            boolean titled = title == null || CircleEndpoints.text(question, "title").contains(title);
            boolean written = content != null && bodyText(question).contains(content);
            if (inType && (titled || written)) {
                found.add(question);
            }
        }
        int rows = Math.max(1, CircleEndpoints.number(req.body, "pageSize"));
        int page = Math.max(1, CircleEndpoints.number(req.body, "currentPage"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * rows; i < Math.min(found.size(), page * rows); i++) {
            JsonObject row = new JsonObject();
            row.add("id", found.get(i).get("id"));
            row.add("title", found.get(i).get("title"));
            list.add(row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("pageNum", Math.max(1, (found.size() + rows - 1) / rows));
        result.add("list", list);
        return result;
    }

    private static String bodyText(JsonObject question) {
        StringBuilder text = new StringBuilder();
        for (JsonElement item : question.getAsJsonArray("body")) {
            if (item.getAsJsonObject().get("itemType").getAsInt() == 1) {
                text.append(item.getAsJsonObject().get("content").getAsString());
            }
        }
        return text.toString();
    }

    /**
     * ResInformationBean: published articles (isDraught 0) or all of them (-1), of one module
     * (modelId above 0), of one author (userId), newest first.
     */
    private static Object articles(Store store, BackendServer.Request req, Predicate<JsonObject> match) {
        int draught = CircleEndpoints.number(req.body, "isDraught");
        int modelId = CircleEndpoints.number(req.body, "modelId");
        String userId = req.str("userId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("informations")) {
            JsonObject article = e.getAsJsonObject();
            if ((draught == -1 || CircleEndpoints.number(article, "draught") == draught)
                    && (modelId <= 0 || CircleEndpoints.number(article, "modelId") == modelId)
                    && (userId == null || userId.equals(CircleEndpoints.text(article, "userId")))
                    && (match == null || match.test(article))) {
                found.add(article);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("publishDate").getAsLong(), a.get("publishDate").getAsLong()));
        int rows = Math.max(1, CircleEndpoints.number(req.body, "pageRows"));
        int page = Math.max(1, CircleEndpoints.number(req.body, "currentPage"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * rows; i < Math.min(found.size(), page * rows); i++) {
            JsonObject row = found.get(i).deepCopy();
            row.remove("content");
            list.add(row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("currentPage", page);
        result.addProperty("pageNum", Math.max(1, (found.size() + rows - 1) / rows));
        result.add("list", list);
        return result;
    }

    /** Publishes (draught 0) or keeps as a draft (1) a new article, or one's own article given by id. */
    private static Object push(Store store, BackendServer.Request req, BackendServer.Session s) {
        String title = req.str("title") == null ? "" : req.str("title").trim();
        String content = req.str("content");
        JsonObject module = store.find("informationModules", "id", req.str("modelId"));
        if (module == null) {
            return BackendServer.Reply.fail(201, "请选择发表模块");
        }
        if (title.length() < 2 || title.length() > 30) {
            return BackendServer.Reply.fail(202, "请输入标题2-30字");
        }
        if (content == null || content.trim().isEmpty()) {
            return BackendServer.Reply.fail(203, "内容为空不允许发表");
        }
        JsonObject article;
        String id = req.str("id");
        if (id != null && !id.isEmpty()) {
            article = store.find("informations", "id", id);
            if (article == null || !s.userId().equals(CircleEndpoints.text(article, "userId"))) {
                return BackendServer.Reply.fail(403, "只能修改自己的作品");
            }
        } else {
            article = new JsonObject();
            article.addProperty("id", store.nextId());
            article.addProperty("userId", s.userId());
            article.addProperty("readCount", 0);
            store.list("informations").add(article);
        }
        int draught = CircleEndpoints.number(req.body, "draught");
        article.add("modelId", module.get("id"));
        article.add("modelName", module.get("name"));
        article.addProperty("title", title);
        article.addProperty("content", content);
        article.addProperty("contentAboult", req.str("contentAboult"));
        article.addProperty("firstImgUrl", req.str("firstImgUrl"));
        article.addProperty("pushUser", CircleEndpoints.text(s.profile(), "realName"));
        article.addProperty("publishDate", System.currentTimeMillis());
        article.addProperty("draught", draught);
        return BackendServer.Reply.ok(new JsonObject(), draught == 1 ? "保存成功" : "发表成功");
    }
}
