package com.zalmetia.stadium.control.activity;

import android.view.View;

/**
 * Closes the dialog without applying the wheel choice.
 */
class DismissDialogListener2 implements View.OnClickListener {
    final CreatOrdersActivity activity;

    DismissDialogListener2(CreatOrdersActivity creatOrdersActivity) {
        activity = creatOrdersActivity;
    }

    @Override
    public void onClick(View view) {
        activity.teetimeDialog.dismiss();
    }
}
