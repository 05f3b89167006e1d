/*
 * Posts message 2 to the owner's message handler, which loads the next favourites page.
 */
package com.zalmetia.stadium.control.activity;

/**
 * 上拉加载更多.
 */
class UserCollectDelayedLoadMore implements Runnable {
	final UserCollectActivity owner;

	UserCollectDelayedLoadMore(UserCollectActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.messageHandler.sendEmptyMessage(2);
	}
}
