/*
 * Routes handler messages to the order list adapter: code 2 cancels its stored order for its
 * stored user, and code 3 removes its stored position.
 */
package com.zalmetia.stadium.control.adapter;

import android.os.Handler;
import android.os.Message;

class OrderHandler extends Handler 
{
	final OrderListAdapter adapter;
	
	OrderHandler(OrderListAdapter adapter)
	{
		super();
		this.adapter=adapter;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what) {
		case 2:
			adapter.cancelOrder(adapter.orderId, adapter.userId);
			break;
		case 3:
			adapter.removeOrder(adapter.position);
			break;
		}
	}
}
