/*
 * Handles the reply to sending a verification code. On "200" it disables the code button and
 * starts a 60-step countdown. On "400" it toasts the server text or the network notice, and a null
 * map toasts the network notice. Any other status shows nothing.
 */
package com.zalmetia.stadium.control.activity;

import android.text.TextUtils;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.SendCodeRequest;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.HashMap;

/**
 * 发送验证码请求.
 * 
 */
class UserFindPwSendCodeCallback implements SendCodeRequest.SendCodeCallback {
	final UserFindPwByPhone owner;

	UserFindPwSendCodeCallback(UserFindPwByPhone owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(HashMap<String, Object> resultMap) {
		if (resultMap != null) {
			String status = (String) resultMap.get("status");
			if (status.equals("200")) {
				// 设置为不可用
				owner.codeButton.setEnabled(false);
				// countdown must be set before startCountdown, because the countdown task
				// decrements it on each tick and stops at zero.
				owner.countdown = 60;
				owner.startCountdown();
			} else if (status.equals("400")) {
				// 发送失败
				String data = (String) resultMap.get("data");
				if (!TextUtils.isEmpty(data)) {
					AppHelper.getInstance().showToast(owner, data);
				} else {
					AppHelper.getInstance().showToast(owner, owner.getString(R.string.net_tishi));
				}
			}
		} else {
			AppHelper.getInstance().showToast(owner, owner.getString(R.string.net_tishi));
		}
		AppHelper.getInstance().dismissDialog(owner.progressDialog);
		AppHelper.getInstance().clearRequestData(owner.params, resultMap);
	}
}
