/*
 * Closes the picker's dialog when cancel is tapped and clears the reference, without sending any
 * message to the handler.
 */
package com.zalmetia.stadium.control.activity;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    CancelClickListener(TeetimePicker picker) {
        this.picker = picker;
    }

    final TeetimePicker picker;

    @Override
    public void onClick(View view) {
        this.picker.dialog.dismiss();
        this.picker.dialog = null;
        return;
    }
}
