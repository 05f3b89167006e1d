/*
 * Routes a tap on a sport category item of ZalmeTiaActivity by the item's code. codeZero opens the
 * user center, and codeEight opens SearchActivity with the code as the "cid" extra. Every other
 * code opens the stadium list for that code. The item is marked clicked before routing, and both
 * paths other than the user center send a tracking event.
 */
package com.zalmetia.stadium.control.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;

class CategoryItemClickListener implements
		AdapterView.OnItemClickListener {

	final ZalmeTiaActivity activity;
	
	CategoryItemClickListener(ZalmeTiaActivity activity){
		this.activity=activity;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes activity.sportItems directly, so the adapter must show that list in the
		// same order.
		String cid = activity.sportItems.get(position).getCode();
		activity.sportItems.get(position).markClicked();
		if (cid.equals(AppConfig.getInstance().codeZero)) {
			activity.openUserCenter();
		} else if (cid.equals(AppConfig.getInstance().codeEight)) {
			Intent intent = new Intent(activity, SearchActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("cid", cid);
			activity.startActivity(intent);
			AppHelper.getInstance().applyEnterAnimation(intent, activity);
			AppHelper.getInstance().trackEvent(activity.context, "1001001", null);
		} else {
			activity.openStadiumList(cid);
			// The tracking id depends on isCategoryGolf(cid); search always sends "1001001".
			if (AppHelper.getInstance().isCategoryGolf(cid)) {
				AppHelper.getInstance().trackEvent(activity.context, "1001001", null);
			} else {
				AppHelper.getInstance().trackEvent(activity.context, "1002001", null);
			}
		}

	}
	}
