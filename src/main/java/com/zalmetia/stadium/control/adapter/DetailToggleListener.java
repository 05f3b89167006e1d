/*
 * Flips an order row's detail section between shown and hidden when its toggle button is clicked.
 * The Order stored as the view's tag gives the button, the detail layout and a text flag. Each
 * click swaps the button background, the layout visibility and the flag ("gone" or "show")
 * together.
 */
package com.zalmetia.stadium.control.adapter;

import android.view.View;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.model.Order;

class DetailToggleListener implements View.OnClickListener {

    final OrderListAdapter adapter;

    DetailToggleListener(OrderListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Order order = (Order) v.getTag();
        String state = order.getToggleState();

        // Any flag other than "gone" counts as shown, so the click hides the detail.
        if (state.equals("gone")) {
            order.getToggleButton().setBackgroundDrawable(adapter.activity.getResources().getDrawable(R.drawable.user_order_waitdo_img_off));
            order.getDetailLayout().setVisibility(View.VISIBLE);
            order.setToggleState("show");
        } else {
            order.getToggleButton().setBackgroundDrawable(adapter.activity.getResources().getDrawable(R.drawable.user_order_waitdo_img));
            order.getDetailLayout().setVisibility(View.GONE);
            order.setToggleState("gone");
        }

    }

}
