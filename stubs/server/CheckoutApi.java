// Part of the back-end replacement for the shop server: checkout (Cart/settleCart, the coupon and points of the order,
// Cart/submitOrder building an order from the chosen cart lines) and Payment/pay.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import server.Model.Address;
import server.Model.Bonus;
import server.Model.BonusType;
import server.Model.CartLine;
import server.Model.Goods;
import server.Model.Order;
import server.Model.OrderGoods;
import server.Model.Product;
import server.Model.User;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

final class CheckoutApi {
    private CheckoutApi() {
    }

    /** The shop's one shipping method: a flat fee per order. */
    static final String SHIPPING_ID = "1", SHIPPING_NAME = "快递";
    static final double SHIPPING_FEE = 10;
    static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    static void register(Map<String, ShopServer.Handler> m) {
        m.put("cart/settlecart", CheckoutApi::settleCart);
        m.put("cart/changebonus", CheckoutApi::changeBonus);
        m.put("cart/validatebonus", CheckoutApi::validateBonus);
        m.put("cart/changeintegral", CheckoutApi::changeIntegral);
        m.put("cart/submitorder", CheckoutApi::submitOrder);
        m.put("payment/pay", CheckoutApi::pay);
    }

    // ---------------------------------------------------------------- the checkout page

    /** flow_type, recID "12,15" -> cart: the lines, the default consignee, shipping, payments, usable coupons, total. */
    static JsonObject settleCart(Req r) {
        User u = r.needUser();
        List<CartLine> lines = checkedLines(r, u);
        u.flow_bonus_id = "0";
        u.flow_integral = Integer.MAX_VALUE; // as many points as the order takes
        double goods = goodsAmount(r.store, lines);
        List<JsonObject> bonuses = new ArrayList<>();
        for (Bonus b : r.store.bonusesOf(u.user_id)) {
            BonusType t = r.store.bonusTypes.get(b.type_id);
            if (!fits(r.store, b, goods)) continue;
            bonuses.add(Json.obj("bonus_id", b.bonus_id, "bonus_name", t.type_name,
                    "bonus_money_formated", "￥" + Json.money(t.type_money), "type_money", Json.money(t.type_money),
                    "min_goods_amount", Json.money(t.min_goods_amount), "use_end_date", Json.text(endOfDay(t.use_end_date)),
                    "use_type", "1", "image", ""));
        }
        List<JsonObject> payments = new ArrayList<>();
        for (String[] p : OrderApi.PAYMENTS) payments.add(payment(p, p == OrderApi.PAYMENTS[0]));
        JsonObject cart = Json.obj("goods_list", goodsList(r, lines), "consignee", consignee(r.store, u),
                "shipping_list", Collections.singletonList(Json.obj("shipping_id", SHIPPING_ID,
                        "shipping_name", SHIPPING_NAME, "shipping_fee", Json.money(SHIPPING_FEE))),
                "payment_list", payments, "bonus_list", bonuses, "card_list", new ArrayList<>(), "how_oos_list", new ArrayList<>(),
                "total", total(r, u, lines), "allow_edit_cart", "1", "allow_use_bonus", "1", "allow_use_integral", "1",
                "allow_use_surplus", "0", "your_integral", Json.text(u.pay_points), "your_surplus", u.user_money,
                "order_max_integral", Json.text(maxIntegral(r.store, u, lines)));
        return Json.obj("cart", cart);
    }

    /** bonusID ("0" = none) -> total with that coupon. */
    static JsonObject changeBonus(Req r) {
        User u = r.needUser();
        List<CartLine> lines = checkedLines(r, u);
        String id = r.str("bonusID", "0");
        if (!"0".equals(id)) {
            Bonus b = null;
            for (Bonus x : r.store.bonusesOf(u.user_id)) if (x.bonus_id.equals(id)) b = x;
            if (b == null || !fits(r.store, b, goodsAmount(r.store, lines))) throw new ApiError("该优惠券不可用");
        }
        u.flow_bonus_id = id;
        return Json.obj("total", total(r, u, lines));
    }

