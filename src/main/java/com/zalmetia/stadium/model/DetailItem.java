/*
 * Holds venue detail data. One class is used for every level: the venue itself, weather rows,
 * facilities, album entries, properties, ball areas and the items in each area. Each object fills
 * only the fields for its level. A single shared instance, reached through getInstance, carries
 * the last parsed detail response and the image list for the ball-area browser between screens.
 */
package com.zalmetia.stadium.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 场馆详情数据：场馆信息、天气、服务设施、相册、属性、球区。
 * 共享实例保存最近一次详情请求的结果及球区图片浏览列表。
 */
public class DetailItem {

	/**
	 * Created on first use and kept for the life of the process, so its public fields keep
	 * whatever was last stored in them.
	 */
	private static DetailItem instance;

	/** 最近一次场馆详情请求的解析结果 */
	public HashMap<String, Object> result;
	/** 球区图片浏览列表 */
	public ArrayList<DetailItem> ballImageList;

	/**
	 * Synchronized so that two threads calling this first cannot create two instances. The public
	 * fields are read and written without that lock.
	 */
	public static synchronized DetailItem getInstance() {
		if (instance == null) {
			instance = new DetailItem();
		}
		return instance;
	}

	/** 是否可预约（is_order） */
	private String isOrder;
	/** 场馆类型（cid） */
	private String stadiumType;
	private String date;
	private String stadiumId;
	private String name;
	/** 简称 */
	private String shortName;
	private String address;
	private String latitude;
	private String longitude;
	private String telephone;
	/** 场馆缩略图（thumb） */
	private String thumbUrl;
	/** 营业时间 */
	private String tradeTime;
	private String description;
	/** 最低预约价 */
	private String minPrice;
	/** 是否已收藏，"1"已收藏 */
	private String collectFlag;
	/** 可预订的截止日期（天气日期） */
	private String lastBookableDate;
	private String weather;
	private String wind;
	private String temperature;
	/** 服务设施名称 */
	private String serviceName;
	/** 服务设施图标 */
	private String serviceIconUrl;
	/** 相册 */
	private String albumId;
	private String albumFile;
	private String albumDescription;
	/** 场馆属性 */
	private String propertyName;
	private String propertyValue;
	/** 球区名称 */
	private String areaName;
	/**
	 * Nested lists of the same type build the ball-area tree: an area node holds its items, and
	 * each item may hold further entries.
	 */
	private ArrayList<DetailItem> ballList;
	private ArrayList<DetailItem> secondaryList;
	/** 球区列表项内容 */
	private String content;
	/** 球区列表项序号 */
	private String index;

	public String getIsOrder() {
		return isOrder;
	}

	public void setIsOrder(String isOrder) {
		this.isOrder = isOrder;
	}

	public String getStadiumType() {
		return stadiumType;
	}

	public void setStadiumType(String stadiumType) {
		this.stadiumType = stadiumType;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setStadiumId(String stadiumId) {
		this.stadiumId = stadiumId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	public String getCollectFlag() {
		return collectFlag;
	}

	public void setCollectFlag(String collectFlag) {
		this.collectFlag = collectFlag;
	}

	public String getLastBookableDate() {
		return lastBookableDate;
	}

	public void setLastBookableDate(String lastBookableDate) {
		this.lastBookableDate = lastBookableDate;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceIconUrl() {
		return serviceIconUrl;
	}

	public void setServiceIconUrl(String serviceIconUrl) {
		this.serviceIconUrl = serviceIconUrl;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public void setAlbumFile(String albumFile) {
		this.albumFile = albumFile;
	}

	public void setAlbumDescription(String albumDescription) {
		this.albumDescription = albumDescription;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public String getPropertyValue() {
		return propertyValue;
	}

	public void setPropertyValue(String propertyValue) {
		this.propertyValue = propertyValue;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public ArrayList<DetailItem> getBallList() {
		return ballList;
	}

	public void setBallList(ArrayList<DetailItem> ballList) {
		this.ballList = ballList;
	}

	public ArrayList<DetailItem> getSecondaryList() {
		return secondaryList;
	}

	public void setSecondaryList(ArrayList<DetailItem> secondaryList) {
		this.secondaryList = secondaryList;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/** 球区列表项的名称：其序号（"1"、"2"…），图片地址在 content */
	public String getBallName() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}
}
