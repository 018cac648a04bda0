/*
 * Holds one order record as plain text: identifiers, status codes, consignee address and contact
 * details, shipping and payment choices, invoice, card and packing details, and the money amounts.
 * Each private field is read and written only through its own getter and setter. These store and
 * return the reference with no checks, conversion or defaults, so a field reads null until it is
 * set. No field is derived from another, so totals and fees are never recomputed when related
 * values change.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so Java derives one from the class members;
 * adding, removing or retyping a field changes that value and makes copies serialized before the
 * change fail to deserialize.
 */
public class CartSubmitOrderResContentOrderEntity implements Serializable{
	/**
	 * Every field is a String, ids and amounts included, so callers must parse numbers themselves
	 * and cope with null or non-numeric text; an amount such as "12.50" is kept exactly as given,
	 * trailing zero and all.
	 */
	private String order_id;
	private String order_sn;
	private String user_id;
	/**
	 * Status values are opaque text here; no allowed set is checked, so any string, an empty one
	 * or null is stored unchanged.
	 */
	private String order_status;
	private String shipping_status;
	private String pay_status;
	private String consignee;
	private String country;
	private String province;
	private String city;
	private String address;
	private String address_id;
	private String address_name;
	private String zipcode;
	private String tel;
	private String mobile;
	private String email;
	private String best_time;
	private String sign_building;
	private String postscript;
	private String shipping_id;
	private String shipping_name;
	private String shipping_type_id;
	private String pay_id;
	private String pay_name;
	private String pay_code;
	private String how_oos;
	private String card_id;
	private String card_message;
	private String inv_payee;
	private String inv_content;
	/**
	 * The money fields from here on are independent of one another: setting goods_amount or any
	 * fee leaves order_amount as it was, so whoever fills the object must supply a consistent
	 * total.
	 */
	private String goods_amount;
	private String shipping_fee;
	private String insure_fee;
	private String pay_fee;
	private String discount;
	private String surplus;
	private String integral;
	private String integral_money;
	private String bonus;
	private String bonus_id;
	private String order_amount;
	private String from_ad;// 订单的来源广告的ID，是用户点击某个广告信息进来的
	private String referer; // 订单的来源页面
	private String add_time;
	private String agency_id;
	private String need_inv; //是否要发票
	private String extension_code;
	/**
	 * parent_id and the other id fields are plain strings with no link to any object, so nothing
	 * here resolves or verifies what they point to.
	 */
	private String parent_id;
	private String inv_type;
	private String tax;
	private String pack_fee;
	private String pack_id; //包装方式ID
	private String card_fee;
	private String cod_fee; // 货到付款手续费
	
	
	/**
	 * Accessor names keep the field underscores, so JavaBean introspection turns getOrder_id into
	 * the property order_id (it lowercases the leading O of Order_id), which matches the field
	 * name; renaming a field without its getter and setter would split the property from the
	 * field.
	 */
	public String getOrder_id() {
		return order_id;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	public String getUser_id() {
		return user_id;
	}
	public String getOrder_status() {
		return order_status;
	}
	public String getShipping_status() {
		return shipping_status;
	}
	public String getPay_status() {
		return pay_status;
	}
	public String getConsignee() {
		return consignee;
	}
	public String getCountry() {
		return country;
	}
	public String getProvince() {
		return province;
	}
	public String getCity() {
		return city;
	}
	public String getAddress() {
		return address;
	}
	public String getAddress_id() {
		return address_id;
	}
	public String getAddress_name() {
		return address_name;
	}
	public String getZipcode() {
		return zipcode;
	}
	public String getTel() {
		return tel;
	}
	public String getMobile() {
		return mobile;
	}
	public String getEmail() {
		return email;
	}
	public String getBest_time() {
		return best_time;
	}
	public String getSign_building() {
		return sign_building;
	}
	public String getPostscript() {
		return postscript;
	}
	public String getShipping_id() {
		return shipping_id;
	}
	public String getShipping_name() {
		return shipping_name;
	}
	public String getShipping_type_id() {
		return shipping_type_id;
	}
	public String getPay_id() {
		return pay_id;
	}
	public String getPay_name() {
		return pay_name;
	}
	public String getPay_code() {
		return pay_code;
	}
	public String getHow_oos() {
		return how_oos;
	}
	public String getCard_id() {
		return card_id;
	}
	public String getCard_message() {
		return card_message;
	}
	public String getInv_payee() {
		return inv_payee;
	}
	public String getInv_content() {
		return inv_content;
	}
	/**
	 * Getters are not in field order, and inv_type's getter sits among the invoice getters, but
	 * order of declaration has no effect on behaviour.
	 */
	public String getInv_type() {
		return inv_type;
	}
	public String getGoods_amount() {
		return goods_amount;
	}
	public String getShipping_fee() {
		return shipping_fee;
	}
	public String getInsure_fee() {
		return insure_fee;
	}
	public String getPay_fee() {
		return pay_fee;
	}
	public String getDiscount() {
		return discount;
	}
	public String getSurplus() {
		return surplus;
	}
	public String getIntegral() {
		return integral;
	}
	public String getIntegral_money() {
		return integral_money;
	}
	public String getBonus() {
		return bonus;
	}
	public String getBonus_id() {
		return bonus_id;
	}
	public String getOrder_amount() {
		return order_amount;
	}
	public String getFrom_ad() {
		return from_ad;
	}
	public String getReferer() {
		return referer;
	}
	public String getAdd_time() {
		return add_time;
	}
	public String getAgency_id() {
		return agency_id;
	}
	public String getNeed_inv() {
		return need_inv;
	}
	public String getExtension_code() {
		return extension_code;
	}
	public String getParent_id() {
		return parent_id;
	}
	public String getTax() {
		return tax;
	}
	/**
	 * extension_id, need_insure and district are declared down among the accessors rather than in
	 * the field block, yet they behave like the others: private, null until set, and reached only
	 * through their accessors.
	 */
	public String getExtension_id() {
		return extension_id;
	}
	private String extension_id;
	public String getNeed_insure() {
		return need_insure;
	}
	private String need_insure;
	public String getPack_fee() {
		return pack_fee;
	}
	public String getPack_id() {
		return pack_id;
	}
	public String getCard_fee() {
		return card_fee;
	}
	public String getCod_fee() {
		return cod_fee;
	}
	private String district;
	public String getDistrict() {
		return district;
	}
	/**
	 * Setters assign the argument directly and return nothing, so fields can be filled in any
	 * order; a repeated call simply overwrites the previous value, and no setter validates, trims
	 * or copies its input.
	 */
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}
	public void setShipping_status(String shipping_status) {
		this.shipping_status = shipping_status;
	}
	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}
	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setCity(String city) {
		this.city = city;
	}
	/**
	 * district has a setter and getter like the other address parts, but nothing joins country,
	 * province, city, district and address into one string here.
	 */
	public void setDistrict(String district) {
		this.district = district;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}
	public void setAddress_name(String address_name) {
		this.address_name = address_name;
	}
	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setInsure_fee(String insure_fee) {
		this.insure_fee = insure_fee;
	}
	public void setPay_fee(String pay_fee) {
		this.pay_fee = pay_fee;
	}
	public void setGoods_amount(String goods_amount) {
		this.goods_amount = goods_amount;
	}
	/**
	 * order_amount is stored as given; nothing here checks it against goods_amount plus the fees
	 * minus discount, bonus and surplus.
	 */
	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}
	public void setShipping_id(String shipping_id) {
		this.shipping_id = shipping_id;
	}
	public void setShipping_type_id(String shipping_type_id) {
		this.shipping_type_id = shipping_type_id;
	}
	public void setPay_id(String pay_id) {
		this.pay_id = pay_id;
	}
	public void setPay_code(String pay_code) {
		this.pay_code = pay_code;
	}
	public void setShipping_name(String shipping_name) {
		this.shipping_name = shipping_name;
	}
	public void setPay_name(String pay_name) {
		this.pay_name = pay_name;
	}
	public void setShipping_fee(String shipping_fee) {
		this.shipping_fee = shipping_fee;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public void setBest_time(String best_time) {
		this.best_time = best_time;
	}
	/**
	 * need_insure and need_inv hold flags as text, so a caller testing them must compare the exact
	 * string it expects, for example "1" against "0", rather than a boolean.
	 */
	public void setNeed_insure(String need_insure) {
		this.need_insure = need_insure;
	}
	public void setNeed_inv(String need_inv) {
		this.need_inv = need_inv;
	}
	public void setInv_payee(String inv_payee) {
		this.inv_payee = inv_payee;
	}
	public void setInv_type(String inv_type) {
		this.inv_type = inv_type;
	}
	public void setSign_building(String sign_building) {
		this.sign_building = sign_building;
	}
	public void setInv_content(String inv_content) {
		this.inv_content = inv_content;
	}
	public void setPostscript(String postscript) {
		this.postscript = postscript;
	}
	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}
	public void setCard_message(String card_message) {
		this.card_message = card_message;
	}
	public void setCard_fee(String card_fee) {
		this.card_fee = card_fee;
	}
	public void setCod_fee(String cod_fee) {
		this.cod_fee = cod_fee;
	}
	public void setPack_fee(String pack_fee) {
		this.pack_fee = pack_fee;
	}
	public void setPack_id(String pack_id) {
		this.pack_id = pack_id;
	}
	public void setTax(String tax) {
		this.tax = tax;
	}
	public void setHow_oos(String how_oos) {
		this.how_oos = how_oos;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public void setSurplus(String surplus) {
		this.surplus = surplus;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public void setIntegral_money(String integral_money) {
		this.integral_money = integral_money;
	}
	public void setBonus(String bonus) {
		this.bonus = bonus;
	}
	public void setBonus_id(String bonus_id) {
		this.bonus_id = bonus_id;
	}
	public void setFrom_ad(String from_ad) {
		this.from_ad = from_ad;
	}
	public void setReferer(String referer) {
		this.referer = referer;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public void setAgency_id(String agency_id) {
		this.agency_id = agency_id;
	}
	public void setExtension_code(String extension_code) {
		this.extension_code = extension_code;
	}
	public void setExtension_id(String extension_id) {
		this.extension_id = extension_id;
	}
	/**
	 * parent_id is set like every other field, with no check that it differs from order_id.
	 */
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
}