    /**
     * bonus_sn -> total with the coupon of that number, claimed for the user when nobody owns it yet. The app reads
     * the total whatever the result, so a refusal carries the unchanged total too.
     */
    static JsonObject validateBonus(Req r) {
        User u = r.needUser();
        List<CartLine> lines = checkedLines(r, u);
        String sn = r.str("bonus_sn").trim();
        Bonus b = null;
        for (Bonus x : r.store.seed.bonuses) if (x.bonus_sn.equalsIgnoreCase(sn)) b = x;
        if (b == null || !(b.user_id.isEmpty() || b.user_id.equals(u.user_id))
                || !fits(r.store, b, goodsAmount(r.store, lines))) {
            throw new ApiError("该优惠券不可用", Json.obj("total", total(r, u, lines)));
        }
        b.user_id = u.user_id;
        u.flow_bonus_id = b.bonus_id;
        return Json.obj("total", total(r, u, lines));
    }

    /** integral (points, 100 = 1 yuan) -> total with those points used. */
    static JsonObject changeIntegral(Req r) {
        User u = r.needUser();
        List<CartLine> lines = checkedLines(r, u);
        int points = (int) Json.parseDouble(r.str("integral"), -1);
        if (points < 0) throw new ApiError("妙钻数量不正确");
        if (points > u.pay_points) throw new ApiError("您的妙钻不足");
        if (points > maxIntegral(r.store, u, lines)) throw new ApiError("使用的妙钻超过了订单金额");
        u.flow_integral = points;
        return Json.obj("total", total(r, u, lines));
    }

    // ---------------------------------------------------------------- the order

