/*
 * Handles the favourites-list reply. On "200" it stores the total, replaces collects with "mList"
 * and refreshes the list. "400" toasts the server message, "403" shows the logout dialog, and a
 * null map toasts the network notice. The load-finished signal, dialog dismissal and request
 * cleanup follow in every case.
 */
package com.zalmetia.stadium.control.activity;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.FavoriteStadiumsRequest;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 获取收藏列表.
 */
class UserCollectLoadCallback implements FavoriteStadiumsRequest.FavoriteStadiumsCallback {
	final UserCollectActivity owner;
	
	UserCollectLoadCallback(UserCollectActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onResult(HashMap<String, Object> resultMap) {
		// page drops here and climbs back only on "200", so a failed request for page 3 leaves
		// page at 2.
		owner.page --;
		if (resultMap != null) {
			String status = (String) resultMap.get("status");
			if (status.equals("400")) {
				String data = (String) resultMap.get("data");
				AppHelper.getInstance().showToast(owner, data);
			} else if (status.equals("403")) {
				LogoutDialogManager.getInstance().showLogoutDialog(owner.activity);
			} else if (status.equals("200")) {
				owner.total = (Integer) resultMap.get("total");
				owner.page ++;
				owner.collects = (ArrayList) resultMap.get("mList");
				owner.refreshList();
			}
		}
		else {
			AppHelper.getInstance().showToast(
					owner, owner.getString(R.string.net_tishi));
		}
		owner.notifyLoadFinished();
		AppHelper.getInstance().dismissDialog(owner.loadingDialog);
		AppHelper.getInstance().clearRequestData(owner.params, resultMap);
	}
}
