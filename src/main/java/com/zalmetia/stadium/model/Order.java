/*
 * Carries one row of the order list, and the same type also stands for each verification code of
 * that order, held in codes. An order row uses the booking, price and stadium fields. A code item
 * uses only code, selectState, selectView, codeIndex and orderIndex, and the two indexes record
 * where it sits. The class also keeps View references and toggleState, so list code can reach and
 * restyle those views later without looking them up again.
 */
package com.zalmetia.stadium.model;

import android.view.View;

import java.util.ArrayList;

/**
 * 订单列表项；验证码项也以本类表示（验证码与选中状态）
 */
public class Order {

	/** 订单号 */
	private String oid;
	private String userId;
	/** 场馆简称 */
	private String abbreviation;
	/** 项目名称 */
	private String itemName;
	/** 场馆电话 */
	private String tel;
	/**
	 * Coordinates are kept as the text received; this class never parses them, so a caller that
	 * needs numbers must handle empty or malformed text.
	 */
	private String latitude;
	private String longitude;
	/**
	 * Prices and amounts in this class are strings, not numbers, so any arithmetic or comparison
	 * is the caller's job.
	 */
	private String minPrice;
	private String address;
	/** 支付金额 */
	private String prepayAmount;
	/** 订单总价 */
	private String sumPrice;
	/** 现付金额 */
	private String payOnline;
	/** 订单状态 */
	private String orderStatus;
	/** 联系手机 */
	private String remind;
	private String stadiumId;
	/** 付款方式 */
	private String payType;
	/** 库存类型（set_stock_type） */
	private String stockType;
	/** 有效期（expiration_time） */
	private String useTimes;
	private String manualConfirm;
	/** 支付截止时间 */
	private String payDeadline;
	/** 服务器当前时间 */
	private String serverTime;
	private String createTime;
	/** 预订数量 */
	private String orderCount;
	/** 开打时间 */
	private ArrayList<String> playTimes;
	/** 验证码 */
	private ArrayList<Order> codes;
	/** 预订日期 */
	private String playDay;
	private String cid;
	/** 验证码项：验证码 */
	private String code;
	/** 验证码项："select" / "noselect" */
	private String selectState;
	/** 验证码项：选中标记视图 */
	private View selectView;
	/** 验证码项：在订单验证码中的序号 */
	private int codeIndex;
	/** 验证码项：所属订单的序号 */
	private int orderIndex;
	/** 验证码列表展开状态 "gone" / "show" */
	private String toggleState = "gone";
	/** 验证码列表视图 */
	private View detailLayout;
	/** 展开按钮 */
	private View toggleButton;

	/**
	 * Constructor for order rows. Every field starts null except toggleState, which starts as
	 * "gone", and the two int indexes, which start at 0.
	 */
	public Order() {
	}

	/**
	 * Builds a code item with only code and selectState set. There is no setter for code, so the
	 * code text is fixed here. For example, new Order(c, "noselect") gives an unselected item
	 * whose order fields all stay null.
	 */
	public Order(String code, String selectState) {
		this.code = code;
		this.selectState = selectState;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAbbreviation() {
		return abbreviation;
	}

	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPrepayAmount() {
		return prepayAmount;
	}

	public void setPrepayAmount(String prepayAmount) {
		this.prepayAmount = prepayAmount;
	}

	public String getSumPrice() {
		return sumPrice;
	}

	public void setSumPrice(String sumPrice) {
		this.sumPrice = sumPrice;
	}

	public String getPayOnline() {
		return payOnline;
	}

	public void setPayOnline(String payOnline) {
		this.payOnline = payOnline;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getRemind() {
		return remind;
	}

	public void setRemind(String remind) {
		this.remind = remind;
	}

	public String getStadiumId() {
		return stadiumId;
	}

	public void setStadiumId(String stadiumId) {
		this.stadiumId = stadiumId;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getStockType() {
		return stockType;
	}

	public void setStockType(String stockType) {
		this.stockType = stockType;
	}

	public String getUseTimes() {
		return useTimes;
	}

	public void setUseTimes(String useTimes) {
		this.useTimes = useTimes;
	}

	public void setManualConfirm(String manualConfirm) {
		this.manualConfirm = manualConfirm;
	}

	public String getPayDeadline() {
		return payDeadline;
	}

	public void setPayDeadline(String payDeadline) {
		this.payDeadline = payDeadline;
	}

	public String getServerTime() {
		return serverTime;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(String orderCount) {
		this.orderCount = orderCount;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it change this order's
	 * play times; it is null until setPlayTimes runs.
	 */
	public ArrayList<String> getPlayTimes() {
		return playTimes;
	}

	public void setPlayTimes(ArrayList<String> playTimes) {
		this.playTimes = playTimes;
	}

	/**
	 * Returns the stored list itself; on a code item it is always null, because nothing sets it
	 * there.
	 */
	public ArrayList<Order> getCodes() {
		return codes;
	}

	/**
	 * Stores the caller's list reference, so later edits to that list show up in this order.
	 */
	public void setCodes(ArrayList<Order> codes) {
		this.codes = codes;
	}

	public String getPlayDay() {
		return playDay;
	}

	public void setPlayDay(String playDay) {
		this.playDay = playDay;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCode() {
		return code;
	}

	public String getSelectState() {
		return selectState;
	}

	/**
	 * Changes only the text. The view held in selectView is not touched, so the caller must update
	 * it to match.
	 */
	public void setSelectState(String selectState) {
		this.selectState = selectState;
	}

	public View getSelectView() {
		return selectView;
	}

	public void setSelectView(View selectView) {
		this.selectView = selectView;
	}

	public int getCodeIndex() {
		return codeIndex;
	}

	/**
	 * Plain int with no range check; the caller decides what the indexes count from.
	 */
	public void setCodeIndex(int codeIndex) {
		this.codeIndex = codeIndex;
	}

	public int getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(int orderIndex) {
		this.orderIndex = orderIndex;
	}

	public String getToggleState() {
		return toggleState;
	}

	/**
	 * Accepts any string. Code that checks for "gone" or "show" will treat any other value as
	 * neither.
	 */
	public void setToggleState(String toggleState) {
		this.toggleState = toggleState;
	}

	public View getDetailLayout() {
		return detailLayout;
	}

	/**
	 * Holds a reference to a live view, so that view stays reachable for as long as this Order is
	 * kept.
	 */
	public void setDetailLayout(View detailLayout) {
		this.detailLayout = detailLayout;
	}

	public View getToggleButton() {
		return toggleButton;
	}

	public void setToggleButton(View toggleButton) {
		this.toggleButton = toggleButton;
	}
}
