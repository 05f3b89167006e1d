/*
 * Receives the third-party login authorization result for UserLoginActivity. Every callback except
 * onStart sets authPending. On completion it copies the token and open id from the bundle, then
 * fetches the platform's user info if a uid came back, or reports a login failure if not. Errors
 * report failure, and a cancel only dismisses the progress dialog.
 */
package com.zalmetia.stadium.control.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zalmetia.stadium.utils.AppHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

/**
 * 第三方登陆_回调.
 */
class UserLoginAuthListener implements SocializeListeners.UMAuthListener {
	final UserLoginActivity owner;

	UserLoginAuthListener(UserLoginActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onStart(SHARE_MEDIA platform) {
	}

	@Override
	public void onError(SocializeException e, SHARE_MEDIA platform) {
		owner.authPending = true;
		owner.showLoginFailed();
	}

	@Override
	public void onComplete(Bundle value, SHARE_MEDIA platform) {
		owner.authPending = true;
		String uid = value.getString("uid");
		Log.e("onComplete------login", platform + "");
		// QQ supplies both the token and the open id, WeChat supplies only the token and also
		// shows the progress dialog, and Sina supplies only the uid as the open id.
		if (platform.equals(SHARE_MEDIA.QQ)) {
			owner.accessToken = (String) value.get("access_token");
			owner.openId = (String) value.get("uid");
		} else if (platform.equals(SHARE_MEDIA.WEIXIN)) {
			owner.accessToken = value.getString("access_token");
			owner.showProgress();
		} else if (platform.equals(SHARE_MEDIA.SINA)) {
			owner.openId = value.getString("uid");
		}

		/*
		 * 获取用户信息
		 */
		if (!TextUtils.isEmpty(uid)) {
			// 授权成功
			owner.fetchPlatformInfo(platform);
		} else {
			owner.showLoginFailed();
		}
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		owner.authPending = true;
		AppHelper.getInstance().dismissDialog(owner.progressDialog);
	}
}
