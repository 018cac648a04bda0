/*
 * ActiveAndroid model: each instance is a row of the DeviceInfo table, with the two public fields
 * stored in the columns open_udid and device_id.
 */
package com.brivavo.buyinhand.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 设备标识, 由 util.DeviceInfo.init 保存, 请求头 openUDID 从这里读取.
 */
@Table(name = "DeviceInfo")
public class DeviceInfo extends Model {

    @Column(name = "open_udid")
    public String openUDID;

    @Column(name = "device_id")
    public String deviceId;
}
