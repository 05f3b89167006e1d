package com.zalmetia.stadium.control.teetime;

/**
 * Told each time the current item of a WheelView changes.
 */
public interface OnWheelChangedListener {

	/**
	 * @param wheel the wheel whose current item changed
	 * @param oldValue the old current item
	 * @param newValue the new current item
	 */
	void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
