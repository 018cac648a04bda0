// Part of the back-end replacement for the shop server: one parsed app request (form fields, headers, user, base URL).
package server;

import com.sun.net.httpserver.Headers;
import server.Model.User;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

final class Req {
    /** "Module/method", without leading or trailing slashes */
    final String path;
    final String method;
    final Headers headers;
    /** form fields from the query string and a url-encoded body (the body wins) */
    final Map<String, String> form;
    final String contentType;
    final byte[] body;
    /** "http://host:port/" as the client reached us */
    final String base;
    final Store store;

    Req(String path, String method, Headers headers, Map<String, String> form, String contentType, byte[] body,
        String base, Store store) {
        this.path = path;
        this.method = method;
        this.headers = headers;
        this.form = form;
        this.contentType = contentType;
        this.body = body;
        this.base = base;
        this.store = store;
    }

    // ---------------------------------------------------------------- fields

    /** The field's value, or "" when absent. */
    String str(String name) {
        String v = form.get(name);
        return v == null ? "" : v;
    }

    /** The trimmed field, or def when absent or blank. */
    String str(String name, String def) {
        String v = form.get(name);
        return v == null || v.trim().isEmpty() ? def : v.trim();
    }

    int num(String name, int def) {
        try {
            return (int) Double.parseDouble(str(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    String header(String name) {
        String v = headers == null ? null : headers.getFirst(name);
        return v == null ? null : v.trim();
    }

    // ---------------------------------------------------------------- user

    /** The device id header (keys anonymous state), or null. */
    String udid() {
        String v = header("openUDID");
        return v == null || v.isEmpty() ? null : v;
    }

    /** The id named by the userID header: the plain id, or base64 of it (WebViews send that). */
    String userId() {
        String v = header("userID");
        if (v == null || v.isEmpty()) return null;
        if (store.user(v) != null) return v;
        try {
            String d = new String(Base64.getMimeDecoder().decode(v), StandardCharsets.UTF_8).trim();
            if (store.user(d) != null) return d;
        } catch (IllegalArgumentException ignored) {
            // not base64
        }
        return v;
    }

    /** The user named by the userID header, or null when absent or unknown. */
    User user() {
        return store.user(userId());
    }

    /** The user, or a failure "请先登录" (payload keys the caller still needs go in `payload`). */
    User needUser(Object... payload) {
        User u = user();
        if (u == null) throw new ApiError("请先登录", payload.length == 0 ? null : Json.obj(payload));
        return u;
    }

    // ---------------------------------------------------------------- links

    /** An image served by this server: base + "img/" + name + ".png". */
    String img(String name) {
        return base + "img/" + name + ".png";
    }

    /** Seed short forms: "@name" -> image URL, "~path" -> base + path; anything else unchanged. */
    String link(String s) {
        if (s == null || s.length() < 2) return s;
        if (s.charAt(0) == '@') return img(s.substring(1));
        if (s.charAt(0) == '~') return base + s.substring(1);
        return s;
    }

    // ---------------------------------------------------------------- parsing

    /** Adds the pairs of "a=1&b=2" to `into`. */
    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(decode(k), decode(v));
        }
    }

    static Map<String, String> newForm() {
        return new LinkedHashMap<>();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
