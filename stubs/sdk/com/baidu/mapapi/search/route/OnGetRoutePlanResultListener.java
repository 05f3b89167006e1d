// Stand-in for the Baidu route search SDK's OnGetRoutePlanResultListener: receives the answer to a
// driving search, on the main looper.
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
    void onGetDrivingRouteResult(DrivingRouteResult result);
}
