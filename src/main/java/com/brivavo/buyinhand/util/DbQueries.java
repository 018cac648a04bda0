package com.brivavo.buyinhand.util;

import com.activeandroid.query.Select;
import com.brivavo.buyinhand.model.AddressEntity2;
import com.brivavo.buyinhand.model.AppConfigEntity;
import com.brivavo.buyinhand.model.UserEntity;

import java.util.List;

/**
 * 查询数据
 */
public class DbQueries {

    public static UserEntity queryUser() {
        return (UserEntity) new Select().from(UserEntity.class).executeSingle();
    }
    public static List<AddressEntity2> queryAllAddresses() {
        return new Select().from(AddressEntity2.class).execute();
    }
    public static AppConfigEntity queryAppConfig() {
        return (AppConfigEntity) new Select().from(AppConfigEntity.class).executeSingle();
    }
}
