// Part of the back-end replacement for the shop server: Cart/* endpoints (the cart of the userID header's user).
package server;

import com.google.gson.JsonObject;
import server.Model.CartLine;
import server.Model.Goods;
import server.Model.Product;
import server.Model.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CartApi {
    private CartApi() {
    }

    static void register(Map<String, ShopServer.Handler> m) {
        m.put("cart/getcart", CartApi::getCart);
    }

    /** cart {goods_list[], total}; a new user's cart is empty, with every total key present. */
    static JsonObject getCart(Req r) {
        User u = r.needUser("cart", cart(r, null));
        return Json.obj("cart", cart(r, u));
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
