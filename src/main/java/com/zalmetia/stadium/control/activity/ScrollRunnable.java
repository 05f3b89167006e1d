/*
 * Scrolls the activity's weekScrollView horizontally by savedScrollX, truncated to an int, when
 * run, leaving the vertical position unchanged.
 */
package com.zalmetia.stadium.control.activity;

class ScrollRunnable implements Runnable {

	final CreatOrdersGetVenuePYLWActivity activity;

	ScrollRunnable(
			final CreatOrdersGetVenuePYLWActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.weekScrollView.scrollBy((int) activity.savedScrollX, 0);
	}
}
