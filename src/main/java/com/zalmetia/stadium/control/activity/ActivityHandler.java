package com.zalmetia.stadium.control.activity;

import android.os.Handler;
import android.os.Message;

class ActivityHandler extends Handler {

	final ZalmeTiaActivity activity;

	ActivityHandler(ZalmeTiaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// what 0 runs the authentication check and what 1 opens the dialog; any other value is
		// ignored.
		switch (msg.what) {
		case 0:
			activity.checkAuthentication();
			break;
		case 1:
			activity.openDialog();
			break;
		default:
			break;
		}
	}
}
