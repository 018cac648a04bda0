// Part of the back-end replacement for the shop server: account endpoints (SMS/mail codes, SMS login and registration,
// passwords, phone/mail binding, social bindings, profile fields, avatar upload), the app update, web pages and the app list.
package server;

import com.google.gson.JsonObject;
import server.Model.User;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountApi {
    private AccountApi() {
    }

    /** The stand-in SMS and mail gateway's outbox: mobile or e-mail address -> the last code sent there. */
    private static final Map<String, String> OUTBOX = new ConcurrentHashMap<>();
    /** Files served back under their path: uploaded avatars, the update package. */
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    /** The newest release: versionCode, the name shown, what changed; its package is served as a plain file. */
    static final int LATEST = 2;
    static final String LATEST_NAME = "1.1";
    static final String PACKAGE = "Uploads/app/BuyInHand_" + LATEST + ".apk";

    static {
        StringBuilder b = new StringBuilder();
        // The served package is repeated plain text, not an APK archive, so a device cannot
        // install the file it downloads.
        for (int i = 0; i < 2000; i++) b.append("BuyInHand ").append(LATEST_NAME).append(" update package\n");
        FILES.put(PACKAGE.toLowerCase(), b.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Per server: social bindings, platform accounts awaiting one, and recommend codes. */
    private static final Map<Store, State> STATES = new WeakHashMap<>();

    private static final class State {
        final List<Social> socials = new ArrayList<>();
        /** open id -> a platform account whose federated sign-in found no binding */
        final Map<String, Social> pending = new LinkedHashMap<>();
        /** user id -> the recommend code given at registration */
        final Map<String, String> recommendedBy = new LinkedHashMap<>();
        int nextSocial = 1;
    }

    private static final class Social {
        String id, user_id, from, open_id, nickname;
    }

    /** The code the gateway last delivered to a mobile number or mail address, or null (for runs and tests). */
    public static String lastCode(String to) {
        return OUTBOX.get(to.trim().toLowerCase());
    }

    /** A served file by its path ("Uploads/avatar/..."), or null. */
    static byte[] file(String path) {
        return FILES.get(path.toLowerCase());
    }

    static void register(Map<String, ShopServer.Handler> m) {
        m.put("mobileuser/senddynamichashcode", AccountApi::sendDynamicHashCode);
        m.put("mobileuser/dynamicpasswordlogin", AccountApi::dynamicPasswordLogin);
        m.put("user/retrievepassword", AccountApi::retrievePassword);
        m.put("user/resetpassword", AccountApi::resetPassword);
        m.put("user/changepassword", AccountApi::changePassword);
        m.put("user/bind", AccountApi::bind);
        m.put("user/bindcheck", AccountApi::bindCheck);
        m.put("user/getsocialaccountlist", AccountApi::socialList);
        m.put("user/bindsocialaccount", AccountApi::bindSocial);
        m.put("user/unbindsocialaccount", AccountApi::unbindSocial);
        m.put("user/changeuserinfo", AccountApi::changeUserInfo);
        m.put("user/changeusernickname", AccountApi::changeUserInfo);
        m.put("user/changeuseravatar", AccountApi::changeAvatar);
        m.put("tools/checkupdate", AccountApi::checkUpdate);
        m.put("index/webview", AccountApi::webView);
        m.put("ads/getrecommendapp", AccountApi::recommendApps);
    }

    private static State state(Store s) {
        synchronized (STATES) {
            State st = STATES.get(s);
            if (st == null) STATES.put(s, st = new State());
            return st;
        }
    }

    // ---------------------------------------------------------------- codes

    private static boolean isMobile(String v) {
        return v.matches("1\\d{10}");
    }

    private static boolean isMail(String v) {
        return v.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /** Sends a new six-digit code to the address. */
    private static void send(String to) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        OUTBOX.put(to.toLowerCase(), code);
        // No message leaves the process: the code is only kept in OUTBOX and printed to standard
        // output, where a real SMS or mail gateway would deliver it to the phone or inbox.
        System.out.println("[SMS/mail gateway] code for " + to + ": " + code);
    }

    /** Checks the code sent to the address; a right code is used up. */
    private static void check(String to, String code) {
        String sent = OUTBOX.get(to.toLowerCase());
        if (sent == null || !sent.equals(code.trim())) throw new ApiError("验证码错误");
        OUTBOX.remove(to.toLowerCase());
    }

    /** The mobile or email field, whichever was sent, checked for form. */
    private static String address(Req r) {
        String mobile = r.str("mobile").trim(), email = r.str("email").trim();
        if (!mobile.isEmpty()) {
            if (!isMobile(mobile)) throw new ApiError("请输入正确的手机号码");
            return mobile;
        }
        if (!isMail(email)) throw new ApiError("请输入正确的邮箱地址");
        return email;
    }

    static JsonObject sendDynamicHashCode(Req r) {
        String mobile = r.str("mobile").trim();
        if (!isMobile(mobile)) throw new ApiError("请输入正确的手机号码");
        send(mobile);
        return new JsonObject();
    }

    /**
     * mobile + password (the SMS code): logs the owner of the number in, or registers a new user for it;
     * from=federatedBind also binds the platform account (oauth_id = its open id) that awaits a binding.
     */
    static JsonObject dynamicPasswordLogin(Req r) {
        String mobile = r.str("mobile").trim();
        if (!isMobile(mobile)) throw new ApiError("请输入正确的手机号码");
        check(mobile, r.str("password"));
        Store s = r.store;
        User u = null;
        for (User x : s.users.values()) if (mobile.equals(x.mobile_phone)) u = x;
        if (u == null) {
            u = s.createUser(mobile, null, r.str("nickname").trim());
            u.mobile_phone = mobile;
            String rec = r.str("recommend_code").trim();
            if (!rec.isEmpty()) state(s).recommendedBy.put(u.user_id, rec);
        }
        Social p = "federatedBind".equals(r.str("from")) ? state(s).pending.get(r.str("oauth_id").trim()) : null;
        if (p != null) link(state(s), u, p.from, p.open_id, p.nickname);
        u.last_login = Store.now();
        u.visit_count++;
        return Json.obj("user", Json.obj("user_id", u.user_id, "user_name", u.user_name, "email", u.email,
                "mobile_phone", u.mobile_phone));
    }

    // ---------------------------------------------------------------- passwords

    private static User owner(Store s, String address) {
        for (User u : s.users.values()) {
            if (address.equals(u.mobile_phone) || address.equalsIgnoreCase(u.email)) return u;
        }
        return null;
    }

    static JsonObject retrievePassword(Req r) {
        String to = address(r);
        if (owner(r.store, to) == null) throw new ApiError("该账号未注册");
        send(to);
        return new JsonObject();
    }

    static JsonObject resetPassword(Req r) {
        String to = address(r);
        User u = owner(r.store, to);
        if (u == null) throw new ApiError("该账号未注册");
        String password = r.str("password");
        if (password.length() < 6) throw new ApiError("密码至少6位");
        check(to, r.str("token"));
        u.password = password;
        return new JsonObject();
    }

    static JsonObject changePassword(Req r) {
        User u = r.needUser();
        if (u.password == null || !u.password.equals(r.str("oldPwd"))) throw new ApiError("原密码错误");
        if (r.str("newPwd").length() < 6) throw new ApiError("密码至少6位");
        u.password = r.str("newPwd");
        return new JsonObject();
    }

    // ---------------------------------------------------------------- phone and mail binding

    static JsonObject bind(Req r) {
        User u = r.needUser();
        String to = address(r);
        User other = owner(r.store, to);
        if (other != null && other != u) throw new ApiError("该账号已被其他用户绑定");
        send(to);
        return new JsonObject();
    }

    static JsonObject bindCheck(Req r) {
        User u = r.needUser();
        String to = address(r);
        check(to, r.str("token"));
        if (isMobile(to)) u.mobile_phone = to;
        else u.email = to;
        return new JsonObject();
    }

    // ---------------------------------------------------------------- social accounts

    /** The user bound to this platform account, or null (User/login's federated sign-in asks). */
    static User boundUser(Store s, String from, String openId) {
        for (Social x : state(s).socials) {
            if (x.from.equals(from) && x.open_id.equals(openId)) return s.user(x.user_id);
        }
        return null;
    }

    /** A federated sign-in of a platform account bound to no user: kept until a phone binds it. */
    static void awaitBinding(Store s, String from, String openId, String nickname) {
        Social x = new Social();
        x.from = from;
        x.open_id = openId;
        x.nickname = nickname;
        state(s).pending.put(openId, x);
    }

    static JsonObject socialList(Req r) {
        User u = r.needUser();
        List<JsonObject> list = new ArrayList<>();
        for (Social x : state(r.store).socials) {
            if (x.user_id.equals(u.user_id)) list.add(Json.obj("id", x.id, "from", x.from, "nickname", x.nickname));
        }
        return Json.obj("accounts", list);
    }

    static JsonObject bindSocial(Req r) {
        User u = r.needUser();
        String from = r.str("from").trim(), openId = r.str("openID").trim();
        if (openId.isEmpty() || !from.matches("qq|sina|weixin")) throw new ApiError("第三方账号信息不完整");
        link(state(r.store), u, from, openId, r.str("nickname").trim());
        return new JsonObject();
    }

    private static void link(State st, User u, String from, String openId, String nickname) {
        for (Social x : st.socials) {
            if (x.from.equals(from) && (x.open_id.equals(openId) || x.user_id.equals(u.user_id))) {
                throw new ApiError(x.user_id.equals(u.user_id) ? "已绑定该平台账号" : "该第三方账号已被其他用户绑定");
            }
        }
        Social x = new Social();
        x.id = String.valueOf(st.nextSocial++);
        x.user_id = u.user_id;
        x.from = from;
        x.open_id = openId;
        x.nickname = nickname;
        st.socials.add(x);
        st.pending.remove(openId);
    }

    static JsonObject unbindSocial(Req r) {
        User u = r.needUser();
        for (Social x : state(r.store).socials) {
            if (x.id.equals(r.str("id").trim()) && x.user_id.equals(u.user_id)) {
                state(r.store).socials.remove(x);
                return new JsonObject();
            }
        }
        throw new ApiError("绑定不存在");
    }

    // ---------------------------------------------------------------- profile

    /** nickname, sex ("1" male, "2" female), birthday ("1999-2-5"): whichever are sent. */
    static JsonObject changeUserInfo(Req r) {
        User u = r.needUser();
        if (r.form.containsKey("nickname")) {
            String nick = r.str("nickname").trim();
            if (nick.isEmpty() || nick.length() > 20) throw new ApiError("昵称须为1到20个字");
            u.nickname = nick;
        }
        if (r.form.containsKey("sex")) {
            if (!r.str("sex").matches("[012]")) throw new ApiError("性别不正确");
            u.sex = r.str("sex");
        }
        if (r.form.containsKey("birthday")) {
            if (!r.str("birthday").matches("(19|20)\\d\\d-\\d{1,2}-\\d{1,2}")) throw new ApiError("生日格式不正确");
            u.birthday = r.str("birthday");
        }
        return new JsonObject();
    }

    /** Multipart part "avatar": kept and served back at the returned avatar_url (relative to the host root). */
    static JsonObject changeAvatar(Req r) {
        User u = r.needUser();
        byte[] image = part(r, "avatar");
        if (image == null || image.length == 0) throw new ApiError("请选择头像图片");
        String path = "Uploads/avatar/" + u.user_id + "_" + System.nanoTime() + ".jpg";
        FILES.put(path.toLowerCase(), image);
        u.avatar_url = path;
        return Json.obj("user", Json.obj("user_id", Integer.parseInt(u.user_id), "avatar_url", path,
                "avatar_link", r.base + path));
    }

    /** The content of the named part of a multipart/form-data body, or null. */
    static byte[] part(Req r, String name) {
        String ct = r.contentType == null ? "" : r.contentType;
        int b = ct.indexOf("boundary=");
        if (b < 0) return null;
        String boundary = "--" + ct.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String p : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = p.indexOf("\r\n\r\n");
            if (head < 0 || !p.substring(0, head).contains("name=\"" + name + "\"")) continue;
            String data = p.substring(head + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            return data.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    // ---------------------------------------------------------------- update, pages, apps

    /** version: the app's versionCode; the newest release when it is newer, else an empty version. */
    static JsonObject checkUpdate(Req r) {
        if (r.num("version", 0) >= LATEST) return Json.obj("version", null);
        return Json.obj("version", Json.obj("version", String.valueOf(LATEST), "show_version", LATEST_NAME,
                "file_url", r.base + PACKAGE, "file_size", String.valueOf(file(PACKAGE).length),
                "description", "1. 个人中心支持更换头像\n2. 修复若干问题"));
    }

    /** type: about, disclaimer, business, miaozhuan, dengji, bonus; the dengji page names the user's own level. */
    static JsonObject webView(Req r) {
        String html = r.store.seed.webPages.get(r.str("type").trim());
        if (html == null) throw new ApiError("页面不存在");
        User u = r.user();
        if (u != null && "dengji".equals(r.str("type").trim())) html += "<p>您当前的等级：" + u.rank_name + "</p>";
        return Json.obj("html", html);
    }

    /** page (1-based), size: the recommended apps of the seed. */
    static JsonObject recommendApps(Req r) {
        List<JsonObject> page = Json.page(r.store.seed.recommendApps, r.num("page", 1), r.num("size", 10));
        return Json.obj("appList", Json.expandAll(page, r));
    }
}
