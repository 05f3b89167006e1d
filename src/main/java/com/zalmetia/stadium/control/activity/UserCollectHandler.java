/*
 * Runs the favourites list's loading steps, guarded by the shared AppConfig loadInProgress flag.
 * Message 1 resets paging and loads, message 2 loads the next page unless all pages are loaded,
 * and message 0 ends a pull refresh and clears the flag. Message 3 reloads from the first page
 * without checking the flag.
 */
package com.zalmetia.stadium.control.activity;

import android.os.Handler;
import android.os.Message;

import com.zalmetia.stadium.utils.AppConfig;

/**
 * 获取收藏列表.
 */
class UserCollectHandler extends Handler {
	final UserCollectActivity owner;

	UserCollectHandler(UserCollectActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 下拉刷新结束
		case 0:
			owner.pullDownListView.onRefreshComplete();
			owner.updateLoadMoreFooter();
			AppConfig.getInstance().loadInProgress = false;
			break;

		// 首次进入页面：延迟加载收藏
		case 1:
			if (!AppConfig.getInstance().loadInProgress) {
				AppConfig.getInstance().loadInProgress = true;
				owner.resetPaging();
				owner.loadData();
			}
			break;
		// 上拉加载更多
		case 2:
			if (!AppConfig.getInstance().loadInProgress) {
				if (!owner.isAllLoaded()) {
					AppConfig.getInstance().loadInProgress = true;
					owner.page ++;
					owner.loadData();
				}
			}
			break;
		// 重新加载
		case 3:
			owner.resetPaging();
			owner.loadData();
			break;
		}
	}
}
