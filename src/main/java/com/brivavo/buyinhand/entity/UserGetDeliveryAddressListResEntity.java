/*
 * Response type adding a list of AddressEntity items to what BaseEntity carries; the getter
 * returns the stored list, null included.
 */
package com.brivavo.buyinhand.entity;

import java.util.List;

public class UserGetDeliveryAddressListResEntity extends BaseEntity {

    private java.util.List<AddressEntity> address_list;

    public List<AddressEntity> getAddress_list() {
        return address_list;
    }

    public void setAddress_list(List<AddressEntity> address_list) {
        this.address_list = address_list;
    }
}
