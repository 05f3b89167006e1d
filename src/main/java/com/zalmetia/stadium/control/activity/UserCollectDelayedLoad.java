/*
 * Posts message 1 to the owner's message handler, which starts the first favourites load.
 */
package com.zalmetia.stadium.control.activity;

/**
 * 首次进入页面：延迟加载收藏.
 */
class UserCollectDelayedLoad implements Runnable {
	final UserCollectActivity owner;

	UserCollectDelayedLoad(UserCollectActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.messageHandler.sendEmptyMessage(1);
	}
}
