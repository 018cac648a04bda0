/*
 * ActiveAndroid model that maps a user's id, name, email and phone to text columns of the
 * UserLoginInfoModel table; the row id comes from Model.
 */
package com.brivavo.buyinhand.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "UserLoginInfoModel")
public class UserLoginInfoModel extends Model {

    @Column(name = "user_id")
    public String userId;

    @Column(name = "user_name")
    public String userName;

    @Column(name = "email")
    public String email;

    @Column(name = "mobile_phone")
    public String mobilePhone;

}
