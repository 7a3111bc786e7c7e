/*
 * Mutable login result handed to the game; every field, result included, is a String that stays
 * null until set. The tests expect result to be "success" or "fail", uid to equal AppConfig.uid
 * and sessid to equal AppConfig.Sessid.
 */
package com.weldafen.model;

/** 登录结果，交给游戏 */
public class LoginMessageinfo {
	private String msg;
	private String result;
	private String time;
	private String gametoken;
	private String uid;
	private String sessid;

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getResult() {
		return result;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime() {
		return time;
	}

	public void setGametoken(String gametoken) {
		this.gametoken = gametoken;
	}

	public String getGametoken() {
		return gametoken;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}

	public void setSessid(String sessid) {
		this.sessid = sessid;
	}

	public String getSessid() {
		return sessid;
	}
}
