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
		// what 0 loads the city list and what 1 runs the update check; any other value is
		// ignored.
		switch (msg.what) {
		case 0:
			activity.loadCityList();
			break;
		case 1:
			activity.checkUpdate();
			break;
		default:
			break;
		}
	}
}
