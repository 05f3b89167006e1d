/*
 * Handles the order-count reply for UserCenterActivity and sets two badge buttons, one for orders
 * awaiting payment ("nonPaymentTotal") and one for orders awaiting play ("stayOffTotal"). Status
 * "400" is ignored without any message, and "403" shows the logout dialog. Request data is cleared
 * in every case, including a null map.
 */
package com.zalmetia.stadium.control.activity;

import android.text.TextUtils;
import android.view.View;

import com.zalmetia.stadium.api.OrdersMessageRequest;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.HashMap;

/**
 * 获取用户订单数量.
 */
class UserCenterCountCallback implements OrdersMessageRequest.OrdersMessageCallback {
	final UserCenterActivity owner;

	UserCenterCountCallback(UserCenterActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(HashMap<String, Object> resultMap) {
		if (resultMap != null) {
			String status = (String) resultMap.get("status");
			if (status.equals("400")) {
				// 请求失败，不必返回什么信息
			} else if (status.equals("403")) {
				// 登录异常
				LogoutDialogManager.getInstance().showLogoutDialog(owner.activity);
			} else if (status.equals("200")) {
				String waitPayCount = (String) resultMap.get("nonPaymentTotal");
				String waitPlayCount = (String) resultMap.get("stayOffTotal");
				// 待付款
				if (!TextUtils.isEmpty(waitPayCount) && !waitPayCount.equals("null") && !waitPayCount.equals("0")) {
					owner.waitPayCountButton.setVisibility(View.VISIBLE);
					String count = waitPayCount;
					// Counts three or more characters long, such as "125", are shown as "..." so
					// they fit the badge, while "12" is shown as it is.
					if (waitPayCount.length() >= 3) {
						count = "...";
					}
					owner.waitPayCountButton.setText(count);
				} else {
					owner.waitPayCountButton.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(waitPlayCount) && !waitPlayCount.equals("null") && !waitPlayCount.equals("0")) {
					owner.waitPlayCountButton.setVisibility(View.VISIBLE);
					String count = waitPlayCount;
					if (waitPlayCount.length() >= 3) {
						count = "...";
					}
					owner.waitPlayCountButton.setText(count);
				} else {
					owner.waitPlayCountButton.setVisibility(View.GONE);
				}
			}
		}
		AppHelper.getInstance().clearRequestData(owner.params, resultMap);
	}
}
