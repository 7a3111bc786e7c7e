/*
 * Callback pair for an exit request; each method receives a message.
 */
package com.weldafen.common;

public interface ExitListener {
	void ExitSuccess(String msg);

	void fail(String msg);
}
