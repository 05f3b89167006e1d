/*
 * Handles the registration code-check response. On status 200 it opens UserRegistSetPwActivity,
 * passing the mobile number captured at construction. On 400 it shows the server message, or the
 * network message if that is empty. A null result also shows the network message.
 */
package com.zalmetia.stadium.control.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.CheckCodeRequest;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.HashMap;

class RegisterCheckHandler implements CheckCodeRequest.CheckCodeCallback {
    final UserRegistActivity activity;
    /**
     * Fixed when the callback is created, so the next screen gets the number that was checked even
     * if the input changed meanwhile.
     */
    private final String mobile;

    RegisterCheckHandler(UserRegistActivity userRegistActivity, String mobile) {
        this.activity = userRegistActivity;
        this.mobile = mobile;
    }

    @Override
    public void onResult(HashMap<String, Object>
                                 result) {
        AppHelper.getInstance().dismissDialog(activity.loadingDialog);

        if (result != null) {
            String status = (String) result.get("status");
            if (status
                    .equals("200")) {

                Intent intent = new Intent(activity,
                        UserRegistSetPwActivity.class);
                // SINGLE_TOP reuses an existing top instance of the set-password screen instead of
                // stacking a second one.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("mobile",
                        mobile);
                activity.startActivity(intent);
                AppHelper.getInstance().applyEnterAnimation(intent, activity);
            } else if (status
                    .equals("400")) {
                String data = (String) result.get("data");
                if (!(TextUtils.isEmpty(data)))
                    AppHelper.getInstance().showToast(activity,
                            data);
                else
                    AppHelper.getInstance().showToast(activity,
                            activity.getString(R.string.net_tishi));
            }
        } else {

            AppHelper.getInstance().showToast(activity,
                    activity.getString(R.string.net_tishi));
        }
        AppHelper.getInstance().clearRequestData(activity.requestParams,
                result);
    }

}
