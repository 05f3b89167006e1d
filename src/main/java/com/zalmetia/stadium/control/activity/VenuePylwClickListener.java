/*
 * Handles a tap on a time slot on the stadium detail screen. It saves to shared preferences the
 * slot's venue and day, the remembered horizontal scroll offset, and the stadium's name, phone,
 * type and selected venue id. It clears "tuangou_set_stock_type". It then opens
 * CreatOrdersGetVenuePYLWActivity when the stored login value is "loging", and the login screen
 * otherwise.
 */
package com.zalmetia.stadium.control.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.model.TimeSlot;
import com.zalmetia.stadium.utils.AppHelper;

class VenuePylwClickListener implements View.OnClickListener {

	final StadiumDetailActivity activity;

	VenuePylwClickListener(StadiumDetailActivity activity){
		this.activity=activity;
	}

    @Override
    public void onClick(View v) {
    	TimeSlot tslot = (TimeSlot) v.getTag();
		activity.prefsEditor.putString("yuding_venue_id", tslot.getVenueId());
		activity.prefsEditor.putString("selectday", tslot.getDay());
		// pylwScrollX is the last x offset reported by ScrollPositionListener, stored here as a
		// float.
		activity.prefsEditor.putFloat("pylwScrollViewX", activity.pylwScrollX);
		// Overwrites with an empty string any stock type that BookClickListener saved earlier
		// under the same key.
		activity.prefsEditor.putString("tuangou_set_stock_type", "");
		activity.prefsEditor.putString("used_stadium_manage", activity.selectedVenueId);
		activity.prefsEditor.putString("stadium_tel", activity.telephone);
		activity.prefsEditor.putString("yuding_stadium_name", activity.stadiumName);
		activity.prefsEditor.putString("yuding_cid", activity.stadiumType);
		activity.prefsEditor.commit();

		activity.loginState = activity.prefs.getString("login", "");
		AppHelper.getInstance().dismissDialog(activity.progressDialog);
		AppHelper.getInstance().trackEvent(activity.context, "1002005", null);
		if (!TextUtils.isEmpty(activity.loginState) && activity.loginState.equals("loging")) {
			Intent intent = new Intent(activity,
					CreatOrdersGetVenuePYLWActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(intent);
			AppHelper.getInstance().applyEnterAnimation(intent, activity);
		} else {
			// "PYLWyuding" under "logintostatus" tells this flow apart from BookClickListener's
			// "yuding" before the login screen opens.
			activity.prefsEditor.putString("logintostatus", "PYLWyuding");
			activity.prefsEditor.commit();
			Intent intent = new Intent(activity, UserLoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(intent);
			AppHelper.getInstance().applyEnterAnimation(intent, activity);
			AppHelper.getInstance().showToast(activity.context,activity.getString(R.string.stadium_detail_logintip));
		}
    }

}
