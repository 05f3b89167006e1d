// Stand-in for the Umeng social SDK's UMServiceFactory: gives the UMSocialService. The service signs
// in to a made-up account of the platform asked, named from the platform (p = its name in lower
// case, e.g. "qq", "weixin", "sina"):
//   doOauthVerify: onStart(platform) at once, then onComplete(bundle, platform) posted to the main
//     looper, bundle {uid: "<p>_uid_10001", access_token: "<p>_token_10001"}.
//   getPlatformInfo: onStart() at once, then onComplete(200, info) posted to the main looper, info
//     WEIXIN: {nickname: "weixin用户", headimgurl: "http://avatar.example.com/weixin_uid_10001.png",
//              openid: "weixin_uid_10001"}
//     others: {screen_name: "<p>用户", profile_image_url: "http://avatar.example.com/<p>_uid_10001.png",
//              uid: "<p>_uid_10001", access_token: "<p>_token_10001"}.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class UMServiceFactory {
    private UMServiceFactory() {
    }

    public static UMSocialService getUMSocialService(String descriptor) {
        return new Service();
    }

    private static final class Service implements UMSocialService {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final com.umeng.socialize.bean.SocializeConfig config = new com.umeng.socialize.bean.SocializeConfig();

        @Override
        public com.umeng.socialize.bean.SocializeConfig getConfig() {
            return config;
        }

        @Override
        public void doOauthVerify(Context context, final SHARE_MEDIA platform,
                final SocializeListeners.UMAuthListener listener) {
            // Unlike the real SDK, no authorization screen or platform client opens and nothing
            // can fail or be cancelled; the account is made up at once and onComplete comes on a
            // later main-looper turn.
            listener.onStart(platform);
            final Bundle value = new Bundle();
            value.putString("uid", uid(platform));
            value.putString("access_token", token(platform));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(value, platform);
                }
            });
        }

        @Override
        public void getPlatformInfo(Context context, SHARE_MEDIA platform,
                final SocializeListeners.UMDataListener listener) {
            // Unlike the real SDK, no network request is made, and the status is always 200.
            listener.onStart();
            String name = name(platform);
            String picture = "http://avatar.example.com/" + uid(platform) + ".png";
            final Map<String, Object> info = new HashMap<String, Object>();
            if (platform == SHARE_MEDIA.WEIXIN) {
                info.put("nickname", name + "用户");
                info.put("headimgurl", picture);
                info.put("openid", uid(platform));
            } else {
                info.put("screen_name", name + "用户");
                info.put("profile_image_url", picture);
                info.put("uid", uid(platform));
                info.put("access_token", token(platform));
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(200, info);
                }
            });
        }

        private static String name(SHARE_MEDIA platform) {
            return platform.name().toLowerCase(Locale.ROOT);
        }

        private static String uid(SHARE_MEDIA platform) {
            return name(platform) + "_uid_10001";
        }

        private static String token(SHARE_MEDIA platform) {
            return name(platform) + "_token_10001";
        }
    }
}
