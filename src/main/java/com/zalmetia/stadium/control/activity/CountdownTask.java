/*
 * Timer task that lowers the registration activity's countdown by one on each run and posts the
 * new value, with the start time, to the activity's countdown handler as message 0.
 */
package com.zalmetia.stadium.control.activity;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final UserRegistActivity activity;
    private final long startTime;

    CountdownTask(UserRegistActivity userRegistActivity, long startTime) {
        activity = userRegistActivity;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        activity.countdownSeconds = activity.countdownSeconds - 1;
        Message message = new Message();
        message.what = 0;
        message.arg1 = activity.countdownSeconds;
        message.obj = Long.valueOf(startTime);
        activity.countdownHandler.sendMessage(message);
        // Stops further runs once the count reaches zero, after that final 0 has already been
        // posted.
        if (activity.countdownSeconds == 0) {
            cancel();
        }
    }
}
