/*
 * Process-wide static settings and session values; the tests repoint SERVER_URL at a local server
 * and read Sessid, uid and initMap after init and login.
 */
package com.weldafen.config;

import java.util.HashMap;

public class AppConfig {
	/** 后台地址 */
	public static String SERVER_URL = "http://api.sdk.example/";
	public static int appId;
	public static String appKey;
	public static String uid;
	public static String Sessid;
	public static String Token;
	public static HashMap<String, String> initMap = new HashMap<>();
	public static String reyunkey;
	public static String gametoken;
	public static String time;
	public static String USERURL;
	public static String ORDERURL;
	public static String userName;
}
