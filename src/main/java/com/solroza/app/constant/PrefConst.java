/*
 * Defines string constants naming a preference file and the keys for values such as token, user
 * id, mobile, password, location, nickname and city.
 */
package com.solroza.app.constant;

public class PrefConst {

	/**
	 * Renaming this or any key below hides values already saved under the old string.
	 */
	public final static String PREFERENCE_FILENAME = "solroza_preference";
	// token
	public final static String PRE_TOKEN = "token";
	// userId
	public final static String PRE_USERID = "userId";
	// 手机号
	public final static String PRE_MOBILE = "mobile";
	// 密码
	public final static String PRE_PWD = "passwd";
	// 是否再次登录
	public final static String PRE_LOGIN_AGAIN = "login_agian";
	// sing_day_time
	public final static String PRE_SING_DAY_TIME = "sing_time";
	//lat
	public final static String PRE_LAT="my_lat";
	//lng
	public final static String PRE_LNG="my_lng";
	//nickname
	public final static String PRE_NICKNAME="my_nickname";
	//city
	public final static String PRE_CITY="city";
	
}
