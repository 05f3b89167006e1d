/*
 * Handles the server reply to an add-favorite request by reading and updating the shared fields of
 * a FavoriteToggler. The status string picks the outcome. "400" shows a toast and reloads the real
 * state, and "403" shows the logout dialog. "200" stores the returned data, switches the icon to
 * the collected drawable and sets favorited, and any other status shows the data as a toast.
 */
package com.zalmetia.stadium.control.activity;

import android.util.Log;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.AddFavorite;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.HashMap;

class AddFavoriteListener implements
		AddFavorite.Callback {

	final FavoriteToggler toggler;
	
	
	AddFavoriteListener(FavoriteToggler toggler){
		this.toggler=toggler;
	}

			@Override
			public void onResult(HashMap<String, Object> result) {
				// The request is marked finished before any branch runs, so the marker is set even
				// when the result is null.
				toggler.requestState = "requestover";
				if (result != null) {
					String status = (String) result.get("status");
					String data = (String) result.get("data");
					if (status.equals("400")) {
						AppHelper.getInstance().showToast(toggler.activity, data);
						toggler.loadFavoriteState();
					} else if (status.equals("403")) {
						LogoutDialogManager.getInstance().showLogoutDialog( toggler.activity);
					} else if (status.equals("200")) {
						Log.e("addStadiumFavorite=========", "data==" + data + ";;uid="
								+ toggler.userId + ";;stadium_id="+toggler.objectId+";;object="+ toggler.objectType);
						AppHelper.getInstance().storeData(toggler.activity, data, "");
						toggler.statusImage.setBackgroundResource(R.drawable.stadium_detail_collectionok);
						toggler.favorited = true;
					} else {
						AppHelper.getInstance().showToast(toggler.activity, data);
					}
				}
				// The callback message is sent for every reply, null or not, so callbackHandler
				// learns that the request ended whatever its status.
				toggler.callbackHandler.sendEmptyMessage(toggler.callbackWhat);
				AppHelper.getInstance().clearRequestData(toggler.requestParams, result);
			}

		}
