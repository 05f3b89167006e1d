/*
 * Touch handler that, on every touch event (down, move or up), gives a text view the pressed
 * exit-button background and white text, then lets the event go on to the view's other handlers.
 */
package com.zalmetia.stadium.utils;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalmetia.stadium.R;

/** 按钮点击对应高亮事件 */
class HighlightTouchListener implements View.OnTouchListener {
    
    /** 需要高亮显示的按钮 */
    private final TextView targetView;
    /** 当前Activity */
    private final Activity activity;
    final AppHelper host;
    
    /**
     * The activity is used only to look up the drawable and colour resources.
     */
    HighlightTouchListener(final AppHelper appHelper, final TextView textView,
            final Activity activity) {
        host = appHelper;
        
        this.targetView = textView;
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        // 按钮按下后设置高亮显示
        this.targetView.setBackgroundDrawable(this.activity.getResources()
                .getDrawable(R.drawable.myexit_sureclick_bg));
        this.targetView.setTextColor(this.activity.getResources()
                .getColor(R.color.white));
        // Returning false leaves the touch unconsumed, so the view's click listener still gets the
        // tap.
        return false;
    }

}
