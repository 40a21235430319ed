// Backend stand-in: the circle (the brokers' feed), following brokers and the picture uploads.
package com.quanotor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Posts live in the store's "circles" list (the home page shows its newest ones): circleType 1 is a
 * plate (靓盘, sourceType 4, with pictures), 2 a customer request (急客, sourceType 3). Each post keeps
 * its likers ("likes", user ids) and its "comments" (oldest first; answered newest first). Likes and comments on someone else's post
 * become that author's "circleMessages". "circleBrokers" holds the other brokers' public profiles,
 * "homeFollows" (shared with the address book) who follows whom, and "images" the uploaded pictures by MD5. The seed's
 * "circlePosts" are added to "circles" at the start.
 */
public class CircleEndpoints {
    static final int PAGE_ROWS = 10;
    /** The feed's tabs (ReqCircleList.type). */
    static final int TAB_BRANCH = 2, TAB_URGENT = 3, TAB_PRETTY = 4, TAB_FOLLOW = 5, TAB_MINE = 6;
    static final int CODE_PROFILE_INCOMPLETE = 156;

    public static void register(BackendServer server) {
        Store store = server.store();
        for (JsonElement post : store.list("circlePosts")) {
            store.list("circles").add(post);
        }
        server.handleSignedIn("broker/circle/circle", (req, s) -> feed(store, req, s));
        server.handleSignedIn("broker/circle/circleSearch", (req, s) -> {
            String keyword = req.str("keyword");
            if (keyword == null || keyword.trim().isEmpty()) {
                return BackendServer.Reply.fail(201, "请输入查询条件");
            }
            return page(store, s, post -> text(post, "desc").contains(keyword) || text(post, "userName").contains(keyword)
                    || text(post, "branch").contains(keyword), number(req.body, "currentPage"));
        });
        server.handleSignedIn("broker/circle/circleDetail", (req, s) -> {
            JsonObject post = store.find("circles", "circleId", req.str("circleId"));
            return post == null ? BackendServer.Reply.fail(404, "该动态已删除") : item(store, post, s);
        });
        server.handleSignedIn("broker/circle/likeIt", (req, s) -> like(store, req, s));
        server.handleSignedIn("broker/circle/likeList", (req, s) -> likers(store, req));
        server.handleSignedIn("broker/circle/addComment", (req, s) -> comment(store, req, s));
        server.handleSignedIn("broker/circle/deleteComment", (req, s) -> deleteComment(store, req, s));
        server.handleSignedIn("broker/circle/deleteCircle", (req, s) -> {
            JsonObject post = store.find("circles", "circleId", req.str("id"));
            if (post == null) {
                return BackendServer.Reply.fail(404, "该动态已删除");
            }
            if (!s.userId().equals(text(post, "userId"))) {
                return BackendServer.Reply.fail(403, "只能删除自己的动态");
            }
            store.list("circles").remove(post);
            return BackendServer.Reply.ok(new JsonObject(), "删除成功");
        });
        server.handleSignedIn("broker/circle/goodFactoryRelease", (req, s) -> release(store, req, s, 1));
        server.handleSignedIn("broker/circle/needRelease", (req, s) -> release(store, req, s, 2));
        server.handleSignedIn("broker/circle/myPage", (req, s) -> personalPage(store, req, s));
        server.handleSignedIn("broker/circle/dynamicMsgList", (req, s) -> messages(store, req, s));
        server.handleSignedIn("broker/contacts/follow", (req, s) -> {
            String followId = req.str("followId");
            if (followId == null || broker(store, followId) == null) {
                return BackendServer.Reply.fail(404, "该经纪人不存在");
            }
            JsonObject follow = following(store, s.userId(), followId);
            if ("1".equals(req.str("operation")) && follow == null) {
                follow = new JsonObject();
                follow.addProperty("userId", s.userId());
                follow.addProperty("followId", followId);
                store.list("homeFollows").add(follow);
            } else if ("0".equals(req.str("operation")) && follow != null) {
                store.list("homeFollows").remove(follow);
            }
            return BackendServer.Reply.ok(new JsonObject());
        });
        server.handleSignedIn("broker/image/md5", (req, s) -> {
            // the pictures the server holds already: their URLs by MD5
            JsonArray known = new JsonArray();
            JsonArray md5s = req.body.getAsJsonArray("md5Array");
            for (JsonElement md5 : md5s == null ? new JsonArray() : md5s) {
                JsonObject image = store.find("images", "md5", md5.getAsString());
                if (image != null) {
                    known.add(image);
                }
            }
            JsonObject result = new JsonObject();
            result.add("urlList", known);
            return result;
        });
        server.handleSignedIn("broker/image/upload", (req, s) -> upload(store, server, req));
    }

