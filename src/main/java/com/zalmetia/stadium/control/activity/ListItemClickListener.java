/*
 * Opens the detail page for a tapped row of the stadium pull list and logs an event code that
 * depends on whether the category is golf.
 */
package com.zalmetia.stadium.control.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zalmetia.stadium.model.StadiumItem;
import com.zalmetia.stadium.utils.AppHelper;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    ListItemClickListener(StadiumListMapActivity activity) {
        this.activity = activity;
    }

    final StadiumListMapActivity activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is refreshed on every tap, before the null and bounds checks, so this also
        // runs when stadiumResults is null.
        this.activity.pullDownList.refreshAdapter(this.activity, this.activity.stadiumAdapter);
        if(this.activity.stadiumResults != null) {
            // A row at position p maps to stadiumResults index p - 1. For example, position 1 is
            // the first stadium and position size() is the last.
            if(position <= this.activity.stadiumResults.size()) {
                if(this.activity.mapView != null) {
                    // An empty mapMode hides the map view. Any other value shows it.
                    if(this.activity.mapMode.equals("")) {
                        this.activity.mapView.setVisibility(View.GONE);
                    }
                    else {
                        this.activity.mapView.setVisibility(View.VISIBLE);
                    }
                }

                // Position 0 is the list header
                String stadiumId = ((StadiumItem) this.activity.stadiumResults.get(position - 1)).getId();
                this.activity.openStadiumDetail(stadiumId);
                // The event is logged only after openStadiumDetail has been called.
                if(AppHelper.getInstance().isCategoryGolf(this.activity.categoryId)) {
                    AppHelper.getInstance().trackEvent(this.activity.context, "1001003", null);
                }
                else {
                    AppHelper.getInstance().trackEvent(this.activity.context, "1002003", null);
                }
            }
        }

        return;
    }
}