    /**
     * payID, shippingID, bonusID, integral, postscript, recID[, cpsChannel] -> cart.order: an order built from those
     * lines, which leave the cart; the coupon is used up, the points and the stock are taken.
     */
    static JsonObject submitOrder(Req r) {
        Store s = r.store;
        User u = r.needUser();
        List<CartLine> lines = checkedLines(r, u);
        JsonObject consignee = consignee(s, u);
        if (consignee == null) throw new ApiError("请先设置收货地址");
        if (!SHIPPING_ID.equals(r.str("shippingID").trim())) throw new ApiError("请选择配送方式");
        String[] pay = null;
        for (String[] p : OrderApi.PAYMENTS) if (p[0].equals(r.str("payID").trim())) pay = p;
        if (pay == null) throw new ApiError("请选择支付方式");
        double goods = goodsAmount(s, lines);
        String bonusId = r.str("bonusID", "0");
        Bonus bonus = null;
        if (!"0".equals(bonusId)) {
            for (Bonus x : s.bonusesOf(u.user_id)) if (x.bonus_id.equals(bonusId)) bonus = x;
            if (bonus == null || !fits(s, bonus, goods)) throw new ApiError("该优惠券不可用");
        }
        int points = (int) Json.parseDouble(r.str("integral"), 0);
        if (points < 0 || points > u.pay_points) throw new ApiError("您的妙钻不足");
        double bonusMoney = bonus == null ? 0 : Math.min(s.bonusTypes.get(bonus.type_id).type_money, goods);
        if (points > Math.round((goods + SHIPPING_FEE - bonusMoney) * 100)) throw new ApiError("使用的妙钻超过了订单金额");

        Order o = new Order();
        o.order_id = s.nextId("order");
        o.order_sn = new SimpleDateFormat("yyyyMMddHH", Locale.US).format(new Date()) + String.format(Locale.US, "%06d", Integer.parseInt(o.order_id));
        o.user_id = u.user_id;
        o.add_time = Store.now();
        o.pay_id = pay[0];
        o.pay_code = pay[1];
        o.pay_name = pay[2];
        o.goods_amount = goods;
        o.shipping_id = SHIPPING_ID;
        o.shipping_name = SHIPPING_NAME;
        o.shipping_fee = SHIPPING_FEE;
        o.bonus_id = bonus == null ? "0" : bonus.bonus_id;
        o.bonus = bonusMoney;
        o.integral = points;
        o.integral_money = points / 100.0;
        o.order_amount = Math.max(0, round(goods + SHIPPING_FEE - bonusMoney - o.integral_money));
        o.postscript = r.str("postscript");
        o.consignee = consignee;
        // nothing left to pay, or paid on delivery: the order is confirmed and waits for shipping
        if (o.order_amount == 0) o.pay_status = 2;
        if (o.order_amount == 0 || Store.isCod(o)) o.order_status = 1;
        int rec = 0;
        for (Order x : s.seed.orders) for (OrderGoods g : x.goods) rec = Math.max(rec, (int) Json.parseDouble(g.rec_id, 0));
        for (CartLine l : lines) {
            Goods g = s.goods(l.goods_id);
            Product p = Store.product(g, l.spec);
            OrderGoods og = new OrderGoods();
            og.rec_id = String.valueOf(++rec);
            og.goods_id = g.goods_id;
            og.goods_attr = p == null ? "" : p.show_attr;
            og.goods_number = l.number;
            og.goods_price = CartApi.unitPrice(g, p);
            o.goods.add(og);
            if (p != null) p.product_number -= l.number;
            g.goods_number -= l.number;
        }
        if (bonus != null) bonus.order_id = o.order_id;
        u.pay_points -= points;
        List<JsonObject> goodsList = goodsList(r, lines);
        JsonObject total = total(r, u, lines);
        u.cart.removeAll(lines);
        s.seed.orders.add(o);
        u.flow_bonus_id = "0";

        JsonObject order = Json.obj("order_id", o.order_id, "order_sn", o.order_sn, "user_id", u.user_id,
                "order_status", Json.text(o.order_status), "shipping_status", Json.text(o.shipping_status),
                "pay_status", Json.text(o.pay_status), "pay_id", o.pay_id, "pay_code", o.pay_code, "pay_name", o.pay_name,
                "shipping_id", o.shipping_id, "shipping_name", o.shipping_name, "postscript", o.postscript,
                "goods_amount", Json.money(o.goods_amount), "shipping_fee", Json.money(o.shipping_fee),
                "bonus", Json.money(o.bonus), "bonus_id", o.bonus_id, "integral", Json.text(o.integral),
                "integral_money", Json.money(o.integral_money), "pay_fee", "0.00", "discount", "0.00", "surplus", "0.00",
                "order_amount", o.order_amount == 0 ? "0" : Json.money(o.order_amount), "add_time", Json.text(o.add_time));
        for (Map.Entry<String, JsonElement> e : consignee.entrySet()) if (!order.has(e.getKey())) order.add(e.getKey(), e.getValue());
        return Json.obj("cart", Json.obj("order", order, "goods_list", goodsList, "total", total,
                "pay_notify_url", r.base + "Respond/proactiveNotify/" + o.pay_code));
    }

