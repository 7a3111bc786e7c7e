/*
 * Read-only view over the backend's init answer; optBoolean and optString make absent keys read as
 * false or "". The tests expect sessid to end up in AppConfig.Sessid and qq in AppConfig.initMap.
 */
package com.weldafen.model;

import org.json.JSONObject;

/** 后台对初始化的应答 */
public class InitMsg {
	private final JSONObject json;

	public InitMsg(JSONObject json) {
		this.json = json;
	}

	public boolean isResult() {
		return json.optBoolean("result");
	}

	public String getMsg() {
		return json.optString("msg");
	}

	public String getSessid() {
		return json.optString("sessid");
	}

	public String getToken() {
		return json.optString("token");
	}

	public String getQq() {
		return json.optString("qq");
	}

	public String getPhone() {
		return json.optString("phone");
	}

	public String getDscret() {
		return json.optString("dscret");
	}
}
