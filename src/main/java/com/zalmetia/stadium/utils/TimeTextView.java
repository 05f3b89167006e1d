/*
 * TextView that counts down minutes and seconds by posting itself as a Runnable once a second and
 * showing the time as HTML between a prefix and a suffix. setCountdown must supply the time,
 * prefix, suffix and handler before the first run; setStatusInfo is optional. Each run removes one
 * second, redraws and posts itself again. When the time is used up, it hides the target view,
 * broadcasts the Success_Faliure action if a target view is set, and then, when status is
 * "Success_Faliure", shows 00 minutes 00 seconds and sends finishWhat to the handler.
 * stopCountdown cancels any pending post.
 */
package com.zalmetia.stadium.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zalmetia.stadium.R;

/**
 * 自定义倒计时
 */
public class TimeTextView extends TextView implements Runnable {

    /**
     * Working copies taken from remainingTime; minutes going below zero marks the end of the
     * countdown.
     */
    private long minutes, seconds;
    View targetView;
    String prefix, suffix;
    Paint paint;//画笔
    Context context;
    Handler handler;
    String action, status;
    int finishWhat;
    Activity activity;
    /**
     * Set to "0" or "" so that values under 10 show as two digits, for example 05.
     */
    String secondsPad = "";//为了时间显示格式好看
    String minutesPad = "";//为了时间显示格式好看

    private boolean running = false;
    /**
     * Ticks change only the minutes and seconds copies, so this array keeps the starting values.
     */
    private long[] remainingTime;//剩余时间

    int state = -1;
    private int interval;

    public TimeTextView(Context context) {
        super(context);
        this.context = context;
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        context.obtainStyledAttributes(attrs, R.styleable.TimeTextView)
                .recycle();
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        paint = new Paint();
        context.obtainStyledAttributes(attrs, R.styleable.TimeTextView)
                .recycle();
    }

    /**
     * 传过来广播消息的action以及status
     *
     * @param action     广播的事件类型
     * @param status     事务状态
     * @param activity   上下文
     * @param finishWhat 状态what
     */
    public void setStatusInfo(String action, String status, Activity activity,
                              int finishWhat) {
        this.action = action;
        this.status = status;
        this.activity = activity;
        this.finishWhat = finishWhat;
    }

    /**
     * 倒计时需要的信息
     *
     * @param remainingTime 剩余时间 0：分钟 1：秒
     * @param prefix        前缀
     * @param suffix        后缀
     */
    public void setCountdown(long[] remainingTime, String prefix,
                             String suffix, View targetView, Handler handler) {
        this.remainingTime = remainingTime;
        this.targetView = targetView;
        this.prefix = prefix;
        this.suffix = suffix;
        this.handler = handler;
        // The array needs at least two entries: index 0 is minutes and index 1 is seconds. Seconds
        // should be 0 to 59 for the display to read correctly.
        this.minutes = remainingTime[0];
        this.seconds = remainingTime[1];
    }

    /**
     * 设置间隔时间
     *
     * @param interval 间隔时间
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * 定时器自减
     */
    private void tick() {
        // Borrows a minute when seconds drop below zero: 2:00 becomes 1:59, and 0:00 becomes
        // -1:59, which run treats as finished.
        if (--this.seconds < 0) {
            this.minutes--;
            this.seconds = 59;
        }
    }

    /**
     * 是否为运行状态
     *
     * @return 布尔型
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * The text is cleared first. The 00:00 text and the handler message happen once, because
     * status is blanked afterwards; any other status leaves the view empty. The handler must be
     * non-null on this path.
     */
    private void showFinished() {
        setText("");
        if (!TextUtils.isEmpty(status)) {
            if (status.equals("Success_Faliure")) {
                setText(Html.fromHtml(prefix
                        + "<font color='red'>00<pre>分</pre>"
                        + "<font color='red'>00</font>" + "<pre>秒</pre>"
                        + suffix));
                handler.sendEmptyMessage(finishWhat);
                status = "";
            }
        }
    }

    /**
     * 停止倒计时
     */
    public void stopCountdown() {
        removeCallbacks(this);
        running = false;
    }

    @Override
    public void run() {
        // running is set even on the finishing pass; stopCountdown then clears it.
        this.running = true;
        // Only reached when minutes was already negative on entry, such as a negative start value
        // or a run after the end.
        if (minutes < 0) {
            showFinished();
            if (targetView != null) {
                targetView.setVisibility(View.GONE);
            }
            stopCountdown();
        } else {
            // The tick comes before drawing, so a start of 1:00 first shows 00分59秒: seconds goes
            // to -1, then minutes 0 and seconds 59.
            tick();
            if (minutes >= 0) {
                if (minutes < 10) {
                    minutesPad = "0";
                } else {
                    minutesPad = "";
                }
                if (seconds < 10) {
                    secondsPad = "0";
                } else {
                    secondsPad = "";
                }
                Log.e("订单详情", "mmin==" + minutes + ";;msecond==" + seconds);
                if (targetView != null) {
                    targetView.setVisibility(View.VISIBLE);
                }
                setText(Html.fromHtml(prefix + "<font color='red'>"
                        + minutesPad + minutes + "</font>" + "<pre>分</pre>"
                        + "<font color='red'>" + secondsPad + seconds
                        + "</font>" + "<pre>秒</pre>" + suffix));
                // Posts itself again on the view's queue after 1000 ms; removeCallbacks in
                // stopCountdown cancels this post.
                postDelayed(this, 1000);

            } else {
                // This tick pushed minutes below zero, for example 0:00 to -1:59. The broadcast is
                // sent only when a targetView exists, and then the loop is stopped before the
                // final text is shown.
                if (targetView != null) {
                    targetView.setVisibility(View.GONE);
                    Intent intent = new Intent();
                    intent.putExtra("type", "daojishi");
                    intent.setAction(context
                            .getString(R.string.action_Success_Faliure));
                    context.sendBroadcast(intent);
                }
                stopCountdown();
                showFinished();
            }
        }
    }

}
