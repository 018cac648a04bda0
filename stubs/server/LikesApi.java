// Part of the back-end replacement for the shop server: attitudes to goods (likes), the liked goods list and footprints.
package server;

import com.google.gson.JsonObject;
import server.Model.Footprint;
import server.Model.Goods;
import server.Model.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class LikesApi {
    static final int MAX_FOOTPRINTS = 100;

    private LikesApi() {
    }

    static void register(Map<String, ShopServer.Handler> m) {
        m.put("goods/submitattitudeforprodcut", LikesApi::submitAttitude);
        m.put("favorites/getgoodslist", LikesApi::getGoodsList);
        m.put("goods/getfootprint", LikesApi::getFootprint);
        m.put("goods/clearfootprint", LikesApi::clearFootprint);
    }

    /** goodsID, attitude ("1" like, "2" dislike, "3" oh, "0" cancel) -> attitudes {attitude, list {like, hate, oh}}. */
    static JsonObject submitAttitude(Req r) {
        User u = r.needUser();
        Goods g = r.store.goods(r.str("goodsID").trim());
        if (g == null) throw new ApiError("商品不存在或已下架");
        String now = r.str("attitude").trim();
        if (!now.matches("[0-3]")) throw new ApiError("参数错误");
        String was = u.attitudes.remove(g.goods_id);
        if ("1".equals(was)) g.like_count--;
        else if ("2".equals(was)) g.hate_count--;
        if (!"0".equals(now)) u.attitudes.put(g.goods_id, now); // newest last
        if ("1".equals(now)) g.like_count++;
        else if ("2".equals(now)) g.hate_count++;
        int oh = 0;
        for (User x : r.store.users.values()) if ("3".equals(x.attitudes.get(g.goods_id))) oh++;
        return Json.obj("attitudes", Json.obj("attitude", Store.attitude(u, g.goods_id), "list", Json.obj(
                "like", Json.text(g.like_count), "hate", Json.text(g.hate_count), "oh", Json.text(oh))));
    }

    /** attitude (1 = liked), page, size -> goodsList[]: the user's goods with that attitude, latest first. */
    static JsonObject getGoodsList(Req r) {
        User u = r.needUser();
        String want = r.str("attitude", "1").trim();
        List<Goods> all = new ArrayList<>();
        for (Map.Entry<String, String> e : u.attitudes.entrySet()) {
            Goods g = r.store.goods(e.getKey());
            if (g != null && want.equals(e.getValue())) all.add(0, g);
        }
        return Json.obj("goodsList", GoodsApi.items(r, Json.page(all, Math.max(1, r.num("page", 1)), GoodsApi.size(r)), u));
    }

    /** Called when a logged-in user opens a goods: one footprint per goods, the latest view kept. */
    static void recordFootprint(Store store, User u, Goods g) {
        for (Iterator<Footprint> it = u.footprints.iterator(); it.hasNext(); ) {
            if (it.next().goods_id.equals(g.goods_id)) it.remove();
        }
        u.footprints.add(new Footprint(g.goods_id, Store.now()));
        while (u.footprints.size() > MAX_FOOTPRINTS) u.footprints.remove(0);
    }

    /** footprint[] {day ("今天", "昨天" or yyyy-MM-dd), goods[]}, newest first. */
    static JsonObject getFootprint(Req r) {
        User u = r.needUser();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        long nowMs = Store.now() * 1000L;
        String today = fmt.format(new Date(nowMs));
        String yesterday = fmt.format(new Date(nowMs - 86400000L));
        Map<String, List<JsonObject>> days = new LinkedHashMap<>();
        for (int i = u.footprints.size() - 1; i >= 0; i--) {
            Footprint f = u.footprints.get(i);
            Goods g = r.store.goods(f.goods_id);
            if (g == null) continue;
            String day = fmt.format(new Date(f.time * 1000L));
            day = day.equals(today) ? "今天" : day.equals(yesterday) ? "昨天" : day;
            if (!days.containsKey(day)) days.put(day, new ArrayList<JsonObject>());
            days.get(day).add(Views.goodsDetail(r, g, u, r.store.activePromotion(g.goods_id)));
        }
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : days.entrySet()) out.add(Json.obj("day", e.getKey(), "goods", e.getValue()));
        return Json.obj("footprint", out);
    }

    static JsonObject clearFootprint(Req r) {
        r.needUser().footprints.clear();
        return new JsonObject();
    }
}
