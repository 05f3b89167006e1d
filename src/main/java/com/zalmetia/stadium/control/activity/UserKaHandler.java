/*
 * Runs the card list's loading steps for UserKaFragment, guarded by the shared AppConfig
 * loadInProgress flag. Message 1 resets paging and loads cards, and message 2 loads the next page
 * unless all pages are loaded. Message 0 ends the pull refresh, updates the footer and clears the
 * flag.
 */
package com.zalmetia.stadium.control.activity;

import android.os.Handler;
import android.os.Message;

import com.zalmetia.stadium.utils.AppConfig;

/**
 * Handler,处理相关消息.
 */
class UserKaHandler extends Handler {

	final UserKaFragment owner;

	UserKaHandler(UserKaFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 下拉刷新结束
		case 0:
			owner.refreshView.onRefreshComplete();
			owner.updateFooter();
			AppConfig.getInstance().loadInProgress = false;
			break;

		// 首次进入页面：延迟加载卡券
		case 1:
			if (!AppConfig.getInstance().loadInProgress) {
				AppConfig.getInstance().loadInProgress = true;
				owner.resetPaging();
				owner.loadCards();
			}
			break;

		// 上拉加载更多
		case 2:
			if (!AppConfig.getInstance().loadInProgress && !owner.isAllLoaded()) {
				AppConfig.getInstance().loadInProgress = true;
				owner.pageNo ++;
				owner.loadCards();
			}
			break;

		}
	}
}
