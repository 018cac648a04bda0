// Part of the back-end replacement for the shop server: the product page's endpoints (specs, detail images,
// comments, share count) and adding a goods to the cart of the userID header's user (plain add and one-step buy).
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import server.Model.CartLine;
import server.Model.Goods;
import server.Model.GoodsComment;
import server.Model.Product;
import server.Model.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ProductApi {
    private ProductApi() {
    }

    static void register(Map<String, ShopServer.Handler> m) {
        m.put("goods/getproductmodels", ProductApi::getProductModels);
        m.put("goods/getproductimage", ProductApi::getProductImage);
        m.put("goods/getproductcomments", ProductApi::getProductComments);
        m.put("goods/sharegoods", ProductApi::shareGoods);
        m.put("goods/submitcomment", ProductApi::submitComment);
        m.put("cart/addproducttocart", ProductApi::addProductToCart);
    }

    private static Goods goods(Req r, Object... payload) {
        Goods g = r.store.goods(r.str("goodsID").trim());
        if (g == null) throw new ApiError("商品不存在或已下架", Json.obj(payload));
        return g;
    }

    /** goodsID -> list[] of the goods' products: spec ids, label, price increment, stock. */
    static JsonObject getProductModels(Req r) {
        Goods g = goods(r, "list", null);
        List<JsonObject> list = new ArrayList<>();
        for (Product p : g.products) {
            list.add(Json.obj("product_id", p.product_id, "goods_id", g.goods_id, "goods_attr", p.goods_attr,
                    "show_attr", p.show_attr, "product_price", Json.money(p.product_price),
                    "product_number", Json.text(p.product_number),
                    "product_sn", p.product_sn == null ? g.goods_sn + "-" + p.product_id : p.product_sn));
        }
        return Json.obj("list", list);
    }

    /** goodsID -> image[] (detail images in order), or image null when the goods has none. */
    static JsonObject getProductImage(Req r) {
        Goods g = goods(r, "image", null);
        if (g.detail_images <= 0) return Json.obj("image", null);
        List<JsonObject> images = new ArrayList<>();
        for (int i = 1; i <= g.detail_images; i++) {
            String name = "g" + g.goods_id + "_d" + i;
            images.add(Json.obj("img_id", g.goods_id + "0" + i, "goods_id", g.goods_id, "img_url", r.img(name),
                    "thumb_url", r.img(name + "_t"), "img_original", r.img(name), "img_desc", g.goods_name + " " + i));
        }
        return Json.obj("image", images);
    }

    /** goodsID, page, size -> comments{comment_list[] newest first, page_total}; approved comments only. */
    static JsonObject getProductComments(Req r) {
        Goods g = goods(r, "comments", null);
        List<GoodsComment> all = new ArrayList<>();
        for (GoodsComment c : g.comments) if (c.approved) all.add(0, c);
        int size = GoodsApi.size(r);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        List<JsonObject> list = new ArrayList<>();
        for (GoodsComment c : Json.page(all, r.num("page", 1), size)) {
            User u = c.anonymous ? null : r.store.user(c.user_id);
            List<String> images = new ArrayList<>();
            for (String name : c.images) images.add(r.img(name));
            list.add(Json.obj("comment_id", c.comment_id, "id_value", g.goods_id, "user_id", c.user_id,
                    "user_name", u == null ? "匿名用户" : u.user_name, "nickname", u == null ? "" : u.nickname,
                    "email", u == null ? "" : u.email, "avatar_url", u == null ? r.img("avatar")
                            : u.avatar_url == null ? r.img("avatar_u" + c.user_id) : r.base + u.avatar_url,
                    "content", c.content, "comment_rank", String.valueOf(c.comment_rank),
                    "add_time", day.format(new Date(c.add_time * 1000L)), "images", images));
        }
        return Json.obj("comments", Json.obj("comment_list", list, "page_total", Json.text((all.size() + size - 1) / size)));
    }

    /** goodsID, content, commentRank from the comment list: kept unapproved, so it is not listed until approved. */
    static JsonObject submitComment(Req r) {
        User u = r.needUser();
        Goods g = goods(r);
        String content = r.str("content").trim();
        if (content.isEmpty()) throw new ApiError("评论内容不能为空");
        GoodsComment c = new GoodsComment();
        c.comment_id = r.store.nextId("comment");
        c.user_id = u.user_id;
        c.content = content;
        c.comment_rank = Math.max(0, Math.min(5, (float) Json.parseDouble(r.str("commentRank"), 5)));
        c.add_time = Store.now();
        c.approved = false;
        g.comments.add(c);
        return null;
    }

    /** goodsID -> share_count + 1. */
    static JsonObject shareGoods(Req r) {
        goods(r).share_count++;
        return null;
    }

    /**
     * goods = {"goods_id","spec":[attr ids],"number"}: a goods with specs needs the spec of one of its
     * products; the line merges with the same goods and spec, within the stock. With a second field
     * (one-step buy) the line holds just this number. Returns total{recId,total} of the line.
     */
    static JsonObject addProductToCart(Req r) {
        User u = r.needUser();
        CartLine want;
        try {
            want = Json.GSON.fromJson(r.str("goods"), CartLine.class);
        } catch (JsonParseException e) {
            want = null;
        }
        Goods g = want == null ? null : r.store.goods(want.goods_id);
        if (g == null) throw new ApiError("商品不存在或已下架");
        int number = want.number;
        if (number < 1) throw new ApiError("请填写购买数量");
        Product p = Store.product(g, want.spec);
        if (!g.products.isEmpty() && p == null) throw new ApiError("请选择商品规格");
        boolean oneStep = !r.str("oneStep").isEmpty();
        CartLine line = null;
        for (CartLine l : u.cart) {
            if (l.goods_id.equals(g.goods_id) && Store.product(g, l.spec) == p) line = l;
        }
        int total = oneStep || line == null ? number : line.number + number;
        if (total > CartApi.stock(g, p)) throw new ApiError("库存不足");
        if (line == null) {
            line = new CartLine();
            line.rec_id = r.store.nextId("rec");
            line.goods_id = g.goods_id;
            line.spec = p == null ? new ArrayList<String>() : new ArrayList<>(p.goods_attr);
            u.cart.add(line);
        }
        line.number = total;
        line.added_price = CartApi.unitPrice(g, p);
        return Json.obj("total", Json.obj("recId", line.rec_id, "total", Json.money(line.added_price * total)));
    }
}
