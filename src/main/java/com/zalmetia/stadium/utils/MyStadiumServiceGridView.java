/*
 * GridView that measures itself tall enough to show all of its rows at once, so it does not scroll
 * on its own inside a scrolling parent.
 */
package com.zalmetia.stadium.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 设置GridView的高度， 是里面的元素能够完全的显示出来
 *
 */
public class MyStadiumServiceGridView extends GridView {

    public MyStadiumServiceGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyStadiumServiceGridView(Context context) {
        super(context);
    }

    public MyStadiumServiceGridView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the parent's height limit with AT_MOST and a very large size. MAX_VALUE >> 2 is
        // used because MeasureSpec keeps the mode in the top two bits, so the size has to fit in
        // the lower 30 bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super
                .onMeasure(widthMeasureSpec, expandSpec);
    }

}
