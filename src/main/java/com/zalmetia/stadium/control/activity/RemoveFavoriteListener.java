/*
 * Handles the reply to a cancel-favorite request, mirroring AddFavoriteListener on the same
 * FavoriteToggler fields. "400" shows a toast and reloads the real state, and "403" shows the
 * logout dialog. "200" stores the data, sets the not-collected icon and clears favorited, and any
 * other status shows the data as a toast.
 */
package com.zalmetia.stadium.control.activity;

import android.util.Log;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.CancelFavorite;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.HashMap;

class RemoveFavoriteListener implements
		CancelFavorite.Callback {

	final FavoriteToggler toggler;

	
	RemoveFavoriteListener(FavoriteToggler toggler){
		this.toggler=toggler;
	}
			@Override
	    public void onResult(HashMap<String, Object> result) {
				// The request is marked finished first, so the marker is set even when the result
				// is null.
				toggler.requestState = "requestover";
	    	if (result != null) {
				String status = (String) result.get("status");
				String data = (String) result.get("data");
				Log.e("getFavoriteStatus=========", "data==" + data
						+ ";;uid=" + toggler.userId + ";;status=" + status + ";;object="
						+ toggler.objectType);

				if (status.equals("400")) {
					AppHelper.getInstance().showToast(toggler.activity, data);
					toggler.loadFavoriteState();
				} else if (status.equals("403")) {
					LogoutDialogManager.getInstance().showLogoutDialog(toggler.activity);
				} else if (status.equals("200")) {
					toggler.statusImage.setBackgroundResource(R.drawable.stadium_detail_collectionmore);
					AppHelper.getInstance().storeData(toggler.activity, data, "");
					toggler.favorited = false;
				} else {
					AppHelper.getInstance().showToast(toggler.activity, data);
				}
			}
			// The callback message is sent for every reply, so callbackHandler hears about
			// failures as well as successes.
			toggler.callbackHandler.sendEmptyMessage(toggler.callbackWhat);
			AppHelper.getInstance().clearRequestData(toggler.requestParams, result);
	    }

	}
