// Part of the back-end replacement for the shop server: User/* endpoints (login, profile, category preferences; see AccountApi).
package server;

import com.google.gson.JsonObject;
import server.Model.Category;
import server.Model.Order;
import server.Model.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class UserApi {
    private UserApi() {
    }

    static void register(Map<String, ShopServer.Handler> m) {
        m.put("user/login", UserApi::login);
        m.put("user/getinfo", UserApi::getInfo);
        m.put("user/logout", UserApi::logout);
        m.put("user/submitcategoryprefer", UserApi::submitCategoryPrefer);
        m.put("user/getcategoryprefer", UserApi::getCategoryPrefer);
    }

    /**
     * user_name, password; federated: isFederatedLogin=1, from, password = the platform's open id, nickname: the user
     * bound to that platform account, or user_id "0" while it is bound to none (it then waits for Mobileuser's federatedBind).
     */
    static JsonObject login(Req r) {
        Store s = r.store;
        String name = r.str("user_name").trim();
        String password = r.str("password");
        User u;
        if ("1".equals(r.str("isFederatedLogin").trim())) {
            if (name.isEmpty()) throw new ApiError("第三方登录信息不完整");
            u = AccountApi.boundUser(s, r.str("from").trim(), password);
            if (u == null) {
                AccountApi.awaitBinding(s, r.str("from").trim(), password, r.str("nickname").trim());
                return Json.obj("user", Json.obj("user_id", "0"));
            }
        } else {
            u = s.userByLogin(name);
            if (u == null || u.password == null || !u.password.equals(password)) throw new ApiError("用户名或密码错误");
        }
        u.last_login = Store.now();
        u.visit_count++;
        return Json.obj("user", Json.obj("user_id", u.user_id, "user_name", u.user_name, "email", u.email,
                "mobile_phone", u.mobile_phone, "nickname", u.nickname));
    }

    /** The user of the userID header, with counters computed from that user's orders and coupons. */
    static JsonObject getInfo(Req r) {
        User u = r.needUser();
        return Json.obj("user", info(r.store, u));
    }

    static JsonObject info(Store s, User u) {
        int waitPay = 0, waitReceipt = 0, waitReview = 0;
        List<Order> orders = s.ordersOf(u.user_id);
        for (Order o : orders) {
            if (Store.waitsPay(o)) waitPay++;
            if (Store.waitsDelivery(o)) waitReceipt++;
            if (Store.waitsReview(o)) waitReview++;
        }
        int coupons = 0;
        for (Model.Bonus b : s.bonusesOf(u.user_id)) if (s.usable(b)) coupons++;
        int like = 0, hate = 0, oh = 0;
        for (String a : u.attitudes.values()) {
            if ("1".equals(a)) like++;
            else if ("2".equals(a)) hate++;
            else if ("3".equals(a)) oh++;
        }
        List<String> prefer = u.prefer == null ? new ArrayList<String>() : u.prefer;
        return Json.obj(
                "user_id", u.user_id, "user_name", u.user_name, "nickname", u.nickname, "email", u.email,
                "mobile_phone", u.mobile_phone, "sex", u.sex, "birthday", u.birthday,
                "avatar_url", u.avatar_url != null ? u.avatar_url : "img/avatar_u" + u.user_id + ".png",
                "rank_name", u.rank_name, "pay_points", Json.text(u.pay_points), "user_money", u.user_money,
                "coupon_count", Json.text(coupons), "visit_count", Json.text(u.visit_count),
                "wait_pay_orders", Json.text(waitPay), "wait_receipt_orders", Json.text(waitReceipt),
                "wait_review_orders", Json.text(waitReview), "total_orders", Json.text(orders.size()),
                "like", Json.text(like), "hate", Json.text(hate), "oh", Json.text(oh),
                "prefer_cat", String.join(",", prefer), "is_federated_login", u.is_federated_login,
                "rank_points", Json.text(u.pay_points), "address_id", "0", "frozen_money", "0.00", "credit_line", "0.00",
                "reg_time", Json.text(u.reg_time), "last_login", Json.text(u.last_login), "last_time", Json.text(u.last_login),
                "last_ip", "", "qq", "", "msn", "", "alias", "", "office_phone", "", "home_phone", "",
                "is_validated", u.email.isEmpty() ? "0" : "1", "is_special", "0", "flag", "0", "parent_id", "0",
                "passwd_question", "", "passwd_answer", "", "question", "", "answer", "",
                "password", "", "ec_salt", "", "salt", "");
    }

    /** No session is kept, so there is nothing to end; always succeeds. */
    static JsonObject logout(Req r) {
        return new JsonObject();
    }

    /** categories = "1,6": kept for the user, or for the device (openUDID) when not logged in. */
    static JsonObject submitCategoryPrefer(Req r) {
        List<String> ids = new ArrayList<>();
        for (String id : r.str("categories").split("[,\\s|]+")) {
            if (r.store.categories.containsKey(id) && !ids.contains(id)) ids.add(id);
        }
        User u = r.user();
        if (u != null) u.prefer = ids;
        else if (r.udid() != null) r.store.devicePrefer.put(r.udid(), ids);
        else throw new ApiError("请先登录");
        return new JsonObject();
    }

    /** category[]: every category with select "1" when preferred (all "1" while nothing was chosen). */
    static JsonObject getCategoryPrefer(Req r) {
        User u = r.user();
        List<String> chosen = u != null && u.prefer != null ? u.prefer
                : r.udid() != null ? r.store.devicePrefer.get(r.udid()) : null;
        List<JsonObject> list = new ArrayList<>();
        for (Category c : r.store.categories.values()) {
            boolean sel = chosen == null || chosen.contains(c.cat_id);
            list.add(Json.obj("cat_id", c.cat_id, "cat_name", c.cat_name, "select", sel ? "1" : "0", "show_in_app", "1"));
        }
        return Json.obj("category", list);
    }
}
