/*
 * Click handler for one button of the logout dialog: it dismisses the dialog, clears the stored
 * login info and sends the user to the main screen through AppHelper.
 */
package com.zalmetia.stadium.control.activity;

import android.app.Activity;
import android.view.View;

import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.LayoutDialog;

/**
 * Handler for the off view of the logout dialog.
 */
class LogoutCancelListener implements View.OnClickListener {
    final LogoutDialogManager owner;
    private final LayoutDialog dialog;
    private final Activity activity;

    LogoutCancelListener(LogoutDialogManager logoutDialogManager,
                          LayoutDialog layoutDialog, Activity activity) {
        this.owner = logoutDialogManager;
        this.dialog = layoutDialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Login info is cleared before the follow-up call, the same as on the other button.
        AppHelper.getInstance().clearLoginInfo(activity);
        // Unlike the sure button, this one ends in startMainActivity rather than onLogoutConfirm.
        AppHelper.getInstance().startMainActivity(activity);
    }
}
