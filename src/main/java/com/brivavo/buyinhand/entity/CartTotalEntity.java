/*
 * Holds cart totals as text: goods and market prices, savings, bonus, shipping and insurance fees,
 * points, payment, card, packing and tax fees, discount, surplus and the final amount. Raw amounts
 * and their formatted forms sit in separate fields, each with its own getter and setter that store
 * and return values unchanged, so nothing ties a raw value to its display text. Its member list is
 * identical to CartSubmitOrderResContentTotalEntity, but neither type extends the other, so a
 * change made to one is not reflected in the other.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

/**
 * Serializable without a serialVersionUID, so Java derives the value from the class members, and
 * editing the field list makes earlier serialized copies fail to deserialize.
 */
public class CartTotalEntity implements Serializable {
	/**
	 * Amounts are Strings, so callers must parse them and handle null: a field never set reads
	 * null, and text such as "abc" is stored as readily as "10.00".
	 */
	private String goods_price;
	private String market_price;
	private String saving;
	/**
	 * save_rate is kept as given and not derived from saving and market_price.
	 */
	private String save_rate;
	private String goods_price_formated;
	private String market_price_formated;
	private String saving_formated;
	private String real_goods_count;// 实体商品数量
	private String gift_amount;// 购物车中商品能享受礼包的优惠
	private String bonus;
	private String bonus_formated;
	private String bonus_id;
	private String shipping_fee;
	private String shipping_fee_formated;
	private String shipping_insure;
	private String shipping_insure_formated;
	/**
	 * integral and integral_money are separate fields; setting the point count does not compute
	 * its cash value.
	 */
	private String integral;
	private String integral_formated;
	private String integral_money;// 使用积分折合的现金
	private String pay_fee;
	private String pay_fee_formated;
	private String cod_fee;
	/**
	 * These formated_ fields are distinct from goods_price_formated, market_price_formated and
	 * saving_formated; neither spelling feeds the other, so writer and reader must agree on one.
	 */
	private String formated_market_price;// 格式化后的商城价
	private String formated_goods_price;// 格式化后的本店价
	private String formated_saving;// 格式化后的比市场售价节省多少


