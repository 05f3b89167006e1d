/*
 * Gives a TextView on the stadium detail screen pressed-button feedback by swapping its background
 * drawable and text color, both read from the activity's resources.
 */
package com.zalmetia.stadium.control.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalmetia.stadium.R;

/**
 * Shows textView in pressed colors on ACTION_DOWN and restores its normal colors on ACTION_UP or
 * ACTION_CANCEL.
 */
class PressHighlightTouchListener implements View.OnTouchListener {
		/**
		 * This is the view that gets recolored; it is separate from the view passed to onTouch,
		 * which is never used.
		 */
		private final TextView textView;

		final StadiumDetailActivity activity;
		PressHighlightTouchListener(StadiumDetailActivity activity,TextView textView){
			this.activity=activity;
			this.textView=textView;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				textView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.user_login_btn_blue_bg));
				textView.setTextColor(activity.getResources().getColor(R.color.white));
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				textView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.stadium_detail_noyuding_tel));
				textView.setTextColor(activity.getResources().getColor(R.color.blue));
			}
			// Any other action, such as ACTION_MOVE, leaves the colors unchanged. Returning false
			// leaves the event unconsumed, so the view's own click handling still runs.
			return false;
		}
	}
