/*
 * Handles the card-list reply for UserKaFragment. On "200" it shows the list view, stores the
 * total, replaces cards with "mList" and refreshes. "400" toasts the server message, "403" shows
 * the logout dialog, and a null map toasts the network notice. It then sends the load message,
 * dismisses the dialog and clears the request data.
 */
package com.zalmetia.stadium.control.activity;

import android.view.View;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.CardRows;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用户的卡券核心数据.
 */
class UserKaLoadCallback implements CardRows.Callback {
	final UserKaFragment owner;

	UserKaLoadCallback(UserKaFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(HashMap<String, Object> resultMap) {
		// pageNo drops here and climbs back only on "200", so a failed request for page 2 leaves
		// pageNo at 1.
		owner.pageNo --;
		if (resultMap != null) {
			String status = (String) resultMap.get("status");
			if (status.equals("400")) {
				String data = (String) resultMap.get("data");
				AppHelper.getInstance().showToast(owner.activity, data);
			} else if (status.equals("403")) {
				LogoutDialogManager.getInstance().showLogoutDialog(owner.activity);
			} else if (status.equals("200")) {
				owner.refreshView.setVisibility(View.VISIBLE);
				owner.totalCount = (Integer) resultMap.get("total");
				owner.pageNo ++;
				owner.cards = (ArrayList) resultMap.get("mList");
				owner.refreshList();
			}
		} else {
			AppHelper.getInstance().showToast(owner.activity, owner.getString(R.string.net_tishi));
		}
		owner.sendLoadMessage();
		AppHelper.getInstance().dismissDialog(owner.progressDialog);
		AppHelper.getInstance().clearRequestData(owner.requestParams, resultMap);
	}
}