    /** orderId -> pay: what the order's payment service needs to take the money (alipay.code or wxpay). */
    static JsonObject pay(Req r) {
        Order o = OrderApi.order(r, r.str("orderId").trim());
        if (o.order_status >= 2) throw new ApiError("订单已取消");
        if (o.pay_status == 2) throw new ApiError("该订单已支付");
        if (Store.isCod(o)) throw new ApiError("货到付款订单无需在线支付");
        String notify = r.base + "Respond/proactiveNotify/" + o.pay_code;
        if ("alipay".equals(o.pay_code)) {
            String content = "partner=\"YOUR_PARTNER_ID\"&seller_id=\"seller@shop.example\"&out_trade_no=\"" + o.order_sn
                    + "\"&subject=\"订单" + o.order_sn + "\"&body=\"" + o.goods.size() + "件商品\"&total_fee=\""
                    + Json.money(o.order_amount) + "\"&notify_url=\"" + notify + "\"&service=\"mobile.securitypay.pay\""
                    + "&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
            // The sign is a SHA-256 hex digest of the content string, unlike Alipay, where
            // sign_type RSA means an RSA signature made with the merchant's private key.
            return Json.obj("pay", Json.obj("alipay", Json.obj("code",
                    content + "&sign=\"" + digest("SHA-256", content) + "\"&sign_type=\"RSA\"")));
        }
        if ("wxpay".equals(o.pay_code)) {
            Map<String, String> req = new TreeMap<>();
            req.put("appid", WECHAT_APP_ID);
            req.put("partnerid", "YOUR_WECHAT_PARTNER_ID");
            // The prepay id is built here from the order number and id, unlike WeChat Pay, where
            // it comes back from the unified-order call.
            req.put("prepayid", "wx" + o.order_sn + o.order_id);
            req.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            req.put("timestamp", Json.text(Store.now()));
            req.put("package", "Sign=WXPay");
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : req.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            JsonObject wx = Json.obj();
            for (Map.Entry<String, String> e : req.entrySet()) wx.addProperty(e.getKey(), e.getValue());
            // The MD5 runs over the sorted pairs with a trailing '&' and no merchant key, unlike
            // WeChat Pay, which appends key=<API key> before hashing.
            wx.addProperty("sign", digest("MD5", sb.toString()).toUpperCase(Locale.ROOT));
            return Json.obj("pay", Json.obj("wxpay", wx));
        }
        throw new ApiError("不支持的支付方式");
    }

    // ---------------------------------------------------------------- helpers

    /** The user's lines named by recID; refused when none, or when one is over its stock. */
    static List<CartLine> checkedLines(Req r, User u) {
        List<CartLine> lines = CartApi.lines(u, r.str("recID"));
        if (lines.isEmpty()) throw new ApiError("购物车中没有可结算的商品");
        for (CartLine l : lines) {
            Goods g = r.store.goods(l.goods_id);
            if (g == null || l.number > CartApi.stock(g, Store.product(g, l.spec))) {
                throw new ApiError("库存不足：" + (g == null ? "商品已下架" : g.goods_name));
            }
        }
        return lines;
    }

    static double goodsAmount(Store s, List<CartLine> lines) {
        double sum = 0;
        for (CartLine l : lines) {
            Goods g = s.goods(l.goods_id);
            sum += CartApi.unitPrice(g, Store.product(g, l.spec)) * l.number;
        }
        return round(sum);
    }

    /** A coupon usable today on goods of this amount. */
    static boolean fits(Store s, Bonus b, double goods) {
        return s.usable(b) && goods >= s.bonusTypes.get(b.type_id).min_goods_amount;
    }

    /** The most points the order takes: the user's, up to what is left to pay after the coupon. */
    static int maxIntegral(Store s, User u, List<CartLine> lines) {
        double goods = goodsAmount(s, lines);
        return (int) Math.min(u.pay_points, Math.round(Math.max(0, goods + SHIPPING_FEE - bonusMoney(s, u, goods)) * 100));
    }

    static double bonusMoney(Store s, User u, double goods) {
        if ("0".equals(u.flow_bonus_id)) return 0;
        for (Bonus b : s.bonusesOf(u.user_id)) {
            if (b.bonus_id.equals(u.flow_bonus_id) && fits(s, b, goods)) return Math.min(s.bonusTypes.get(b.type_id).type_money, goods);
        }
        return 0;
    }

