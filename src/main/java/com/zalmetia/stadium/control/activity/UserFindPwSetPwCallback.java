/*
 * Handles the reply to setting a new password after recovery. On "200" it toasts the message and,
 * depending on where the flow began, either saves the mobile number and clears the login stack or
 * opens the login screen. Both paths finish this screen. Other statuses toast the server text or
 * the network notice.
 */
package com.zalmetia.stadium.control.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.MobileBindRequest;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.HashMap;

/**
 *  找回密码：设置新密码_回调.
 */
class UserFindPwSetPwCallback implements MobileBindRequest.MobileBindCallback {
	final UserFindPwSetPwActivity owner;

	UserFindPwSetPwCallback(UserFindPwSetPwActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(HashMap<String, Object> resultMap) {
		if (resultMap != null) {
			String status = (String) resultMap.get("status");
			String data = (String) resultMap.get("data");
			if (status.equals("200")) {
				AppHelper.getInstance().showToast(owner, data);
				// 判断来源
				if (owner.invokingType.equals(AppConfig.getInstance().umengLoginEvent)) {
					owner.editor.putString("mobile", owner.mobile);
					owner.editor.commit();

					AppHelper.getInstance().clearLoginStack();
					owner.finish();
				} else {
					Intent intent = new Intent(owner, UserLoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					owner.startActivity(intent);
					owner.finish();
					AppHelper.getInstance().applyEnterAnimation(intent, owner);
				}
			} else if (!TextUtils.isEmpty(data)) {
				AppHelper.getInstance().showToast(owner, data + "");
			} else {
				AppHelper.getInstance().showToast(owner, owner.getString(R.string.net_tishi));
			}
		}
		AppHelper.getInstance().dismissDialog(owner.progressDialog);
		AppHelper.getInstance().clearRequestData(owner.params, resultMap);
	}
}
