/*
 * Copies the minute wheel's new position into picker.minuteIndex, where ConfirmClickListener reads
 * it when the choice is confirmed.
 */
package com.zalmetia.stadium.control.activity;

import com.zalmetia.stadium.control.teetime.OnWheelChangedListener;
import com.zalmetia.stadium.control.teetime.WheelView;

class MinuteChangeListener implements OnWheelChangedListener {
	MinuteChangeListener(TeetimePicker picker) {
		this.picker = picker;
	}

	final TeetimePicker picker;

	@Override
	public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
		this.picker.minuteIndex = newValue;
		return;
	}
}
