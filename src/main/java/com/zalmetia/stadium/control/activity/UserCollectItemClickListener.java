/*
 * Opens StadiumDetailActivity for the tapped favourite venue, passing the venue's id and the
 * favourites screen's name. It waits for a result under AppConfig's modeFour request code.
 */
package com.zalmetia.stadium.control.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalmetia.stadium.model.StadiumItem;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;

/**
 * 选择场馆：转发至场馆详情.
 */
class UserCollectItemClickListener implements AdapterView.OnItemClickListener {
	final UserCollectActivity owner;

	UserCollectItemClickListener(UserCollectActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.pullDownListView.refreshAdapter(owner.activity, owner.adapter);
		// The list position runs one ahead of the collects index, so position 1 opens
		// collects.get(0), and the bound position <= size keeps position - 1 below the list size.
		if (owner.collects != null && position <= owner.collects.size()) {
			StadiumItem stadium = owner.collects.get(position - 1);
			String stadiumId = stadium.getId();
			Intent intent = new Intent(owner, StadiumDetailActivity.class);
			intent.putExtra("stadium_id", stadiumId);
			intent.putExtra("skipToDetailStatus", AppConfig.getInstance().userCollectActivityName);
			owner.startActivityForResult(intent, AppConfig.getInstance().modeFour);
			AppHelper.getInstance().applyEnterAnimation(intent, owner);
		}
	}
}
