/*
 * Callback pair for SDK initialisation; each method receives a message string.
 */
package com.weldafen.common;

public interface InitListener {
	void Success(String msg);

	void fail(String msg);
}
