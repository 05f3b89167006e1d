/*
 * Applies the stadium detail query result to StadiumDetailActivity. The result is first stored on
 * DetailItem's shared instance and the activity's data is cleared. A "200" reply then shows the
 * favorite and user center buttons and saves userAddInputStatus. It also binds stadium info,
 * weather, properties, services, nearby lists, album and venues from the map's keys. A "400" reply
 * shows its data as a toast and a null result shows the network message; the progress dialog is
 * dismissed in every case.
 */
package com.zalmetia.stadium.control.activity;

import android.view.View;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.StadiumRow;
import com.zalmetia.stadium.model.DetailItem;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;

class StadiumDetailCallback implements StadiumRow.Callback {

	final StadiumDetailActivity activity;
	
	
	StadiumDetailCallback(StadiumDetailActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onResult(HashMap<String, Object> result) {		
		DetailItem.getInstance().result = result;
		activity.clearData();
		if (result != null) {
			String status = (String) result.get("status");
			String data = null;
			if (status.equals("400")) {
				data = (String) result.get("data");
				AppHelper.getInstance().showToast(activity, data);
			} else if (status.equals("200")) {
				activity.favoriteButton.setVisibility(View.VISIBLE);
				activity.userCenterButton.setVisibility(View.VISIBLE);
				String userAddInputStatus = (String)result.get("userAddInputStatus");
				
				activity.prefsEditor.putString("userAddInputStatus",userAddInputStatus);
				activity.prefsEditor.commit();
				
				DetailItem stadiumDetailInfo = (DetailItem) result.get("mStadiumDetailInfo");

				DetailItem weatherInfo = (DetailItem) result.get("weatherInfo");
				
				activity.moreList = (ArrayList) result.get("mStadiumPropertiesList");
				ArrayList services = (ArrayList) result.get("mservicesList");
				ArrayList nearlyBalls = (ArrayList) result.get("ball_nearlyList");
				
				activity.albumList = (ArrayList) result.get("mstadiumAlbumList");
				
				// Properties and basic stadium info are bound only while hasProperties is false;
				// date, weather, stadium and venues are bound again on every reply.
				if(!activity.hasProperties) {
					activity.showProperties(activity.moreList);
					activity.bindStadiumInfo(stadiumDetailInfo);
				}
				activity.bindDateWeather(stadiumDetailInfo, weatherInfo);
				activity.bindStadium(stadiumDetailInfo, activity.moreList, services, nearlyBalls);
				activity.venueGroups = (ArrayList) result.get("mVenuesList");
				
				// getSelectedTime is called before showVenues. An exception from either ends this
				// block without a message, and the dialog below is still dismissed.
				try {
					activity.getSelectedTime();
					activity.showVenues();
				} catch (Exception e) {
				}
			}
		} else {
			AppHelper.getInstance().showToast(activity, activity.getString(R.string.net_tishi));
		}
		AppHelper.getInstance().dismissDialog(activity.progressDialog);
		// The query parameters are released after every reply, with null passed in place of the
		// result.
		AppHelper.getInstance().clearRequestData(activity.queryParams, null);
	}
}
