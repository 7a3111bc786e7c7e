/*
 * Mutable payment request the game fills before asking for a payment. Every String field defaults
 * to null and appid to 0. The tests set only billno, amount and subject, leaving the role, server
 * and extra fields null.
 */
package com.weldafen.model;

/** 游戏填写的支付信息 */
public class PaymentInfo {
	private String billno;
	/**
	 * Kept as text, so its format is whatever the game passes; in the tests "6.00" is accepted by
	 * the server while "0" is refused with "billno or amount refused".
	 */
	private String amount;
	private String extrainfo;
	private String serverid;
	private String istest;
	private String rolename;
	private String rolelevel;
	private String roleid;
	private String subject;
	/**
	 * The only numeric field; it reads 0 until setAppid is called.
	 */
	private int appid;
	private String appKey;
	private String agent;

	public void setBillno(String billno) {
		this.billno = billno;
	}

	public String getBillno() {
		return billno;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAmount() {
		return amount;
	}

	public void setExtrainfo(String extrainfo) {
		this.extrainfo = extrainfo;
	}

	public String getExtrainfo() {
		return extrainfo;
	}

	public void setServerid(String serverid) {
		this.serverid = serverid;
	}

	public String getServerid() {
		return serverid;
	}

	public void setIstest(String istest) {
		this.istest = istest;
	}

	public String getIstest() {
		return istest;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolelevel(String rolelevel) {
		this.rolelevel = rolelevel;
	}

	public String getRolelevel() {
		return rolelevel;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public String getRoleid() {
		return roleid;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSubject() {
		return subject;
	}

	public void setAppid(int appid) {
		this.appid = appid;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setAgent(String agent) {
		this.agent = agent;
	}

	public String getAgent() {
		return agent;
	}
}
