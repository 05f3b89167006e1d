/*
 * Handles the password login response. The progress dialog closes first; statuses 400 and 401 show
 * the server text. Status 200 passes the LoginInfo to handleLoginResult with false as the last
 * argument, where the third-party handler passes true. A null result shows the network message.
 */
package com.zalmetia.stadium.control.activity;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.LoginRequest;
import com.zalmetia.stadium.model.LoginInfo;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.HashMap;

/**
 * 密码登录回调处理
 */
class PasswordLoginHandler implements LoginRequest.LoginCallback {
    final UserLoginActivity activity;

    PasswordLoginHandler(UserLoginActivity userLoginActivity) {
        this.activity = userLoginActivity;
    }

    @Override
    public void onResult(HashMap<String, Object> result) {
        // Closed before any branch runs, so the dialog is gone on every outcome, including
        // statuses with no branch.
        AppHelper.getInstance().dismissDialog(activity.progressDialog);
        if (result != null) {
            String status = (String) result.get("status");
            if (status.equals("400")) {
                String data = (String) result.get("data");
                AppHelper.getInstance().showToast(activity, data);

            } else if (status.equals("401")) {
                String data = (String) result.get("data");
                AppHelper.getInstance().showToast(activity, data);
            } else if (status
                    .equals("200")) {

                LoginInfo detail = (LoginInfo) result.get("loginInfo");
                activity.handleLoginResult(detail, activity.loginType,
                        false);

            }
        } else {
            AppHelper.getInstance().showToast(activity,
                    activity.getString(R.string.net_tishi));
        }
        // Cleanup runs last on every path, after handleLoginResult has read the result.
        AppHelper.getInstance().clearRequestData(activity.params, result);
    }
}
