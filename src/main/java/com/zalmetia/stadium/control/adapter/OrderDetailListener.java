/*
 * Chooses what an order row's detail button does from the order's status text, with the row
 * position taken from the view's tag. Unpaid orders open the payment screen with the order id,
 * prepay amount, pay type and reminder. Cancelled, unsubscribed and finished orders open the
 * stadium detail screen. Orders waiting to play dial the order's own number, while confirming and
 * unsubscribing orders dial the service line. Unlike the action button's listener, it writes
 * nothing to the adapter's fields.
 */
package com.zalmetia.stadium.control.adapter;

import android.content.Intent;
import android.view.View;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.control.activity.PayActivity;
import com.zalmetia.stadium.control.activity.StadiumDetailActivity;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;

class OrderDetailListener implements View.OnClickListener {

    final OrderListAdapter adapter;

    OrderDetailListener(OrderListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Integer position = (Integer) v.getTag();
        String oid = adapter.orders.get(position).getOid();
        String status = adapter.orders.get(position).getOrderStatus();
        if (status.equals(adapter.activity.getResources().getString(R.string.wait_pay))) {
            String money = adapter.orders.get(position).getPrepayAmount();
            Intent i = new Intent(adapter.activity, PayActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Appending "" makes each extra a String; a null value becomes the text "null".
            i.putExtra("oid", oid + "");
            i.putExtra("money", money + "");
            i.putExtra("payment_method", adapter.orders.get(position).getPayType() + "");
            i.putExtra("remind", adapter.orders.get(position).getRemind());
            adapter.activity.startActivity(i);
            AppHelper.getInstance().applyEnterAnimation(i, adapter.activity);
        } else if (status.equals(adapter.activity.getResources().getString(R.string.order_cancel))
                || status.equals(adapter.activity.getResources().getString(R.string.unsubscribed))
                || status.equals(adapter.activity.getResources().getString(R.string.finish))) {
            Intent loadDetails = new Intent(adapter.activity, StadiumDetailActivity.class);
            loadDetails.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            loadDetails.putExtra("stadium_id", adapter.orders.get(position).getStadiumId());
            loadDetails.putExtra("skipToDetailStatus", AppConfig.getInstance().emptyString);
            adapter.activity.startActivity(loadDetails);
            AppHelper.getInstance().applyEnterAnimation(loadDetails, adapter.activity);
        } else if (status.equals(adapter.activity.getResources().getString(R.string.confirming))
                || status.equals(adapter.activity.getResources().getString(R.string.list_wait_play))) {
            // The outer branch groups both statuses, and this check splits them again, so only
            // waiting-to-play orders call the number from getTel.
            if (status.equals(adapter.activity.getResources().getString(R.string.list_wait_play))) {
                AppHelper.getInstance().callPhone(adapter.activity, adapter.orders.get(position).getTel());
            } else {
                AppHelper.getInstance().callServicePhone(adapter.activity);
            }

        } else if (status.equals(adapter.activity.getResources().getString(R.string.unsubscribing))) {
            AppHelper.getInstance().callServicePhone(adapter.activity);
        }
    }

}
