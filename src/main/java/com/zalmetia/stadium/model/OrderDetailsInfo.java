/*
 * Holds one order's full details and also serves as the type for each booked slot inside it. The
 * order object keeps its slots in items. Each slot object is built by the four-argument
 * constructor and carries only rangeStart, rangeEnd, limitName and quantity. Order-level fields
 * are filled one at a time through setters. The slot fields have getters only, so a slot cannot
 * change after it is built. All values, money included, stay strings exactly as received.
 */
package com.zalmetia.stadium.model;

import java.util.ArrayList;

/**
 * 订单详情；预订场次也以本类表示（开始、结束时间、开打时间、数量）
 */
public class OrderDetailsInfo {

	/** 订单号（oid） */
	private String orderNumber;
	/**
	 * uid and type can be written but have no getter, so they cannot be read back through this
	 * class.
	 */
	private String uid;
	private String type;
	/** 订单类别（cid） */
	private String orderType;
	/** 订单状态 */
	private String orderStatus;
	/** 场地说明 */
	private String containInfo;
	/** 库存类型（set_stock_type） */
	private String stockType;
	/** 是否需人工确认（is_manual_confirm） */
	private String manualConfirm;
	/** 有效期（expiration_time） */
	private String useTimes;
	/** 抵扣金额 */
	private String deduction;
	/** 是否需填写地址（is_note） */
	private String needsAddress;
	/** 预订场次 */
	private ArrayList<OrderDetailsInfo> items;
	/** 验证码 */
	private ArrayList<String> codes;
	/** 预订日期 */
	private String bookTime;
	/** 场地名称 */
	private String itemName;
	/** 打球人 */
	private String persons;
	/** 备注 */
	private String note;
	/** 预订数量 */
	private String count;
	/** 联系手机 */
	private String mobile;
	private String stadiumId;
	/** 项目名称 */
	private String venueName;
	/** 场馆简称 */
	private String stadiumName;
	private String stadiumAddress;
	private String recommendReason;
	private String stadiumPhone;
	/**
	 * Coordinates are text; converting them to numbers is left to whoever reads this object.
	 */
	private String latitude;
	private String longitude;
	private String minPrice;
	/** 支付截止时间 */
	private String expireTime;
	/** 服务器当前时间 */
	private String serverTime;
	/** 付款方式 */
	private String paymentMethod;
	/** 支付金额 */
	private String payMoney;
	/** 订单总价 */
	private String orderMoney;
	/** 现付金额 */
	private String cashMoney;
	/** 场馆服务设施 */
	private ArrayList<DetailItem> services;
	/** 场次开始时间 */
	private String rangeStart;
	/** 场次结束时间 */
	private String rangeEnd;
	/** 开打时间 */
	private String limitName;
	/** 数量 */
	private String quantity;

	/**
	 * Order-level constructor: every field starts null and is set field by field, and the four
	 * slot fields stay null on an order object.
	 */
	public OrderDetailsInfo() {
	}

	/**
	 * Slot constructor: sets only the four slot fields. They have no setters, so they are fixed
	 * from then on, and every order-level field stays null. For example, new
	 * OrderDetailsInfo(start, end, name, "2") describes one slot with quantity "2".
	 */
	public OrderDetailsInfo(String rangeStart, String rangeEnd, String limitName, String quantity) {
		this.rangeStart = rangeStart;
		this.rangeEnd = rangeEnd;
		this.limitName = limitName;
		this.quantity = quantity;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getContainInfo() {
		return containInfo;
	}

	public void setContainInfo(String containInfo) {
		this.containInfo = containInfo;
	}

	public String getStockType() {
		return stockType;
	}

	public void setStockType(String stockType) {
		this.stockType = stockType;
	}

	public String getManualConfirm() {
		return manualConfirm;
	}

	public void setManualConfirm(String manualConfirm) {
		this.manualConfirm = manualConfirm;
	}

	public String getUseTimes() {
		return useTimes;
	}

	public void setUseTimes(String useTimes) {
		this.useTimes = useTimes;
	}

	public String getDeduction() {
		return deduction;
	}

	public void setDeduction(String deduction) {
		this.deduction = deduction;
	}

	public String getNeedsAddress() {
		return needsAddress;
	}

	public void setNeedsAddress(String needsAddress) {
		this.needsAddress = needsAddress;
	}

	/**
	 * Returns the stored list itself; it is null until setItems runs, so callers must check before
	 * iterating.
	 */
	public ArrayList<OrderDetailsInfo> getItems() {
		return items;
	}

	/**
	 * Keeps the caller's list reference, so later edits to that list change this order's slots.
	 */
	public void setItems(ArrayList<OrderDetailsInfo> items) {
		this.items = items;
	}

	/**
	 * Stores the list reference as given, with no copy and no null check.
	 */
	public void setCodes(ArrayList<String> codes) {
		this.codes = codes;
	}

	public String getBookTime() {
		return bookTime;
	}

	public void setBookTime(String bookTime) {
		this.bookTime = bookTime;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getPersons() {
		return persons;
	}

	public void setPersons(String persons) {
		this.persons = persons;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getStadiumId() {
		return stadiumId;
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

	public String getStadiumName() {
		return stadiumName;
	}

	public void setStadiumName(String stadiumName) {
		this.stadiumName = stadiumName;
	}

	public String getStadiumAddress() {
		return stadiumAddress;
	}

	public void setStadiumAddress(String stadiumAddress) {
		this.stadiumAddress = stadiumAddress;
	}

	public String getRecommendReason() {
		return recommendReason;
	}

	public void setRecommendReason(String recommendReason) {
		this.recommendReason = recommendReason;
	}

	public String getStadiumPhone() {
		return stadiumPhone;
	}

	public void setStadiumPhone(String stadiumPhone) {
		this.stadiumPhone = stadiumPhone;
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

	public String getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public String getServerTime() {
		return serverTime;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}

	public String getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public String getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public String getOrderMoney() {
		return orderMoney;
	}

	public void setOrderMoney(String orderMoney) {
		this.orderMoney = orderMoney;
	}

	public String getCashMoney() {
		return cashMoney;
	}

	public void setCashMoney(String cashMoney) {
		this.cashMoney = cashMoney;
	}

	/**
	 * Returns the stored DetailItem list; it is null until setServices runs.
	 */
	public ArrayList<DetailItem> getServices() {
		return services;
	}

	public void setServices(ArrayList<DetailItem> services) {
		this.services = services;
	}

	/**
	 * Slot getters are only meaningful on objects built by the four-argument constructor; on an
	 * order object they return null.
	 */
	public String getRangeStart() {
		return rangeStart;
	}

	public String getRangeEnd() {
		return rangeEnd;
	}

	public String getLimitName() {
		return limitName;
	}

	public String getQuantity() {
		return quantity;
	}
}