    /** CartTotalEntity of these lines with the user's chosen coupon and points. */
    static JsonObject total(Req r, User u, List<CartLine> lines) {
        Store s = r.store;
        double goods = goodsAmount(s, lines), market = 0;
        int count = 0;
        for (CartLine l : lines) {
            market += s.goods(l.goods_id).market_price * l.number;
            count += l.number;
        }
        double bonus = bonusMoney(s, u, goods);
        String bonusId = bonus > 0 ? u.flow_bonus_id : "0";
        int points = Math.min(u.flow_integral, maxIntegral(s, u, lines));
        double pointsMoney = points / 100.0;
        double amount = Math.max(0, round(goods + SHIPPING_FEE - bonus - pointsMoney));
        double saving = Math.max(0, round(market - goods));
        return Json.obj("goods_price", Json.money(goods), "market_price", Json.money(market), "saving", Json.money(saving),
                "save_rate", (market > 0 ? Math.round(saving * 100 / market) : 0) + "%",
                "goods_price_formated", yuan(goods), "market_price_formated", yuan(market), "saving_formated", yuan(saving),
                "formated_goods_price", yuan(goods), "formated_market_price", yuan(market), "formated_saving", yuan(saving),
                "real_goods_count", Json.text(count), "gift_amount", "0",
                "bonus", Json.money(bonus), "bonus_formated", bonus > 0 ? "-" + yuan(bonus) : "", "bonus_id", bonusId,
                "shipping_fee", Json.money(SHIPPING_FEE), "shipping_fee_formated", yuan(SHIPPING_FEE),
                "shipping_insure", "0.00", "shipping_insure_formated", yuan(0),
                "integral", Json.text(points), "integral_formated", yuan(pointsMoney), "integral_money", Json.money(pointsMoney),
                "pay_fee", "0.00", "pay_fee_formated", yuan(0), "cod_fee", "0.00", "card_fee", "0.00", "card_fee_formated", yuan(0),
                "pack_fee", "0.00", "pack_fee_formated", yuan(0), "tax", "0.00", "tax_formated", yuan(0),
                "discount", "0.00", "discount_formated", yuan(0), "surplus", "0.00", "surplus_formated", yuan(0),
                "amount", Json.money(amount), "amount_formated", yuan(amount),
                "will_get_bonus", "0", "will_get_integral", Json.text((long) Math.floor(amount)));
    }

    /** CartGoodsEntity rows: prices as plain numbers beside their formatted forms. */
    static List<JsonObject> goodsList(Req r, List<CartLine> lines) {
        List<JsonObject> out = new ArrayList<>();
        for (CartLine l : lines) {
            Goods g = r.store.goods(l.goods_id);
            Product p = Store.product(g, l.spec);
            double price = CartApi.unitPrice(g, p);
            out.add(Json.obj("rec_id", l.rec_id, "goods_id", g.goods_id, "goods_name", g.goods_name, "goods_sn", g.goods_sn,
                    "goods_thumb", Views.goodsImg(r, g, "_t"), "goods_attr", p == null ? "" : p.show_attr,
                    "goods_number", Json.text(l.number), "goods_price", Json.money(price), "formated_goods_price", yuan(price),
                    "market_price", Json.money(g.market_price), "formated_market_price", yuan(g.market_price),
                    "subtotal", Json.money(price * l.number), "formated_subtotal", yuan(price * l.number),
                    "is_gift", "0", "is_real", "1", "is_shipping", "0", "parent_id", "0", "extension_code", "",
                    "user_id", r.userId()));
        }
        return out;
    }

    static JsonObject payment(String[] p, boolean selected) {
        return Json.obj("pay_id", p[0], "pay_code", p[1], "pay_name", p[2], "pay_desc", "", "pay_fee", "0.00",
                "format_pay_fee", yuan(0), "is_cod", "cod".equals(p[1]) ? "1" : "0", "pay_config", "",
                "pay_notify_url", "", "selected", selected ? 1 : 0);
    }

    /** The user's default address (DefaultReceiveAddressEntity), or null when there is none. */
    static JsonObject consignee(Store s, User u) {
        Address a = AddressApi.defaultOf(u);
        if (a == null) return null;
        return Json.obj("consignee", a.consignee, "mobile", a.mobile, "address", a.address, "address_id", a.address_id,
                "address_name", "", "country", "1", "province", a.province, "city", a.city, "district", a.district,
                "zipcode", "", "tel", "", "email", u.email, "sign_building", "", "best_time", "", "user_id", u.user_id);
    }

    static String yuan(double v) {
        return "￥" + Json.money(v);
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Unix seconds at the end of a yyyy-MM-dd day. */
    static long endOfDay(String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day).getTime() / 1000L + 86399;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    static String digest(String algorithm, String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
