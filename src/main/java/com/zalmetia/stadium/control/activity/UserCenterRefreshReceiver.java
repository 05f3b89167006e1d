/*
 * Reloads UserCenterActivity's data when the user-orders broadcast action arrives, which the log
 * line ties to an order being handled in the order list or to returning from order creation. Any
 * other action is only logged.
 */
package com.zalmetia.stadium.control.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalmetia.stadium.R;

/**
 * 刷新用户数据广播.
 */
class UserCenterRefreshReceiver extends BroadcastReceiver {
	final UserCenterActivity owner;

	UserCenterRefreshReceiver(UserCenterActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("from UserSumOrdersActivity", "接收---订单列表中处理订单后/创建订单返回---广播消息");
		if (intent.getAction().equals(context.getString(R.string.action_UserOrdersActivity))) {
			owner.loadData();
		}
	}
}
