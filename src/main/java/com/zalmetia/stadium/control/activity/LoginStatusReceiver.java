/*
 * Refreshes the detail screen's favorite state when a broadcast with the
 * action_StadiumCollectUtils action arrives. The work happens only when the stored login value is
 * "loging". It then copies the uid into favoriteHelper, passes a "to_logined" skip_status on as
 * tipText, and reloads the favorite state.
 */
package com.zalmetia.stadium.control.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zalmetia.stadium.R;

class LoginStatusReceiver extends BroadcastReceiver {


final StadiumDetailActivity activity;

LoginStatusReceiver(StadiumDetailActivity activity){
	this.activity=activity;
}

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("from StadiumDetailMoreActivity", "接收---登录或注册/更多详情---广播消息");
			String action = intent.getAction();
			if(action.equals(activity.getString(R.string.action_StadiumCollectUtils))) {
				activity.loginState = activity.prefs.getString("login", "");
				if(activity.loginState.equals("loging")) {
					activity.favoriteHelper.userId = activity.prefs.getString("uid","");
					String skipState = intent.getStringExtra("skip_status");
					if (!TextUtils.isEmpty(skipState)&&skipState.equals("to_logined")) {
						activity.favoriteHelper.tipText = skipState;
						// Points the helper's activity back at this screen; FavoriteStatusListener
						// uses that activity for its toast and logout dialog.
						activity.favoriteHelper.activity=activity;
						Log.e("mCollectUtilsvmCollectUtils", activity.favoriteHelper.userId+"ddd");
					}
					activity.favorited = activity.favoriteHelper.loadFavoriteState();
				}
			}
		}
	}
