/*
 * Click handler that only dismisses the create-order activity's tee-time dialog, without applying
 * the wheel selection that the confirm handler applies.
 */
package com.zalmetia.stadium.control.activity;

import android.view.View;

class TeetimeDialogDismissListener implements View.OnClickListener {
    final CreatOrdersActivity activity;

    TeetimeDialogDismissListener(CreatOrdersActivity creatOrdersActivity) {
        activity = creatOrdersActivity;
    }

    @Override
    public void onClick(View view) {
        activity.teetimeDialog.dismiss();
    }
}
