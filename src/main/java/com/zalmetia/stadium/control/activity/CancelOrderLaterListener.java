/*
 * Listener for the dialog's later button; it only dismisses the owner's dialog, so the cached
 * dialog can be shown again.
 */
package com.zalmetia.stadium.control.activity;

import android.view.View;

class CancelOrderLaterListener implements View.OnClickListener {
    final CancelOrderDialog owner;

    CancelOrderLaterListener(CancelOrderDialog cancelOrderDialog) {
        this.owner = cancelOrderDialog;

    }

    @Override
    public void onClick(View view) {
        owner.dialog.dismiss();
    }

}
