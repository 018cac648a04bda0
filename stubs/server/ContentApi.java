// Part of the back-end replacement for the shop server: navigators, ads, articles (likes, comments), hot searches, regions.
package server;

import com.google.gson.JsonObject;
import server.Model.Article;
import server.Model.ArticleComment;
import server.Model.Region;
import server.Model.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Maps endpoint paths to handlers that build JSON replies from the seeded data in r.store.seed.
 * The article handlers look up the article by articleID and throw ApiError when none matches.
 * Likes, shares, comments and page views change the seeded Article objects in memory, so later
 * calls see those changes. Handlers that only change state return null. The hot-search ranking
 * reads the counts that GoodsApi.getProductList adds to.
 */
final class ContentApi {
    static final String[] AD_SLOTS = {"top", "bottom", "bottomFloat", "pop"};

    private ContentApi() {
    }

    static void register(Map<String, ShopServer.Handler> m) {
        m.put("navigator/getappnavigator", ContentApi::getAppNavigator);
        m.put("ads/getpageads", ContentApi::getPageAds);
        m.put("article/getnavigator", ContentApi::getArticleNavigator);
        m.put("article/getspecialtopiclist", ContentApi::getSpecialTopicList);
        m.put("article/getsharecontent", ContentApi::getShareContent);
        m.put("article/setattitudeforspecialtopic", ContentApi::setAttitude);
        m.put("article/sharearticle", ContentApi::shareArticle);
        m.put("article/getarticlecomments", ContentApi::getArticleComments);
        m.put("article/submitcomment", ContentApi::submitComment);
        m.put("index/hotsearches", ContentApi::hotSearches);
        m.put("index/getregion", ContentApi::getRegion);
    }

    /** navigation[] {name,url,icon,image} */
    static JsonObject getAppNavigator(Req r) {
        return Json.obj("navigation", Json.expandAll(r.store.seed.appNavigator, r));
    }

