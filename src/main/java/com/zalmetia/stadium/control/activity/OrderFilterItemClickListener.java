/*
 * Applies a choice from the order-status filter list. It unchecks every status item, checks the
 * tapped one and puts its name in the title. It then closes the popup, maps the position to a
 * status string and reloads the list with that filter.
 */
package com.zalmetia.stadium.control.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zalmetia.stadium.R;

class OrderFilterItemClickListener implements AdapterView.OnItemClickListener {
    final UserOrdersActivity activity;

    OrderFilterItemClickListener(UserOrdersActivity userOrdersActivity) {
        this.activity = userOrdersActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // The loop has no exit test of its own; it ends through the return once i passes the last
        // item, so the filter work runs only after every item is updated.
        for (int i = 0; ; ++i) {
            if (i >= activity.statusItems.size()) {
                if (activity.statusPopup != null && activity.statusPopup.isShowing())
                    activity.statusPopup.dismiss();

                // Position 0 gives an empty status; positions 1 to 7 map to fixed string
                // resources, and any higher position keeps the previous selectedName.
                if (position == 0)
                    activity.selectedName = "";
                if (position == 1)
                    activity.selectedName = activity.getResources().getString(
                            R.string.order_cancel);
                if (position == 2)
                    activity.selectedName = activity.getResources().getString(
                            R.string.unsubscribing);
                if (position == 3)
                    activity.selectedName = activity.getResources().getString(
                            R.string.unsubscribed);
                if (position == 4)
                    activity.selectedName = activity.getResources().getString(
                            R.string.finish);
                if (position == 5)
                    activity.selectedName = activity.getResources().getString(
                            R.string.wait_pay);
                if (position == 6)
                    activity.selectedName = activity.getResources().getString(
                            R.string.confirming);
                if (position == 7)
                    activity.selectedName = activity.getResources().getString(
                            R.string.list_wait_play);
                // selectedName is the category label's field; the status filter is orderStatus.
                activity.orderStatus = activity.selectedName;
                // resetPaging is called before loadData so the request uses the reset paging
                // state.
                activity.resetPaging();
                activity.loadData();
                return;
            }


            activity.statusItems.get(i).setChecked(false);

            // Only the tapped item is checked; position 0 shows its name alone, while any other
            // name gets the order suffix appended to it in the title.
            if (i != position)
                continue;
            activity.statusItems.get(position).setChecked(true);
            if (position == 0) {

                activity.titleText.setText(activity.statusItems
                        .get(position).getName());
                continue;
            }
            activity.titleText.setText(new StringBuilder(String
                    .valueOf(activity.statusItems.get(position)
                            .getName())).append("订单").toString());
        }


    }

}
