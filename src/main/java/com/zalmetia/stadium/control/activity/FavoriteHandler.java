/*
 * Runs the owning FavoriteToggler's toggleFavorite when a message with what 1 arrives on this
 * handler's thread; any other what is ignored.
 */
package com.zalmetia.stadium.control.activity;

import android.os.Handler;
import android.os.Message;

class FavoriteHandler extends Handler {

    private final FavoriteToggler owner;

    FavoriteHandler(FavoriteToggler owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // 关注/取关
                owner.toggleFavorite();
                break;
        }
    }
}
