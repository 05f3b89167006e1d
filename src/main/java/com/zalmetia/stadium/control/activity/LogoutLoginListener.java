/*
 * Click handler for the sure button of the logout dialog. It dismisses the dialog, clears the
 * stored login info for the activity, then hands control to AppHelper.onLogoutConfirm.
 */
package com.zalmetia.stadium.control.activity;

import android.app.Activity;
import android.view.View;

import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.LayoutDialog;

/**
 * Handler for the sure view of the logout dialog.
 */
class LogoutLoginListener implements View.OnClickListener {
    final LogoutDialogManager owner;
    private final LayoutDialog dialog;
    private final Activity activity;

    LogoutLoginListener(LogoutDialogManager logoutDialogManager,
                       LayoutDialog layoutDialog, Activity activity) {
        this.owner = logoutDialogManager;
        this.dialog = layoutDialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so the dialog is already closed when the clearing and the
        // follow-up call run.
        dialog.dismiss();
        // This clears the same login info as the other button; only the follow-up call differs.
        AppHelper.getInstance().clearLoginInfo(activity);
        AppHelper.getInstance().onLogoutConfirm(activity);
    }
}
