/*
 * Handles the third-party login response. Status 200 passes the LoginInfo to handleLoginResult
 * with true as the last argument; any other status calls showLoginFailed, and a null result shows
 * the network message. The progress dialog is closed before branching and request data is cleared
 * afterwards, on every path.
 */
package com.zalmetia.stadium.control.activity;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.ThirdPartyLoginRequest;
import com.zalmetia.stadium.model.LoginInfo;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.HashMap;

/**
 * 第三方登录回调处理
 */
class ThirdPartyLoginHandler implements ThirdPartyLoginRequest.ThirdPartyLoginCallback {
    final UserLoginActivity activity;

    ThirdPartyLoginHandler(UserLoginActivity userLoginActivity) {
        this.activity = userLoginActivity;
    }

    @Override
    public void onResult(HashMap<String, Object> result) {
        AppHelper.getInstance().dismissDialog(activity.progressDialog);
        if (result != null) {
            String status = (String) result.get("status");
            // Unlike the password handler, no server text is shown for statuses other than 200.
            if (status.equals("200")) {
                LoginInfo info = (LoginInfo) result.get("loginInfo");
                activity
                        .handleLoginResult(info, activity.loginType, true);

            } else {

                activity.showLoginFailed();
            }

        } else {
            AppHelper.getInstance().showToast(activity,
                    activity.getString(R.string.net_tishi));
        }
        AppHelper.getInstance().clearRequestData(activity.params, result);
    }
}
