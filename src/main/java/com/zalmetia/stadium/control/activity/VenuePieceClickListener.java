/*
 * Toggles the selection of a bookable venue piece and recomputes the order summary: the selected
 * list holds at most five pieces, and after each toggle the total, the normal price and the
 * per-slot counts are rebuilt over the whole list before the price text is refreshed.
 */
package com.zalmetia.stadium.control.activity;

import android.view.View;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.model.BookingItem;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.DecimalCalculator;

class VenuePieceClickListener implements View.OnClickListener {
    final CreatOrdersGetVenuePYLWActivity activity;

    VenuePieceClickListener(CreatOrdersGetVenuePYLWActivity creatOrdersGetVenuePYLWActivity) {
        activity = creatOrdersGetVenuePYLWActivity;
    }

    @Override
    public void onClick(View v) {
        BookingItem bookingItem = (BookingItem) v.getTag();
        // Pieces flagged "1" for no booking ignore clicks, so neither the selection nor the totals
        // change.
        if (!bookingItem.getNoBooking().equals("1")) {
            if (bookingItem.getSelectState().equals("no_selecting")) {
                // A sixth piece is refused with a toast, but the totals below are still recomputed
                // over the unchanged list.
                if (activity.selectedItems.size() < 5) {
                    activity.selectedItems.add(bookingItem);
                    bookingItem.setSelectState("selecting");
                    bookingItem.getItemView().setBackgroundColor(activity.getResources().getColor(R.color.lvse_selectvenuepieces));
                    // The payment method follows the most recently selected piece; deselecting a
                    // piece does not restore an earlier one.
                    activity.paymentMethod = bookingItem.getPaymentMethod();
                } else {
                    AppHelper.getInstance().showToast(activity.context, activity.getString(R.string.createorderpylw_booktip));
                }
            } else {
                activity.selectedItems.remove(bookingItem);
                bookingItem.setSelectState("no_selecting");
                bookingItem.getItemView().setBackgroundColor(activity.getResources().getColor(R.color.blue_venuepieces));
            }
            // Totals are reset and summed again on every click rather than adjusted, so a
            // deselection needs no subtraction.
            activity.totalPrice = "0";
            activity.normalPrice = "0";
            if (activity.selectedDayCounts != null) {
                activity.selectedDayCounts.clear();
            }
            if (activity.selectedItems.size() == 0) {
                activity.updateSubmitButton("");
            } else {
                activity.updateSubmitButton("have");
                for (int i = 0; i < activity.selectedItems.size(); i++) {
                    String price = activity.selectedItems.get(i).getPrice();
                    activity.totalPrice = DecimalCalculator.getInstance().add(price, activity.totalPrice);
                    activity.totalPrice = DecimalCalculator.getInstance().trimDecimalZero(activity.totalPrice);
                    activity.normalPrice = DecimalCalculator.getInstance().add(activity.selectedItems.get(i).getNormalPrice(), activity.normalPrice);
                    activity.normalPrice = DecimalCalculator.getInstance().trimDecimalZero(activity.normalPrice);
                    // Pieces sharing a start-end slot are counted together, e.g. two courts at
                    // "08:00-09:00" give that key a count of two.
                    String slotKey = activity.selectedItems.get(i).getStartTime() + "-" + activity.selectedItems.get(i).getEndTime();
                    if (activity.selectedDayCounts.containsKey(slotKey)) {
                        activity.selectedDayCounts.put(slotKey, DecimalCalculator.getInstance().add(activity.selectedDayCounts.get(slotKey), "1"));
                    } else {
                        activity.selectedDayCounts.put(slotKey, "1");
                    }
                }
            }
            activity.updatePriceText();
        }
    }
}
