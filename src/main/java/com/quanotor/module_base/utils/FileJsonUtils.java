package com.quanotor.module_base.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps an object (a bean or a list of beans, e.g. the cached menus) in a JSON file through Gson. The file holds
 * {"type": class name, "element": element class name for a list, "data": the object as JSON}, so it reads back
 * as the same type without the caller naming it. Reading a missing or unreadable file gives null.
 */
public class FileJsonUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Gson GSON = new Gson();

    /** Writes the object to the file (creating its folder); false when it could not be written. */
    public static boolean writeObject(String path, Object object) {
        if (path == null || object == null) {
            return false;
        }
        JsonObject root = new JsonObject();
        if (object instanceof Collection) {
            root.addProperty("type", "list");
            for (Object element : (Collection<?>) object) {
                if (element != null) {
                    root.addProperty("element", element.getClass().getName());
                    break;
                }
            }
        } else {
            root.addProperty("type", object.getClass().getName());
        }
        root.add("data", GSON.toJsonTree(object));
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file), UTF8);
            GSON.toJson(root, writer);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            close(writer);
        }
    }

    public static boolean write(String path, Object object) {
        return writeObject(path, object);
    }

    public static boolean writeJson(String path, Object object) {
        return writeObject(path, object);
    }

    public static boolean saveList(String path, List<?> list) {
        return writeObject(path, list);
    }

    /** Reads back what writeObject wrote: the bean, or an ArrayList of the list's beans; null if none. */
    public static Object readObject(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        Reader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(path), UTF8);
            JsonObject root = new JsonParser().parse(reader).getAsJsonObject();
            JsonElement data = root.get("data");
            String type = root.has("type") ? root.get("type").getAsString() : null;
            if (data == null || type == null) {
                return null;
            }
            if ("list".equals(type)) {
                Type listType = root.has("element")
                        ? TypeToken.getParameterized(ArrayList.class, Class.forName(root.get("element").getAsString())).getType()
                        : new TypeToken<ArrayList<Object>>() { }.getType();
                return GSON.fromJson(data, listType);
            }
            return GSON.fromJson(data, Class.forName(type));
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            return null;
        } finally {
            close(reader);
        }
    }

    public static Object read(String path) {
        return readObject(path);
    }

    /** The list kept in the file, or null when the file is missing or holds no list. */
    public static List<?> readList(String path) {
        Object object = readObject(path);
        return object instanceof List ? (List<?>) object : null;
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }
}
