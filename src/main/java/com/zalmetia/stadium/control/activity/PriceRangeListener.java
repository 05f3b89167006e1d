/*
 * Keeps the two price thumbs of StadiumListMapActivity at least one step apart, then stores the
 * indexes, updates the bar and highlights the range.
 */
package com.zalmetia.stadium.control.activity;

import com.zalmetia.stadium.control.view.PriceRangeBar;

class PriceRangeListener implements PriceRangeBar.OnRangeChangedListener {
    PriceRangeListener(StadiumListMapActivity activity) {
        this.activity = activity;
    }

    final StadiumListMapActivity activity;

    @Override
    public void onRangeChanged(PriceRangeBar bar, int start, int end) {
        int step = -1;
        // When the thumbs meet, push the moved one back so they stay one step apart
        if(end - start <= 0) {
            // The right thumb was dragged left onto the left one. For example, a previous range of
            // 2..4 that is now 2..2 becomes 1..2, and at the bottom 0..0 becomes 0..1.
            if(this.activity.priceMaxIndex > end && this.activity.priceMinIndex == start) {
                if(start != 0) {
                    start += step;
                }
                else {
                    end += 1;
                }
            }

            // The left thumb was dragged right onto the right one. For example, a previous range
            // of 1..3 that is now 3..3 becomes 3..4, and at the top stop 5..5 becomes 4..5.
            if(start > this.activity.priceMinIndex && this.activity.priceMaxIndex == end) {
                if(end != 5) {
                    end += 1;
                }
                else {
                    start += step;
                }
            }

            bar.setRangeIndex(start, end);
        }

        this.activity.priceMinIndex = start;
        this.activity.priceMaxIndex = end;
        this.activity.priceRangeBar.updateRange(start, end);
        this.activity.highlightRange(this.activity.priceMinIndex, this.activity.priceMaxIndex);
        return;
    }
}