    private static Object feed(Store store, BackendServer.Request req, BackendServer.Session s) {
        int tab = number(req.body, "type");
        String me = s.userId();
        Predicate<JsonObject> filter;
        switch (tab) {
            case TAB_PRETTY:
                filter = post -> number(post, "circleType") == 1;
                break;
            case TAB_URGENT:
                filter = post -> number(post, "circleType") == 2;
                break;
            case TAB_MINE:
                filter = post -> me.equals(text(post, "userId"));
                break;
            case TAB_BRANCH:
                String branch = text(s.profile(), "officeName");
                filter = post -> branch.equals(text(post, "branch"));
                break;
            case TAB_FOLLOW:
                filter = post -> following(store, me, text(post, "userId")) != null;
                break;
            default:
                filter = post -> true;
        }
        return page(store, s, filter, number(req.body, "pageNo"));
    }

    /** ResultCircle: one page of the matching posts, newest first. */
    private static JsonObject page(Store store, BackendServer.Session s, Predicate<JsonObject> filter, int page) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement e : store.list("circles")) {
            if (filter.test(e.getAsJsonObject())) {
                posts.add(e.getAsJsonObject());
            }
        }
        posts.sort((a, b) -> Long.compare(time(b), time(a)));
        JsonArray list = new JsonArray();
        page = Math.max(page, 1);
        for (int i = (page - 1) * PAGE_ROWS; i < Math.min(posts.size(), page * PAGE_ROWS); i++) {
            list.add(item(store, posts.get(i), s));
        }
        JsonObject result = paging(page, posts.size());
        result.add("list", list);
        return result;
    }

    static JsonObject paging(int page, int rows) {
        JsonObject result = new JsonObject();
        result.addProperty("currentPage", page);
        result.addProperty("pageNum", Math.max(1, (rows + PAGE_ROWS - 1) / PAGE_ROWS));
        result.addProperty("allRows", rows);
        result.addProperty("pageRows", PAGE_ROWS);
        return result;
    }

    /** A post as the viewer sees it (ResultCircleItem / ResCircleDetail). */
    private static JsonObject item(Store store, JsonObject post, BackendServer.Session s) {
        JsonObject item = post.deepCopy();
        item.remove("likes");
        JsonArray likes = likes(post);
        JsonArray likeList = new JsonArray();
        for (JsonElement userId : likes) {
            JsonObject liker = new JsonObject();
            JsonObject broker = broker(store, userId.getAsString());
            liker.addProperty("userId", userId.getAsString());
            liker.addProperty("iconUrl", broker == null ? "" : text(broker, "iconUrl"));
            likeList.add(liker);
        }
        item.add("likeList", likeList);
        item.addProperty("liked", String.valueOf(likes.size()));
        item.addProperty("likedIt", likes.contains(new com.google.gson.JsonPrimitive(s.userId())));
        JsonArray newestFirst = new JsonArray();
        JsonArray comments = comments(post);
        for (int i = comments.size() - 1; i >= 0; i--) {
            newestFirst.add(comments.get(i).deepCopy());
        }
        item.add("comments", newestFirst);
        if (!item.has("images")) {
            item.add("images", new JsonArray());
        }
        return item;
    }

    /** Likes the post; a like is one-way, so the post a user has liked already stays liked (ResCircleClick). */
    private static Object like(Store store, BackendServer.Request req, BackendServer.Session s) {
        JsonObject post = store.find("circles", "circleId", req.str("circleId"));
        if (post == null) {
            return BackendServer.Reply.fail(404, "该动态已删除");
        }
        JsonArray likes = likes(post);
        com.google.gson.JsonPrimitive me = new com.google.gson.JsonPrimitive(s.userId());
        if (!likes.contains(me)) {
            likes.add(me);
            message(store, post, s, 1, null, null);
        }
        JsonObject item = item(store, post, s);
        JsonObject result = new JsonObject();
        result.addProperty("totalLike", item.get("liked").getAsString());
        result.add("list", item.get("likeList"));
        return result;
    }

    /** ResCircleClickList: one page of the likers with their cards. */
    private static Object likers(Store store, BackendServer.Request req) {
        JsonObject post = store.find("circles", "circleId", req.str("circleId"));
        if (post == null) {
            return BackendServer.Reply.fail(404, "该动态已删除");
        }
        JsonArray likes = likes(post);
        int page = Math.max(1, number(req.body, "currentPage"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_ROWS; i < Math.min(likes.size(), page * PAGE_ROWS); i++) {
            JsonElement userId = likes.get(i);
            JsonObject broker = broker(store, userId.getAsString());
            JsonObject liker = new JsonObject();
            liker.addProperty("userId", userId.getAsString());
            liker.addProperty("userName", broker == null ? "" : text(broker, "userName"));
            liker.addProperty("branch", broker == null ? "" : text(broker, "branch"));
            liker.addProperty("shortTel", broker == null ? "" : text(broker, "shortTel"));
            liker.addProperty("iconUrl", broker == null ? "" : text(broker, "iconUrl"));
            liker.addProperty("addTime", time(post));
            list.add(liker);
        }
        JsonObject result = paging(page, likes.size());
        result.add("list", list);
        return result;
    }

    /** Adds a comment, or a reply to the broker beReplyer (ResCircleCommentListBean). */
    private static Object comment(Store store, BackendServer.Request req, BackendServer.Session s) {
        JsonObject post = store.find("circles", "circleId", req.str("circleId"));
        String content = req.str("content");
        if (post == null) {
            return BackendServer.Reply.fail(404, "该动态已删除");
        }
        if (content == null || content.trim().isEmpty()) {
            return BackendServer.Reply.fail(201, "评论内容不能为空");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("commentId", String.valueOf(store.nextId()));
        comment.addProperty("circleId", text(post, "circleId"));
        comment.addProperty("replyer", s.userId());
        comment.addProperty("replyerName", text(s.profile(), "realName"));
        String beReplyer = req.str("beReplyer");
        if (beReplyer != null && !beReplyer.isEmpty()) {
            JsonObject replied = broker(store, beReplyer);
            comment.addProperty("beReplyer", beReplyer);
            comment.addProperty("beReplyerName", replied == null ? "" : text(replied, "userName"));
        }
        comment.addProperty("content", content);
        comment.addProperty("addTime", String.valueOf(System.currentTimeMillis()));
        comments(post).add(comment);
        message(store, post, s, 2, comment, beReplyer);
        return BackendServer.Reply.ok(comment, "评论成功");
    }

    private static Object deleteComment(Store store, BackendServer.Request req, BackendServer.Session s) {
        String commentId = req.str("commentId");
        for (JsonElement e : store.list("circles")) {
            JsonArray comments = comments(e.getAsJsonObject());
            for (JsonElement c : comments) {
                if (c.getAsJsonObject().get("commentId").getAsString().equals(commentId)) {
                    if (!s.userId().equals(text(c.getAsJsonObject(), "replyer"))) {
                        return BackendServer.Reply.fail(403, "只能删除自己的评论");
                    }
                    comments.remove(c);
                    return BackendServer.Reply.ok(new JsonObject(), "删除成功");
                }
            }
        }
        return BackendServer.Reply.fail(404, "该评论已删除");
    }

    /** A new post: a plate with its pictures (type 1) or a customer request (type 2). */
    private static Object release(Store store, BackendServer.Request req, BackendServer.Session s, int circleType) {
        String content = req.str("content");
        if (content == null || content.trim().length() < 10) {
            return BackendServer.Reply.fail(201, "说明文字不能少于10个");
        }
        JsonObject profile = s.profile();
        if (text(profile, "realName").isEmpty() || text(profile, "shortTel").isEmpty() && text(profile, "phone").isEmpty()) {
            return BackendServer.Reply.fail(CODE_PROFILE_INCOMPLETE, "请先完善联系资料");
        }
        JsonObject post = new JsonObject();
        post.addProperty("circleId", String.valueOf(store.nextId()));
        post.addProperty("circleType", circleType);
        post.addProperty("sourceType", circleType == 1 ? 4 : 3);
        post.addProperty("userId", s.userId());
        post.addProperty("userName", text(profile, "realName"));
        post.addProperty("branch", text(profile, "officeName"));
        post.addProperty("shortTel", text(profile, "shortTel"));
        post.addProperty("iconUrl", text(profile, "photoUrl"));
        post.addProperty("desc", content);
        JsonArray pictures = req.body.has("contentPicture") && req.body.get("contentPicture").isJsonArray()
                ? req.body.getAsJsonArray("contentPicture") : new JsonArray();
        post.add("images", circleType == 1 ? pictures : new JsonArray());
        post.addProperty("addTime", System.currentTimeMillis());
        if (circleType == 1) {
            post.addProperty("syncBusinessCard", number(req.body, "type") == 1);
        }
        store.list("circles").add(post);
        return BackendServer.Reply.ok(new JsonObject(), "发布成功");
    }

    /** ResPersonalDetails: a broker's card and posts. */
    private static Object personalPage(Store store, BackendServer.Request req, BackendServer.Session s) {
        String userId = req.str("userId");
        JsonObject broker = userId == null ? null : broker(store, userId);
        if (broker == null) {
            return BackendServer.Reply.fail(404, "该经纪人不存在");
        }
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement e : store.list("circles")) {
            if (userId.equals(text(e.getAsJsonObject(), "userId"))) {
                posts.add(e.getAsJsonObject());
            }
        }
        posts.sort((a, b) -> Long.compare(time(b), time(a)));
        int page = Math.max(1, number(req.body, "currentPage"));
        JsonObject result = paging(page, posts.size());
        result.addProperty("userId", userId);
        result.addProperty("userName", text(broker, "userName"));
        result.addProperty("iconUrl", text(broker, "iconUrl"));
        result.addProperty("branchName", text(broker, "branch"));
        result.addProperty("zone", text(broker, "zone"));
        result.addProperty("profile", text(broker, "profile"));
        result.addProperty("shortTel", text(broker, "shortTel"));
        result.addProperty("telPhone", text(broker, "telPhone"));
        result.addProperty("hasFollow", following(store, s.userId(), userId) == null ? 0 : 1);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_ROWS; i < Math.min(posts.size(), page * PAGE_ROWS); i++) {
            JsonObject post = posts.get(i);
            JsonObject entry = new JsonObject();
            entry.addProperty("circleId", text(post, "circleId"));
            entry.addProperty("sourceType", number(post, "sourceType"));
            entry.addProperty("desc", text(post, "desc"));
            entry.addProperty("addTime", time(post));
            entry.add("images", post.has("images") ? post.get("images") : new JsonArray());
            entry.add("list", entry.get("images"));
            list.add(entry);
        }
        result.add("list", list);
        return result;
    }

    /** ResCircleLikes: the likes and comments others made on the user's posts, newest first. */
    private static Object messages(Store store, BackendServer.Request req, BackendServer.Session s) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : store.list("circleMessages")) {
            if (s.userId().equals(text(e.getAsJsonObject(), "toUserId"))) {
                mine.add(e.getAsJsonObject());
            }
        }
        mine.sort((a, b) -> Long.compare(time(b), time(a)));
        int page = Math.max(1, number(req.body, "currentPage"));
        JsonObject result = paging(page, mine.size());
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_ROWS; i < Math.min(mine.size(), page * PAGE_ROWS); i++) {
            JsonObject message = mine.get(i).deepCopy();
            JsonObject post = store.find("circles", "circleId", text(message, "circleId"));
            message.addProperty("circleStatus", post == null ? 0 : 1);
            boolean commentGone = number(message, "type") == 2 && (post == null || !hasComment(post, text(message, "commentId")));
            message.addProperty("delFlag", commentGone ? 1 : 0);
            message.addProperty("spec", post == null ? "" : text(post, "desc"));
            list.add(message);
        }
        result.add("list", list);
        return result;
    }

    /** Tells a post's author that someone else liked it (type 1) or commented on it (type 2). */
    private static void message(Store store, JsonObject post, BackendServer.Session s, int type, JsonObject comment,
                                String beReplyer) {
        String to = type == 2 && beReplyer != null && !beReplyer.isEmpty() ? beReplyer : text(post, "userId");
        if (to.equals(s.userId())) {
            return;
        }
        JsonObject message = new JsonObject();
        message.addProperty("toUserId", to);
        message.addProperty("type", type);
        message.addProperty("circleId", text(post, "circleId"));
        message.addProperty("replyerId", s.userId());
        message.addProperty("replyer", text(s.profile(), "realName"));
        message.addProperty("replyerUrl", text(s.profile(), "photoUrl"));
        if (comment != null) {
            message.addProperty("commentId", text(comment, "commentId"));
            message.addProperty("content", text(comment, "content"));
            if (comment.has("beReplyerName")) {
                message.addProperty("byReplyer", text(comment, "beReplyerName"));
            }
        }
        message.addProperty("addTime", System.currentTimeMillis());
        store.list("circleMessages").add(message);
    }

    /**
     * Takes the picture of a multipart upload, checks it against its MD5 (the file's name), notes
     * it under the MD5 and answers {"data": {md5: url}}.
     */
    private static Object upload(Store store, BackendServer server, BackendServer.Request req) {
        byte[] raw = req.raw;
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        int nameAt = body.indexOf("filename=\"");
        if (nameAt < 0) {
            return BackendServer.Reply.fail(400, "没有上传的文件");
        }
        String fileName = body.substring(nameAt + 10, body.indexOf('"', nameAt + 10));
        String md5 = fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf('.')) : fileName;
        int start = body.indexOf("\r\n\r\n", nameAt) + 4;
        String boundary = body.substring(0, body.indexOf("\r\n"));
        int end = body.indexOf("\r\n" + boundary, start);
        byte[] picture = java.util.Arrays.copyOfRange(raw, start, end);
        if (!md5.equalsIgnoreCase(md5(picture))) {
            return BackendServer.Reply.fail(400, "文件校验失败");
        }
        String url = server.baseUrl() + "images/" + fileName;
        server.keepFile("images/" + fileName, picture);
        JsonObject image = store.find("images", "md5", md5);
        if (image == null) {
            image = new JsonObject();
            image.addProperty("md5", md5);
            image.addProperty("url", url);
            image.addProperty("size", picture.length);
            store.list("images").add(image);
        }
        JsonObject data = new JsonObject();
        data.addProperty(md5, image.get("url").getAsString());
        return data;
    }

    static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new java.math.BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The broker's public card: a signed-up user's profile, one of the circle's other brokers, or one of the address book. */
    static JsonObject broker(Store store, String userId) {
        for (JsonElement e : store.list("users")) {
            JsonObject profile = e.getAsJsonObject().getAsJsonObject("profile");
            if (userId.equals(text(profile, "userId"))) {
                JsonObject card = new JsonObject();
                card.addProperty("userId", userId);
                card.addProperty("userName", text(profile, "realName"));
                card.addProperty("branch", text(profile, "officeName"));
                card.addProperty("shortTel", text(profile, "shortTel"));
                card.addProperty("telPhone", text(profile, "phone"));
                card.addProperty("iconUrl", text(profile, "photoUrl"));
                card.addProperty("zone", text(profile, "areaName"));
                card.addProperty("profile", text(profile, "description"));
                return card;
            }
        }
        JsonObject card = store.find("circleBrokers", "userId", userId);
        JsonObject contact = store.find("homeBrokers", "userId", userId);
        if (card == null && contact != null) {
            // a broker of the address book
            JsonObject office = store.find("homeOffices", "id", text(contact, "officeId"));
            card = new JsonObject();
            card.addProperty("userId", userId);
            card.addProperty("userName", text(contact, "realName"));
            card.addProperty("branch", office == null ? "" : text(office, "name"));
            card.addProperty("telPhone", text(contact, "telPhone"));
            card.addProperty("iconUrl", text(contact, "photoUrl"));
        }
        return card;
    }

    private static JsonObject following(Store store, String userId, String followId) {
        for (JsonElement e : store.list("homeFollows")) {
            JsonObject follow = e.getAsJsonObject();
            if (userId.equals(text(follow, "userId")) && followId != null && followId.equals(text(follow, "followId"))) {
                return follow;
            }
        }
        return null;
    }

    private static boolean hasComment(JsonObject post, String commentId) {
        for (JsonElement c : comments(post)) {
            if (c.getAsJsonObject().get("commentId").getAsString().equals(commentId)) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray likes(JsonObject post) {
        if (!post.has("likes")) {
            post.add("likes", new JsonArray());
        }
        return post.getAsJsonArray("likes");
    }

    private static JsonArray comments(JsonObject post) {
        if (!post.has("comments")) {
            post.add("comments", new JsonArray());
        }
        return post.getAsJsonArray("comments");
    }

    static String text(JsonObject item, String field) {
        JsonElement value = item.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static int number(JsonObject item, String field) {
        JsonElement value = item.get(field);
        try {
            return value == null || value.isJsonNull() ? 0 : value.getAsInt();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long time(JsonObject item) {
        JsonElement value = item.get("addTime");
        return value == null || value.isJsonNull() ? 0 : value.getAsLong();
    }
}
