/*
 * Shows or hides descriptionImage according to finger movement on the detail scroll view.
 * ACTION_DOWN records the touch Y. Each ACTION_MOVE shows the image when the finger moved down and
 * hides it when it moved up. ACTION_UP hands off to a delayed check through the activity's
 * handler.
 */
package com.zalmetia.stadium.control.activity;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {
	
	final StadiumDetailActivity activity;
	
	ScrollTouchListener(StadiumDetailActivity activity){
		this.activity=activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	activity.lastTouchY = (int) event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
        	if(event.getY()-activity.lastTouchY>0){
        		activity.descriptionImage.setVisibility(View.VISIBLE);
        	} else {
        		activity.descriptionImage.setVisibility(View.GONE);
        	}
        	int paramScroll = activity.scrollView.getScrollY();
			// childHeight is the largest possible scroll offset: content height minus viewport
			// height, for example 1500 - 800 = 700.
			int childHeight = activity.scrollView.getChildAt(0).getHeight()-activity.scrollView.getHeight();
			
			Log.e("",paramScroll+"===childView.getHeight()=="+childHeight);
			// Near the top (below 10) or exactly at the bottom, the image is hidden, which
			// overrides the direction check above.
			if(paramScroll<10||paramScroll==childHeight) {
				activity.descriptionImage.setVisibility(View.GONE);
			}
	        activity.lastTouchY = event.getY();
            break;
        case MotionEvent.ACTION_UP:
        	// After release, the position check continues through the handler's scrollCheckMessage.
        	activity.handler.sendMessageDelayed(activity.handler.obtainMessage(activity.scrollCheckMessage, activity.scrollView), 100);
            break;
        default:
            break;
		}
		// Returning false leaves the event to the scroll view, so it still scrolls.
		return false;
	}

}
