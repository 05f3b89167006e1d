/*
 * Posts message 1 to the fragment's load handler, which starts the first card load.
 */
package com.zalmetia.stadium.control.activity;

/**
 * 首次进入页面：延迟加载卡券.
 */
class UserKaDelayedRefresh implements Runnable {
	final UserKaFragment owner;

	UserKaDelayedRefresh(UserKaFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.loadHandler.sendEmptyMessage(1);
	}
}
