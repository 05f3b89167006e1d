/*
 * A named order-status filter option; its selected flag can change after construction through
 * setChecked, while the name stays fixed.
 */
package com.zalmetia.stadium.bean;

/**
 * 订单状态筛选项
 */
public class StatusFilterItem {

	private String name;
	/** 是否选中 */
	private boolean selected;

	public StatusFilterItem(String name, boolean selected) {
		this.name = name;
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setChecked(boolean checked) {
		this.selected = checked;
	}
}
