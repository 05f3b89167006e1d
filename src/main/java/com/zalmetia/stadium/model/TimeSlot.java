/*
 * Carries one day's price and remaining stock for one venue, filled through setters and read
 * through getters; a Venue keeps a list of these as its prices by date.
 */
package com.zalmetia.stadium.model;

/**
 * 场地某一天的价格与余量
 */
public class TimeSlot {

	/** 日期 */
	private String day;
	/** 星期（1-7） */
	private String weekDay;
	/** 最低价 */
	private String price;
	/**
	 * maxPrice and stockTotal have setters but no getters, so they cannot be read back through
	 * this class.
	 */
	private String maxPrice;
	/** 原价 */
	private String originPrice;
	private String stockTotal;
	/** 剩余数量 */
	private String remainCount;
	/** 所属场地id */
	private String venueId;

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	/**
	 * weekDay is text, so a value from "1" to "7" must be parsed before any date arithmetic.
	 */
	public String getWeekDay() {
		return weekDay;
	}

	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setMaxPrice(String maxPrice) {
		this.maxPrice = maxPrice;
	}

	public String getOriginPrice() {
		return originPrice;
	}

	public void setOriginPrice(String originPrice) {
		this.originPrice = originPrice;
	}

	public void setStockTotal(String stockTotal) {
		this.stockTotal = stockTotal;
	}

	public String getRemainCount() {
		return remainCount;
	}

	public void setRemainCount(String remainCount) {
		this.remainCount = remainCount;
	}

	public String getVenueId() {
		return venueId;
	}

	public void setVenueId(String venueId) {
		this.venueId = venueId;
	}
}
