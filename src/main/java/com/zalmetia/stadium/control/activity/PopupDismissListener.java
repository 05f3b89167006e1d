/*
 * Restores rightImage's background to the pagetop_iv_cityimg_open drawable each time the attached
 * popup is dismissed, whatever closed it.
 */
package com.zalmetia.stadium.control.activity;

import android.widget.PopupWindow;

import com.zalmetia.stadium.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final UserOrdersActivity activity;

    PopupDismissListener(UserOrdersActivity userOrdersActivity) {
        this.activity = userOrdersActivity;
    }

    @Override
    public void onDismiss() {
        activity.rightImage.setBackgroundDrawable(activity.context
                .getResources().getDrawable(
                        R.drawable.pagetop_iv_cityimg_open));
    }
}
