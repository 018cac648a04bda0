// Part of the back-end replacement for the shop server: catalogue endpoints (launch banner, goods detail, home and list pages).
package server;

import com.google.gson.JsonObject;
import server.Model.Article;
import server.Model.Banner;
import server.Model.Category;
import server.Model.Goods;
import server.Model.Promotion;
import server.Model.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Maps catalogue endpoint paths to handlers that filter goods from r.store and page them. The page
 * size is clamped to 1..50 by size(), which ContentApi and CouponApi also use. Page 1 adds extra
 * blocks: banners, navigator, articles and promotions on the home list, and price bands and
 * banners on the product list. A search on page 1 adds one to the hotSearches counts that
 * ContentApi ranks.
 */
final class GoodsApi {
    private GoodsApi() {
    }

    static void register(Map<String, ShopServer.Handler> m) {
        m.put("goods/getapplaunchbanner", GoodsApi::getAppLaunchBanner);
        m.put("goods/getproductinfo", GoodsApi::getProductInfo);
        m.put("recommend/gethomegoods", GoodsApi::getHomeGoods);
        m.put("goods/getproductlist", GoodsApi::getProductList);
        m.put("goods/getrecommendtipsgoodslist", GoodsApi::getProductList);
        m.put("category/getlist", GoodsApi::getCategoryList);
    }

    /** list[] {id, name, children[]}: the shop's categories; the catalogue is one level, so children are empty. */
    static JsonObject getCategoryList(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (Category c : r.store.categories.values())
            list.add(Json.obj("id", c.cat_id, "name", c.cat_name, "children", new ArrayList<JsonObject>()));
        return Json.obj("list", list);
    }

    /** bannerID = the client's cached id or ""; the current launch banner is always returned. */
    static JsonObject getAppLaunchBanner(Req r) {
        Banner b = r.store.seed.launchBanner;
        return Json.obj("banner", b == null ? null : Views.banner(r, b));
    }

    /** goodsID -> goods with this user's attitude; records a footprint for a logged-in user. */
    static JsonObject getProductInfo(Req r) {
        Goods g = r.store.goods(r.str("goodsID").trim());
        if (g == null) throw new ApiError("商品不存在或已下架", Json.obj("goods", null));
        User u = r.user();
        g.click_count++;
        if (u != null) LikesApi.recordFootprint(r.store, u, g);
        return Json.obj("goods", Views.goodsDetail(r, g, u, r.store.activePromotion(g.goods_id)));
    }

    /**
     * catID (a category, or anything else = all goods, the preferred categories first), page, size.
     * Page 1 also carries banner[], navigator[], articles[] and promotions[].
     */
    static JsonObject getHomeGoods(Req r) {
        Store s = r.store;
        User u = r.user();
        String catId = r.str("catID").trim();
        List<Goods> all = new ArrayList<>();
        if (s.categories.containsKey(catId)) {
            for (Goods g : s.goods.values()) if (g.cat_id.equals(catId)) all.add(g);
        } else {
            List<String> prefer = s.preferred(u, r.udid());
            for (Goods g : s.goods.values()) if (prefer.contains(g.cat_id)) all.add(g);
            for (Goods g : s.goods.values()) if (!prefer.contains(g.cat_id)) all.add(g);
        }
        int page = Math.max(1, r.num("page", 1));
        JsonObject list = new JsonObject();
        if (page == 1) {
            List<JsonObject> banners = new ArrayList<>();
            for (Banner b : s.seed.banners) if ("home".equals(b.where)) banners.add(Views.banner(r, b));
            list.add("banner", Json.el(banners));
            list.add("navigator", Json.expandAll(s.seed.homeNavigator, r));
            List<JsonObject> articles = new ArrayList<>();
            for (Article a : s.seed.articles) if (a.ticker && articles.size() < 5) articles.add(Views.article(r, a));
            list.add("articles", Json.el(articles));
            List<JsonObject> promotions = new ArrayList<>();
            long now = Store.now();
            for (Promotion p : s.seed.promotions) {
                if (p.end > now && promotions.size() < 3) promotions.add(Views.promotion(r, p, s));
            }
            list.add("promotions", Json.el(promotions));
        }
        list.add("goods", Json.el(items(r, Json.page(all, page, size(r)), u)));
        return Json.obj("list", list);
    }

