// Stand-in for the Umeng social SDK's UMSocialService: signs the user in with a platform
// (doOauthVerify) and fetches that platform's profile (getPlatformInfo). Made by UMServiceFactory;
// see there for the made-up account it answers with.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

public interface UMSocialService {
    void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener);

    void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener);

    com.umeng.socialize.bean.SocializeConfig getConfig();
}
