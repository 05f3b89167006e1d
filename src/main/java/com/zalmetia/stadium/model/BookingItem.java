/*
 * Holds one node of a three-level booking tree: a date node with a list of venue-area nodes, each
 * with a list of time-slot nodes. Each level is built with its own constructor. A slot node
 * carries prices, booking state and ids for the order. It also keeps the views that show it, so a
 * page can restyle a slot cell in place when its selection or booking state changes.
 */
package com.zalmetia.stadium.model;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 拼预览预订数据：日期项（含各场地）、场地项（含各时段）、时段格子
 */
public class BookingItem {

	/** 日期 */
	private String date;
	/** 星期 */
	private String weekDay;
	/** 下级列表：日期项下为各场地，场地项下为各时段 */
	private ArrayList<BookingItem> subItems;

	private String startTime;
	private String endTime;
	private String priceId;
	/** 预付价 */
	private String price;
	/** "1" 不可预订 */
	private String noBooking;
	/** 场地块id */
	private String pieceId;
	private String paymentMethod;
	/** 现付价 */
	private String realTimePrice;
	/** 选择状态 "selecting" / "no_selecting" */
	private String selectState;
	private String venueId;
	/** 场地块名称 */
	private String pieceName;
	/** 原价 */
	private String normalPrice;

	/**
	 * These view references are set by whoever builds the grid. They live as long as this item
	 * does, so a stale item keeps its views reachable.
	 */
	private View itemView;
	private TextView textView;
	private TextView lineView;

	/**
	 * Builds a date-level node; the slot fields stay null.
	 */
	public BookingItem(String date, String weekDay, ArrayList<BookingItem> subItems) {
		this.date = date;
		this.weekDay = weekDay;
		this.subItems = subItems;
	}

	/**
	 * Builds a node holding only a sub-list, such as one area's slot list; the date and slot
	 * fields stay null.
	 */
	public BookingItem(ArrayList<BookingItem> subItems) {
		this.subItems = subItems;
	}

	/**
	 * Builds a leaf time slot. The week day and sub-list stay null, and normalPrice is set later
	 * through its setter.
	 */
	public BookingItem(String date, String startTime, String endTime, String priceId, String price,
			String noBooking, String pieceId, String paymentMethod, String realTimePrice,
			String selectState, String venueId, String pieceName) {
		this.date = date;
		this.startTime = startTime;
		this.endTime = endTime;
		this.priceId = priceId;
		this.price = price;
		this.noBooking = noBooking;
		this.pieceId = pieceId;
		this.paymentMethod = paymentMethod;
		this.realTimePrice = realTimePrice;
		this.selectState = selectState;
		this.venueId = venueId;
		this.pieceName = pieceName;
	}

	public String getDate() {
		return date;
	}

	public String getWeekDay() {
		return weekDay;
	}

	public ArrayList<BookingItem> getSubItems() {
		return subItems;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getPrice() {
		return price;
	}

	public String getNoBooking() {
		return noBooking;
	}

	public void setNoBooking(String noBooking) {
		this.noBooking = noBooking;
	}

	public String getPieceId() {
		return pieceId;
	}

	public String getPaymentMethod() {
		return paymentMethod;
	}

	public String getRealTimePrice() {
		return realTimePrice;
	}

	public String getSelectState() {
		return selectState;
	}

	public void setSelectState(String selectState) {
		this.selectState = selectState;
	}

	public String getPieceName() {
		return pieceName;
	}

	public String getNormalPrice() {
		return normalPrice;
	}

	public void setNormalPrice(String normalPrice) {
		this.normalPrice = normalPrice;
	}

	public View getItemView() {
		return itemView;
	}

	public void setItemView(View itemView) {
		this.itemView = itemView;
	}

	public TextView getTextView() {
		return textView;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public TextView getLineView() {
		return lineView;
	}

	public void setLineView(TextView lineView) {
		this.lineView = lineView;
	}
}
