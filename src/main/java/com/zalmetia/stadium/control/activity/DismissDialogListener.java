/*
 * Dismisses the dialog it was constructed with whenever the view it is attached to is clicked.
 */
package com.zalmetia.stadium.control.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    DismissDialogListener(StadiumDetailMapActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    final StadiumDetailMapActivity activity;
    private final Dialog dialog;

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        return;
    }
}
