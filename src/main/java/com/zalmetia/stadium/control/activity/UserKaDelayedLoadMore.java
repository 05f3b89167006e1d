/*
 * Posts message 2 to the fragment's load handler, which loads the next card page.
 */
package com.zalmetia.stadium.control.activity;

/**
 * 上拉加载更多.
 * 
 */
class UserKaDelayedLoadMore implements Runnable {
	final UserKaFragment owner;

	UserKaDelayedLoadMore(UserKaFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.loadHandler.sendEmptyMessage(2);
	}
}
