/*
 * Click handler that closes the venue booking activity's tip dialog; that dialog must exist before
 * the click arrives.
 */
package com.zalmetia.stadium.control.activity;

import android.view.View;

class DismissPopupListener implements View.OnClickListener {
    final CreatOrdersGetVenuePYLWActivity activity;

    DismissPopupListener(CreatOrdersGetVenuePYLWActivity creatOrdersGetVenuePYLWActivity) {
        activity = creatOrdersGetVenuePYLWActivity;
    }

    @Override
    public void onClick(View v) {
        activity.tipDialog.dismiss();
    }
}
