// Stand-in for the Baidu navigation SDK's BaiduNaviManager: starts the navigation engine and
// launches turn-by-turn navigation. initEngine calls engineInitStart at once, then posts
// engineInitSuccess and onAuthResult(0, "success") to the main looper. launchNavigator posts
// OnStartNavigationListener.onJumpToNavigator(Bundle) to the main looper with a Bundle holding the
// two ends under the KEY_* names below (doubles for the coordinates, Strings for the names); the
// app forwards that Bundle to the page that shows BNavigator's view.
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.mapapi.model.LatLng;

public final class BaiduNaviManager {
    public static final String KEY_START_LATITUDE = "start_latitude";
    public static final String KEY_START_LONGITUDE = "start_longitude";
    public static final String KEY_START_NAME = "start_name";
    public static final String KEY_END_LATITUDE = "end_latitude";
    public static final String KEY_END_LONGITUDE = "end_longitude";
    public static final String KEY_END_NAME = "end_name";

    public interface OnStartNavigationListener {
        void onJumpToNavigator(Bundle bundle);

        void onJumpToDownloader();
    }

    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

    private BaiduNaviManager() {
    }

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    public void initEngine(Activity activity, final BNaviEngineManager.NaviEngineInitListener engineListener,
            final LBSAuthManagerListener authListener) {
        if (engineListener != null) {
            engineListener.engineInitStart();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (authListener != null) {
                    // The answer is always status 0 here, while the SDK's key check can report a
                    // nonzero failure status instead.
                    authListener.onAuthResult(0, "success");
                }
                if (engineListener != null) {
                    engineListener.engineInitSuccess();
                }
            }
        });
    }

    public void launchNavigator(Activity activity, LatLng start, String startName, LatLng end, String endName,
            final OnStartNavigationListener listener) {
        final Bundle bundle = new Bundle();
        bundle.putDouble(KEY_START_LATITUDE, start.latitude);
        bundle.putDouble(KEY_START_LONGITUDE, start.longitude);
        bundle.putString(KEY_START_NAME, startName);
        bundle.putDouble(KEY_END_LATITUDE, end.latitude);
        bundle.putDouble(KEY_END_LONGITUDE, end.longitude);
        bundle.putString(KEY_END_NAME, endName);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onJumpToNavigator(bundle);
                }
            }
        });
    }
}
