/*
 * Mutable holder for an order the backend accepted, filled field by field through setters; every
 * field is a String and stays null until its setter runs. Only payself, billno, orderSign and
 * amount can be read back through getters. Amount and istest stay text here, so no number or flag
 * parsing happens in this class.
 */
package com.weldafen.fusion.sdk.entity;

/** 后台下单成功后交给 UC 支付的订单 */
public class FusionPayInfo {
	private String payself;
	private String uid;
	private String billno;
	private String purl;
	private String orderSign;
	private String agent;
	private String amount;
	private String extrainfo;
	private String istest;
	private String roleid;
	private String rolelevel;
	private String rolename;
	private String serverid;
	private String subject;

	public void setPayself(String payself) {
		this.payself = payself;
	}

	public String getPayself() {
		return payself;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setBillno(String billno) {
		this.billno = billno;
	}

	public String getBillno() {
		return billno;
	}

	public void setPurl(String purl) {
		this.purl = purl;
	}

	public void setOrderSign(String orderSign) {
		this.orderSign = orderSign;
	}

	public String getOrderSign() {
		return orderSign;
	}

	public void setAgent(String agent) {
		this.agent = agent;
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

	public void setIstest(String istest) {
		this.istest = istest;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public void setRolelevel(String rolelevel) {
		this.rolelevel = rolelevel;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public void setServerid(String serverid) {
		this.serverid = serverid;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
