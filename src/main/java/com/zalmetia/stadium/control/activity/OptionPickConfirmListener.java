/*
 * Confirm handler for the person-count wheel dialog: it parses the option at the wheel's current
 * index into personCount, closes the dialog, and refreshes the shown count and prices.
 */
package com.zalmetia.stadium.control.activity;

import android.text.TextUtils;
import android.view.View;

import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.DecimalCalculator;

class OptionPickConfirmListener implements View.OnClickListener {
    final CreatOrdersActivity activity;
    private final String[] options;

    OptionPickConfirmListener(CreatOrdersActivity creatOrdersActivity, String[] options) {
        activity = creatOrdersActivity;
        this.options = options;
    }

    @Override
    public void onClick(View view) {
        // An empty option leaves the previous personCount unchanged.
        if (!TextUtils.isEmpty(options[activity.wheelIndex])) {
            activity.personCount = Integer.parseInt(options[activity.wheelIndex]);
        }
        // The count and prices are refreshed only while the dialog is still showing, so a confirm
        // after dismissal updates personCount alone.
        if (activity.teetimeDialog != null && activity.teetimeDialog.isShowing()) {
            activity.teetimeDialog.dismiss();
            activity.tvCounts.setText("" + activity.personCount);
            // Only payment method "1" scales prices by headcount, e.g. 3 people at normal price
            // "50" and discount "10" show "150" and "30" once trailing zeros are trimmed.
            if (activity.paymentMethod.equals("1")) {
                String totalPrice = DecimalCalculator.getInstance().trimDecimalZero(DecimalCalculator.getInstance().multiply("" + activity.personCount, activity.normalPrice));
                String totalDiscount = DecimalCalculator.getInstance().trimDecimalZero(DecimalCalculator.getInstance().multiply("" + activity.personCount, activity.discount));
                activity.showPrices(totalPrice, totalDiscount);
            }
            // For golfCategoryCode, the person rows are cleared here and then rebuilt through message 0.
            if (activity.cid.equals(AppConfig.getInstance().golfCategoryCode)) {
                activity.layoutPeoples.removeAllViews();
                activity.handler.sendEmptyMessage(0);
            }
        }
    }
}
