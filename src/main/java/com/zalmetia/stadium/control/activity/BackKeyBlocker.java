/*
 * Swallows every key press on the dialog it is attached to, so a dialog using it cannot be closed
 * with the back key.
 */
package com.zalmetia.stadium.control.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyBlocker implements DialogInterface.OnKeyListener {
    final LogoutDialogManager manager;

    BackKeyBlocker(LogoutDialogManager logoutDialogManager) {
        this.manager = logoutDialogManager;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
