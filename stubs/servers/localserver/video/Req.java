// Part of the stand-in for the app's video API server: one parsed request (query, form, JSON or
// multipart body, path arguments and the caller named by the Authorization header).
package localserver.video;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import localserver.Multipart;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

class Req {

    static class Part {
        String fileName, type;
        byte[] bytes;
    }

    final Map<String, String> params = new HashMap<>();
    final Map<String, Part> files = new HashMap<>();
    JsonObject json;
    Matcher path;
    private final Store store;
    private final String token;

    Req(Store store, String query, String contentType, byte[] body, String authorization) {
        this.store = store;
        String[] auth = authorization == null ? new String[0] : authorization.trim().split("\\s+");
        token = auth.length == 0 ? null : auth[auth.length - 1];
        form(query);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
            multipart(body, contentType);
        } else if (text.startsWith("{")) {
            json = JsonParser.parseString(text).getAsJsonObject();
        } else {
            form(text);
        }
    }

    /** A text value from the query, form or multipart body; "" when absent. */
    String s(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** An int value; 0 when absent. */
    int i(String name) {
        return num(s(name), name);
    }

    /** The n-th group of the route's path pattern as an int. */
    int arg(int n) {
        return Integer.parseInt(path.group(n));
    }

    static int num(String v, String name) {
        try {
            return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new VideoApiServer.ApiError(400, name + " 格式不正确");
        }
    }

    static int ji(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : num(e.getAsString(), key);
    }

    static String js(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The caller, or null when no known token came. */
    Store.User viewer() {
        Integer id = token == null ? null : store.accessTokens.get(token);
        return id == null ? null : store.users.get(id);
    }

    /** The caller; an unknown or missing token answers 401. */
    Store.User user() {
        Store.User u = viewer();
        if (u == null) {
            throw new VideoApiServer.ApiError(401, "登录已失效，请重新登录");
        }
        return u;
    }

    private void form(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Form fields go to params, file parts to files, by their names. */
    private void multipart(byte[] body, String contentType) {
        for (Multipart.Part part : Multipart.parse(body, contentType)) {
            String name = part.param("name"), fileName = part.param("filename");
            if (name == null) {
                continue;
            }
            if (fileName != null) {
                Part p = new Part();
                p.fileName = fileName;
                p.type = part.contentType();
                p.bytes = part.bytes;
                files.put(name, p);
            } else {
                params.put(name, new String(part.bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
