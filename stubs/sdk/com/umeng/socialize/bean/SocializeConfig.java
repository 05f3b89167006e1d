// Stand-in for the Umeng social SDK's SocializeConfig: where the app finds the single-sign-on handler
// that takes a platform client's answer. The stand-in signs in without a platform client, so no
// sign-on waits for an answer and there is no handler for any request code.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    public UMSsoHandler getSsoHandler(int requestCode) {
        // Always null here, while the real config returns the handler registered for that request
        // code.
        return null;
    }
}
