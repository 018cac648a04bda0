/*
 * Plain data holder for one address, read through getters; only the region ids and names can be
 * rewritten after loading. Being Serializable, a whole address can be put in an Intent or Bundle.
 */
package com.brivavo.buyinhand.entity;

import java.io.Serializable;

/**
 * One delivery address. province, city and district hold region ids; the *_name fields hold their
 * display names. is_default is 1 for the default address and 0 otherwise.
 */
public class AddressEntity implements Serializable {

    private String address;
    private String address_id;
    private String city;
    private String city_name;
    private String consignee;
    private String district;
    private String district_name;
    /**
     * This is a primitive int, so an address read without this key holds 0 and counts as not
     * default.
     */
    private int is_default;
    private String mobile;
    private String province;
    private String province_name;

    public String getAddress() {
        return address;
    }

    public String getAddress_id() {
        return address_id;
    }

    public String getCity() {
        return city;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getDistrict() {
        return district;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public int getIs_default() {
        return is_default;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getProvince_name() {
        return province_name;
    }

    /**
     * Setters exist only for the three region ids and their names. Code can therefore move an
     * address to another region while consignee, mobile, address and address_id keep their loaded
     * values. Set an id and its name together, or the two will disagree.
     */
    public void setCity(String city) {
        this.city = city;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }
}
