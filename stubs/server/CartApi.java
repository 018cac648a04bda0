// Part of the back-end replacement for the shop server: Cart/* endpoints (the cart of the userID header's user).
package server;

import com.google.gson.JsonObject;
import server.Model.CartLine;
import server.Model.Goods;
import server.Model.Product;
import server.Model.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class CartApi {
    private CartApi() {
    }

    static void register(Map<String, ShopServer.Handler> m) {
        m.put("cart/getcart", CartApi::getCart);
        m.put("cart/alterproductfromcart", CartApi::alterProductFromCart);
        m.put("cart/dropgoods", CartApi::dropGoods);
    }

    /** cart {goods_list[], total}; a new user's cart is empty, with every total key present. */
    static JsonObject getCart(Req r) {
        User u = r.needUser("cart", cart(r, null));
        return Json.obj("cart", cart(r, u));
    }

    /** Raw form body goods_number[<rec_id>]=<n>: each named line of the user's cart gets n, 1 to the stock. */
    static JsonObject alterProductFromCart(Req r) {
        User u = r.needUser();
        Map<CartLine, Integer> changes = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : r.form.entrySet()) {
            Matcher k = Pattern.compile("goods_number\\[(.+)]").matcher(e.getKey());
            if (!k.matches()) continue;
            CartLine l = line(u, k.group(1));
            if (l == null) throw new ApiError("购物车中没有该商品");
            int n = (int) Json.parseDouble(e.getValue(), 0);
            if (n < 1) throw new ApiError("商品数量不正确");
            Goods g = r.store.goods(l.goods_id);
            int stock = g == null ? 0 : stock(g, Store.product(g, l.spec));
            if (n > stock) throw new ApiError("库存不足，该商品最多只能购买" + stock + "件");
            changes.put(l, n);
        }
        if (changes.isEmpty()) throw new ApiError("参数错误");
        for (Map.Entry<CartLine, Integer> e : changes.entrySet()) e.getKey().number = e.getValue();
        return new JsonObject();
    }

    /** recID "12,15": removes those lines; like=1 first sets the user's attitude to each goods to liked. */
    static JsonObject dropGoods(Req r) {
        User u = r.needUser();
        List<CartLine> drop = lines(u, r.str("recID"));
        if (drop.isEmpty()) throw new ApiError("购物车中没有该商品");
        if ("1".equals(r.str("like").trim())) {
            for (CartLine l : drop) {
                Goods g = r.store.goods(l.goods_id);
                String was = u.attitudes.remove(l.goods_id);
                if (g != null && !"1".equals(was)) {
                    g.like_count++;
                    if ("2".equals(was)) g.hate_count--;
                }
                u.attitudes.put(l.goods_id, "1"); // newest last, as the likes list reads it
            }
        }
        u.cart.removeAll(drop);
        return new JsonObject();
    }

    static CartLine line(User u, String recId) {
        for (CartLine l : u.cart) if (l.rec_id.equals(recId.trim())) return l;
        return null;
    }

    /** The user's lines named in a comma list of rec ids, in cart order; unknown ids are left out. */
    static List<CartLine> lines(User u, String recIds) {
        List<String> ids = new ArrayList<>();
        for (String id : recIds.split(",")) ids.add(id.trim());
        List<CartLine> out = new ArrayList<>();
        for (CartLine l : u.cart) if (ids.contains(l.rec_id)) out.add(l);
        return out;
    }

    /** Unit price of a line now: shop_price plus the chosen product's increment. */
    static double unitPrice(Goods g, Product p) {
        return g.shop_price + (p == null ? 0 : p.product_price);
    }

    static int stock(Goods g, Product p) {
        return p == null ? g.goods_number : p.product_number;
    }

    static JsonObject cart(Req r, User u) {
        List<JsonObject> lines = new ArrayList<>();
        double amount = 0, market = 0;
        int count = 0;
        if (u != null) {
            for (CartLine l : u.cart) {
                Goods g = r.store.goods(l.goods_id);
                if (g == null) continue;
                Product p = Store.product(g, l.spec);
                double price = unitPrice(g, p);
                double reduction = Math.max(0, l.added_price - price);
                amount += price * l.number;
                market += g.market_price * l.number;
                count += l.number;
                lines.add(Json.obj(
                        "rec_id", l.rec_id, "goods_id", g.goods_id, "goods_name", g.goods_name, "goods_sn", g.goods_sn,
                        "goods_thumb", Views.goodsImg(r, g, "_t"), "goods_attr", p == null ? "" : p.show_attr,
                        "goods_attr_id", String.join(",", l.spec), "goods_number", Json.text(l.number),
                        "goods_price", Json.yuan(price), "market_price", "￥" + Json.money(g.market_price),
                        "subtotal", Json.yuan(price * l.number), "goods_stock", Json.text(stock(g, p)),
                        "reduction_price", Json.money(reduction),
                        "product_id", p == null ? "0" : p.product_id, "pid", g.goods_id, "parent_id", "0",
                        "is_gift", "0", "is_real", "1", "is_shipping", "0", "can_handsel", "0", "extension_code", "",
                        "rec_type", "0", "session_id", "", "user_id", u.user_id));
            }
        }
        double saving = Math.max(0, market - amount);
        long rate = market > 0 ? Math.round(saving * 100 / market) : 0;
        JsonObject total = Json.obj("goods_price", Json.yuan(amount), "market_price", Json.yuan(market),
                "saving", Json.yuan(saving), "save_rate", rate + "%", "goods_amount", (float) amount,
                "real_goods_count", count, "virtual_goods_count", 0);
        return Json.obj("goods_list", lines, "total", total);
    }
}