    /** page = home | article | leftSide -> adList {top[],bottom[],bottomFloat[],pop[]} (every slot present). */
    static JsonObject getPageAds(Req r) {
        String page = r.str("page", r.str("type", ""));
        Map<String, List<JsonObject>> ads = r.store.seed.pageAds.get(page);
        JsonObject adList = new JsonObject();
        for (String slot : AD_SLOTS) {
            List<JsonObject> list = ads == null || ads.get(slot) == null ? Collections.<JsonObject>emptyList() : ads.get(slot);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject ad : list) {
                JsonObject o = Json.expand(ad, r).getAsJsonObject();
                if (!o.has("position_id")) o.addProperty("position_id", page + "_" + slot);
                out.add(o);
            }
            adList.add(slot, Json.el(out));
        }
        return Json.obj("adList", adList);
    }

    /** navigator[] {name,url}; url mwarticlecat://<catID> or mwarticletag://<tagId> */
    static JsonObject getArticleNavigator(Req r) {
        return Json.obj("navigator", Json.expandAll(r.store.seed.articleNavigator, r));
    }

    /** catID ("0" or empty = all) or tagId, page, size -> specialTopicList[] */
    static JsonObject getSpecialTopicList(Req r) {
        String cat = r.str("catID", "0");
        String tag = r.str("tagId", "");
        List<Article> all = new ArrayList<>();
        for (Article a : r.store.seed.articles) {
            if (!tag.isEmpty() ? a.tags.contains(tag) : "0".equals(cat) || cat.equals(a.cat_id)) all.add(a);
        }
        List<JsonObject> out = new ArrayList<>();
        for (Article a : Json.page(all, r.num("page", 1), GoodsApi.size(r))) out.add(Views.article(r, a));
        return Json.obj("specialTopicList", out);
    }

    private static Article article(Req r) {
        String id = r.str("articleID");
        for (Article a : r.store.seed.articles) if (a.article_id.equals(id)) return a;
        throw new ApiError("文章不存在");
    }

    /** articleID -> article {article_id, attitude ("1" = the user likes it), counts, shareItem {title,content,image}} */
    static JsonObject getShareContent(Req r) {
        Article a = article(r);
        String uid = r.userId();
        return Json.obj("article", Json.obj("article_id", a.article_id,
                "attitude", uid != null && a.likers.contains(uid) ? "1" : "0",
                "like_count", Json.text(a.like_count), "comment_count", Json.text(a.comments.size()),
                "share_count", Json.text(a.share_count),
                "shareItem", Json.obj("title", a.title, "content", a.subtitle == null ? "" : a.subtitle,
                        "image", r.img("article" + a.article_id))));
    }

    /** articleID: toggles the user's like; like_count follows. */
    static JsonObject setAttitude(Req r) {
        Article a = article(r);
        User u = r.needUser();
        if (a.likers.add(u.user_id)) {
            a.like_count++;
        } else {
            a.likers.remove(u.user_id);
            a.like_count--;
        }
        return null;
    }

    /** articleID: share_count + 1 */
    static JsonObject shareArticle(Req r) {
        article(r).share_count++;
        return null;
    }

    /** articleID, page, size -> comments {comment_list[] newest first, page_total} */
    static JsonObject getArticleComments(Req r) {
        Article a = article(r);
        List<ArticleComment> all = new ArrayList<>(a.comments);
        Collections.reverse(all);
        int size = GoodsApi.size(r);
        List<JsonObject> out = new ArrayList<>();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        for (ArticleComment c : Json.page(all, r.num("page", 1), size)) {
            User u = r.store.user(c.user_id);
            out.add(Json.obj("comment_id", c.comment_id, "id_value", a.article_id, "user_id", c.user_id,
                    "user_name", u.user_name, "nickname", u.nickname, "email", u.email,
                    "avatar_url", r.base + (u.avatar_url != null ? u.avatar_url : "img/avatar_u" + u.user_id + ".png"),
                    "content", c.content, "comment_rank", String.valueOf(c.comment_rank),
                    "add_time", fmt.format(new Date(c.add_time * 1000L)), "images", new ArrayList<String>()));
        }
        return Json.obj("comments", Json.obj("comment_list", out,
                "page_total", Json.text((all.size() + size - 1) / Math.max(size, 1))));
    }

    /** articleID, content, commentRank: stores the user's comment. */
    static JsonObject submitComment(Req r) {
        Article a = article(r);
        User u = r.needUser();
        String content = r.str("content", "");
        if (content.isEmpty()) throw new ApiError("请输入评论内容");
        ArticleComment c = new ArticleComment();
        c.comment_id = r.store.nextId("articleComment");
        c.user_id = u.user_id;
        c.content = content;
        c.comment_rank = (float) Json.parseDouble(r.str("commentRank"), 5);
        c.add_time = Store.now();
        a.comments.add(c);
        return null;
    }

    /** number (default 9) -> keywords[], most searched first (searches through Goods/getProductList count). */
    static JsonObject hotSearches(Req r) {
        List<Map.Entry<String, Integer>> list = new ArrayList<>(r.store.seed.hotSearches.entrySet());
        list.sort((a, b) -> b.getValue() - a.getValue());
        int n = Math.max(0, r.num("number", 9));
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : list) if (out.size() < n) out.add(e.getKey());
        return Json.obj("keywords", out);
    }

    /** city[]: every region, flat (region_type 1 province, 2 city, 3 district). */
    static JsonObject getRegion(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (Region g : r.store.seed.regions) {
            out.add(Json.obj("region_id", g.region_id, "parent_id", g.parent_id, "region_name", g.region_name,
                    "region_type", g.region_type, "agency_id", g.agency_id == null ? "0" : g.agency_id));
        }
        return Json.obj("city", out);
    }

    /** The article's web page (its link_url), or null if there is no such article. Counts a view. */
    static String articlePage(Store s, String id, String base) {
        for (Article a : s.seed.articles) {
            if (!a.article_id.equals(id)) continue;
            a.view_count++;
            String body = a.content != null ? a.content : a.subtitle;
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(a.title)
                    + "</title></head><body><h1>" + esc(a.title) + "</h1><img style=\"width:100%\" src=\""
                    + base + "img/article" + a.article_id + "_big.png\"><p>" + esc(body) + "</p></body></html>";
        }
        return null;
    }

    private static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
