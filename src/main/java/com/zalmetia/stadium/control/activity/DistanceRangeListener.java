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
            // At the last stop (5) the left thumb steps back instead: 5 and 5 become 4 and 5.
            if(end == 5) {
                start--;
                end--;
                bar.setRangeIndex(start, end);
            }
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
