/*
 * On a category tap, stores that category's code as the owner's cid. It returns the code and the
 * category name as the "cid" and "name" extras under AppConfig's default result code, then goes
 * back. Taps are ignored while the category list is null or empty.
 */
package com.zalmetia.stadium.control.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalmetia.stadium.utils.AppConfig;

/**
 * 选择分类.
 */
class UserCollectClassifyItemClickListener implements AdapterView.OnItemClickListener {
	final UserCollectClassifyActivity owner;

	UserCollectClassifyItemClickListener(UserCollectClassifyActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (owner.categories == null || owner.categories.size() == 0) {
			return;
		}
		owner.cid = owner.categories.get(position).getCode();
		Intent intent = new Intent();
		intent.putExtra("cid", owner.cid);
		intent.putExtra("name", owner.categories.get(position).getName());
		owner.setResult(AppConfig.getInstance().modeDefault, intent);
		owner.goBack();
	}
}
