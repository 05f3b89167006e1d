/*
 * ScrollView that reports each scroll change, with the new and old offsets, to one optional
 * listener.
 */
package com.zalmetia.stadium.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 自定义页面ScrollView
 */
public class MyScrollView extends ScrollView {
    /**
     * At most one listener; a later set replaces it, and null turns reporting off.
     */
    private ScrollViewListener scrollListener = null;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener is called after super, so it sees a scroll position the view has already
        // applied.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public void setScrollListener(ScrollViewListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * 滚动监听 scrollView：滚动控件 x、y:移动后控件的位置 oldx、oldy:移动前控件的位置
     */
    public interface ScrollViewListener {
        /**
         * x and y are the new scroll offsets, and oldx and oldy are the offsets before the move.
         */
        public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
