// Part of the back-end replacement: the customer-chat service of the bundled chat library:
// units, visitor sessions with agents, messages and events, poll, leave-a-message, picture and voice uploads,
// and the agents' side (status, reply, reading the left messages).
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * The chat state of one server (kept beside its Store; every handler runs under the Store's lock). A unit is what an
 * app key (or "key:group") opens; its visitors are the devices, named by their mobile cookie. Replies follow the
 * library's JSON: a boolean "success" and the keys its handlers read.
 */
final class ChatApi {
    /** The agents of a unit: the ids the app's agent grid asks for, with their names. */
    private static final String[][] AGENTS = {{"13448", "露露"}, {"13466", "乔公子"}, {"13467", "喵美美"},
            {"13468", "登登"}, {"13469", "萌姐姐"}, {"13470", "技术大叔"}};
    private static final Map<Store, ChatApi> BY_STORE = new WeakHashMap<>();

    private static final class Agent {
        String id, name;
        boolean online = true;
    }

    private static final class Visitor {
        final String cookie;
        final Map<String, String> attrs = new LinkedHashMap<>();
        final List<JsonObject> msgs = new ArrayList<>();
        final List<JsonObject> events = new ArrayList<>();
        Session session;
        boolean online;
        String deviceToken;

        Visitor(String cookie) {
            this.cookie = cookie;
        }
    }

    private static final class Session {
        String id;
        Agent agent;
        Visitor visitor;
        boolean reassign;
        /** the agent's messages not yet taken by a poll, oldest first */
        final List<JsonObject> outbox = new ArrayList<>();
        /** what the visitor is typing, as the agent sees it */
        String inputting = "";
    }

    private static final class Unit {
        String id, appkey;
        final Map<String, Agent> agents = new LinkedHashMap<>();
        final Map<String, Visitor> visitors = new HashMap<>();
        final List<JsonObject> leaveMsgs = new ArrayList<>();
    }

    private final Map<String, Unit> unitsByKey = new HashMap<>();
    private final Map<String, Unit> units = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, byte[]> chunks = new HashMap<>();
    private final Map<String, byte[]> media = new HashMap<>();
    private int seq;

    private ChatApi() {
    }

    static void register(Map<String, ShopServer.Handler> m) {
        m.put("sdk/getunitid", r -> of(r).unitId(r));
        m.put("mobile/online", r -> of(r).online(r));
        m.put("mobile/keeponline", r -> of(r).keepOnline(r));
        m.put("mobile/poll", r -> of(r).poll(r));
        m.put("mobile/sendmsg", r -> of(r).sendMsg(r));
        m.put("mobile/getmsgs", r -> of(r).getMsgs(r));
        m.put("mobile/getevents", r -> of(r).getEvents(r));
        m.put("mobile/inputting", r -> of(r).inputting(r));
        m.put("unit/createleavemsg", r -> of(r).leaveMsg(r));
        m.put("sdk/set/attrs", r -> of(r).setAttrs(r));
        m.put("qiniu/image/uptoken", r -> of(r).upToken(r));
        m.put("", r -> of(r).uploadImage(r));
        m.put("upload/#", r -> of(r).uploadChunk(r));
        m.put("mkfile/#", r -> of(r).makeFile(r));
        m.put("agent/status", r -> of(r).agentStatus(r));
        m.put("agent/reply", r -> of(r).agentReply(r));
        m.put("agent/leavemsgs", r -> of(r).leaveMsgs(r));
    }

    private static ChatApi of(Req r) {
        return of(r.store);
    }

    private static synchronized ChatApi of(Store store) {
        ChatApi api = BY_STORE.get(store);
        if (api == null) BY_STORE.put(store, api = new ChatApi());
        return api;
    }

    /** The bytes of an uploaded picture or voice file at this path (the media host's), or null. */
    static byte[] media(Store store, String path) {
        synchronized (store) {
            return of(store).media.get(path);
        }
    }

    // ---------------------------------------------------------------- visitor side

    /** appkey ("key" or "key:group") -> its unit's id; a blank key is refused. */
    private JsonObject unitId(Req r) {
        String appkey = r.str("appkey").trim();
        if (appkey.isEmpty() || "null".equals(appkey)) return fail("appkey is unavailable");
        return ok("unitid", unit(appkey).id);
    }

    /**
     * Opens (or keeps) the visitor's session: the agent named by specifyUs when online, else (unless reassign=false)
     * the first online agent; none online -> success false (the app then offers to leave a message).
     */
    private JsonObject online(Req r) {
        Unit u = units.get(r.str("unitid"));
        String cookie = r.str("cookie").trim();
        if (u == null || cookie.isEmpty()) return fail("unit or cookie unknown");
        Visitor v = visitor(u, cookie);
        v.online = true;
        boolean reassign = !"false".equals(r.str("reassign"));
        Agent agent = u.agents.get(r.str("specifyUs"));
        if (agent == null || !agent.online) agent = agent != null && !reassign ? null : firstOnline(u);
        if (agent == null) return fail("no agent online");
        Session s = v.session;
        if (s == null || s.agent != agent) {
            s = new Session();
            s.id = next("s");
            s.agent = agent;
            s.visitor = v;
            sessions.put(s.id, s);
            v.session = s;
            v.events.add(Json.obj("_id", next("e"), "type", "alloc_us", "createdTime", millis(), "usid", agent.id,
                    "usname", agent.name, "usavatar", ""));
        }
        s.reassign = reassign;
        JsonObject o = ok("sessionid", s.id, "token", s.id, "timestamp", millis());
        agentKeys(o, agent);
        return o;
    }

    /** The visitor left the conversation screen: kept for offline delivery under its device token. */
    private JsonObject keepOnline(Req r) {
        Visitor v = visitorOf(r, "cookie");
        if (v == null) return fail("unknown visitor");
        v.online = false;
        v.deviceToken = r.str("deviceToken", null);
        return ok();
    }

    /** The agent's messages after the acknowledged one (msgids = the last _id the client took). */
    private JsonObject poll(Req r) {
        Visitor v = visitorOf(r, "cookie");
        if (v == null || v.session == null) return fail("no session");
        v.online = true;
        List<JsonObject> box = v.session.outbox;
        String ack = r.str("msgids");
        for (int i = 0; i < box.size(); i++) {
            if (ack.equals(box.get(i).get("_id").getAsString())) {
                box.subList(0, i + 1).clear();
                break;
            }
        }
        return ok("msgs", new ArrayList<>(box));
    }

    /** A visitor's message to the session's agent (text, or type image|voice with the uploaded path). */
    private JsonObject sendMsg(Req r) {
        Visitor v = visitorOf(r, "cookie");
        Session s = v == null ? null : v.session;
        if (s == null) return fail("no session");
        if (!s.agent.online) {
            Agent other = s.reassign ? firstOnline(units.get(r.str("unitid"))) : null;
            if (other == null) return fail("no agent online");
            s.agent = other;
            v.events.add(Json.obj("_id", next("e"), "type", "re_alloc_us", "createdTime", millis(), "usid", other.id,
                    "usname", other.name, "usavatar", ""));
        }
        JsonObject m = message(r, "ur_");
        if (m == null) return fail("empty message");
        v.msgs.add(m);
        JsonObject o = ok("msgid", m.get("_id").getAsString(), "createdTime", m.get("createdTime").getAsString());
        agentKeys(o, s.agent);
        return o;
    }

    /** The visitor's whole conversation (own, agents' and left messages), oldest first; the last `length`. */
    private JsonObject getMsgs(Req r) {
        Visitor v = visitorOf(r, "cookie");
        return ok("msgs", v == null ? new ArrayList<>() : last(v.msgs, r.num("length", Integer.MAX_VALUE)));
    }

    private JsonObject getEvents(Req r) {
        Visitor v = visitorOf(r, "mobileid");
        return ok("events", v == null ? new ArrayList<>() : last(v.events, r.num("length", Integer.MAX_VALUE)));
    }

    private JsonObject inputting(Req r) {
        Visitor v = visitorOf(r, "cookie");
        if (v == null || v.session == null) return fail("no session");
        v.session.inputting = r.str("content");
        return ok();
    }

    /** A message left while no agent is online: kept for the unit's agents and in the visitor's conversation. */
    private JsonObject leaveMsg(Req r) {
        Unit u = units.get(r.str("unitid"));
        String cookie = r.str("cookie").trim();
        if (u == null || cookie.isEmpty()) return fail("unit or cookie unknown");
        JsonObject m = message(r, "ur_");
        if (m == null) return fail("empty message");
        Visitor v = visitor(u, cookie);
        v.msgs.add(m);
        JsonObject left = Json.obj("cookie", cookie, "contact", r.str("contact"), "referer", r.str("referer"),
                "attrs", new LinkedHashMap<>(v.attrs));
        for (Map.Entry<String, com.google.gson.JsonElement> e : m.entrySet()) left.add(e.getKey(), e.getValue());
        u.leaveMsgs.add(left);
        return ok("id", m.get("_id").getAsString());
    }

    /** The app's facts about its user (realName, appUserId, appNickName, comment, device and app fields). */
    private JsonObject setAttrs(Req r) {
        Visitor v = visitorOf(r, "cookie");
        if (v == null) return fail("unit or cookie unknown");
        for (Map.Entry<String, String> e : r.form.entrySet()) {
            if (!e.getKey().equals("unitid") && !e.getKey().equals("cookie")) v.attrs.put(e.getKey(), e.getValue());
        }
        return ok();
    }

    // ---------------------------------------------------------------- uploads

    private JsonObject upToken(Req r) {
        if (!units.containsKey(r.str("unitid"))) return fail("unit unknown");
        String token = UUID.randomUUID().toString();
        tokens.put(token, r.str("unitid"));
        return ok("token", token);
    }

    /** The picture store's multipart upload (unitid, key, token, file) -> {key}; a bad token stores nothing. */
    private JsonObject uploadImage(Req r) {
        Map<String, byte[]> parts = multipart(r);
        String token = text(parts.get("token"));
        String key = text(parts.get("key"));
        byte[] file = parts.get("file");
        if (token == null || !tokens.containsKey(token)) return Json.obj("error", "bad token");
        if (key == null || key.isEmpty() || file == null || file.length == 0) return Json.obj("error", "no file");
        media.put(key, file);
        // The returned hash is the hex of Arrays.hashCode over the bytes, unlike Qiniu, whose form
        // upload answers with the file's etag content hash.
        return Json.obj("key", key, "hash", Integer.toHexString(java.util.Arrays.hashCode(file)));
    }

    /** upload/<length>: one block of a voice file (the raw body) -> {ctx}, the handle that mkfile joins. */
    private JsonObject uploadChunk(Req r) {
        if (!units.containsKey(r.str("unitid"))) return fail("unit unknown");
        if (r.body.length == 0 || r.body.length != lengthOf(r.path)) return fail("bad block");
        String ctx = next("ctx");
        chunks.put(ctx, r.body);
        return Json.obj("ctx", ctx);
    }

    /** mkfile/<length>: the body is the ctx of the uploaded block; the file is kept under voice/<id>.amr. */
    private JsonObject makeFile(Req r) {
        byte[] data = chunks.get(new String(r.body, StandardCharsets.UTF_8).trim());
        if (data == null || data.length != lengthOf(r.path)) return fail("unknown ctx");
        chunks.remove(new String(r.body, StandardCharsets.UTF_8).trim());
        String file = "voice/" + next("v") + ".amr";
        media.put(file, data);
        return ok("file", file);
    }

    // ---------------------------------------------------------------- agents' side

    /** appkey, online=true|false, usid (absent: every agent of the unit). */
    private JsonObject agentStatus(Req r) {
        Unit u = unitsByKey.get(r.str("appkey"));
        if (u == null) return fail("unit unknown");
        boolean online = Boolean.parseBoolean(r.str("online"));
        for (Agent a : u.agents.values()) {
            if (r.str("usid").isEmpty() || a.id.equals(r.str("usid"))) a.online = online;
        }
        return ok();
    }

    /** An agent's reply in a session (content, or type image with path): stored, and held for the visitor's poll. */
    private JsonObject agentReply(Req r) {
        Session s = sessions.get(r.str("sessionid"));
        if (s == null || s.visitor.session != s) return fail("session closed");
        JsonObject m = message(r, "us_");
        if (m == null) return fail("empty message");
        m.addProperty("usid", s.agent.id);
        s.visitor.msgs.add(m);
        s.outbox.add(m);
        return ok("msgid", m.get("_id").getAsString(), "visitorOnline", s.visitor.online);
    }

    private JsonObject leaveMsgs(Req r) {
        Unit u = unitsByKey.get(r.str("appkey"));
        return u == null ? fail("unit unknown") : ok("msgs", new ArrayList<>(u.leaveMsgs));
    }

    // ---------------------------------------------------------------- helpers

    private Unit unit(String appkey) {
        Unit u = unitsByKey.get(appkey);
        if (u == null) {
            u = new Unit();
            u.id = String.valueOf(units.size() + 1);
            u.appkey = appkey;
            for (String[] a : AGENTS) {
                Agent agent = new Agent();
                agent.id = a[0];
                agent.name = a[1];
                u.agents.put(agent.id, agent);
            }
            unitsByKey.put(appkey, u);
            units.put(u.id, u);
        }
        return u;
    }

    private static Visitor visitor(Unit u, String cookie) {
        return u.visitors.computeIfAbsent(cookie, Visitor::new);
    }

    /** The visitor named by unitid and the given cookie field; null when either is unknown. */
    private Visitor visitorOf(Req r, String cookieField) {
        Unit u = units.get(r.str("unitid"));
        String cookie = r.str(cookieField).trim();
        return u == null || cookie.isEmpty() ? null : visitor(u, cookie);
    }

    private static Agent firstOnline(Unit u) {
        if (u != null) for (Agent a : u.agents.values()) if (a.online) return a;
        return null;
    }

    /** A message from the request: type image|voice with a path, else text with content; null when empty. */
    private JsonObject message(Req r, String prefix) {
        String type = r.str("type");
        String path = r.str("path").trim();
        String content = r.str("content");
        boolean media = "image".equals(type) || "voice".equals(type);
        if (media ? path.isEmpty() : content.trim().isEmpty()) return null;
        JsonObject m = Json.obj("_id", next("m"), "type", prefix + (media ? type : "normal"), "content", content,
                "createdTime", millis());
        if (media) m.addProperty("path", mediaKey(path));
        return m;
    }

    /** The media host's key of an uploaded file: its URL's path ("https://media.example/<key>" -> "<key>"). */
    private static String mediaKey(String url) {
        int scheme = url.indexOf("://");
        int slash = scheme < 0 ? -1 : url.indexOf('/', scheme + 3);
        return "https://media.example/" + (slash < 0 ? url : url.substring(slash + 1));
    }

    private static void agentKeys(JsonObject o, Agent a) {
        o.addProperty("usid", a.id);
        o.addProperty("usname", a.name);
        o.addProperty("usavatar", "");
        o.addProperty("usstatus", a.online ? "在线" : "离线");
    }

    private static List<JsonObject> last(List<JsonObject> all, int n) {
        return new ArrayList<>(all.subList(Math.max(0, all.size() - Math.max(0, n)), all.size()));
    }

    private String next(String kind) {
        return kind + (++seq);
    }

    private static String millis() {
        return String.valueOf(System.currentTimeMillis());
    }

    private static int lengthOf(String path) {
        try {
            return Integer.parseInt(path.substring(path.lastIndexOf('/') + 1));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JsonObject ok(Object... kv) {
        JsonObject o = Json.obj(kv);
        o.addProperty("success", true);
        return o;
    }

    private static JsonObject fail(String msg) {
        return Json.obj("success", false, "msg", msg);
    }

    private static String text(byte[] b) {
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    /** The parts of a multipart/form-data body by field name. */
    private static Map<String, byte[]> multipart(Req r) {
        Map<String, byte[]> parts = new HashMap<>();
        String ct = r.contentType == null ? "" : r.contentType;
        int b = ct.indexOf("boundary=");
        if (b < 0) return parts;
        String boundary = ct.substring(b + 9).replace("\"", "");
        int semi = boundary.indexOf(';');
        if (semi >= 0) boundary = boundary.substring(0, semi);
        byte[] body = r.body;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int end = indexOf(body, delim, start);
            if (end < 0 || start >= body.length) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > end) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.ISO_8859_1);
            int n = head.indexOf("name=\"");
            if (n >= 0) {
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                parts.put(name, java.util.Arrays.copyOfRange(body, headEnd + 4, end - 2));
            }
            pos = end;
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
