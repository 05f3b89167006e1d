/*
 * Models three levels of venue data with one class. A top-level group holds its TimeSlot list and,
 * in subVenues, one Venue for each payment method. Each of those holds, in childVenues, one Venue
 * for each time-slot price. Each level fills only its own fields and leaves the rest null, so
 * callers must know which level they hold. Two TextViews of the venue label are also kept here so
 * screen code can reach them again.
 */
package com.zalmetia.stadium.model;

import android.widget.TextView;
import java.util.ArrayList;

/**
 * 场馆详情中的场地：场地组、按付款方式分组的场地项及其时段价格
 */
public class Venue {

	/** 场地id（stadium_venue_id） */
	private String venueId;
	/**
	 * stadiumId, cid, priceKeyName, priceId and endHour have setters but no getters, so their
	 * values cannot be read back through this class.
	 */
	private String stadiumId;
	/** 场地名称 */
	private String venueName;
	private String cid;
	/** 有效期（expiration_time） */
	private String expirationTime;
	/** 场地说明 */
	private String contain;
	/** 场地状态：场地组为 is_order，场地项为 "book" / "book_not" */
	private String status;
	/** 库存类型（set_stock_type） */
	private String stockType;
	private String usedStadiumManage;
	/** 按日期的价格 */
	private ArrayList<TimeSlot> timeSlots;
	/** 按付款方式分组的场地项 */
	private ArrayList<Venue> subVenues;
	/** 付款方式（价格分组的键） */
	private String paymentMethod;
	private String priceKeyName;
	/** 该付款方式下的时段价格 */
	private ArrayList<Venue> childVenues;
	private String priceId;
	/** 开始时间（小时） */
	private String startTime;
	private String endHour;
	/** 预付价 */
	private String price;
	/** 现付价 */
	private String cashPrice;
	/** 原价 */
	private String originPrice;
	/** 场地标签的文字视图 */
	private TextView topView;
	/** 场地标签的下划线视图 */
	private TextView bottomView;

	public String getVenueId() {
		return venueId;
	}

	public void setVenueId(String venueId) {
		this.venueId = venueId;
	}

	public void setStadiumId(String stadiumId) {
		this.stadiumId = stadiumId;
	}

	public String getVenueName() {
		return venueName;
	}

	public void setVenueName(String venueName) {
		this.venueName = venueName;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getExpirationTime() {
		return expirationTime;
	}

	public void setExpirationTime(String expirationTime) {
		this.expirationTime = expirationTime;
	}

	public String getContain() {
		return contain;
	}

	public void setContain(String contain) {
		this.contain = contain;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Accepts any text. Group and item levels use different values, so compare status only against
	 * the values of the level in hand.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getStockType() {
		return stockType;
	}

	public void setStockType(String stockType) {
		this.stockType = stockType;
	}

	public String getUsedStadiumManage() {
		return usedStadiumManage;
	}

	public void setUsedStadiumManage(String usedStadiumManage) {
		this.usedStadiumManage = usedStadiumManage;
	}

	/**
	 * Returns the list itself; it is null until set, and edits made through it change this venue's
	 * prices.
	 */
	public ArrayList<TimeSlot> getTimeSlots() {
		return timeSlots;
	}

	public void setTimeSlots(ArrayList<TimeSlot> timeSlots) {
		this.timeSlots = timeSlots;
	}

	public ArrayList<Venue> getSubVenues() {
		return subVenues;
	}

	public void setSubVenues(ArrayList<Venue> subVenues) {
		this.subVenues = subVenues;
	}

	public String getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public void setPriceKeyName(String priceKeyName) {
		this.priceKeyName = priceKeyName;
	}

	/**
	 * On a payment-method level this returns its price rows; on a group or on a price row it is
	 * null unless set.
	 */
	public ArrayList<Venue> getChildVenues() {
		return childVenues;
	}

	public void setChildVenues(ArrayList<Venue> childVenues) {
		this.childVenues = childVenues;
	}

	public void setPriceId(String priceId) {
		this.priceId = priceId;
	}

	/**
	 * The start hour is text, so parse it before comparing: as text, "9" sorts after "10".
	 */
	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndHour(String endHour) {
		this.endHour = endHour;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCashPrice() {
		return cashPrice;
	}

	public void setCashPrice(String cashPrice) {
		this.cashPrice = cashPrice;
	}

	public String getOriginPrice() {
		return originPrice;
	}

	public void setOriginPrice(String originPrice) {
		this.originPrice = originPrice;
	}

	public TextView getTopView() {
		return topView;
	}

	/**
	 * Keeps a reference to a view owned by a screen, so that view and its screen stay reachable
	 * for as long as this Venue is kept.
	 */
	public void setTopView(TextView topView) {
		this.topView = topView;
	}

	public TextView getBottomView() {
		return bottomView;
	}

	public void setBottomView(TextView bottomView) {
		this.bottomView = bottomView;
	}
}
