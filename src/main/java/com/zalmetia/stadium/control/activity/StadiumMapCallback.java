/*
 * Handles the stadium search result for the map view of StadiumListMapActivity. A non-empty list
 * is stored in stadiumList, and marker drawing is handed to mapHandler with what 2, without
 * closing the loading dialog here. Every other outcome closes the loading dialog in this method
 * and may also show a toast.
 */
package com.zalmetia.stadium.control.activity;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.StadiumSearch;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;

class StadiumMapCallback implements StadiumSearch.Callback {
    StadiumMapCallback(StadiumListMapActivity activity) {
        this.activity = activity;
    }

    final StadiumListMapActivity activity;

    @Override
    public void onResult(HashMap<String, Object> result) {
        if(result != null) {
            String status = (String) result.get("status");
            // Status "200" draws the markers.
            if(!status.equals("400") && status.equals("200")) {
                this.activity.stadiumList = ((ArrayList) result.get("mList"));
                // A null or empty list counts as no data, so the dialog is closed and a no-data
                // toast is shown.
                if(this.activity.stadiumList != null && this.activity.stadiumList.size() != 0) {
                    this.activity.mapHandler.sendEmptyMessage(2);
                }
                else {
                    AppHelper.getInstance().dismissDialog(this.activity.loadingDialog);
                    AppHelper.getInstance().showToast(this.activity, this.activity.getString(R.string.stadiummaplist_notpidata_tishi));
                }
            }
            else {
                // Any other status closes the loading dialog; "400" also shows the server's message.
                AppHelper.getInstance().dismissDialog(this.activity.loadingDialog);
                if(status.equals("400")) {
                    AppHelper.getInstance().showToast(this.activity, (String) result.get("data"));
                }
            }
        }
        else {
            // A null result means no response arrived, so the network message is shown.
            AppHelper.getInstance().dismissDialog(this.activity.loadingDialog);
            AppHelper.getInstance().showToast(this.activity, this.activity.getString(R.string.net_tishi));
        }

        // Request data is cleared after every outcome.
        AppHelper.getInstance().clearRequestData(this.activity.requestParams, result);
    }
}
