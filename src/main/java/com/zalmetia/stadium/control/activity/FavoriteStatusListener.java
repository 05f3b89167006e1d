/*
 * Applies the server's current favorite state for a stadium to a FavoriteToggler. A "200" reply
 * sets favorited and the icon according to whether data is "on". "403" shows the logout dialog and
 * clears tipText, "400" does nothing, and other statuses show the data as a toast. When tipText is
 * "to_logined", the updated flag then decides between a fixed already-favorited toast and message
 * 1 to innerHandler.
 */
package com.zalmetia.stadium.control.activity;

import android.text.TextUtils;
import android.util.Log;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.FavoriteRow;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.HashMap;

class FavoriteStatusListener implements FavoriteRow.Callback {

	final FavoriteToggler host;
	
	
	FavoriteStatusListener(FavoriteToggler host){
		this.host=host;
	}
	
	@Override
    public void onResult(HashMap<String, Object> result) {
    	if (result != null) {
			String status = (String) result.get("status");
			String data = (String) result.get("data");
			if (status.equals("400")) {

			} else if (status.equals("403")) {
				LogoutDialogManager.getInstance().showLogoutDialog( host.activity);
				// Clearing tipText here keeps the "to_logined" follow-up below from running after
				// a logout prompt.
				host.tipText = "";
			} else if (status.equals("200")) {
				if (!TextUtils.isEmpty(data)&&data.equals("on")) {
					host.favorited = true;
					host.statusImage.setBackgroundResource(R.drawable.stadium_detail_collectionok);
				} else{
					host.statusImage.setBackgroundResource(R.drawable.stadium_detail_collectionmore);
					host.favorited = false;
				}
			} else {
				AppHelper.getInstance().showToast(host.activity, data);
			}
			Log.e("getFavoriteStatus=========", "data==" + data + ";;uid="
					+ host.userId + ";;stadium_id=" + host.objectId + ";;object=" + host.objectType);
			if(!TextUtils.isEmpty(host.tipText)&&host.tipText.equals("to_logined")){
				host.tipText = "";
				if (host.favorited){
					AppHelper.getInstance().showToast(host.activity, "您已收藏过该场馆");
				}else{
					host.innerHandler.sendEmptyMessage(1);
				}
			}
		}
		// This runs for null results too, so the request parameters are released either way.
		AppHelper.getInstance().clearRequestData(host.requestParams, result);
    }

}
