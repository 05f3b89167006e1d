/*
 * Listens for the card-list broadcast action and switches UserCardsActivity to a tab. It picks tab
 * 0 when the "type" extra equals AppConfig's cardTypeAll, and tab 1 for any other or missing type.
 * It then rebuilds the view pager so the chosen tab takes effect.
 */
package com.zalmetia.stadium.control.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.utils.AppConfig;

/**
 * 卡券列表切换广播.
 */
class UserCardsChangeReceiver extends BroadcastReceiver {
	final UserCardsActivity owner;

	UserCardsChangeReceiver(UserCardsActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(owner.getString(R.string.action_UserCardsList))) {
			String type = intent.getStringExtra("type");
			if (!TextUtils.isEmpty(type) && type.equals(AppConfig.getInstance().cardTypeAll)) {
				owner.currentTab = 0;
			} else {
				owner.currentTab = 1;
			}
			owner.initViewPager();
		}
	}
}
