/*
 * Serializes list loading for StadiumListMapActivity through message codes, so a reload or
 * next-page request is dropped while another load is still running.
 */
package com.zalmetia.stadium.control.activity;

import android.os.Handler;
import android.os.Message;

import com.zalmetia.stadium.utils.AppConfig;

/**
 * Drives the pull list. What 0 finishes a load, what 1 reloads from the first page, and what 2
 * loads the next page. AppConfig's loadInProgress is the shared in-flight guard.
 */
class ListMapMessageHandler extends Handler {
    ListMapMessageHandler(StadiumListMapActivity activity) {
        this.activity = activity;
    }

    final StadiumListMapActivity activity;

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 0: {
                // Finishing stops the pull-refresh indicator and updates the load-more state, and
                // only then releases the guard.
                this.activity.pullDownList.onRefreshComplete();
                this.activity.updateLoadMore();
                AppConfig.getInstance().loadInProgress = false;
                break;
            }
            case 1: {
                // The flag is set before loading starts, and within this handler only case 0
                // clears it. A completed load must therefore post what 0, or later requests stay
                // blocked.
                if(!AppConfig.getInstance().loadInProgress) {
                    AppConfig.getInstance().loadInProgress = true;
                    this.activity.resetPaging();
                    this.activity.loadStadiumList();
                }

                break;
            }
            case 2: {
                if(!AppConfig.getInstance().loadInProgress) {
                    // isAllLoaded stops paging past the end. pageIndex is advanced before
                    // loadStadiumList is called, for example from 1 to 2.
                    if(!this.activity.isAllLoaded()) {
                        AppConfig.getInstance().loadInProgress = true;
                        this.activity.pageIndex = this.activity.pageIndex + 1;
                        this.activity.loadStadiumList();
                    }
                }

                break;
            }
            default: {
                break;
            }
        }
    }
}
