// Stand-in for the WeChat SDK's BaseReq: a request the app sends to WeChat with IWXAPI.sendReq;
// checkArgs tells whether it is complete enough to send.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public abstract boolean checkArgs();
}
