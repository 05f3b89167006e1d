/*
 * Opens an order's details when a list row is tapped, after first calling refreshAdapter on the
 * adapter's pullListView. Tapped position 1 maps to order index 0, and positions past the order
 * count are ignored.
 */
package com.zalmetia.stadium.control.adapter;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final OrderListAdapter adapter;

    ItemClickListener(OrderListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.pullListView.refreshAdapter(adapter.activity, null);
        // list positions are offset by one header row
        if (adapter.orders != null && position <= adapter.orders.size())
            adapter.openDetails(position - 1);
    }
}
