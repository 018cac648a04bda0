/*
 * Data holder for one article with ids, titles, two image URLs, a link and four counters; it
 * implements Serializable and every field is a String, so a whole instance can be written with
 * Java serialization.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

public class ArticleEntity implements Serializable {
    /**
     * article_id and cat_id are strings, so match them with equals; == compares references.
     */
    private String article_id;
    private String cat_id;
    /**
     * The four counters (comments, likes, shares, views) are text; parse them before arithmetic
     * and keep the same form when writing back through the setters.
     */
    private String comment_count;
    /**
     * image_url and picture_url are two independent fields; either may be null while the other is
     * set.
     */
    private String image_url;
    private String like_count;
    private String link_url;
    private String picture_url;
    private String share_count;
    /**
     * subtitle may be left null even when title is set; the class adds no defaults.
     */
    private String subtitle;
    private String title;
    private String view_count;

    public String getArticle_id() {
        return article_id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getLike_count() {
        return like_count;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public String getShare_count() {
        return share_count;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getView_count() {
        return view_count;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }
}
