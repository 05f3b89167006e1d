/*
 * Handles the reply to a card-detail request for UserCardDetailActivity. Status "200" passes the
 * returned UserCardInfo to fillDetail, "403" shows the logout dialog, and any other status toasts
 * the server's "data" text. Whatever the outcome, including a null result map, it then dismisses
 * the progress dialog and clears the request data.
 */
package com.zalmetia.stadium.control.activity;

import com.zalmetia.stadium.api.CardRow;
import com.zalmetia.stadium.model.UserCardInfo;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.HashMap;

/**
 * 取得当前用户的卡券信息:CardRow.Callback
 */
class UserCardDetailCallback implements CardRow.Callback {
	final UserCardDetailActivity owner;

	UserCardDetailCallback(UserCardDetailActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(HashMap<String, Object> resultMap) {
		if (resultMap != null) {
			String status = (String) resultMap.get("status");
			if (status.equals("200")) {
				UserCardInfo info = (UserCardInfo) resultMap.get("UserCardsDetailInfo");
				if (info != null) {
					owner.fillDetail(info);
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
