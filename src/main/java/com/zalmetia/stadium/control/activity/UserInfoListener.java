/*
 * Receives the social profile fetched for a login platform and hands it to the login screen. On
 * status 200 with data, it copies the nickname and avatar URL into the activity, plus openid for
 * WEIXIN and access_token for SINA, then calls thirdPartyLogin. Otherwise it calls
 * showLoginFailed.
 */
package com.zalmetia.stadium.control.activity;

import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

/**
 * 用户信息监听
 */
class UserInfoListener implements SocializeListeners.UMDataListener {
    final UserLoginActivity activity;
    private final SHARE_MEDIA media;

    UserInfoListener(UserLoginActivity userLoginActivity, SHARE_MEDIA shareMedia) {

        this.activity = userLoginActivity;
        this.media = shareMedia;

    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(int status, Map<String, Object> info) {
        if (status == 200 && info != null) {
            // Only the keys are logged; the values include tokens and ids
            Log.e("onComplete------getUserInfo", info.keySet().toString());

            // WEIXIN reports the profile under nickname, headimgurl and openid, while other
            // platforms use screen_name and profile_image_url, so the keys are picked per media.
            if (!(media.equals(SHARE_MEDIA.WEIXIN))) {
                activity.nickName = (String) info.get("screen_name");
                activity.headPortrait = (String) info
                        .get("profile_image_url");
            } else {
                activity.nickName = (String) info.get("nickname");
                activity.headPortrait = (String) info.get("headimgurl");
                activity.openId = (String) info.get("openid");
            }
            if (media.equals(SHARE_MEDIA.SINA)) {
                activity.accessToken = (String) info.get("access_token");
            }

            // thirdPartyLogin runs only after the fields for this media have been set.
            activity.thirdPartyLogin();

        } else {
            activity.showLoginFailed();
        }
    }

}
