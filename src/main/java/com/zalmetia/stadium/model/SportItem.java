/*
 * Pairs a category code with its display name, both fixed at construction, plus a flag that
 * markClicked sets.
 */
package com.zalmetia.stadium.model;

/**
 * 运动类别（cid 与名称）
 */
public class SportItem {

	/** 类别编码 cid */
	private String code;
	private String name;
	/** 是否被点击过 */
	private boolean clicked;

	public SportItem(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public void markClicked() {
		// One-way: nothing here ever sets the flag back to false.
		clicked = true;
	}
}
