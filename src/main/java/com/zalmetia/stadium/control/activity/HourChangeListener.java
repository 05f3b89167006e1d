/*
 * Follows the day wheel of TeetimePicker. Each change stores the new index in picker.hourIndex,
 * and in time mode it also replaces the minute wheel's items with that day's slots.
 */
package com.zalmetia.stadium.control.activity;

import com.zalmetia.stadium.control.teetime.OnWheelChangedListener;
import com.zalmetia.stadium.control.teetime.WheelAdapter;
import com.zalmetia.stadium.control.teetime.WheelView;
import com.zalmetia.stadium.utils.AppConfig;

class HourChangeListener implements OnWheelChangedListener {
	HourChangeListener(TeetimePicker picker, String type, WheelView minuteWheel, String[][] timeSlots,
			String priceRule, String[] dayLabels) {
		this.picker = picker;
		this.type = type;
		this.minuteWheel = minuteWheel;
		this.timeSlots = timeSlots;
		this.priceRule = priceRule;
		this.dayLabels = dayLabels;
	}

	final TeetimePicker picker;
	private final String type;
	private final WheelView minuteWheel;
	private final String[][] timeSlots;
	private final String priceRule;
	private final String[] dayLabels;

	@Override
	public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
		if(this.type.equals(AppConfig.getInstance().selectTypeTime)) {
			this.minuteWheel.setAdapter(new WheelAdapter(this.timeSlots[newValue]));
			// Under "defaultPriceRule", landing on the last day moves the minute wheel back to its
			// first slot. For example, with 14 day labels a newValue of 13 triggers this.
			if(this.priceRule.equals("defaultPriceRule")) {
				if(newValue == this.dayLabels.length - 1) {
					this.minuteWheel.setCurrentItem(0);
				}
			}
		}

		this.picker.hourIndex = newValue;
		return;
	}
}
