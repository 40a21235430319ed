// Backend stand-in: reads a multipart/form-data body (the app's picture uploads) into the JSON object the handlers get.
package com.quanotor.backend;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each text part becomes a text field; each file part a field holding {filename, size, md5} (md5 of its bytes).
 */
final class Multipart {
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private Multipart() {
    }

    static boolean is(String contentType) {
        return contentType != null && contentType.toLowerCase().startsWith("multipart/form-data");
    }

    static JsonObject parse(byte[] body, String contentType) {
        JsonObject fields = new JsonObject();
        each(body, contentType, (name, filename, content) -> {
            if (filename != null) {
                JsonObject file = new JsonObject();
                file.addProperty("filename", filename);
                file.addProperty("size", content.length);
                file.addProperty("md5", md5(content));
                fields.add(name, file);
            } else {
                fields.addProperty(name, new String(content, StandardCharsets.UTF_8));
            }
        });
        return fields;
    }

    /** The bytes of one part (a file's content), or null when the body has no part of that name. */
    static byte[] content(byte[] body, String contentType, String field) {
        byte[][] found = new byte[1][];
        each(body, contentType, (name, filename, content) -> {
            if (name.equals(field)) {
                found[0] = content;
            }
        });
        return found[0];
    }

    private interface Part {
        void read(String name, String filename, byte[] content);
    }

    private static void each(byte[] body, String contentType, Part part) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()).replace("\"", "").trim();
        byte[] separator = boundary.getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, separator, 0);
        while (start >= 0) {
            int partStart = start + separator.length + 2;
            int next = indexOf(body, separator, partStart);
            if (next < 0 || partStart >= body.length) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            Matcher name = NAME.matcher(headers);
            Matcher filename = FILENAME.matcher(headers);
            if (name.find()) {
                part.read(name.group(1), filename.find() ? filename.group(1) : null, content);
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String md5(byte[] content) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
