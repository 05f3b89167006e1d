/*
 * Carries the four values returned for a prepaid payment order that the client needs to start
 * paying. Each is set and read through a plain accessor with no checks, so any of them may be
 * null.
 */
package com.zalmetia.stadium.model;

/**
 * 微信预支付订单信息（统一下单接口返回）
 */
public class WxPayInfo {

	private String appId;
	private String partnerId;
	private String prepayId;
	private String nonceStr;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}
}
