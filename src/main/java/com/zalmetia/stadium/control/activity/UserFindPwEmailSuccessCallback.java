/*
 * Handles a password-reset-by-email reply on the success screen by toasting the server's "data"
 * text, whatever the status. It then dismisses the progress dialog and clears the request data; a
 * null map skips only the toast.
 */
package com.zalmetia.stadium.control.activity;

import com.zalmetia.stadium.api.FindPasswordEmailRequest;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.HashMap;

/**
 * 通过邮箱找回密码_回调.
 */
class UserFindPwEmailSuccessCallback implements FindPasswordEmailRequest.FindPasswordEmailCallback {
	final UserFindPwByEmileSuccess owner;

	UserFindPwEmailSuccessCallback(UserFindPwByEmileSuccess owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(HashMap<String, Object> resultMap) {
		if (resultMap != null) {
			String status = (String) resultMap.get("status");
			String data = (String) resultMap.get("data");
			if (status.equals("200")) {
				AppHelper.getInstance().showToast(owner, data);
			} else {
				AppHelper.getInstance().showToast(owner, data);
			}
		}
		AppHelper.getInstance().dismissDialog(owner.progressDialog);
		AppHelper.getInstance().clearRequestData(owner.params, resultMap);
	}
}
