/*
 * Polls a scrolled view's position after a touch ends. Once its scrollY is below 10, the
 * description image is hidden; otherwise the same message is queued again 100 ms later.
 */
package com.zalmetia.stadium.control.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ScrollHideHandler extends Handler {

	final StadiumDetailActivity activity;
	
	ScrollHideHandler(StadiumDetailActivity activity){
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		View sv = (View) msg.obj;
		// The message is queued again through activity.handler, so polling continues only while
		// that handler routes scrollCheckMessage back here.
		if (msg.what == activity.scrollCheckMessage) {
			if (10 > sv.getScrollY()) {
				activity.descriptionImage.setVisibility(View.GONE);
			} else {
				activity.handler.sendMessageDelayed(
						activity.handler.obtainMessage(activity.scrollCheckMessage, sv), 100);
			}
		}
	}

	}
