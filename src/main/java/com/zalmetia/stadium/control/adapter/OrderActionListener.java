/*
 * Handles a click on an order row's action button by branching on the order's status text,
 * compared against string resources. An order waiting for payment gets the cancel dialog.
 * Cancelled, unsubscribing, unsubscribed or finished orders open their details. Orders waiting to
 * play or being confirmed open the stadium map screen. A status matching none of these does
 * nothing.
 */
package com.zalmetia.stadium.control.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.control.activity.StadiumDetailMapActivity;
import com.zalmetia.stadium.utils.AppHelper;

class OrderActionListener implements View.OnClickListener {

    final OrderListAdapter adapter;

    OrderActionListener(OrderListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Integer position = (Integer) v.getTag();
        // The clicked position and the order and user ids are written to the adapter's shared
        // fields before any branch runs. The cancel dialog call below receives only the handler,
        // the activity and the code 2, not the order.
        adapter.position = position;
        adapter.orderId = adapter.orders.get(position).getOid();
        adapter.userId = adapter.orders.get(position).getUserId();
        String status_text = adapter.orders.get(position).getOrderStatus();
        Log.d("UserOrderAdapter", "left" + status_text);
        if (status_text.equals(adapter.activity.getResources().getString(R.string.wait_pay))) {
            Log.d("UserOrderAdapter", "left" + status_text);
            adapter.cancelDialog.showCancelOrderDialog(adapter.handler, adapter.activity, 2);
        } else if (status_text.equals(adapter.activity.getResources().getString(R.string.order_cancel))
                || status_text.equals(adapter.activity.getResources().getString(R.string.unsubscribing))
                || status_text.equals(adapter.activity.getResources().getString(R.string.unsubscribed))
                || status_text.equals(adapter.activity.getResources().getString(R.string.finish))) {
            adapter.openDetails(position);
        } else if (status_text.equals(adapter.activity.getResources().getString(R.string.list_wait_play))
                || status_text.equals(adapter.activity.getResources().getString(R.string.confirming))) {
            // Falls back to the abbreviation when the address is null or empty. The result goes to
            // the map screen as stadium_name, next to the order's coordinates and minimum price.
            String addr = adapter.orders.get(position).getAddress();
            if (TextUtils.isEmpty(addr)) {
                addr = adapter.orders.get(position).getAbbreviation();
            }
            Intent detail = new Intent(adapter.activity, StadiumDetailMapActivity.class);
            detail.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            detail.putExtra("latitude", adapter.orders.get(position).getLatitude());
            detail.putExtra("longitude", adapter.orders.get(position).getLongitude());
            detail.putExtra("min_price", adapter.orders.get(position).getMinPrice());
            detail.putExtra("stadium_name", addr);
            adapter.activity.startActivity(detail);
            AppHelper.getInstance().applyEnterAnimation(detail, adapter.activity);
        }

    }

}
