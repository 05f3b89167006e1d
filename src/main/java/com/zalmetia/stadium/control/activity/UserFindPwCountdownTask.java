/*
 * Timer task for the verification-code countdown. Each run decrements the owner's countdown and
 * sends it as arg1 of message 0, with the stored time as obj. The task cancels itself once the
 * count reaches zero.
 */
package com.zalmetia.stadium.control.activity;

import android.os.Message;

import java.util.TimerTask;

/**
 * 验证码倒计时.
 */
class UserFindPwCountdownTask extends TimerTask {
	final UserFindPwByPhone owner;
	private final long time;
	
	UserFindPwCountdownTask(UserFindPwByPhone owner, long time) {
		this.owner = owner;
		this.time = time;
	}
	
	@Override
	public void run() {
		owner.countdown --;
		Message msg = new Message();
		msg.what = 0;
		msg.arg1 = owner.countdown;
		msg.obj = this.time;
		owner.handler.sendMessage(msg);
		if (owner.countdown == 0) {
			this.cancel();
		}
	}
}
