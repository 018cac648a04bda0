// Part of the back-end replacement for the shop server: topics (promotion pages with their goods) and the web pages
// the app's web screens load: the share-for-reward page, its rules and a topic's page.
package server;

import com.google.gson.JsonObject;
import server.Model.Goods;
import server.Model.Topic;
import server.Model.TopicGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class TopicApi {
    private TopicApi() {
    }

    static void register(Map<String, ShopServer.Handler> m) {
        m.put("topic/getinfo", TopicApi::getInfo);
    }

    /** topicID or typeID (the running topic of that type), page, size -> topic with its goods groups */
    static JsonObject getInfo(Req r) {
        Topic t = find(r.store, r.str("topicID", ""), r.str("typeID", ""));
        if (t == null) throw new ApiError("活动不存在");
        long start = r.store.startedAt + t.start, end = r.store.startedAt + t.end;
        List<Goods> all = new ArrayList<>();
        for (TopicGroup g : t.groups) for (String id : g.goods) all.add(r.store.goods(id));
        List<Goods> shown = Json.page(all, r.num("page", 1), Math.max(1, r.num("size", 100)));
        List<JsonObject> data = new ArrayList<>();
        for (TopicGroup g : t.groups) {
            List<JsonObject> goods = new ArrayList<>();
            for (String id : g.goods) {
                Goods x = r.store.goods(id);
                if (!shown.contains(x)) continue;
                goods.add(Json.obj("goods_id", x.goods_id, "goods_name", x.goods_name,
                        "goods_number", Json.text(x.goods_number), "goods_selling_point", x.goods_selling_point,
                        "shop_price", Json.money(x.shop_price), "market_price", Json.money(x.market_price),
                        "goods_thumb", Views.goodsImg(r, x, "_t"), "goods_img", Views.goodsImg(r, x, "_m"),
                        "list_img", Views.goodsImg(r, x, ""), "detail_img", Views.goodsImg(r, x, "_d"),
                        "original_img", Views.goodsImg(r, x, "_o"),
                        "promote_start_date", Json.text(start), "promote_end_date", Json.text(end)));
            }
            data.add(Json.obj("cat_name", g.cat_name, "cat_goods", goods));
        }
        String url = r.base + "topic/" + t.topic_id + ".html";
        return Json.obj("topic", Json.obj("topic_id", t.topic_id, "title", t.title, "description", t.description,
                "keywords", t.title, "topic_img", r.img("topic" + t.topic_id), "topic_type", t.type_id,
                "base_style", t.base_style, "start_time", Json.text(start), "end_time", Json.text(end), "server_time", Store.now(),
                "share_content", Json.obj("title", t.title, "content", t.description, "image", r.img("topic" + t.topic_id),
                        "url", url),
                "data", data));
    }

    private static Topic find(Store s, String topicId, String typeId) {
        Topic found = null;
        long now = Store.now();
        for (Topic t : s.seed.topics) {
            if (!topicId.isEmpty() ? t.topic_id.equals(topicId) : t.type_id.equals(typeId)) {
                if (!topicId.isEmpty() || s.startedAt + t.start <= now && now < s.startedAt + t.end) return t;
                found = t;
            }
        }
        return topicId.isEmpty() ? found : null;
    }

    // ---------------------------------------------------------------- web pages

    /** Whether a GET path (lower case) names one of these pages. */
    static boolean isPage(String path) {
        return path.equals("share") || path.equals("share/rules") || path.matches("topic/\\d+\\.html");
    }

    /** The page's HTML, or null when there is no such topic. */
    static String page(Store s, String path, String base) {
        if (path.equals("share")) {
            String share = Json.GSON.toJson(Json.obj("title", "分享有奖", "content", "下载布布手中购，新人领20元优惠券",
                    "image", base + "img/share_app.png", "link_url", base + "share"));
            return html("分享有奖", "<h1>分享有奖</h1><p>把布布手中购分享给好友，每位用户首次分享送一张优惠券，好友注册时填写您的推荐码也能领券。</p>"
                    + "<script>var shareData=" + share + ";"
                    + "function shareTo(i){shareData.index=i;window.ad.share(JSON.stringify(shareData));}"
                    + "function adShareForAndroid(){shareTo(0);}</script>"
                    + "<p><a href=\"javascript:shareTo(1)\">分享给微信好友</a> <a href=\"javascript:shareTo(2)\">分享到朋友圈</a>"
                    + " <a href=\"javascript:shareTo(3)\">面对面扫码</a></p>"
                    + "<p><a href=\"mwcouponlist://\">我的优惠券</a> <a href=\"mwcheckmore://" + base + "share/rules\">活动规则</a>"
                    + " <a href=\"mwhome://\">去逛逛</a></p>");
        }
        if (path.equals("share/rules")) {
            return html("活动规则", "<h1>活动规则</h1><ol><li>每位用户首次分享可得一张分享有奖券。</li>"
                    + "<li>优惠券在有效期内下单时使用，每单限用一张。</li></ol>");
        }
        Topic t = find(s, path.substring(6, path.indexOf('.')), "");
        if (t == null) return null;
        StringBuilder b = new StringBuilder("<h1>" + t.title + "</h1><p>" + t.description + "</p>");
        if (t.coupon != null) b.append("<p><a href=\"mwcoupon://").append(t.coupon).append("\">领取优惠券</a></p>");
        for (TopicGroup g : t.groups) {
            b.append("<h2>").append(g.cat_name).append("</h2><ul>");
            for (String id : g.goods) {
                Goods x = s.goods(id);
                b.append("<li><a href=\"mwgoods://").append(x.goods_id).append("\">").append(x.goods_name)
                        .append(" ￥").append(Json.money(x.shop_price)).append("</a></li>");
            }
            b.append("</ul>");
        }
        b.append("<p><a href=\"mwchecklogin://").append(base).append("share\">邀请好友</a></p>");
        return html(t.title, b.toString());
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + title
                + "</title></head><body>" + body + "</body></html>";
    }
}
