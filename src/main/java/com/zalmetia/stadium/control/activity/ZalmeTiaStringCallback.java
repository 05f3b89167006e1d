/*
 * Receives the city list text and falls back to the bundled asset file named by AppConfig's
 * cityFileName when the reply is empty. It saves the result under that same file name. It then
 * sends the owner's update message so the activity can pick up the stored list.
 */
package com.zalmetia.stadium.control.activity;

import android.text.TextUtils;

import com.zalmetia.stadium.api.CityList;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;

class ZalmeTiaStringCallback implements CityList.Callback {
	final ZalmeTiaActivity owner;
	
	ZalmeTiaStringCallback(ZalmeTiaActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onResult(String cities) {
		// 获取城市信息
		String content = cities;
		if (TextUtils.isEmpty(content)) {
			// 没有返回城市列表
			content = AppHelper.getInstance().readAssetFile(owner.activity, AppConfig.getInstance().cityFileName);
		}
		// 保存文件
		AppHelper.getInstance().storeData(owner.activity, content, AppConfig.getInstance().cityFileName);
		
		owner.handler.sendEmptyMessage(owner.updateMessage);
	}
}
