/*
 * Handles the reply to a password-reset-by-email request. On "200" it toasts the server message
 * and opens UserFindPwByEmileSuccess with the email the request used. Other statuses toast the
 * server's "data" text, or the network notice when that text is empty. A null map also toasts the
 * network notice. The progress dialog is dismissed and the request data cleared afterwards in
 * every case.
 */
package com.zalmetia.stadium.control.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.FindPasswordEmailRequest;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.HashMap;

/**
 * 通过邮箱找回密码_回调.
 */
class UserFindPwEmailCallback implements FindPasswordEmailRequest.FindPasswordEmailCallback {
	final UserFindPwByEmile owner;
	/**
	 * The address that was submitted, kept so it can be passed on to the success screen.
	 */
	private final String email;

	UserFindPwEmailCallback(UserFindPwByEmile owner, String email) {
		this.owner = owner;
		this.email = email;
	}

	@Override
	public void onResult(HashMap<String, Object> resultMap) {
		if (resultMap != null) {
			String status = (String) resultMap.get("status");
			String data = (String) resultMap.get("data");
			if (status.equals("200")) {
				AppHelper.getInstance().showToast(owner, data);
				Intent intent = new Intent(owner, UserFindPwByEmileSuccess.class);
				intent.putExtra("email", email);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				owner.startActivity(intent);
				AppHelper.getInstance().applyEnterAnimation(intent, owner);
			} else if (!TextUtils.isEmpty(data)) {
				AppHelper.getInstance().showToast(owner, data);
			} else {
				AppHelper.getInstance().showToast(owner, owner.getString(R.string.net_tishi));
			}
		} else {
			AppHelper.getInstance().showToast(owner, owner.getString(R.string.net_tishi));
		}
		AppHelper.getInstance().dismissDialog(owner.progressDialog);
		AppHelper.getInstance().clearRequestData(owner.params, resultMap);
	}
}
