/*
 * Keeps the single Application object in a static field for getInstance. At process start it
 * initializes the map SDK, the push service and the WeChat API, before any activity is created.
 */
package com.zalmetia.stadium.control.map;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 应用入口：启动时初始化百度地图 SDK、极光推送与微信接口.
 */
public class ZalmeTiaApplication extends Application {

	/**
	 * Set in onCreate; null until the application has been created.
	 */
	private static ZalmeTiaApplication instance;

	/** 微信接口（微信支付用）；应用编号随每次支付请求（PayReq.appId）一起发出 */
	public IWXAPI wxApi;

	public static ZalmeTiaApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// 百度地图：须在创建任何 MapView 之前初始化
		SDKInitializer.initialize(this);
		// 极光推送
		JPushInterface.init(this);
		wxApi = WXAPIFactory.createWXAPI(this, null);
	}
}
