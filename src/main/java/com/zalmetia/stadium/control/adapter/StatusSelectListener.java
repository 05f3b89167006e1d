/*
 * Makes one sub-order the only selected one when it is clicked. The Order in the view's tag gives
 * the parent order's index and the sub-order's index. Every entry in the parent's code list is
 * then shown or hidden and flagged "select" or "noselect".
 */
package com.zalmetia.stadium.control.adapter;

import android.view.View;

import com.zalmetia.stadium.model.Order;

import java.util.ArrayList;

class StatusSelectListener implements View.OnClickListener {

    final OrderListAdapter adapter;

    StatusSelectListener(OrderListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Order order = (Order) v.getTag();
        int position = order.getOrderIndex();
        int sub_position = order.getCodeIndex();
        ArrayList<Order> subOrders = adapter.orders.get(position).getCodes();
        // For sub_position 2 in a list of four, entry 2 becomes visible and "select", while
        // entries 0, 1 and 3 are hidden and "noselect".
        for (int i = 0; i < subOrders.size(); i++) {
            if (sub_position == i) {
                subOrders.get(i).getSelectView().setVisibility(View.VISIBLE);
                subOrders.get(i).setSelectState("select");
            } else {
                subOrders.get(i).getSelectView().setVisibility(View.GONE);
                subOrders.get(i).setSelectState("noselect");
            }

        }
    }
}
