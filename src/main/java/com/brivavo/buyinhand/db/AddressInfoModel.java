/*
 * ActiveAndroid persistence model: each saved instance is one row of the AddressInfoModel table,
 * and every field is stored as a text column named in its annotation.
 */
package com.brivavo.buyinhand.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "AddressInfoModel")
public class AddressInfoModel extends Model {

    @Column(name = "agency_id")
    public String agencyId;

    @Column(name = "region_id")
    public String regionId;

    @Column(name = "parent_id")
    public String parentId;

    @Column(name = "region_name")
    public String regionName;

    @Column(name = "region_type")
    public String regionType;
}
