// Part of the back-end replacement for the shop server: the in-memory state, seeded from /server/seed.json.
package server;

import com.google.gson.Gson;
import server.Model.Bonus;
import server.Model.BonusType;
import server.Model.Category;
import server.Model.Goods;
import server.Model.Order;
import server.Model.Promotion;
import server.Model.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * All state of one server. Not thread-safe by itself: ShopServer runs every handler while holding this object's lock.
 */
final class Store {
    static final String SEED = "/server/seed.json";

    final Model.Seed seed;
    final long startedAt = now();
    final Map<String, Category> categories = new LinkedHashMap<>();
    final Map<String, Goods> goods = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, BonusType> bonusTypes = new LinkedHashMap<>();
    /** category preferences of devices that are not logged in, by openUDID header */
    final Map<String, List<String>> devicePrefer = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();

    private Store(Model.Seed seed) {
        this.seed = seed;
        for (Category c : seed.categories) categories.put(c.cat_id, c);
        for (Goods g : seed.goods) {
            if (g.goods_sn == null) g.goods_sn = String.format(Locale.US, "BH%06d", Integer.parseInt(g.goods_id));
            if (g.goods_brief == null) g.goods_brief = g.goods_selling_point;
            if (g.tags == null) g.tags = new ArrayList<>();
            if (g.products == null) g.products = new ArrayList<>();
            goods.put(g.goods_id, g);
        }
        for (User u : seed.users) {
            if (u.attitudes == null) u.attitudes = new LinkedHashMap<>();
            if (u.cart == null) u.cart = new ArrayList<>();
            if (u.footprints == null) u.footprints = new ArrayList<>();
            users.put(u.user_id, u);
        }
        for (BonusType t : seed.bonusTypes) bonusTypes.put(t.type_id, t);
        for (Promotion p : seed.promotions) {
            p.start += startedAt;
            p.end += startedAt;
        }
        for (User u : users.values()) for (Model.CartLine l : u.cart) bump("rec", l.rec_id);
        for (String id : users.keySet()) bump("user", id);
        for (Order o : seed.orders) bump("order", o.order_id);
        for (User u : users.values()) for (Model.Address a : u.addresses) bump("address", a.address_id);
        for (Goods g : goods.values()) for (Model.GoodsComment c : g.comments) bump("comment", c.comment_id);
        for (Bonus b : seed.bonuses) bump("bonus", b.bonus_id);
        for (Model.Article a : seed.articles) for (Model.ArticleComment c : a.comments) bump("articleComment", c.comment_id);
    }

    /** Reads the seed from the class path (falling back to stubs/server/seed.json under the working directory). */
    static Store load() {
        try (InputStream in = open(); Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Store(new Gson().fromJson(r, Model.Seed.class));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + SEED, e);
        }
    }

    private static InputStream open() throws IOException {
        InputStream in = Store.class.getResourceAsStream(SEED);
        if (in != null) return in;
        File f = new File("stubs/server/seed.json");
        if (f.isFile()) return new FileInputStream(f);
        throw new IOException(SEED + " not on the class path");
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    // ---------------------------------------------------------------- ids

    private void bump(String kind, String id) {
        try {
            int n = Integer.parseInt(id);
            Integer cur = counters.get(kind);
            if (cur == null || cur < n) counters.put(kind, n);
        } catch (NumberFormatException ignored) {
            // non-numeric ids do not take part in numbering
        }
    }

    /** The next free numeric id of a kind ("user", "rec", "order", "bonus", ...), as text. */
    String nextId(String kind) {
        Integer cur = counters.get(kind);
        int n = cur == null ? 1 : cur + 1;
        counters.put(kind, n);
        return String.valueOf(n);
    }

    // ---------------------------------------------------------------- users

    User user(String id) {
        return id == null ? null : users.get(id);
    }

    /** A user by login name: user_name, mobile phone or e-mail. */
    User userByLogin(String name) {
        if (name == null || name.isEmpty()) return null;
        for (User u : users.values()) if (name.equals(u.user_name)) return u;
        for (User u : users.values()) {
            if (name.equals(u.mobile_phone) || name.equalsIgnoreCase(u.email)) return u;
        }
        return null;
    }

    User createUser(String userName, String password, String nickname) {
        User u = new User();
        u.user_id = nextId("user");
        u.user_name = userName;
        u.password = password;
        u.nickname = nickname == null || nickname.isEmpty() ? userName : nickname;
        u.reg_time = now();
        users.put(u.user_id, u);
        return u;
    }

    // ---------------------------------------------------------------- goods

    Goods goods(String id) {
        return id == null ? null : goods.get(id);
    }

    /** "0" none, "1" liked, "2" disliked; "0" when logged out. */
    static String attitude(User u, String goodsId) {
        if (u == null) return "0";
        String a = u.attitudes.get(goodsId);
        return a == null ? "0" : a;
    }

    /** The product (SKU) of a goods whose attribute ids equal the given spec, or null. */
    static Model.Product product(Goods g, List<String> spec) {
        if (spec == null || spec.isEmpty()) return null;
        Set<String> want = new LinkedHashSet<>(spec);
        for (Model.Product p : g.products) if (new LinkedHashSet<>(p.goods_attr).equals(want)) return p;
        return null;
    }

    /** The promotion running now for a goods (ad_link mwgoods://id), or null. */
    Promotion activePromotion(String goodsId) {
        long now = now();
        for (Promotion p : seed.promotions) {
            if (("mwgoods://" + goodsId).equals(p.ad_link) && p.start <= now && now < p.end) return p;
        }
        return null;
    }

    /** Preferred categories: the user's, else the device's; empty = no preference. */
    List<String> preferred(User u, String udid) {
        if (u != null && u.prefer != null) return u.prefer;
        List<String> d = udid == null ? null : devicePrefer.get(udid);
        return d == null ? Collections.<String>emptyList() : d;
    }

    // ---------------------------------------------------------------- orders and coupons

    List<Order> ordersOf(String userId) {
        List<Order> out = new ArrayList<>();
        for (Order o : seed.orders) if (o.user_id.equals(userId)) out.add(o);
        return out;
    }

    static boolean isCod(Order o) {
        return "cod".equals(o.pay_code);
    }

    static boolean waitsPay(Order o) {
        return o.order_status < 2 && o.pay_status < 2 && !isCod(o);
    }

    static boolean waitsDelivery(Order o) {
        return o.order_status < 2 && (o.pay_status == 2 || isCod(o)) && o.shipping_status < 2;
    }

    static boolean waitsReview(Order o) {
        if (o.order_status >= 2 || o.shipping_status != 2) return false;
        for (Model.OrderGoods g : o.goods) if (g.is_reviews == 0) return true;
        return false;
    }

    List<Bonus> bonusesOf(String userId) {
        List<Bonus> out = new ArrayList<>();
        for (Bonus b : seed.bonuses) if (userId.equals(b.user_id)) out.add(b);
        return out;
    }

    /** Unused and inside its type's date range today. */
    boolean usable(Bonus b) {
        BonusType t = bonusTypes.get(b.type_id);
        if (t == null || !"0".equals(b.order_id)) return false;
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        return today.compareTo(t.use_start_date) >= 0 && today.compareTo(t.use_end_date) <= 0;
    }
}
