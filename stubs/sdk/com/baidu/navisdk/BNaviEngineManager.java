// Stand-in for the Baidu navigation SDK's BNaviEngineManager: only its NaviEngineInitListener, which
// BaiduNaviManager.initEngine tells how starting the navigation engine went.
package com.baidu.navisdk;

public final class BNaviEngineManager {
    private BNaviEngineManager() {
    }

    public interface NaviEngineInitListener {
        void engineInitStart();

        void engineInitSuccess();

        void engineInitFail();
    }
}
