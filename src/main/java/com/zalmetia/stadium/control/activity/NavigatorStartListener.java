/*
 * When BaiduNaviManager calls onJumpToNavigator, BNavigatorActivity is started from
 * StadiumDetailMapActivity, with the SDK's bundle copied into the intent extras. The downloader
 * callback takes no action.
 */
package com.zalmetia.stadium.control.activity;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.navisdk.BaiduNaviManager;
import com.zalmetia.stadium.control.map.BNavigatorActivity;

class NavigatorStartListener implements BaiduNaviManager.OnStartNavigationListener {
    NavigatorStartListener(StadiumDetailMapActivity activity) {
        this.activity = activity;
    }

    final StadiumDetailMapActivity activity;

    @Override
    public void onJumpToNavigator(Bundle bundle) {
        Intent intent = new Intent(this.activity, BNavigatorActivity.class);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
        return;
    }

    @Override
    public void onJumpToDownloader() {
        return;
    }
}
