/*
 * On message 0, broadcasts the create-order card-update action with an empty "user_card_ticket_id"
 * extra, so the order page gets an update that carries no card id. Every other message code is
 * ignored.
 */
package com.zalmetia.stadium.control.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zalmetia.stadium.R;

/**
 * 通知创建订单页更新卡券.
 */
class UserCardsHandler extends Handler {
	final UserCardsActivity owner;

	UserCardsHandler(UserCardsActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Intent intent = new Intent();
			intent.putExtra("user_card_ticket_id", "");
			intent.setAction(owner.getString(R.string.action_CreateOrderUpdateCard));
			owner.sendBroadcast(intent);
			break;
		}
	}
}
