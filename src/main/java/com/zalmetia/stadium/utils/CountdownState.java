package com.zalmetia.stadium.utils;

import android.os.Handler;
import android.view.View;

import com.zalmetia.stadium.control.adapter.OrderListAdapter;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownState {
    //线程处理者
    Handler handler;
    //定时任务
    TimerTask task;
    long minutes;//分钟数
    long seconds;//秒数
    //秒钟、分钟前补的零
    String secondPadding = "";
    String minutePadding = "";
    private final int state = 1;
    OrderListAdapter.ViewHolder holder;




    /**
     * The view's tag must be an OrderListAdapter.ViewHolder. The task fires once after 1 s and
     * then loops by itself.
     */
    public CountdownState(View view,Timer timer) {
        handler = new UpdateHandler(this);
        task = new TickTask(this);
        holder = (OrderListAdapter.ViewHolder)view.getTag();
        timer.schedule(task, 1000);
    }

    /**
     * Runs on the timer thread. It writes back to the holder, which the next loop pass reads.
     * countdownSeconds becomes total seconds, e.g. 2 min 5 s -> 125.
     */
    final void tick() {
        seconds--;
        // 秒数减到0以下时借一分钟
        if (seconds < 0L) {
            minutes--;
            seconds = 59L;
        }
        holder.countdownTime[0] = minutes;
        holder.countdownTime[1] = seconds;
        holder.countdownSeconds = (int)(minutes*60+seconds);
    }

}
