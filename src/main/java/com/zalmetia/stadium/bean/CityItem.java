/*
 * A city list entry for the city picker. The constructor fixes the id, names, pinyin, search key,
 * sort key and section title. Area type and coordinates are set afterwards and stay null until a
 * setter is called.
 */
package com.zalmetia.stadium.bean;

/**
 * 城市列表项
 */
public class CityItem {

	/** 城市id */
	private String id;
	/**
	 * name and cityName are separate fields; the city picker's own entries pass the same string
	 * for both.
	 */
	private String name;
	private String cityName;
	/** 拼音 */
	private String pinyin;
	/** 检索用的关键字 */
	private String keyString;
	/** 排序字母："@"排最前，unit_fuhao_dalo 排最后，历史记录为 unit_fuhao_jinghao */
	private String sortKey;
	/** 分组标题 */
	private String sectionName;
	/** 区域类型（"我的周边"等） */
	private String areaType;
	/**
	 * Coordinates are kept as strings and are null unless their setters are called.
	 */
	private String latitude;
	private String longitude;

	public CityItem(String id, String name, String cityName, String pinyin, String keyString,
			String sortKey, String sectionName) {
		this.id = id;
		this.name = name;
		this.cityName = cityName;
		this.pinyin = pinyin;
		this.keyString = keyString;
		this.sortKey = sortKey;
		this.sectionName = sectionName;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCityName() {
		return cityName;
	}

	public String getPinyin() {
		return pinyin;
	}

	public String getKeyString() {
		return keyString;
	}

	public String getSortKey() {
		return sortKey;
	}

	public String getSectionName() {
		return sectionName;
	}

	public String getAreaType() {
		return areaType;
	}

	public void setAreaType(String areaType) {
		this.areaType = areaType;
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
}
