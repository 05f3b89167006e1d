// Stand-in for the WeChat SDK's WXAPIFactory: makes the app's IWXAPI (see IWXAPI for what the
// stand-in WeChat does with requests).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    /**
     * Ignores context and appId, unlike the real factory, which binds the API to them.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api();
    }

    private static final class Api implements IWXAPI {
        private BaseReq lastRequest;

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq request) {
            lastRequest = request;
            return request != null && request.checkArgs();
        }

        @Override
        public BaseReq getLastRequest() {
            return lastRequest;
        }
    }
}
