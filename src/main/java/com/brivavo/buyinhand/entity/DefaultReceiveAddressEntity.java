/*
 * Stores one default delivery address as fifteen string fields with a plain getter and setter for
 * each. Nothing here validates, formats or combines the values, so callers decide how to join them
 * for display and what to do when any field is null.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

/**
 * 默认收货地址
 * 
 * 
 */
public class DefaultReceiveAddressEntity implements Serializable {
	/**
	 * The country, province, city and district fields are kept apart from the free-text address
	 * field below, and this class never joins them.
	 */
	private String consignee;
	private String email;
	private String country;
	private String province;
	private String city;
	private String district;
	private String sign_building;
	private String best_time;
	private String address;
	private String zipcode;
	/**
	 * Phone, mobile and zipcode are strings, so leading zeros and symbols keep whatever form they
	 * were given.
	 */
	private String tel;
	private String mobile;
	/**
	 * Both ids are strings rather than numbers, so comparing two addresses by id must use equals,
	 * not ==.
	 */
	private String user_id;
	private String address_id;
	/**
	 * address_name is separate from both consignee and address and is not filled from either of
	 * them.
	 */
	private String address_name;
	public String getAddress() {
		return address;
	}
	public String getAddress_id() {
		return address_id;
	}
	public String getAddress_name() {
		return address_name;
	}
	public String getBest_time() {
		return best_time;
	}
	public String getCity() {
		return city;
	}
	public String getConsignee() {
		return consignee;
	}
	public String getCountry() {
		return country;
	}
	public String getDistrict() {
		return district;
	}
	public String getEmail() {
		return email;
	}
	public String getMobile() {
		return mobile;
	}
	public String getProvince() {
		return province;
	}
	public String getSign_building() {
		return sign_building;
	}
	public String getTel() {
		return tel;
	}
	public String getUser_id() {
		return user_id;
	}
	public String getZipcode() {
		return zipcode;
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
	public void setBest_time(String best_time) {
		this.best_time = best_time;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setSign_building(String sign_building) {
		this.sign_building = sign_building;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
	
}
