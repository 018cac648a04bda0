/*
 * Static ActiveAndroid lookups: the first stored login row, every stored address row, and the
 * first banner row.
 */
package com.brivavo.buyinhand.util;

import com.activeandroid.query.Select;
import com.brivavo.buyinhand.db.AddressInfoModel;
import com.brivavo.buyinhand.db.BannerModel;
import com.brivavo.buyinhand.db.UserLoginInfoModel;

import java.util.List;

/**
 * 查询数据
 */
public class DbQueries {

    public static UserLoginInfoModel queryUser() {
        // executeSingle gives one row or null when the table is empty, so callers must handle
        // null.
        return (UserLoginInfoModel) new Select().from(UserLoginInfoModel.class).executeSingle();
    }
    public static List<AddressInfoModel> queryAllAddresses() {
        return new Select().from(AddressInfoModel.class).execute();
    }
    public static BannerModel queryAppConfig() {
        return (BannerModel) new Select().from(BannerModel.class).executeSingle();
    }
}
