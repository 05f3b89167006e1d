/*
 * Whenever the update dialog closes, for any reason, clears the checker's shownState, so a later
 * checkUpdate call may send a new version request.
 */
package com.zalmetia.stadium.utils;

import android.content.DialogInterface;

class DismissListener implements android.content.DialogInterface.OnDismissListener {
    final UpdateChecker updateChecker;

    DismissListener(UpdateChecker updateChecker) {
        this.updateChecker = updateChecker;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        updateChecker.shownState = "";
    }
}
