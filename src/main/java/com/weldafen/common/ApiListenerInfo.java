/*
 * Callback base the game subclasses; both methods are empty unless overridden.
 */
package com.weldafen.common;

public class ApiListenerInfo {
	/** 登录时为 LoginMessageinfo，支付时为提示 */
	public void onSuccess(Object obj) {
	}

	/** 支付失败或取消时为提示 */
	public void fail(String msg) {
	}
}
