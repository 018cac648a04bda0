// Part of the back-end replacement for the shop server: the data classes read from seed.json and kept in memory.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Field names follow the app's JSON keys where a class is shown to the app as it is. */
final class Model {
    private Model() {
    }

    /** The root of seed.json. */
    static final class Seed {
        List<Category> categories = new ArrayList<>();
        List<Goods> goods = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
        List<BonusType> bonusTypes = new ArrayList<>();
        List<Bonus> bonuses = new ArrayList<>();
        Banner launchBanner;
        List<Banner> banners = new ArrayList<>();
        List<JsonObject> homeNavigator = new ArrayList<>();
        List<JsonObject> appNavigator = new ArrayList<>();
        List<Promotion> promotions = new ArrayList<>();
        /** page -> slot (top, bottom, bottomFloat, pop) -> ads */
        Map<String, Map<String, List<JsonObject>>> pageAds = new LinkedHashMap<>();
        List<JsonObject> articleNavigator = new ArrayList<>();
        List<Article> articles = new ArrayList<>();
        List<Region> regions = new ArrayList<>();
        /** keyword -> search count */
        Map<String, Integer> hotSearches = new LinkedHashMap<>();
        List<JsonObject> priceFilters = new ArrayList<>();
        /** Index/webView: page type -> HTML fragment */
        Map<String, String> webPages = new LinkedHashMap<>();
        /** Ads/getRecommendApp */
        List<JsonObject> recommendApps = new ArrayList<>();
        List<Topic> topics = new ArrayList<>();
        /** the 360°/3D lists (mw360list://id, mw3dlist://id): goods of any category that have that view */
        List<Category> showcases = new ArrayList<>();
    }

    static final class Category {
        String cat_id, cat_name;
        /** showcases only: "panorama" (a 360° view) or "3d" (a 3D view uuid) */
        String shows;
    }

    static final class Goods {
        String goods_id, cat_id, goods_name, goods_sn, goods_brief, goods_selling_point;
        double shop_price, market_price;
        int goods_number, height = 400;
        List<String> tags = new ArrayList<>();
        int like_count, hate_count, click_count, share_count;
        String panorama_path = "", view_uuid = "";
        List<Product> products = new ArrayList<>();
        /** how many detail images (g<id>_d1 .. _dN) the detail page shows */
        int detail_images;
        /** newest last; only approved ones are listed */
        List<GoodsComment> comments = new ArrayList<>();

        /** the listed (approved) comments */
        int commentCount() {
            int n = 0;
            for (GoodsComment c : comments) if (c.approved) n++;
            return n;
        }
    }

    static final class GoodsComment {
        String comment_id, user_id, content;
        float comment_rank;
        long add_time;
        /** image names served under img/ */
        List<String> images = new ArrayList<>();
        boolean approved = true;
        /** written from an order with "anonymous" ticked */
        boolean anonymous;
    }

    /** One SKU of a goods: the spec (attribute) ids the app sends back in the cart's "spec". */
    static final class Product {
        String product_id, show_attr, product_sn;
        List<String> goods_attr = new ArrayList<>();
        double product_price;
        int product_number;
    }

    static final class User {
        String user_id, user_name, password, nickname, email = "", mobile_phone = "", sex = "0", birthday = "";
        String rank_name = "注册用户", user_money = "0.00", is_federated_login = "0";
        /** relative to the host root; null = the generated default img/avatar_u<id>.png */
        String avatar_url;
        int pay_points, visit_count;
        long reg_time, last_login;
        /** goods_id -> "1" liked / "2" disliked */
        Map<String, String> attitudes = new LinkedHashMap<>();
        /** preferred category ids; null = never chosen */
        List<String> prefer;
        List<CartLine> cart = new ArrayList<>();
        /** checkout choices kept from settleCart to submitOrder: bonus ("0" none) and points to use */
        String flow_bonus_id = "0";
        int flow_integral;
        /** viewed goods, newest last */
        List<Footprint> footprints = new ArrayList<>();
        /** delivery addresses, oldest first; one has is_default 1 when any exist */
        List<Address> addresses = new ArrayList<>();
    }

    static final class CartLine {
        String rec_id, goods_id;
        List<String> spec = new ArrayList<>();
        int number;
        /** unit price when the line was added; a lower current price shows as reduction_price */
        double added_price;
    }

    static final class Footprint {
        String goods_id;
        long time;

        Footprint(String goodsId, long time) {
            this.goods_id = goodsId;
            this.time = time;
        }
    }

    static final class Order {
        String order_id, order_sn, user_id, pay_id, pay_code, pay_name;
        long add_time;
        int order_status, pay_status, shipping_status;
        List<OrderGoods> goods = new ArrayList<>();
        /** money as built at checkout (CheckoutApi): order_amount = goods + shipping - bonus - integral_money */
        double goods_amount, shipping_fee, bonus, integral_money, order_amount;
        int integral;
        String bonus_id = "0", shipping_id = "", shipping_name = "", postscript = "";
        /** the consignee chosen at checkout (DefaultReceiveAddressEntity keys), or null */
        JsonObject consignee;
        /** the shop's note to the buyer (shown on the logistics page); tracking number once shipped */
        String to_buyer = "", invoice_no = "";
        /** unix seconds; 0 = not yet */
        long shipping_time, receive_time;
        List<AfterSale> after_sales = new ArrayList<>();
    }

    /** A return (type 1) or exchange (type 2) of one goods of an order; status "0" apply, "1" post back, "2" done. */
    static final class AfterSale {
        String id, order_id, goods_id, user_id, type, desc, status, step_status;
        String shipping_name = "", invoice_no = "", reply_content = "", remark = "", attention = "";
        List<String> photos = new ArrayList<>();
        long add_time, proc_time;
    }

    static final class Address {
        String address_id, consignee, mobile, address, province, city, district = "";
        int is_default;
    }

    static final class OrderGoods {
        String rec_id, goods_id, goods_attr = "";
        int goods_number, is_reviews;
        double goods_price;
    }

    static final class BonusType {
        String type_id, type_name, use_start_date, use_end_date;
        double type_money, min_goods_amount;
    }

    /** An issued coupon; user_id "" = not yet claimed, order_id "0" = unused. */
    static final class Bonus {
        String bonus_id, bonus_sn, type_id, user_id = "", order_id = "0";
    }

    static final class Banner {
        /** "home" or a category id */
        String where;
        String banner_id, pic, type, url;
    }

    static final class Promotion {
        String ad_name, ad_title, ad_code, ad_link;
        Double promote_price;
        /** seconds relative to the server start in the seed; made absolute when loaded */
        long start, end;
    }

    static final class Article {
        String article_id, cat_id, title, subtitle, content;
        List<String> tags = new ArrayList<>();
        boolean ticker;
        int view_count, like_count, share_count;
        /** ids of the users who like it */
        Set<String> likers = new LinkedHashSet<>();
        /** newest last */
        List<ArticleComment> comments = new ArrayList<>();
    }

    static final class ArticleComment {
        String comment_id, user_id, content;
        float comment_rank;
        long add_time;
    }

    /** A topic (promotion page): groups of goods sold in the topic's time window. */
    static final class Topic {
        String topic_id, type_id, title, description, base_style, coupon;
        /** seconds relative to the server start */
        long start, end;
        List<TopicGroup> groups = new ArrayList<>();
    }

    static final class TopicGroup {
        String cat_name;
        List<String> goods = new ArrayList<>();
    }

    static final class Region {
        String region_id, parent_id, region_name, region_type, agency_id = "0";
    }
}
