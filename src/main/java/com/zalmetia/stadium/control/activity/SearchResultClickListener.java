/*
 * Opens the stadium detail for a tapped search result. It logs a tracking event and refreshes the
 * pull-down list's adapter. It then reads the id, name and address from stadiumList and calls
 * openStadiumDetail.
 */
package com.zalmetia.stadium.control.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zalmetia.stadium.utils.AppHelper;

class SearchResultClickListener implements AdapterView.OnItemClickListener {

    private final SearchKeyWordActivity activity;

    SearchResultClickListener(SearchKeyWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // 统计此事件
        AppHelper.getInstance().trackEvent(activity.context, "1004004", null);
        // Tracking and the adapter refresh run on every tap, including taps on positions past the
        // list that open nothing.
        activity.resultView.refreshAdapter(activity.context, activity.stadiumAdapter);

        // Positions are one-based against stadiumList: position 1 reads index 0, and the check
        // allows positions up to size, which is the last item.
        if (activity.stadiumList != null && position <= activity.stadiumList.size()) {
            String stadiumId = activity.stadiumList.get(position-1).getId();
            String stadiumName = activity.stadiumList.get(position-1).getName();
            String stadiumAddress = activity.stadiumList.get(position-1).getAddress();
            activity.openStadiumDetail(stadiumId, stadiumName, stadiumAddress);
        }
    }
}
