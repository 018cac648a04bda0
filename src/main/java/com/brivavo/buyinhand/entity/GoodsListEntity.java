/*
 * Aggregates everything one goods listing carries: articles, banners, categories, a price filter,
 * goods, navigators, a panorama URL, promotions, quips and topics. Each list is stored and
 * returned by reference through plain accessors, and any of them may be null until it is set.
 * Goods entries are GoodsEntity objects, so equals matches them by goods_id.
 */
package com.brivavo.buyinhand.entity;

import java.util.List;

public class GoodsListEntity {
	/**
	 * articles, quips and topic all hold ArticleEntity items but are kept as three separate lists.
	 * Nothing here merges them or stops the same item from appearing in more than one.
	 */
	private List<ArticleEntity> articles;
	private List<BannerEntity> banner;
	private List<CategoryEntity> category;
	/**
	 * A single FilterEntity, not a list; its price entries are reached through
	 * getFilter().getPrice().
	 */
	private FilterEntity filter;
	private List<GoodsEntity> goods;
	private List<NavigatorEntity> navigator;
	/**
	 * A single string URL for the whole listing, separate from each GoodsEntity's own
	 * panorama_path.
	 */
	private String panoramaURL;
	private List<PromotionsEntity> promotions;
	private List<ArticleEntity> quips;
	private List<ArticleEntity> topic;
	
	public List<ArticleEntity> getArticles() {
		return articles;
	}
	public List<BannerEntity> getBanner() {
		return banner;
	}
	public List<CategoryEntity> getCategory() {
		return category;
	}
	public FilterEntity getFilter() {
		return filter;
	}
	public List<GoodsEntity> getGoods() {
		return goods;
	}
	public List<NavigatorEntity> getNavigator() {
		return navigator;
	}
	public String getPanoramaURL() {
		return panoramaURL;
	}
	public List<PromotionsEntity> getPromotions() {
		return promotions;
	}
	public List<ArticleEntity> getQuips() {
		return quips;
	}
	public List<ArticleEntity> getTopic() {
		return topic;
	}
	public void setArticles(List<ArticleEntity> articles) {
		this.articles = articles;
	}
	public void setBanner(List<BannerEntity> banner) {
		this.banner = banner;
	}
	public void setCategory(List<CategoryEntity> category) {
		this.category = category;
	}
	public void setFilter(FilterEntity filter) {
		this.filter = filter;
	}
	public void setGoods(List<GoodsEntity> goods) {
		this.goods = goods;
	}
	public void setNavigator(List<NavigatorEntity> navigator) {
		this.navigator = navigator;
	}
	public void setPanoramaURL(String panoramaURL) {
		this.panoramaURL = panoramaURL;
	}
	public void setPromotions(List<PromotionsEntity> promotions) {
		this.promotions = promotions;
	}
	public void setQuips(List<ArticleEntity> quips) {
		this.quips = quips;
	}
	public void setTopic(List<ArticleEntity> topic) {
		this.topic = topic;
	}
	
}
