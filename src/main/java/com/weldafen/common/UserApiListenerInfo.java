package com.weldafen.common;

public class UserApiListenerInfo {
	/**
	 * đăng xuất
	 * 
	 * @param msg
	 *            :提示
	 */
	public void onLogout(Object msg) {
	}
}
