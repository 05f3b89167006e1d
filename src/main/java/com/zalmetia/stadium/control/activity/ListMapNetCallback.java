/*
 * Applies a page result from StadiumSearch to StadiumListMapActivity. Status "200" stores the
 * total and results, advances pageIndex and calls showStadiumList. Status "400" toasts the
 * server's data text, and a null result toasts a network message.
 */
package com.zalmetia.stadium.control.activity;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.StadiumSearch;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;

class ListMapNetCallback implements StadiumSearch.Callback {
    ListMapNetCallback(StadiumListMapActivity activity) {
        this.activity = activity;
    }

    final StadiumListMapActivity activity;

    @Override
    public void onResult(HashMap<String, Object> result) {
        // The page index is only advanced again when the request succeeded
        this.activity.pageIndex = this.activity.pageIndex - 1;
        if(result != null) {
            String status = (String) result.get("status");
            if(status.equals("400")) {
                AppHelper.getInstance().showToast(this.activity, (String) result.get("data"));
            }
            else if(status.equals("200")) {
                this.activity.totalCount = (Integer) result.get("total");
                // On success pageIndex ends where it started, because the decrement and this
                // increment cancel out. On any other outcome it ends one lower, for example 3
                // becomes 2.
                this.activity.pageIndex = this.activity.pageIndex + 1;
                this.activity.stadiumResults = ((ArrayList) result.get("mList"));
                this.activity.showStadiumList();
            }
        }
        else {
            AppHelper.getInstance().showToast(this.activity, this.activity.getString(R.string.net_tishi));
        }

        // onLoadFailed and clearRequestData run after every outcome, including success.
        this.activity.onLoadFailed();
        AppHelper.getInstance().clearRequestData(this.activity.requestParams, result);
    }
}
