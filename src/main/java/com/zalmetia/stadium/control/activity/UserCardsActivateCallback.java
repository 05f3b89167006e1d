/*
 * Handles the reply to a card-redeem request for UserCardsActivateActivity. On "200" with a
 * UserCardInfo, it opens UserCardDetailActivity showing that card and closes the redeem screen. On
 * "403" it shows the logout dialog, and on any other status it toasts the server's "data" text. In
 * every case it then dismisses the progress dialog and clears the request data.
 */
package com.zalmetia.stadium.control.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zalmetia.stadium.api.CardRow;
import com.zalmetia.stadium.model.UserCardInfo;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.HashMap;

/**
 * 卡券兑换 ( 核心数据 ).
 */
class UserCardsActivateCallback implements CardRow.Callback {
	final UserCardsActivateActivity owner;

	UserCardsActivateCallback(UserCardsActivateActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(HashMap<String, Object> resultMap) {
		if (resultMap != null) {
			String status = (String) resultMap.get("status");
			if (status.equals("200")) {
				UserCardInfo info = (UserCardInfo) resultMap.get("UserCardsDetailInfo");
				if (info != null) {
					Intent intent = new Intent(owner, UserCardDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("UserCardsDetailInfo", info);
					intent.putExtras(bundle);
					// This extra tells the detail screen that it was reached from the redeem
					// screen, using the screen name kept in AppConfig.
					intent.putExtra("skipToCardDetailStatus", AppConfig.getInstance().userCardsActivateActivityName);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					owner.startActivity(intent);
					owner.finish();
					AppHelper.getInstance().applyEnterAnimation(intent, owner);
				}
			} else if (status.equals("403")) {
				// 登录异常
				LogoutDialogManager.getInstance().showLogoutDialog(owner.activity);
			} else {
				AppHelper.getInstance().showToast(owner, (String) resultMap.get("data"));
			}
		}
		AppHelper.getInstance().dismissDialog(owner.progressDialog);
		AppHelper.getInstance().clearRequestData(owner.params, resultMap);
	}
}
