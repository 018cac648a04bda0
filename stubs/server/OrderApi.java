// Part of the back-end replacement for the shop server: Order/* endpoints (the userID header's orders: lists by state,
// cancel, receipt, logistics, payment method, after-sale) and the review of an order's goods (Goods/submitComment).
package server;

import com.google.gson.JsonObject;
import server.Model.AfterSale;
import server.Model.Goods;
import server.Model.Order;
import server.Model.OrderGoods;
import server.Model.User;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class OrderApi {
    private OrderApi() {
    }

    /** The shop's payment methods: pay_id, pay_code, pay_name. */
    static final String[][] PAYMENTS = {{"1", "alipay", "支付宝"}, {"2", "wxpay", "微信支付"}, {"3", "cod", "货到付款"}};

    /** Hours after shipping at which each tracking step happens. */
    private static final int[] STEP_HOURS = {0, 6, 20, 40};

    static void register(Map<String, ShopServer.Handler> m) {
        m.put("order/getorderlist", OrderApi::getOrderList);
        m.put("order/cancelorder", OrderApi::cancelOrder);
        m.put("order/affirmreceived", OrderApi::affirmReceived);
        m.put("order/getlogisticsinformation", OrderApi::getLogisticsInformation);
        m.put("order/getorderpaymentlist", OrderApi::getOrderPaymentList);
        m.put("order/changeorderpayment", OrderApi::changeOrderPayment);
        m.put("order/getsaleserviceinfo", OrderApi::getSaleServiceInfo);
        m.put("order/submitsaleservice", OrderApi::submitSaleService);
        final ShopServer.Handler plain = m.get("goods/submitcomment");
        m.put("goods/submitcomment", r -> plain == null || r.contentType != null && r.contentType.contains("multipart")
                ? submitOrderComment(r) : plain.handle(r));
    }

    /** A received order (shipping 2, not cancelled) is done: the "review" list holds it, reviewed or not. */
    static boolean received(Order o) {
        return o.order_status < 2 && o.shipping_status == 2;
    }

    static boolean matches(Order o, String type) {
        switch (type) {
            case "paywaited":
                return Store.waitsPay(o);
            case "deliverwaited":
                return Store.waitsDelivery(o);
            case "review":
                return received(o);
            default:
                return true;
        }
    }

    /** The order of the userID header's user, or a failure. */
    static Order order(Req r, String id) {
        User u = r.needUser();
        for (Order o : r.store.ordersOf(u.user_id)) if (o.order_id.equals(id)) return o;
        throw new ApiError("订单不存在");
    }

    /** orderType all | paywaited | deliverwaited | review; newest first, paged. */
    static JsonObject getOrderList(Req r) {
        User u = r.needUser();
        String type = r.str("orderType", "all");
        List<Order> all = new ArrayList<>();
        for (Order o : r.store.ordersOf(u.user_id)) if (matches(o, type)) all.add(o);
        all.sort(Comparator.comparingLong((Order o) -> o.add_time).reversed());
        List<JsonObject> list = new ArrayList<>();
        for (Order o : Json.page(all, r.num("page", 1), r.num("size", 10))) list.add(view(r, o));
        return Json.obj("orders", Json.obj("list", list, "now_page", Json.text(r.num("page", 1)),
                "total", Json.text(all.size())));
    }

    /** OrderEntity; total_fee "0" when nothing is to be paid. */
    static JsonObject view(Req r, Order o) {
        boolean reviewed = !o.goods.isEmpty();
        List<JsonObject> goods = new ArrayList<>();
        for (OrderGoods og : o.goods) {
            reviewed &= og.is_reviews == 1;
            Goods g = r.store.goods(og.goods_id);
            goods.add(Json.obj("rec_id", og.rec_id, "goods_id", og.goods_id,
                    "goods_name", g == null ? "" : g.goods_name, "goods_sn", g == null ? "" : g.goods_sn,
                    "goods_thumb", g == null ? "" : Views.goodsImg(r, g, "_t"),
                    "goods_img", g == null ? "" : Views.goodsImg(r, g, "_m"),
                    "original_img", g == null ? "" : Views.goodsImg(r, g, "_o"), "goods_attr", og.goods_attr,
                    "goods_number", Json.text(og.goods_number), "goods_price", Json.money(og.goods_price),
                    "market_price", g == null ? "" : Json.money(g.market_price),
                    "subtotal", Json.money(og.goods_price * og.goods_number), "is_reviews", Json.text(og.is_reviews),
                    "is_gift", "0", "is_real", "1", "parent_id", "0", "extension_code", ""));
        }
        double amount = o.order_amount;
        return Json.obj("order_id", o.order_id, "order_sn", o.order_sn, "add_time", Json.text(o.add_time),
                "total_fee", amount > 0 ? "￥" + Json.money(amount) : "0",
                "order_status", Json.text(o.order_status), "pay_status", Json.text(o.pay_status),
                "shipping_status", Json.text(o.shipping_status), "pay_code", o.pay_code,
                "is_reviews", reviewed ? "1" : "0", "to_buyer", o.to_buyer, "order_goods", goods);
    }

    /** Only an unpaid, unshipped order; its stock, coupon and points go back. */
    static JsonObject cancelOrder(Req r) {
        Order o = order(r, r.str("orderID").trim());
        if (o.order_status >= 2) throw new ApiError("订单已取消");
        if (o.pay_status == 2 || o.shipping_status > 0) throw new ApiError("订单已付款或已发货，不能取消");
        o.order_status = 2;
        for (OrderGoods og : o.goods) {
            Goods g = r.store.goods(og.goods_id);
            if (g == null) continue;
            g.goods_number += og.goods_number;
            for (Model.Product p : g.products) if (p.show_attr.equals(og.goods_attr)) p.product_number += og.goods_number;
        }
        for (Model.Bonus b : r.store.seed.bonuses) if (o.order_id.equals(b.order_id)) b.order_id = "0";
        r.user().pay_points += o.integral;
        return new JsonObject();
    }

    /** Only a shipped order. */
    static JsonObject affirmReceived(Req r) {
        Order o = order(r, r.str("orderID").trim());
        if (o.order_status >= 2 || o.shipping_status != 1) throw new ApiError("订单尚未发货或已收货");
        o.shipping_status = 2;
        o.receive_time = Store.now();
        return new JsonObject();
    }

    /** logistics[]: the steps up to now of a shipped order, newest first. */
    static JsonObject getLogisticsInformation(Req r) {
        Order o = order(r, r.str("orderID").trim());
        if (o.shipping_time == 0) throw new ApiError("订单尚未发货，暂无物流信息");
        String city = o.consignee == null ? "收货地" : AddressApi.name(r.store, o.consignee.get("city").getAsString());
        String[] steps = {"卖家已发货，" + o.shipping_name + " 运单号：" + o.invoice_no, "快件已到达【深圳转运中心】",
                "快件已从【深圳转运中心】发出，下一站【" + city + "】", "快件已到达派送网点，正在派件"};
        long now = Store.now();
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < steps.length; i++) {
            long t = o.shipping_time + STEP_HOURS[i] * 3600L;
            if (t > now || (o.receive_time > 0 && t > o.receive_time)) break;
            out.add(0, Json.obj("time", Json.text(t), "context", steps[i]));
        }
        if (o.receive_time > 0) out.add(0, Json.obj("time", Json.text(o.receive_time), "context", "已签收，感谢使用"));
        return Json.obj("logistics", out);
    }

    static String[] payment(String payId) {
        for (String[] p : PAYMENTS) if (p[0].equals(payId)) return p;
        return null;
    }

    /** paylist[]: every method, selected 1 for the order's own. */
    static JsonObject getOrderPaymentList(Req r) {
        Order o = order(r, r.str("orderID").trim());
        List<JsonObject> list = new ArrayList<>();
        for (String[] p : PAYMENTS) {
            list.add(Json.obj("pay_id", p[0], "pay_code", p[1], "pay_name", p[2], "pay_desc", "", "pay_fee", "0",
                    "format_pay_fee", "￥0.00", "is_cod", "cod".equals(p[1]) ? "1" : "0", "pay_config", "",
                    "pay_notify_url", "", "selected", p[0].equals(o.pay_id) ? 1 : 0));
        }
        return Json.obj("paylist", list);
    }

    static JsonObject changeOrderPayment(Req r) {
        Order o = order(r, r.str("orderID").trim());
        String[] p = payment(r.str("payID").trim());
        if (p == null) throw new ApiError("支付方式不存在");
        if (!Store.waitsPay(o)) throw new ApiError("订单不是待付款状态");
        o.pay_id = p[0];
        o.pay_code = p[1];
        o.pay_name = p[2];
        return new JsonObject();
    }

    static AfterSale afterSale(Order o, String goodsId, String id) {
        for (AfterSale a : o.after_sales) {
            if (id.isEmpty() ? a.goods_id.equals(goodsId) : a.id.equals(id)) return a;
        }
        return null;
    }

    static OrderGoods orderGoods(Order o, String goodsId) {
        for (OrderGoods og : o.goods) if (og.goods_id.equals(goodsId)) return og;
        throw new ApiError("订单中没有该商品");
    }

    /** orderId, goodsId: afterSale, or null when none was applied for. */
    static JsonObject getSaleServiceInfo(Req r) {
        Order o = order(r, r.str("orderId").trim());
        AfterSale a = afterSale(o, r.str("goodsId").trim(), "");
        if (a == null) return Json.obj("afterSale", null);
        return Json.obj("afterSale", Json.obj("id", a.id, "order_id", a.order_id, "goods_id", a.goods_id,
                "user_id", a.user_id, "type", a.type, "desc", a.desc, "photos", String.join(",", a.photos),
                "status", a.status, "step_status", a.step_status, "shipping_name", a.shipping_name,
                "invoice_no", a.invoice_no, "reply_content", a.reply_content, "remark", a.remark,
                "attention", a.attention, "admin_id", "0", "add_time", Json.text(a.add_time),
                "proc_time", Json.text(a.proc_time)));
    }

    static String text(Req r, String name) {
        byte[] b = AccountApi.part(r, name);
        return b == null ? "" : new String(b, StandardCharsets.UTF_8).trim();
    }

    /**
     * Multipart. Apply (orderID, goodsId, type 1 return / 2 exchange, desc, photos[i]) for a received goods: the shop
     * accepts it at once and asks for the goods back (status "1"). Post back (shipping_name, invoice_no, opt id): the
     * returned parcel is booked in and the case is done (status "2").
     */
    static JsonObject submitSaleService(Req r) {
        User u = r.needUser();
        Order o = order(r, text(r, "orderID"));
        String goodsId = text(r, "goodsId");
        AfterSale a = afterSale(o, goodsId, text(r, "id"));
        long now = Store.now();
        if (!text(r, "invoice_no").isEmpty() || !text(r, "shipping_name").isEmpty()) {
            if (a == null || !"1".equals(a.status)) throw new ApiError("售后申请尚未通过审核");
            if (text(r, "shipping_name").isEmpty() || text(r, "invoice_no").isEmpty()) throw new ApiError("请填写快递公司和快递单号");
            a.shipping_name = text(r, "shipping_name");
            a.invoice_no = text(r, "invoice_no");
            a.status = "2";
            a.step_status = "0";
            a.proc_time = now;
            a.reply_content = "1".equals(a.type) ? "退货已收到，货款将原路退回" : "换货商品已寄出，请留意物流信息";
            return new JsonObject();
        }
        if (!received(o)) throw new ApiError("确认收货后才能申请售后");
        orderGoods(o, goodsId);
        if (a != null) throw new ApiError("该商品已申请过售后");
        String type = text(r, "type");
        if (!"1".equals(type) && !"2".equals(type)) throw new ApiError("请选择售后类型");
        if (text(r, "desc").isEmpty()) throw new ApiError("请添加描述信息！");
        a = new AfterSale();
        a.id = r.store.nextId("aftersale");
        a.order_id = o.order_id;
        a.goods_id = goodsId;
        a.user_id = u.user_id;
        a.type = type;
        a.desc = text(r, "desc");
        for (int i = 0; AccountApi.part(r, "photos[" + i + "]") != null; i++) {
            a.photos.add(r.base + "Uploads/aftersale/" + a.id + "_" + i + ".jpg");
        }
        a.status = "1";
        a.step_status = "0";
        a.add_time = a.proc_time = now;
        a.remark = "审核通过";
        a.attention = "请将商品寄回：广东省深圳市南山区科技园 售后部（收），并填写快递单号";
        o.after_sales.add(a);
        return new JsonObject();
    }

    /** Multipart review of a received order's goods: order_id, goodsID, content, commentRank, anonymous, photos[i]. */
    static JsonObject submitOrderComment(Req r) {
        User u = r.needUser();
        Order o = order(r, text(r, "order_id"));
        if (!received(o)) throw new ApiError("确认收货后才能评价");
        OrderGoods og = orderGoods(o, text(r, "goodsID"));
        if (og.is_reviews == 1) throw new ApiError("该商品已评价");
        String content = text(r, "content");
        if (content.isEmpty()) throw new ApiError("评论内容不能为空");
        Goods g = r.store.goods(og.goods_id);
        Model.GoodsComment c = new Model.GoodsComment();
        c.comment_id = r.store.nextId("comment");
        c.user_id = u.user_id;
        c.content = content;
        c.comment_rank = Math.max(0, Math.min(5, (float) Json.parseDouble(text(r, "commentRank"), 5)));
        c.anonymous = "1".equals(text(r, "anonymous"));
        c.add_time = Store.now();
        for (int i = 0; AccountApi.part(r, "photos[" + i + "]") != null; i++) c.images.add("comment" + c.comment_id + "_" + i);
        if (g != null) g.comments.add(c);
        og.is_reviews = 1;
        return new JsonObject();
    }
}