	private String card_fee_formated;
	private String pack_fee_formated;
	private String tax;
	private String card_fee;
	private String pack_fee;
	private String tax_formated;
	/**
	 * amount is stored, not calculated; the fees, tax, discount and bonus held alongside it are
	 * never combined here.
	 */
	private String amount;
	private String amount_formated;
	private String discount;
	private String discount_formated;
	private String will_get_bonus;// 订单将给的红包
	private String will_get_integral;// 这次交易积分，包括下单成功送积分，购物车里购物满送积分，实际支付商品送积分，此项不包括积分兑换的商品，换的商品使用商品自身设定的积分产生规则
	private String surplus;// 余额
	private String surplus_formated;
	/**
	 * Getters return the stored reference, or null when the matching setter has not run.
	 */
	public String getGoods_price() {
		return goods_price;
	}
	public String getMarket_price() {
		return market_price;
	}
	public String getSaving() {
		return saving;
	}
	public String getSave_rate() {
		return save_rate;
	}
	public String getGoods_price_formated() {
		return goods_price_formated;
	}
	public String getMarket_price_formated() {
		return market_price_formated;
	}
	public String getSaving_formated() {
		return saving_formated;
	}
	public String getReal_goods_count() {
		return real_goods_count;
	}
	public String getGift_amount() {
		return gift_amount;
	}
	public String getBonus() {
		return bonus;
	}
	public String getBonus_formated() {
		return bonus_formated;
	}
	public String getBonus_id() {
		return bonus_id;
	}
	public String getShipping_fee() {
		return shipping_fee;
	}
	public String getShipping_fee_formated() {
		return shipping_fee_formated;
	}
	public String getShipping_insure() {
		return shipping_insure;
	}
	public String getShipping_insure_formated() {
		return shipping_insure_formated;
	}
	public String getIntegral() {
		return integral;
	}
	public String getIntegral_formated() {
		return integral_formated;
	}
	public String getIntegral_money() {
		return integral_money;
	}
	public String getPay_fee() {
		return pay_fee;
	}
	public String getPay_fee_formated() {
		return pay_fee_formated;
	}
	public String getCod_fee() {
		return cod_fee;
	}
	public String getFormated_market_price() {
		return formated_market_price;
	}
	public String getFormated_goods_price() {
		return formated_goods_price;
	}
	public String getFormated_saving() {
		return formated_saving;
	}
	public String getCard_fee_formated() {
		return card_fee_formated;
	}
	public String getPack_fee_formated() {
		return pack_fee_formated;
	}
	public String getTax() {
		return tax;
	}
	public String getCard_fee() {
		return card_fee;
	}
	public String getAmount() {
		return amount;
	}
	public String getTax_formated() {
		return tax_formated;
	}
	public String getPack_fee() {
		return pack_fee;
	}
	public String getAmount_formated() {
		return amount_formated;
	}
	public String getDiscount() {
		return discount;
	}
	public String getDiscount_formated() {
		return discount_formated;
	}
	public String getWill_get_integral() {
		return will_get_integral;
	}
	public String getWill_get_bonus() {
		return will_get_bonus;
	}
	public String getSurplus() {
		return surplus;
	}
	public String getSurplus_formated() {
		return surplus_formated;
	}
	/**
	 * Setters assign directly with no validation, so the object can be filled in any order and a
	 * repeated call overwrites the earlier value.
	 */
	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}
	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}
	public void setSaving(String saving) {
		this.saving = saving;
	}
	public void setSave_rate(String save_rate) {
		this.save_rate = save_rate;
	}
	public void setGoods_price_formated(String goods_price_formated) {
		this.goods_price_formated = goods_price_formated;
	}
	public void setMarket_price_formated(String market_price_formated) {
		this.market_price_formated = market_price_formated;
	}
	public void setSaving_formated(String saving_formated) {
		this.saving_formated = saving_formated;
	}
	public void setReal_goods_count(String real_goods_count) {
		this.real_goods_count = real_goods_count;
	}
	public void setGift_amount(String gift_amount) {
		this.gift_amount = gift_amount;
	}
	public void setBonus(String bonus) {
		this.bonus = bonus;
	}
	public void setBonus_formated(String bonus_formated) {
		this.bonus_formated = bonus_formated;
	}
	public void setBonus_id(String bonus_id) {
		this.bonus_id = bonus_id;
	}
	/**
	 * Setting shipping_fee leaves shipping_fee_formated unchanged; both must be set for display
	 * text and value to agree.
	 */
	public void setShipping_fee(String shipping_fee) {
		this.shipping_fee = shipping_fee;
	}
	public void setShipping_fee_formated(String shipping_fee_formated) {
		this.shipping_fee_formated = shipping_fee_formated;
	}
	public void setShipping_insure(String shipping_insure) {
		this.shipping_insure = shipping_insure;
	}
	public void setShipping_insure_formated(String shipping_insure_formated) {
		this.shipping_insure_formated = shipping_insure_formated;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public void setIntegral_formated(String integral_formated) {
		this.integral_formated = integral_formated;
	}
	public void setIntegral_money(String integral_money) {
		this.integral_money = integral_money;
	}
	public void setPay_fee(String pay_fee) {
		this.pay_fee = pay_fee;
	}
	public void setPay_fee_formated(String pay_fee_formated) {
		this.pay_fee_formated = pay_fee_formated;
	}
	public void setCod_fee(String cod_fee) {
		this.cod_fee = cod_fee;
	}
	public void setFormated_market_price(String formated_market_price) {
		this.formated_market_price = formated_market_price;
	}
	public void setFormated_goods_price(String formated_goods_price) {
		this.formated_goods_price = formated_goods_price;
	}
	public void setFormated_saving(String formated_saving) {
		this.formated_saving = formated_saving;
	}
	public void setCard_fee_formated(String card_fee_formated) {
		this.card_fee_formated = card_fee_formated;
	}
	public void setPack_fee_formated(String pack_fee_formated) {
		this.pack_fee_formated = pack_fee_formated;
	}
	public void setTax(String tax) {
		this.tax = tax;
	}
	public void setCard_fee(String card_fee) {
		this.card_fee = card_fee;
	}
	/**
	 * Setting amount does not refresh amount_formated, and no setter here updates a second field.
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setTax_formated(String tax_formated) {
		this.tax_formated = tax_formated;
	}
	public void setPack_fee(String pack_fee) {
		this.pack_fee = pack_fee;
	}
	public void setAmount_formated(String amount_formated) {
		this.amount_formated = amount_formated;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public void setDiscount_formated(String discount_formated) {
		this.discount_formated = discount_formated;
	}
	public void setWill_get_integral(String will_get_integral) {
		this.will_get_integral = will_get_integral;
	}
	public void setWill_get_bonus(String will_get_bonus) {
		this.will_get_bonus = will_get_bonus;
	}
	/**
	 * surplus follows the same pattern as every other amount: raw and formatted values are stored
	 * apart and never reconciled.
	 */
	public void setSurplus(String surplus) {
		this.surplus = surplus;
	}
	public void setSurplus_formated(String surplus_formated) {
		this.surplus_formated = surplus_formated;
	}

}
