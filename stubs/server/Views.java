// Part of the back-end replacement for the shop server: how stored objects are shown to the app.
package server;

import com.google.gson.JsonObject;
import server.Model.Article;
import server.Model.Banner;
import server.Model.Goods;
import server.Model.Promotion;
import server.Model.User;

final class Views {
    private Views() {
    }

    /** Image names of a goods: g<id> (list), g<id>_t (thumb), _m (goods_img), _o (original), _d (detail). */
    static String goodsImg(Req r, Goods g, String variant) {
        return r.img("g" + g.goods_id + variant);
    }

    /** GoodsEntity, the list item. */
    static JsonObject goodsItem(Req r, Goods g, User u) {
        return Json.obj(
                "goods_id", g.goods_id, "cat_id", g.cat_id, "goods_name", g.goods_name,
                "goods_selling_point", g.goods_selling_point,
                "shop_price", Json.money(g.shop_price), "market_price", Json.money(g.market_price),
                "list_img", goodsImg(r, g, ""), "goods_thumb", goodsImg(r, g, "_t"), "goods_img", goodsImg(r, g, "_m"),
                "original_img", goodsImg(r, g, "_o"), "detail_img", goodsImg(r, g, "_d"), "height", g.height,
                "like_count", Json.text(g.like_count), "hate_count", Json.text(g.hate_count),
                "click_count", Json.text(g.click_count), "share_count", Json.text(g.share_count),
                "attitude", Store.attitude(u, g.goods_id),
                "panorama_path", r.link(g.panorama_path), "panorama_size", g.panorama_path.isEmpty() ? "0" : "70",
                "view_uuid", g.view_uuid);
    }

    /** GoodsJaneEntity, the detail page. shop_price is a plain number (the buy panel parses it). */
    static JsonObject goodsDetail(Req r, Goods g, User u, Promotion promo) {
        JsonObject o = goodsItem(r, g, u);
        o.addProperty("goods_sn", g.goods_sn);
        o.addProperty("goods_brief", g.goods_brief);
        o.addProperty("goods_number", Json.text(g.goods_number));
        o.addProperty("comment_count", Json.text(g.commentCount()));
        o.addProperty("promote_start_date", promo == null ? "0" : Json.text(promo.start));
        o.addProperty("promote_end_date", promo == null ? "0" : Json.text(promo.end));
        o.addProperty("miaohui_price", promo == null || promo.promote_price == null ? "" : Json.money(promo.promote_price));
        o.addProperty("server_time", Store.now());
        return o;
    }

    /** BannerEntity */
    static JsonObject banner(Req r, Banner b) {
        return Json.obj("banner_id", b.banner_id, "pic", r.link(b.pic), "type", b.type, "url", r.link(b.url));
    }

    /** PromotionsEntity; times in unix seconds as text. */
    static JsonObject promotion(Req r, Promotion p, Store store) {
        String goodsId = p.ad_link != null && p.ad_link.startsWith("mwgoods://") ? p.ad_link.substring(10) : "";
        Goods g = store.goods(goodsId);
        return Json.obj("ad_name", p.ad_name, "ad_title", p.ad_title, "ad_code", r.link(p.ad_code), "ad_link", p.ad_link,
                "start_time", Json.text(p.start), "end_time", Json.text(p.end), "server_time", Json.text(Store.now()),
                "promote_price", p.promote_price == null ? "" : Json.money(p.promote_price),
                "shop_price", g == null ? "" : Json.money(g.shop_price),
                "promote_start_date", Json.text(p.start), "promote_end_date", Json.text(p.end),
                "link_goods_id", goodsId);
    }

    /** ArticleEntity; link_url is the page this server hosts, named article-<id>.html as the app reads ids from links. */
    static JsonObject article(Req r, Article a) {
        return Json.obj("article_id", a.article_id, "cat_id", a.cat_id, "title", a.title, "subtitle", a.subtitle,
                "image_url", r.img("article" + a.article_id), "picture_url", r.img("article" + a.article_id + "_big"),
                "link_url", r.base + "article-" + a.article_id + ".html",
                "view_count", Json.text(a.view_count), "like_count", Json.text(a.like_count),
                "comment_count", Json.text(a.comments.size()), "share_count", Json.text(a.share_count));
    }
}
