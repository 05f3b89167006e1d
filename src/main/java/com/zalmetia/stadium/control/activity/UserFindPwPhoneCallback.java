/*
 * Handles the reply to checking a phone verification code during password recovery. On "200" it
 * opens UserFindPwSetPwActivity with the owner's phone number and invokingType, so the next screen
 * has the account and knows where the flow began. Otherwise it toasts the server's "data" text, or
 * the network notice when that text is empty or the map is null. Dialog dismissal and request
 * cleanup follow in all cases.
 */
package com.zalmetia.stadium.control.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.CheckCodeRequest;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.HashMap;

/**
 * 手机找回密码的校验发送.
 */
class UserFindPwPhoneCallback implements CheckCodeRequest.CheckCodeCallback {
	final UserFindPwByPhone owner;
	
	UserFindPwPhoneCallback(UserFindPwByPhone owner) {
		this.owner = owner;
	}
	
	@Override
	public void onResult(HashMap<String, Object> resultMap) {
		if (resultMap != null) {
			String status = (String) resultMap.get("status");
			String data = (String) resultMap.get("data");
			if (status.equals("200")) {
				// 验证码正确，返回成功
				Intent intent = new Intent(owner, UserFindPwSetPwActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("mobile", owner.phone);
				intent.putExtra("invokingType", owner.invokingType);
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
