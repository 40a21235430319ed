// Backend stand-in: the IM calls of the app's server (com.quanotor.im.http.ImManager), which carry no token.
package com.quanotor.backend;

import com.google.gson.JsonObject;

/**
 * "imFirstChats" records the accounts a first chat message was sent to (imFirstAdd); getImInfo
 * answers success with empty data (the app's Data bean has no fields).
 */
public class ImEndpoints {

    public static void register(BackendServer server) {
        Store store = server.store();
        server.handle("broker/im/getImInfo", (req, s) -> new JsonObject());
        server.handle("broker/im/imFirstAdd", (req, s) -> {
            String to = req.str("to");
            if (to == null || to.isEmpty()) {
                return BackendServer.Reply.fail(201, "聊天对象不能为空");
            }
            if (store.find("imFirstChats", "to", to) == null) {
                JsonObject chat = new JsonObject();
                chat.addProperty("to", to);
                chat.addProperty("addTime", System.currentTimeMillis());
                store.list("imFirstChats").add(chat);
            }
            return new JsonObject();
        });
    }
}
