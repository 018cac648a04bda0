// Part of the back-end replacement for the shop server: small JSON and formatting helpers.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Json {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Json() {
    }

    /** obj("a", 1, "b", "x", ...): values may be String, Number, Boolean, JsonElement, Collection, Map or null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(el(x));
            return a;
        }
        if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) o.add(String.valueOf(e.getKey()), el(e.getValue()));
            return o;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /**
     * A deep copy of seed content with its short forms resolved against the request's base URL:
     * "@name" becomes base + "img/name.png" and "~path" becomes base + "path".
     */
    static JsonElement expand(JsonElement e, Req r) {
        if (e == null || e.isJsonNull()) return JsonNull.INSTANCE;
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(expand(x, r));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), expand(x.getValue(), r));
            return o;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        return p.isString() ? new JsonPrimitive(r.link(p.getAsString())) : p;
    }

    static JsonArray expandAll(Collection<? extends JsonElement> list, Req r) {
        JsonArray a = new JsonArray();
        if (list != null) for (JsonElement x : list) a.add(expand(x, r));
        return a;
    }

    /** 19.9 -> "19.90" */
    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /** 19.9 -> "￥19.90元", the form the app strips one character from at each end */
    static String yuan(double v) {
        return "￥" + money(v) + "元";
    }

    static String text(long v) {
        return String.valueOf(v);
    }

    /** Page `page` (1-based) of `size` items. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int p = Math.max(page, 1), s = Math.max(size, 1);
        long from = (long) (p - 1) * s;
        if (from >= all.size()) return Collections.emptyList();
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + s)));
    }

    static double parseDouble(String s, double def) {
        if (s == null || s.trim().isEmpty()) return def;
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
