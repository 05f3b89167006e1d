/*
 * HorizontalScrollView that passes each scroll position change, new and old offsets, to one
 * optional listener after the framework has handled it.
 */
package com.zalmetia.stadium.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 自定义水平滚动条
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
    /**
     * Holds at most one listener: setting a new one replaces the old, and null stops forwarding.
     */
    private HorizontalScrollListener scrollListener = null;

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, so the view's own scroll handling is done before the listener sees the
        // offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public void setScrollListener(HorizontalScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * 滚动监听 scrollView：滚动控件 newLeft、newTop:移动后控件的位置 oldl、oldt:移动前控件的位置
     *
     */
    public interface HorizontalScrollListener {
        /**
         * Receives the same four values the framework passes to onScrollChanged: the new left and
         * top, then the old left and top.
         */
        public void onScrollChanged(MyHorizontalScrollView scrollView, int newLeft, int newTop,
                                     int oldl, int oldt);
    }
}
