/*
 * Puts saved range picks back onto the filter bars of StadiumListMapActivity. What 1 restores both
 * price thumbs from pricePickMin and pricePickMax. What 2 restores only the distance bar's right
 * thumb from distPickMax. Each case then calls updateRange so the bar's range matches the restored
 * indexes.
 */
package com.zalmetia.stadium.control.activity;

import android.os.Handler;
import android.os.Message;

class ListMapRefreshHandler extends Handler {
    ListMapRefreshHandler(StadiumListMapActivity activity) {
        this.activity = activity;
    }

    final StadiumListMapActivity activity;

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 1: {
                this.activity.priceRangeBar.setRangeIndex(this.activity.pricePickMin, this.activity.pricePickMax);
                this.activity.priceRangeBar.updateRange(this.activity.pricePickMin, this.activity.pricePickMax);
                break;
            }
            case 2: {
                this.activity.distanceRangeBar.setRightIndex(this.activity.distPickMax);
                this.activity.distanceRangeBar.updateRange(this.activity.distPickMin, this.activity.distPickMax);
                break;
            }
            default: {
                break;
            }
        }
    }
}
