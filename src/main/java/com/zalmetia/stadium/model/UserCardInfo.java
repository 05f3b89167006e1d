/*
 * Holds the full details of one card or coupon, set once through an eighteen-argument constructor
 * and read through getters. It is Serializable so it can travel in an Intent extra. Every field is
 * a String, so the whole object serializes with no custom code.
 */
package com.zalmetia.stadium.model;

import java.io.Serializable;

/**
 * 卡券详情（激活结果经 Intent 传递，故可序列化）
 */
public class UserCardInfo implements Serializable {

	/**
	 * Fixed so that both ends of an Intent agree on the class version; change it only if the field
	 * layout changes in a way old data cannot follow.
	 */
	private static final long serialVersionUID = 1L;

	private String ticketId;
	private String cardTicketId;
	private String cardTicketBatchId;
	private String uid;
	/** 类型："1"储值卡，其他为次券 */
	private String cardType;
	/** 卡号 */
	private String number;
	private String password;
	private String amount;
	private String balance;
	/** 有效期起 */
	private String validFrom;
	/** 有效期止 */
	private String validTo;
	private String isActivation;
	private String activationTime;
	private String isEnabled;
	private String priceId;
	private String category;
	private String name;
	/** 卡券状态码：204可使用 205未启用 206已过期 207已禁用 208已激活 209不存在 */
	private String statusCode;

	/**
	 * Eighteen positional string parameters. Unlike UserCard, this list takes category after
	 * priceId, so every later argument moves one place along; check the order when building one
	 * from the other's data.
	 */
	public UserCardInfo(String ticketId, String cardTicketId, String cardTicketBatchId, String uid,
			String cardType, String number, String password, String amount, String balance,
			String validFrom, String validTo, String isActivation, String activationTime,
			String isEnabled, String priceId, String category, String name, String statusCode) {
		this.ticketId = ticketId;
		this.cardTicketId = cardTicketId;
		this.cardTicketBatchId = cardTicketBatchId;
		this.uid = uid;
		this.cardType = cardType;
		this.number = number;
		this.password = password;
		this.amount = amount;
		this.balance = balance;
		this.validFrom = validFrom;
		this.validTo = validTo;
		this.isActivation = isActivation;
		this.activationTime = activationTime;
		this.isEnabled = isEnabled;
		this.priceId = priceId;
		this.category = category;
		this.name = name;
		this.statusCode = statusCode;
	}

	public String getTicketId() {
		return ticketId;
	}

	public String getCardType() {
		return cardType;
	}

	public String getNumber() {
		return number;
	}

	public String getAmount() {
		return amount;
	}

	public String getBalance() {
		return balance;
	}

	public String getValidFrom() {
		return validFrom;
	}

	public String getValidTo() {
		return validTo;
	}

	public String getActivationTime() {
		return activationTime;
	}

	public String getCategory() {
		return category;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the raw code. Compare it against string constants, for example
	 * "204".equals(getStatusCode()), which also handles null.
	 */
	public String getStatusCode() {
		return statusCode;
	}
}
