/*
 * Click handler for a date cell: it reads the date from the cell's BookingItem tag and, when it
 * differs from the selected date under the unit_ymdq format, stores it and reloads the data.
 */
package com.zalmetia.stadium.control.activity;

import android.view.View;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.model.BookingItem;
import com.zalmetia.stadium.utils.TimeUtils;

class VenueDateClickListener implements View.OnClickListener {
    final CreatOrdersGetVenuePYLWActivity activity;

    VenueDateClickListener(CreatOrdersGetVenuePYLWActivity creatOrdersGetVenuePYLWActivity) {
        activity = creatOrdersGetVenuePYLWActivity;
    }

    @Override
    public void onClick(View view) {
        String date = ((BookingItem) view.getTag()).getDate();
        // Clicking the date already shown does nothing, so no extra request is made.
        if (!TimeUtils.getInstance().isSameTime(activity.selectedDate, date, activity.getString(R.string.unit_ymdq))) {
            activity.selectedDate = date;
            activity.loadData();
        }
    }
}
