/*
 * Opens UserCardAbstractActivity from the card fragment's host activity when the no-cards text
 * view is tapped. Clicks on any other view are ignored.
 */
package com.zalmetia.stadium.control.activity;

import android.content.Intent;
import android.view.View;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.utils.AppHelper;

/**
 * 无卡券提示的点击：打开卡券说明.
 */
class UserKaClickListener implements View.OnClickListener {
	final UserKaFragment owner;

	UserKaClickListener(UserKaFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.not_date_card_text) {
			Intent intent = new Intent(owner.activity, UserCardAbstractActivity.class);
			owner.activity.startActivity(intent);
			AppHelper.getInstance().applyEnterAnimation(intent, owner.activity);
		}
	}
}
