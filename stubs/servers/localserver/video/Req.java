// Part of the stand-in for the app's video API server: one parsed request (query, form, JSON or
// multipart body, path arguments and the caller named by the Authorization header).
package localserver.video;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
            multipart(body, contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"));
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

    private static final Pattern NAME = Pattern.compile("(?i)\\bname=\"([^\"]*)\""), FILE = Pattern.compile("(?i)filename=\"([^\"]*)\""),
            TYPE = Pattern.compile("(?im)^content-type:\\s*(.+?)\\s*$");

    /** Splits a multipart/form-data body at its boundary lines. */
    private void multipart(byte[] body, String boundary) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        while (pos >= 0) {
            int start = pos + delimiter.length - 2;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            int head = indexOf(body, headEnd, start);
            int next = head < 0 ? -1 : indexOf(body, delimiter, head + 4);
            if (next < 0) {
                break;
            }
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            Matcher name = NAME.matcher(headers), file = FILE.matcher(headers), type = TYPE.matcher(headers);
            byte[] content = Arrays.copyOfRange(body, head + 4, next);
            if (name.find()) {
                if (file.find()) {
                    Part p = new Part();
                    p.fileName = file.group(1);
                    p.type = type.find() ? type.group(1) : null;
                    p.bytes = content;
                    files.put(name.group(1), p);
                } else {
                    params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
