/*
 * Holds one card or ticket offered when placing an order, with its balance, type and the price
 * after applying it. All fields are set once in the constructor and only read afterwards, so an
 * instance does not change.
 */
package com.zalmetia.stadium.model;

/**
 * 下单时的默认（或所选）卡券及其抵扣价
 */
public class CardInfo {

	private String userCardTicketId;
	private String priceId;
	/** 卡号 */
	private String cardNumber;
	private String cardName;
	private String balance;
	/** 类型："1"储值卡，其他为次券 */
	private String cardType;
	/** 使用该卡后的价格 */
	private String discount;

	/**
	 * Every value is kept as the string it was given; none is parsed or checked here.
	 */
	public CardInfo(String userCardTicketId, String priceId, String cardNumber, String cardName,
			String balance, String cardType, String discount) {
		this.userCardTicketId = userCardTicketId;
		this.priceId = priceId;
		this.cardNumber = cardNumber;
		this.cardName = cardName;
		this.balance = balance;
		this.cardType = cardType;
		this.discount = discount;
	}

	public String getUserCardTicketId() {
		return userCardTicketId;
	}

	public String getPriceId() {
		return priceId;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public String getCardName() {
		return cardName;
	}

	public String getBalance() {
		return balance;
	}

	public String getCardType() {
		return cardType;
	}

	public String getDiscount() {
		return discount;
	}
}
