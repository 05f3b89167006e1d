/*
 * Holds one entry of the user's card and coupon list. The seventeen-argument constructor sets
 * every field once, getters expose a subset of them, and there are no setters, so an entry cannot
 * change after it is built.
 */
package com.zalmetia.stadium.model;

/**
 * 我的卡券列表项
 */
public class UserCard {

	private String userCardTicketId;
	private String cardTicketId;
	private String cardTicketBatchId;
	private String uid;
	/** 类型："1"储值卡，其他为次券 */
	private String cardType;
	/** 卡号 */
	private String cardNumber;
	private String password;
	private String amount;
	private String balance;
	private String startTime;
	private String endTime;
	private String isActivation;
	private String activationTime;
	private String isEnabled;
	private String priceId;
	private String name;
	/** 卡券状态码 */
	private String status;

	/**
	 * All seventeen parameters are strings in a fixed order. Two adjacent arguments swapped still
	 * compile, so any change to this list must be made at every call site as well.
	 */
	public UserCard(String userCardTicketId, String cardTicketId, String cardTicketBatchId, String uid,
			String cardType, String cardNumber, String password, String amount, String balance,
			String startTime, String endTime, String isActivation, String activationTime,
			String isEnabled, String priceId, String name, String status) {
		this.userCardTicketId = userCardTicketId;
		this.cardTicketId = cardTicketId;
		this.cardTicketBatchId = cardTicketBatchId;
		this.uid = uid;
		this.cardType = cardType;
		this.cardNumber = cardNumber;
		this.password = password;
		this.amount = amount;
		this.balance = balance;
		this.startTime = startTime;
		this.endTime = endTime;
		this.isActivation = isActivation;
		this.activationTime = activationTime;
		this.isEnabled = isEnabled;
		this.priceId = priceId;
		this.name = name;
		this.status = status;
	}

	public String getUserCardTicketId() {
		return userCardTicketId;
	}

	public String getUid() {
		return uid;
	}

	/**
	 * Compare the type as "1".equals(getCardType()) to tell a stored-value card from a ticket;
	 * this form also copes with null.
	 */
	public String getCardType() {
		return cardType;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	/**
	 * The balance is text as received; parse it before doing any arithmetic.
	 */
	public String getBalance() {
		return balance;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getName() {
		return name;
	}

	public String getStatus() {
		return status;
	}
}
