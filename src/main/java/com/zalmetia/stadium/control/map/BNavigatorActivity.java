/*
 * Hosts the navigation SDK's guidance screen, built from the extras this activity was started
 * with; it does nothing else.
 */
package com.zalmetia.stadium.control.map;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.baidu.navisdk.ui.routeguide.BNavigator;

/**
 * 导航页：显示导航 SDK 的导航视图，路线的起点与终点来自 NavigatorStartListener 转来的 Bundle.
 */
public class BNavigatorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 导航视图由 SDK 按传入的起终点生成
		View navigatorView = BNavigator.getInstance().init(this, getIntent().getExtras());
		setContentView(navigatorView);
	}
}
