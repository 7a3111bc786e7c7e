/*
 * Read-only view over the backend's JSON answer to a pay request. Each getter reads one key with
 * optBoolean or optString, so a missing key gives false or an empty string instead of throwing.
 */
package com.weldafen.fusion.sdk.entity;

import org.json.JSONObject;

/** 后台对下单的应答 */
public class FusionOrderInfo {
	private final JSONObject json;

	public FusionOrderInfo(JSONObject json) {
		this.json = json;
	}

	public boolean isResult() {
		return json.optBoolean("result");
	}

	public String getPayself() {
		return json.optString("payself");
	}

	public String getUid() {
		return json.optString("uid");
	}

	public String getOrderid() {
		return json.optString("orderid");
	}

	public String getPurl() {
		return json.optString("purl");
	}

	public String getOrderSign() {
		return json.optString("orderSign");
	}

	public String getMsg() {
		return json.optString("msg");
	}
}
