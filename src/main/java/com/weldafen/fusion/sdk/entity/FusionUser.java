/*
 * Immutable holder of one session id string, fixed at construction.
 */
package com.weldafen.fusion.sdk.entity;

public class FusionUser {
	private final String sid;

	public FusionUser(String sid) {
		this.sid = sid;
	}

	public String getSid() {
		return sid;
	}
}
