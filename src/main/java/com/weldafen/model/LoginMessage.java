/*
 * Read-only view over the backend's login answer, one getter per JSON key. optString and
 * optBoolean turn an absent key into "" or false, so an answer that carries only result and msg
 * still reads through every getter without throwing.
 */
package com.weldafen.model;

import org.json.JSONObject;

/** 后台对登录验证的应答 */
public class LoginMessage {
	private final JSONObject json;

	public LoginMessage(JSONObject json) {
		this.json = json;
	}

	public boolean getResult() {
		return json.optBoolean("result");
	}

	public String getAccountId() {
		return json.optString("accountId");
	}

	public String getGametoken() {
		return json.optString("gametoken");
	}

	public String getTime() {
		return json.optString("time");
	}

	public String getUid() {
		return json.optString("uid");
	}

	public String getUserurl() {
		return json.optString("userurl");
	}

	public String getOrderurl() {
		return json.optString("orderurl");
	}

	public String getUname() {
		return json.optString("uname");
	}

	public String getMsg() {
		return json.optString("msg");
	}
}
