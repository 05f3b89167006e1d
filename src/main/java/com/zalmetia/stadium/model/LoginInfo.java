/*
 * Keeps the signed-in user's profile in one process-wide object. Parsers write it through the
 * setters, and screens read the same fields back through getInstance.
 */
package com.zalmetia.stadium.model;

/**
 * 登录用户信息（单例），由登录、注册接口的解析器填写
 */
public class LoginInfo {

	private static LoginInfo instance;

	private String uid;
	private String level;
	private String nick;
	private String email;
	private String mobile;
	private String headPortrait;
	/** 当前城市id */
	private String cityId;

	/**
	 * Synchronized so that two first calls made at once cannot create two instances; every later
	 * call returns the same object.
	 */
	public static synchronized LoginInfo getInstance() {
		if (instance == null) {
			instance = new LoginInfo();
		}
		return instance;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	/**
	 * 推送别名：用户uid
	 */
	public String getAlias() {
		// Returns uid itself, so the alias is null until setUid has run.
		return uid;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
}
