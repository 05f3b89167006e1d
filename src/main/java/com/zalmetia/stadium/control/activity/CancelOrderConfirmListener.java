/*
 * Confirm-button listener for the cancel-order dialog: it closes the owner's dialog, then posts
 * the message code chosen by the caller to the caller's handler.
 */
package com.zalmetia.stadium.control.activity;

import android.os.Handler;
import android.view.View;

class CancelOrderConfirmListener implements View.OnClickListener {
    final CancelOrderDialog owner;
    private final Handler handler;
    private final int what;

    CancelOrderConfirmListener(CancelOrderDialog cancelOrderDialog, Handler handler,
                               int what) {
        this.owner = cancelOrderDialog;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void onClick(View view) {

        owner.dialog.dismiss();
        handler.sendEmptyMessage(what);
    }

}
