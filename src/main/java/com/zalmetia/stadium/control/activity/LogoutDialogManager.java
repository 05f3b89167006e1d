/*
 * Shows the forced-logout dialog through a lazily created, process-wide instance. Each call builds
 * a new dialog that ignores outside touches and key presses, so the user leaves it through one of
 * its two buttons.
 */
package com.zalmetia.stadium.control.activity;

import android.app.Activity;
import android.widget.TextView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.utils.LayoutDialog;

/**
 * Logout Dialog Manager
 */
public class LogoutDialogManager {
    private static LogoutDialogManager instance;

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized LogoutDialogManager getInstance() {
        if (instance == null) {
            instance = new LogoutDialogManager();
        }
        return instance;
    }

    public void showLogoutDialog(final Activity activity) {
        final LayoutDialog dialog = new LayoutDialog(activity, R.style.dialog,
                R.layout.dialog_logout);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is shown before its views are looked up, and each call creates a separate
        // dialog, so repeated 403 responses can stack several.
        dialog.show();
        dialog.setOnKeyListener(new BackKeyBlocker(this));
        TextView cancel = (TextView) dialog
                .findViewById(R.id.myexit_text_off);
        TextView confirm = (TextView) dialog
                .findViewById(R.id.myexit_text_sure);
        // The off view returns to the main screen and the sure view opens login; both clear
        // login info.
        cancel.setOnClickListener(new LogoutCancelListener(this, dialog, activity));
        confirm.setOnClickListener(new LogoutLoginListener(this, dialog, activity));
    }
}
