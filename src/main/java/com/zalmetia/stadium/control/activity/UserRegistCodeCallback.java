/*
 * Handles the send-verification-code response during registration: status 200 disables the
 * get-code button and starts a 60-second countdown, 400 shows the server message, and a null
 * response shows the net_tishi toast.
 */
package com.zalmetia.stadium.control.activity;

import android.text.TextUtils;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.SendCodeRequest;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.HashMap;

class UserRegistCodeCallback implements SendCodeRequest.SendCodeCallback {
    final UserRegistActivity activity;

    UserRegistCodeCallback(UserRegistActivity userRegistActivity) {
        activity = userRegistActivity;
    }

    @Override
    public void onResult(HashMap<String, Object> hashMap) {
        String str;
        AppHelper.getInstance().dismissDialog(activity.loadingDialog);
        if (hashMap != null) {
            str = (String) hashMap.get("status");
            if (str.equals("200")) {
                activity.getCodeButton.setEnabled(false);
                // countdownSeconds must be set before startCountdown, because each CountdownTask
                // run lowers this shared field and stops at zero.
                activity.countdownSeconds = 60;
                activity.startCountdown();
            } else if (str.equals("400")) {
                str = (String) hashMap.get("data");
                // Falls back to the net_tishi string when the server sent no text in "data".
                if (!TextUtils.isEmpty(str)) {
                    AppHelper.getInstance().showToast(activity, str);
                } else {
                    AppHelper.getInstance().showToast(activity, activity.getString(R.string.net_tishi));
                }
            }
        } else {
            AppHelper.getInstance().showToast(activity, activity.getString(R.string.net_tishi));
        }
        // Runs on every path, so the request params are cleared after failures too.
        AppHelper.getInstance().clearRequestData(activity.requestParams, hashMap);
    }
}
