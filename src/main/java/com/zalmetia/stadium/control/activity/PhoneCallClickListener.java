/*
 * Calls the stadium's telephone number when the attached view is clicked. An empty number skips
 * the call, but applyEnterAnimation still runs with a null intent.
 */
package com.zalmetia.stadium.control.activity;

import android.text.TextUtils;
import android.view.View;

import com.zalmetia.stadium.utils.AppHelper;

class PhoneCallClickListener implements View.OnClickListener {
	
	
	final StadiumDetailActivity activity;
	
	
	PhoneCallClickListener(StadiumDetailActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		if(!TextUtils.isEmpty(activity.telephone))
			AppHelper.getInstance().callPhone(activity, activity.telephone);
		AppHelper.getInstance().applyEnterAnimation(null, activity);
	}

}
