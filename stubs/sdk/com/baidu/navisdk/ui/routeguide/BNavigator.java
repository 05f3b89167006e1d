// Stand-in for the Baidu navigation SDK's BNavigator: makes the turn-by-turn navigation view for the
// Bundle that BaiduNaviManager handed to onJumpToNavigator. The stand-in guides nowhere; its view
// only names the two ends ("起点：name" and "终点：name", with the coordinates when a name is missing).
package com.baidu.navisdk.ui.routeguide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.BaiduNaviManager;

public final class BNavigator {
    private static final BNavigator INSTANCE = new BNavigator();

    private BNavigator() {
    }

    public static BNavigator getInstance() {
        return INSTANCE;
    }

    /** The navigation view for the ends in the bundle (an empty bundle when null). */
    public View init(Activity activity, Bundle bundle) {
        Bundle ends = bundle != null ? bundle : new Bundle();
        LinearLayout view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.addView(line(activity, "起点：" + end(ends, BaiduNaviManager.KEY_START_NAME,
                BaiduNaviManager.KEY_START_LATITUDE, BaiduNaviManager.KEY_START_LONGITUDE)));
        view.addView(line(activity, "终点：" + end(ends, BaiduNaviManager.KEY_END_NAME,
                BaiduNaviManager.KEY_END_LATITUDE, BaiduNaviManager.KEY_END_LONGITUDE)));
        return view;
    }

    private static String end(Bundle bundle, String nameKey, String latitudeKey, String longitudeKey) {
        String name = bundle.getString(nameKey);
        if (name != null && !name.isEmpty()) {
            return name;
        }
        return bundle.getDouble(latitudeKey) + "," + bundle.getDouble(longitudeKey);
    }

    private static TextView line(Activity activity, String text) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        return textView;
    }
}
