/*
 * Click handler for the "update later" control: it dismisses the checker's current dialog, and
 * that fires its DismissListener.
 */
package com.zalmetia.stadium.utils;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final UpdateChecker updateChecker;

    CancelClickListener(UpdateChecker updateChecker) {
        this.updateChecker = updateChecker;
    }

    @Override
    public void onClick(View v) {
        updateChecker.dialog.dismiss();
    }
}
