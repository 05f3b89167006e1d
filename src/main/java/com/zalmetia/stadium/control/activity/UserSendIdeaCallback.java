/*
 * Handles the feedback submission result: the server's "data" text is toasted whenever a result
 * arrives, then status 200 clears the title and content fields while 403 shows the logout dialog.
 */
package com.zalmetia.stadium.control.activity;

import com.zalmetia.stadium.api.FeedbackSubmission;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.HashMap;

class UserSendIdeaCallback implements FeedbackSubmission.FeedbackCallback {
    final UserSendIdearActivity activity;

    UserSendIdeaCallback(UserSendIdearActivity userSendIdearActivity) {
        activity = userSendIdearActivity;
    }

    @Override
    public void onResult(HashMap<String, Object> hashMap) {
        // The dialog is closed before the result is checked, so a null result still ends the wait,
        // with no message shown.
        AppHelper.getInstance().dismissDialog(activity.progressDialog);
        if (hashMap != null) {
            String status = (String) hashMap.get("status");
            String data = (String) hashMap.get("data");
            AppHelper.getInstance().showToast(activity.context, data);
            if (status.equals("200")) {
                activity.titleEdit.setText("");
                activity.contentEdit.setText("");
            } else if (status.equals("403")) {
                LogoutDialogManager.getInstance().showLogoutDialog(activity.context);
            }
        }
        AppHelper.getInstance().clearRequestData(activity.params, hashMap);
    }
}
