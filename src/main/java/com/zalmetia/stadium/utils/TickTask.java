/*
 * Counts down one order row, run once on the Timer thread a second after CountdownState schedules
 * it. Each pass reloads minutes and seconds from the holder and stops at zero. Otherwise it builds
 * HTML text, posts it as message 1 to the owner's handler for display, calls tick and sleeps a
 * second.
 */
package com.zalmetia.stadium.utils;

import android.os.Message;
import android.util.Log;

import java.util.TimerTask;

//定时任务
class TickTask extends TimerTask {
    final CountdownState owner;


    TickTask(CountdownState owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        while (owner.holder.enabled) {
            try {
                Log.e(this.owner.holder.order.getItemName(), "mmin==" + owner.minutes + ";;msecond==" + owner.seconds
                        + ";;mView.time=" + owner.holder.countdownSeconds);
                owner.minutes = owner.holder.countdownTime[0];
                owner.seconds = owner.holder.countdownTime[1];
                //定时结束
                if ((owner.minutes < 0) || (owner.minutes == 0L && owner.seconds <= 0L)) {
                    owner.holder.enabled=false;
                    break;
                }
                // Pads to two digits, e.g. 5 min 7 s shows as 05 and 07.
                if (owner.minutes < 10L) {
                    owner.minutePadding = "0";
                } else {
                    owner.minutePadding = "";
                }
                if (owner.seconds < 10L) {
                    owner.secondPadding = "0";
                } else {
                    owner.secondPadding = "";
                }
                String text = "<pre>剩余</pre>"
                        + "<font color='red'>" + owner.minutePadding + owner.minutes + "</font><pre>分</pre>"
                        + "<font color='red'>" + owner.secondPadding + owner.seconds + "</font><pre>秒</pre>";
                Message msg = owner.handler.obtainMessage();
                msg.what = 1;
                msg.obj = text;
                owner.handler.sendMessage(msg);
                // Runs after sending, so the shown text is the value before this decrement.
                owner.tick();
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
};
