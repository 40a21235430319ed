// Backend stand-in: the server's in-memory data, loaded from the seed file and changed by the requests.
package com.quanotor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The seed's JSON object, held in memory: named lists ("users", "todos", "cities" ...) and objects ("appConfig" ...).
 * The signed-in users are kept by token; a new sign-in of a user ends that user's earlier token.
 */
public class Store {
    private final JsonObject data;
    private final Map<String, String> tokens = new HashMap<>();
    private long lastId = 10000;

    private Store(JsonObject data) {
        this.data = data;
    }

    /**
     * The seed file, and beside it each part's own seed file (seed-*.json), whose top-level entries are added.
     */
    static Store load(Path seed) {
        try {
            JsonObject data = read(seed);
            Path dir = seed.toAbsolutePath().getParent();
            try (java.util.stream.Stream<Path> parts = Files.list(dir)) {
                for (Path part : (Iterable<Path>) parts.filter(p -> p.getFileName().toString().matches("seed-.+\\.json")).sorted()::iterator) {
                    for (Map.Entry<String, JsonElement> entry : read(part).entrySet()) {
                        data.add(entry.getKey(), entry.getValue());
                    }
                }
            }
            return new Store(data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The named list, created empty when the seed has none. */
    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The named object, created empty when the seed has none. */
    public JsonObject object(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonObject());
        }
        return data.getAsJsonObject(name);
    }

    /** A new id, above every id of the seed. */
    public long nextId() {
        return ++lastId;
    }

    /** The first item of the list whose field has the value (compared as text), or null. */
    public JsonObject find(String list, String field, String value) {
        for (JsonElement item : list(list)) {
            JsonElement v = item.getAsJsonObject().get(field);
            if (value != null && v != null && !v.isJsonNull() && value.equals(v.getAsString())) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    public JsonObject userByPhone(String phone) {
        for (JsonElement user : list("users")) {
            if (phone.equals(user.getAsJsonObject().getAsJsonObject("profile").get("phone").getAsString())) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** Signs the user in with a new token; the user's earlier token stops working. */
    public String signIn(JsonObject user) {
        String userId = user.getAsJsonObject("profile").get("userId").getAsString();
        tokens.values().remove(userId);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    public void signOut(String token) {
        tokens.remove(token);
    }

    BackendServer.Session session(String token) {
        String userId = token == null ? null : tokens.get(token);
        if (userId == null) {
            return null;
        }
        for (JsonElement user : list("users")) {
            if (userId.equals(user.getAsJsonObject().getAsJsonObject("profile").get("userId").getAsString())) {
                return new BackendServer.Session(token, user.getAsJsonObject());
            }
        }
        return null;
    }
}
