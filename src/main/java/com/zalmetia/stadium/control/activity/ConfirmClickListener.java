/*
 * Turns the picker's wheel positions into a Message when confirm is tapped, closes the dialog, and
 * passes the message to the picker's handler. The hour and minute indexes are read from
 * TeetimePicker, where the wheel listeners keep them current.
 */
package com.zalmetia.stadium.control.activity;

import android.os.Message;
import android.view.View;

import com.zalmetia.stadium.utils.AppConfig;

class ConfirmClickListener implements View.OnClickListener {
    ConfirmClickListener(TeetimePicker picker, String type, String[][] timeSlots, String[] dayLabels, int what) {
        this.picker = picker;
        this.type = type;
        this.timeSlots = timeSlots;
        this.dayLabels = dayLabels;
        this.what = what;
    }

    final TeetimePicker picker;
    private final String type;
    private final String[][] timeSlots;
    private final String[] dayLabels;
    private final int what;

    @Override
    public void onClick(View view) {
        this.picker.dialog.dismiss();
        this.picker.dialog = null;
        Message message = new Message();
        if(this.type.equals(AppConfig.getInstance().selectTypeDate)) {
            String selected = this.timeSlots[0][this.picker.hourIndex];
            // In label mode the text shown is the day label, and the matching date string from row
            // 0 of timeSlots goes in the data bundle under "data".
            if(this.picker.type.equals(AppConfig.getInstance().pickerTypeLabel)) {
                selected = this.dayLabels[this.picker.hourIndex];
                message.getData().putString("data", this.timeSlots[0][this.picker.hourIndex]);
            }

            message.obj = selected;
        }
        else if(this.type.equals(AppConfig.getInstance().selectTypeTime)) {
            // For example, hourIndex 2 and minuteIndex 1 give dayLabels[2] + ":" +
            // timeSlots[2][1].
            message.obj = this.dayLabels[this.picker.hourIndex] + ":" + this.timeSlots[this.picker.hourIndex][this.picker.minuteIndex];
        }

        message.arg1 = this.picker.hourIndex;
        message.arg2 = this.picker.minuteIndex;
        message.what = this.what;
        // handleMessage is called directly, so the receiver runs during this click and not through
        // the message queue.
        this.picker.handler.handleMessage(message);
        return;
    }
}
