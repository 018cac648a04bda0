// Part of the back-end replacement for the shop server: the user's coupons (bonuses), redeeming a code, the share reward
// and the invite code the share links carry.
package server;

import com.google.gson.JsonObject;
import server.Model.Bonus;
import server.Model.BonusType;
import server.Model.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Maps coupon endpoint paths to handlers that work on Bonus records in r.store.seed.bonuses. A
 * record with an empty user_id is unclaimed until addBonus gives it to the caller. Share rewards
 * are remembered per Store in a WeakHashMap of "userId/key" sets, so each user gets one coupon per
 * key for each Store.
 */
final class CouponApi {
    /** The coupon type a share reward issues (seed bonusTypes). */
    static final String SHARE_TYPE = "4";

    /** Per server: "userId/key" of the share rewards already given. */
    private static final Map<Store, Set<String>> REWARDED = new WeakHashMap<>();

    private CouponApi() {
    }

    static void register(Map<String, ShopServer.Handler> m) {
        m.put("user/getuserbonus", CouponApi::getUserBonus);
        m.put("user/addbonus", CouponApi::addBonus);
        m.put("bonus/getbonusbykey", CouponApi::getBonusByKey);
        m.put("user/getrecommendcode", CouponApi::getRecommendCode);
    }

    /** page, size, valid ("1" unused and in date, "0" used or expired) -> bonus[] */
    static JsonObject getUserBonus(Req r) {
        User u = r.needUser();
        boolean valid = !"0".equals(r.str("valid", "1"));
        List<Bonus> mine = new ArrayList<>();
        for (Bonus b : r.store.bonusesOf(u.user_id)) if (r.store.usable(b) == valid) mine.add(b);
        List<JsonObject> out = new ArrayList<>();
        for (Bonus b : Json.page(mine, r.num("page", 1), GoodsApi.size(r))) {
            BonusType t = r.store.bonusTypes.get(b.type_id);
            String start = seconds(t.use_start_date), end = seconds(t.use_end_date);
            out.add(Json.obj("bonus_id", b.bonus_id, "bonus_sn", b.bonus_sn, "bonus_name", t.type_name,
                    "type_id", t.type_id, "type_name", t.type_name, "type_money", Json.money(t.type_money),
                    "min_goods_amount", t.min_goods_amount == 0 ? "0" : Json.money(t.min_goods_amount),
                    "use_start_date", start, "use_startdate", start, "use_end_date", end, "use_enddate", end,
                    "use_type", "1", "status", "0".equals(b.order_id) ? (valid ? "0" : "2") : "1",
                    "order_id", b.order_id, "image", r.img("bonus" + t.type_id)));
        }
        return Json.obj("bonus", out);
    }

    /** bonus_sn: claims the unclaimed coupon of that number for the user. */
    static JsonObject addBonus(Req r) {
        User u = r.needUser();
        String sn = r.str("bonus_sn").trim();
        Bonus b = null;
        for (Bonus x : r.store.seed.bonuses) if (x.bonus_sn.equalsIgnoreCase(sn)) b = x;
        if (b == null) throw new ApiError("优惠券号码不存在");
        if (!b.user_id.isEmpty()) throw new ApiError("该优惠券已被领取");
        if (!r.store.usable(b)) throw new ApiError("该优惠券已过期");
        b.user_id = u.user_id;
        return null;
    }

    /** key (shareAPP, shareActivity): one coupon per user and key, told in tipsMsg. */
    static JsonObject getBonusByKey(Req r) {
        User u = r.needUser();
        String key = r.str("key").trim();
        if (!"shareAPP".equals(key) && !"shareActivity".equals(key)) throw new ApiError("活动不存在");
        Set<String> done;
        synchronized (REWARDED) {
            done = REWARDED.get(r.store);
            if (done == null) REWARDED.put(r.store, done = new HashSet<>());
        }
        if (!done.add(u.user_id + "/" + key)) throw new ApiError("您已经领取过分享奖励");
        BonusType t = r.store.bonusTypes.get(SHARE_TYPE);
        Bonus b = new Bonus();
        b.bonus_id = r.store.nextId("bonus");
        b.bonus_sn = String.format(Locale.US, "BHS%05d", Integer.parseInt(b.bonus_id));
        b.type_id = t.type_id;
        b.user_id = u.user_id;
        r.store.seed.bonuses.add(b);
        return Json.obj("tipsMsg", "分享成功，送您一张" + Json.money(t.type_money) + "元优惠券");
    }

    /** -> recommend_code: the user's invite code, which the share links carry. */
    static JsonObject getRecommendCode(Req r) {
        return Json.obj("recommend_code", "BH" + r.needUser().user_id);
    }

    /** "2099-12-31" -> unix seconds of that day's start, as text. */
    private static String seconds(String date) {
        try {
            return Json.text(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date).getTime() / 1000L);
        } catch (ParseException e) {
            return "0";
        }
    }
}
