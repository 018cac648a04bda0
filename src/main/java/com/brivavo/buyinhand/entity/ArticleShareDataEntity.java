/*
 * Data holder for one article's share state: its id, an attitude string, comment, like and share
 * counts, and a nested ArticleShareEntity.
 */
package com.brivavo.buyinhand.entity;

public class ArticleShareDataEntity {
    /**
     * Unlike ArticleEntity, this class does not implement Serializable.
     */
    private String article_id;
    /**
     * attitude is a single plain string here, not split into separate values the way
     * AttitudeEntity splits them.
     */
    private String attitude;
    private String comment_count;
    private String like_count;
    /**
     * The nested share item is held by reference, so changes made to the object passed in are
     * visible through getShareItem.
     */
    private ArticleShareEntity shareItem;
    private String share_count;

    public String getArticle_id() {
        return article_id;
    }

    public String getAttitude() {
        return attitude;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getLike_count() {
        return like_count;
    }

    public ArticleShareEntity getShareItem() {
        return shareItem;
    }

    public String getShare_count() {
        return share_count;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public void setAttitude(String attitude) {
        this.attitude = attitude;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public void setShareItem(ArticleShareEntity shareItem) {
        this.shareItem = shareItem;
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }
}
