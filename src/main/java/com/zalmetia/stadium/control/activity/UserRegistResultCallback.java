/*
 * Handles the registration result after the password step: status 200 shows the success toast and
 * saves the returned login info with an empty second argument, and any other status shows a
 * failure toast.
 */
package com.zalmetia.stadium.control.activity;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.UserRegistration;
import com.zalmetia.stadium.model.LoginInfo;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.HashMap;

class UserRegistResultCallback implements UserRegistration.UserRegistrationCallback {
    final UserRegistSetPwActivity activity;

    UserRegistResultCallback(UserRegistSetPwActivity userRegistSetPwActivity) {
        activity = userRegistSetPwActivity;
    }

    @Override
    public void onResult(HashMap<String, Object> hashMap) {
        AppHelper.getInstance().dismissDialog(activity.progressDialog);
        // A null result shows no message; only the dialog is closed and the params cleared.
        if (hashMap != null) {
            if (((String) hashMap.get("status")).equals("200")) {
                AppHelper.getInstance().showToast(activity, activity.getString(R.string.tishi_regist_success));
                activity.saveUserInfo((LoginInfo) hashMap.get("loginInfo"), "");
            } else {
                AppHelper.getInstance().showToast(activity, "注册失败，请重试");
            }
        }
        AppHelper.getInstance().clearRequestData(activity.params, hashMap);
    }
}
