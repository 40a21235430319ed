package com.quanotor.module_base.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/** Parses a JSON array text into a list of beans with Gson; null for empty or malformed text. */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> ArrayList<T> parseArray(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType());
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    public static <T> List<T> parseList(String json, Class<T> type) {
        return parseArray(json, type);
    }
}
