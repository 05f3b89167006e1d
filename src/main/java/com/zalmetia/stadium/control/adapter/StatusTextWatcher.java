/*
 * Watches a text field tied to one row's view holder and acts on a change that arrives while the
 * holder's countdownSeconds is 1. It then disables the row and sets the order's status to
 * cancelled. When the adapter is filtered to orders waiting for payment, the order is also removed
 * from the list. It finishes by refreshing the list and calling showEmpty.
 */
package com.zalmetia.stadium.control.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.zalmetia.stadium.R;

class StatusTextWatcher implements TextWatcher {

    final OrderListAdapter adapter;
    private final OrderListAdapter.ViewHolder holder;

    StatusTextWatcher(OrderListAdapter adapter, OrderListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Setting countdownSeconds to -1 at once makes later text changes on this holder skip the
        // block, so this order is cancelled only once.
        if (holder.countdownSeconds == 1) {
            holder.countdownSeconds = -1;
            holder.enabled = false;

            // Under any other filter, or with no filter, the cancelled order stays in the list
            // with its new status.
            if (!TextUtils.isEmpty(adapter.filterStatus) && adapter.filterStatus.equals(adapter.activity.getResources().getString(R.string.wait_pay))) {
                holder.order.setOrderStatus(adapter.activity.getResources().getString(R.string.order_cancel));
                if (adapter.orders.contains(holder.order)) {
                    adapter.orders.remove(holder.order);
                }
            } else {
                holder.order.setOrderStatus(adapter.activity.getResources().getString(R.string.order_cancel));
            }
            adapter.notifyDataSetChanged();
            adapter.showEmpty();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
