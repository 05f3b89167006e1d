/*
 * Handles a pick in the sport popup list. It closes the popup, and when the chosen code differs
 * from the current categoryId it switches category, updates the shown name and the adapter's
 * selection, resets sort and filters, and reloads the list.
 */
package com.zalmetia.stadium.control.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zalmetia.stadium.utils.AppConfig;

class FilterItemClickListener implements AdapterView.OnItemClickListener {
    FilterItemClickListener(StadiumListMapActivity activity) {
        this.activity = activity;
    }

    final StadiumListMapActivity activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(this.activity.sportPopup != null && this.activity.sportPopup.isShowing()) {
            this.activity.sportPopup.dismiss();
        }

        // With a null or empty sportList the position cannot be resolved, so the click only closes
        // the popup.
        if(this.activity.sportList != null && this.activity.sportList.size() != 0) {
            String code = this.activity.sportList.get(position).getCode();
            // Nothing is switched or reloaded when categoryId is empty or already equals the
            // picked code, so picking the current sport again causes no reload.
            if(!TextUtils.isEmpty(this.activity.categoryId) && !this.activity.categoryId.equals(code)) {
                this.activity.categoryId = code;
                // codeEight switches to "golf" and hides the search bar. Other codes
                // show the search bar and clear sportType.
                if(!TextUtils.isEmpty(this.activity.categoryId)
                        && this.activity.categoryId.equals(AppConfig.getInstance().codeEight)) {
                    this.activity.sportType = "golf";
                    this.activity.searchLayout.setVisibility(View.GONE);
                }
                else {
                    this.activity.searchLayout.setVisibility(View.VISIBLE);
                    this.activity.sportType = "";
                }

                this.activity.nameText.setText(this.activity.sportList.get(position).getName());
                // The adapter gets the new selection and is redrawn before the filters are reset
                // and refreshList loads data for the new category.
                this.activity.sportAdapter.setSelectedSport(this.activity.categoryId);
                this.activity.sportAdapter.notifyDataSetChanged();
                this.activity.resetSortAndFilters();
                this.activity.refreshList();
            }
        }

        return;
    }
}
