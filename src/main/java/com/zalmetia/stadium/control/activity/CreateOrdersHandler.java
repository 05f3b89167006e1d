/*
 * Maps message codes for the order-creation screen onto CreatOrdersActivity methods. Code 0
 * inflates one row per person into the people layout; 1 focuses the remark and applies the card
 * selection; 2 requests the card price; 3 loads data. Code 4 validates the price and card, then
 * submits either a group order or a normal order. Unknown codes are ignored.
 */
package com.zalmetia.stadium.control.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;

class CreateOrdersHandler extends Handler {
    final CreatOrdersActivity activity;

    CreateOrdersHandler(CreatOrdersActivity creatOrdersActivity) {
        this.activity = creatOrdersActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                return;
            case 0:
                activity.hasEmptyName = false;
                // personCount rows are added on each message 0, none when the count is 0; the
                // layout is not cleared first, so a second message 0 appends more rows.
                for (int i = 0; i < activity.personCount; ++i) {
                    View view = LayoutInflater.from(activity.context)
                            .inflate(R.layout.lay2,
                                    activity.layoutPeoples,
                                    false);
                    activity.layoutPeoples.addView(view);

                }
                break;
            case 1:
                activity.focusRemark();
                activity.applyCardSelection();
                break;
            case 2:
                activity.requestCardPrice();
                break;
            case 3:
                activity.loadData();
                break;
            case 4:
                AppHelper.getInstance()
                        .trackEvent(activity.context, "1003001",
                                null);
                AppHelper.getInstance()
                        .hideKeyboard(activity);
                // Without a selected card, a missing or zero normalPrice means the slot has no
                // quote, so submission stops with a toast.
                if (!activity.cardSelected
                        && (TextUtils.isEmpty(activity.normalPrice) || activity.normalPrice
                        .equals("0"))) {
                    AppHelper.getInstance().showToast(activity.context,
                            "所选时段无报价，无法预订");
                    return;
                }
                // A selected card whose discount is the string 0 cannot book this slot, so the
                // user is asked to pick another card.
                if (activity.hasCard && activity.cardSelected
                        && activity.discount.equals("0")) {

                    AppHelper.getInstance()
                            .showToast(activity.context, "您选择的卡券无法预订该时段场地,请重选卡券");
                    return;
                }

                activity.mobile = activity.etPhones.getText()
                        .toString();
                // When tuangouStockType equals AppConfig's codeThree, the group order is sent only
                // if the entered phone passes validatePhone; any other stock type goes straight to
                // submitOrder.
                if (activity.tuangouStockType.equals(AppConfig.getInstance().codeThree)) {

                    boolean isPhone = activity.validatePhone(activity.mobile);
                    if (isPhone)
                        activity.submitGroupOrder();

                } else activity.submitOrder();
        }


    }

}