    /**
     * catID (a category, or a showcase: the goods that have its view) or searchKey (name/selling point/tag
     * contains) or tag, minPrice/maxPrice on shop_price, page, size.
     * Page 1 also carries filter.price[] (the price bands holding goods) and the category's or tag's banner[] if it has one.
     */
    static JsonObject getProductList(Req r) {
        Store s = r.store;
        String catId = r.str("catID").trim();
        String key = r.str("searchKey").trim();
        String tag = r.str("tag").trim();
        String keyLower = key.toLowerCase(Locale.ROOT);
        Model.Category showcase = null;
        for (Model.Category c : s.seed.showcases) if (c.cat_id.equals(catId)) showcase = c;
        List<Goods> base = new ArrayList<>();
        for (Goods g : s.goods.values()) {
            if (showcase != null) {
                if (("3d".equals(showcase.shows) ? g.view_uuid : g.panorama_path).isEmpty()) continue;
            } else if (!catId.isEmpty() && !"0".equals(catId) && !g.cat_id.equals(catId)) continue;
            if (!tag.isEmpty() && !g.tags.contains(tag)) continue;
            if (!key.isEmpty() && !matches(g, keyLower)) continue;
            base.add(g);
        }
        double min = Json.parseDouble(r.str("minPrice"), Double.NEGATIVE_INFINITY);
        double max = Json.parseDouble(r.str("maxPrice"), Double.POSITIVE_INFINITY);
        List<Goods> all = new ArrayList<>();
        for (Goods g : base) if (g.shop_price >= min && g.shop_price <= max) all.add(g);

        int page = Math.max(1, r.num("page", 1));
        JsonObject list = new JsonObject();
        if (page == 1) {
            if (!key.isEmpty()) {
                Integer n = s.seed.hotSearches.get(key);
                s.seed.hotSearches.put(key, n == null ? 1 : n + 1);
            }
            List<JsonObject> bands = new ArrayList<>();
            for (JsonObject band : s.seed.priceFilters) {
                double lo = Json.parseDouble(band.get("minPrice").getAsString(), Double.NEGATIVE_INFINITY);
                double hi = Json.parseDouble(band.get("maxPrice").getAsString(), Double.POSITIVE_INFINITY);
                for (Goods g : base) {
                    if (g.shop_price >= lo && g.shop_price <= hi) {
                        bands.add(band);
                        break;
                    }
                }
            }
            list.add("filter", Json.obj("price", Json.expandAll(bands, r)));
            List<JsonObject> banners = new ArrayList<>();
            for (Banner b : s.seed.banners) {
                if (!catId.isEmpty() && catId.equals(b.where) || !tag.isEmpty() && tag.equals(b.where)) banners.add(Views.banner(r, b));
            }
            if (!banners.isEmpty()) list.add("banner", Json.el(banners));
        }
        list.add("goods", Json.el(items(r, Json.page(all, page, size(r)), r.user())));
        return Json.obj("list", list);
    }

    private static boolean matches(Goods g, String keyLower) {
        if (g.goods_name.toLowerCase(Locale.ROOT).contains(keyLower)) return true;
        if (g.goods_selling_point != null && g.goods_selling_point.toLowerCase(Locale.ROOT).contains(keyLower)) return true;
        for (String t : g.tags) if (t.toLowerCase(Locale.ROOT).contains(keyLower)) return true;
        return false;
    }

    static int size(Req r) {
        return Math.min(50, Math.max(1, r.num("size", 10)));
    }

    static List<JsonObject> items(Req r, List<Goods> goods, User u) {
        List<JsonObject> out = new ArrayList<>();
        for (Goods g : goods) out.add(Views.goodsItem(r, g, u));
        return out;
    }
}
