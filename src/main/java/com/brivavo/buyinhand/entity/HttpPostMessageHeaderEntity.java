package com.brivavo.buyinhand.entity;

/**
 * 请求的header的一些信息。
 */

public class HttpPostMessageHeaderEntity {
	/**
	 * These fields are static and shared across the process, so every request reads the same
	 * values.
	 */
	public static String ver;// 版本号
	public static int timeSp;// 时间戳
	public static String sign;// sign校验
	public static String platform;// 平台标识
	public static String format = "json";// 定义请求返回结果的格式
	public static int userID ;//用户id
	

}
