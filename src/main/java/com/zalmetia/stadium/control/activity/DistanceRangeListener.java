package com.zalmetia.stadium.control.activity;

import com.zalmetia.stadium.control.view.DistanceRangeBar;

/**
 * Stores the distance range and updates the bar and its highlight.
 */
class DistanceRangeListener implements DistanceRangeBar.OnRangeChangedListener {
    DistanceRangeListener(StadiumListMapActivity activity) {
        this.activity = activity;
    }

    final StadiumListMapActivity activity;

    @Override
    public void onRangeChanged(DistanceRangeBar bar, int start, int end) {
        // Keep the two thumbs at least one step apart
        if(end - start <= 0) {
            // For example, start 3 and end 3 become end 4, and the right thumb is moved to match.
            end++;
            bar.setRightIndex(end);
        }

        // The stored values are taken after the adjustment.
        this.activity.distMinIndex = start;
        this.activity.distMaxIndex = end;
        this.activity.distanceRangeBar.updateRange(start, end);
        this.activity.highlightRange(this.activity.distMinIndex, this.activity.distMaxIndex);
        return;
    }
}
