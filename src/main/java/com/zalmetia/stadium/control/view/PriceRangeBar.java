/*
 * Relays a finished thumb drag from the RangeBar base to one typed listener, passing the left and
 * right tick indices that the thumbs settled on. A page reads those indices as price bounds.
 */
package com.zalmetia.stadium.control.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 价格区间选择条（六个刻度）.
 */
public class PriceRangeBar extends RangeBar {

    public interface OnRangeChangedListener {
        void onRangeChanged(PriceRangeBar bar, int leftIndex, int rightIndex);
    }

    private OnRangeChangedListener listener;

    public PriceRangeBar(Context context) {
        super(context);
    }

    public PriceRangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRangeChangeListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void notifyRangeChanged(int leftIndex, int rightIndex) {
        // The listener is optional. Only a release after a user drag calls this method, so setting
        // the range from code does not call the listener back.
        if (listener != null) {
            listener.onRangeChanged(this, leftIndex, rightIndex);
        }
    }
}
