package com.weldafen.http;

public interface ApiRequestListener {
	/** 后台的应答：InitMsg、LoginMessage、FusionOrderInfo 或 JSONObject */
	void onSuccess(Object object);

	/** HTTP 状态码，连接失败时为 -1 */
	void onError(int statusCode);
}
