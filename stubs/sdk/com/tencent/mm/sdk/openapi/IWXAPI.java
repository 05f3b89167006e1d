// Stand-in for the WeChat SDK's IWXAPI: the app's handle on WeChat, made by WXAPIFactory. The
// stand-in WeChat takes a request only when it is complete (checkArgs) and keeps the last request
// sent (getLastRequest, for a test); it pays nothing and answers nothing, so an order stays unpaid.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    /** Registers the app id with WeChat; always accepted. */
    boolean registerApp(String appId);

    /** Sends a request; true when it was complete and so taken. */
    boolean sendReq(BaseReq request);

    /** The stand-in's record: the last request given to sendReq, or null. */
    BaseReq getLastRequest();
}
