/*
 * Immutable row for a stadium list. Every field is set once through the fourteen-argument
 * constructor and read through getters, and there are no setters, so a changed stadium needs a new
 * object.
 */
package com.zalmetia.stadium.model;

/**
 * 场馆列表项（搜索结果、收藏列表）
 */
public class StadiumItem {

	private String id;
	private String name;
	/** 缩略图 */
	private String imageUrl;
	private String address;
	private String region;
	/** 简称 */
	private String shortName;
	/** 最低价 */
	private String price;
	/** 是否可预订，"1"可预订 */
	private String isBook;
	private String latitude;
	private String longitude;
	private String tradeTime;
	/** 场馆简介 */
	private String introduction;
	/** 原价 */
	private String originPrice;
	private String distance;

	/**
	 * The arguments are positional and all strings, so swapping two of them, such as latitude and
	 * longitude, or price and originPrice, still compiles. Keep every call in the same order as
	 * this list.
	 */
	public StadiumItem(String id, String name, String imageUrl, String address, String region,
			String shortName, String price, String isBook, String latitude, String longitude,
			String tradeTime, String introduction, String originPrice, String distance) {
		this.id = id;
		this.name = name;
		this.imageUrl = imageUrl;
		this.address = address;
		this.region = region;
		this.shortName = shortName;
		this.price = price;
		this.isBook = isBook;
		this.latitude = latitude;
		this.longitude = longitude;
		this.tradeTime = tradeTime;
		this.introduction = introduction;
		this.originPrice = originPrice;
		this.distance = distance;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getAddress() {
		return address;
	}

	public String getShortName() {
		return shortName;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * Returns the raw text. Compare it as "1".equals(getIsBook()), which also handles a null
	 * value.
	 */
	public String getIsBook() {
		return isBook;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getOriginPrice() {
		return originPrice;
	}

	public String getDistance() {
		return distance;
	}
}
