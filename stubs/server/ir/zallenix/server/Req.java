// Part of the replacement server of the Zallenix app: the real API and chat servers cannot be had,
// so this small in-memory server, written from the client's calls, stands in for them.
package ir.zallenix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.Headers;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One API request: the query, a form or multipart body, the parsed "js" parameter and the user
 * the token belongs to. Cookies a route sets are collected here for the response.
 */
public class Req {

    public static class Part {
        public String name, fileName, contentType;
        public byte[] data;
    }

    public final String method, route, remote;
    public final Headers headers;
    public final Map<String, String> query = new HashMap<>(), form = new HashMap<>();
    public final Map<String, Part> parts = new HashMap<>();
    public final List<String> cookies = new ArrayList<>();
    /** The "js" parameter; an empty object when absent. */
    public JsonObject js = new JsonObject();
    public boolean badJs;
    public Store.User me;
    public String token;

    public Req(String method, String route, String rawQuery, Headers headers, byte[] body, String remote) {
        this.method = method;
        this.route = route;
        this.headers = headers;
        this.remote = remote;
        parseUrlEncoded(rawQuery, query);
        String type = headers.getFirst("Content-Type");
        if (body != null && body.length > 0 && type != null) {
            String t = type.toLowerCase(Locale.ROOT);
            if (t.startsWith("multipart/")) parseMultipart(type, body);
            else if (t.startsWith("application/x-www-form-urlencoded"))
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
            else if (t.startsWith("application/json")) form.put("js", new String(body, StandardCharsets.UTF_8));
        }
        String raw = param("js");
        if (raw != null && !raw.trim().isEmpty()) {
            try {
                JsonReader reader = new JsonReader(new StringReader(raw));
                reader.setLenient(true);
                JsonElement e = new JsonParser().parse(reader);
                if (e.isJsonObject()) js = e.getAsJsonObject();
                else badJs = true;
            } catch (Exception ex) {
                badJs = true;
            }
        }
    }

    /** A plain parameter from the query, the form body or a multipart text part. */
    public String param(String name) {
        if (form.containsKey(name)) return form.get(name);
        Part p = parts.get(name);
        if (p != null && p.fileName == null) return new String(p.data, StandardCharsets.UTF_8);
        return query.get(name);
    }

    /** The first uploaded file among the given part names. */
    public Part file(String... names) {
        for (String n : names) {
            Part p = parts.get(n);
            if (p != null && p.fileName != null && p.data.length > 0) return p;
        }
        return null;
    }

    public String cookie(String name) {
        List<String> all = headers.get("Cookie");
        if (all == null) return null;
        for (String line : all)
            for (String c : line.split(";")) {
                int eq = c.indexOf('=');
                if (eq > 0 && c.substring(0, eq).trim().equals(name)) return c.substring(eq + 1).trim();
            }
        return null;
    }

    // ---------------------------------------------------------------- reading js
    /** A value of js as text; numbers as their text, "null" and JSON null as null. */
    public String str(String key) {
        return str(js, key);
    }

    public static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return null;
        JsonElement e = o.get(key);
        if (!e.isJsonPrimitive()) return e.toString();
        String s = e.getAsString();
        return "null".equals(s) ? null : s;
    }

    /** A value of js as a whole number, from a JSON number or a numeric string; null otherwise. */
    public Integer integer(String key) {
        return integer(js, key);
    }

    public static Integer integer(JsonObject o, String key) {
        String s = str(o, key);
        if (s == null) return null;
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    public int integer(String key, int fallback) {
        Integer i = integer(key);
        return i == null ? fallback : i;
    }

    public JsonObject obj(String key) {
        return js.has(key) && js.get(key).isJsonObject() ? js.getAsJsonObject(key) : null;
    }

    public JsonArray arr(String key) {
        return js.has(key) && js.get(key).isJsonArray() ? js.getAsJsonArray(key) : new JsonArray();
    }

    /** pageJSON.page (1 when absent) and pageJSON.count. */
    public int page() {
        Integer p = integer(obj("pageJSON"), "page");
        return p == null || p < 1 ? 1 : p;
    }

    public int pageCount(int fallback) {
        Integer c = integer(obj("pageJSON"), "count");
        return c == null || c < 0 ? fallback : c;
    }

    // ---------------------------------------------------------------- body parsing
    private static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception ex) {
                into.put(k, v);
            }
        }
    }

    private void parseMultipart(String contentType, byte[] body) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd >= 0 && headerEnd < end) {
                Part part = new Part();
                String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                for (String line : head.split("\r\n")) {
                    String lower = line.toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-disposition:")) {
                        part.name = attribute(line, "name");
                        part.fileName = attribute(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        part.contentType = line.substring(13).trim();
                    }
                }
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                data.write(body, headerEnd + 4, Math.max(0, end - headerEnd - 4));
                part.data = data.toByteArray();
                if (part.name != null) parts.put(part.name, part);
            }
            pos = next;
        }
    }

    private static String attribute(String line, String name) {
        for (String p : line.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith(name + "=")) {
                String v = p.substring(name.length() + 1).trim();
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
