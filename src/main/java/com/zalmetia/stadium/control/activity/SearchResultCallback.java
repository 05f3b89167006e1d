/*
 * Receives a keyword-search reply for SearchKeyWordActivity. On 200 it stores the total count and
 * the result list and shows them. On 400 it toasts the server message, and on a null result it
 * shows the network notice. In every case the loading views are hidden and the request data is
 * cleared.
 */
package com.zalmetia.stadium.control.activity;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.StadiumSearch.Callback;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;

class SearchResultCallback implements Callback {

    private final SearchKeyWordActivity activity;

    SearchResultCallback(SearchKeyWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(HashMap<String, Object> result) {
        // The net effect on pageIndex is no change on "200" and one lower otherwise. For
        // example, load-more raises it from 1 to 2, and a failed reply drops it back to 1.
        activity.pageIndex = activity.pageIndex - 1;
        if (result != null) {
            // A non-null result must carry a status; any status other than 400 or 200 only lowers
            // pageIndex.
            String status = (String) result.get("status");
            if (status.equals("400")) {
                String errorCase = (String) result.get("data");
                AppHelper.getInstance().showToast(activity, errorCase);
            } else if (status.equals("200")) {
                // 获取总数
                activity.totalCount = (Integer) result.get("total");
                activity.pageIndex = activity.pageIndex + 1;
                activity.stadiumList = (ArrayList) result.get("mList");
                activity.showResults();
            }
        } else {
            AppHelper.getInstance().showToast(activity, activity.getString(R.string.net_tishi));
        }
        // Runs after every outcome, so no reply leaves the loading indicator or dialog showing.
        activity.hideLoading();
        AppHelper.getInstance().dismissDialog(activity.loadingDialog);
        // 释放资源
        AppHelper.getInstance().clearRequestData(activity.requestParams, result);
    }
}
