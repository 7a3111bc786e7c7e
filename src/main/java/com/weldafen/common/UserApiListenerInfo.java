package com.weldafen.common;

public class UserApiListenerInfo {
	/**
	 * 退出登录
	 * 
	 * @param msg
	 *            :提示
	 */
	public void onLogout(Object msg) {
	}
}
