// Stand-in for the Baidu location SDK's LocationClient: the device's position source. The position
// comes from JVM system properties, read when a fix is due:
//   baidu.location.latitude   latitude in degrees (bd09ll)           required for a fix
//   baidu.location.longitude  longitude in degrees (bd09ll)          required for a fix
//   baidu.location.city       city name as the SDK gives it, e.g. "上海市"   optional
//   baidu.location.address    full address string                   optional
//   baidu.location.radius     accuracy radius in metres (default 30) optional
// After start(), and after each requestLocation() while started, one fix is posted to the main
// looper and handed to every registered BDLocationListener. City and address are given only when
// the option's address type is "all". Without a parsable latitude and longitude there is no fix:
// the listeners get a failed location, as the SDK reports one (no city, no address, coordinates
// 4.9E-324), so the app's own fallback runs. stop() drops fixes not yet delivered.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String PROPERTY_LATITUDE = "baidu.location.latitude";
    public static final String PROPERTY_LONGITUDE = "baidu.location.longitude";
    public static final String PROPERTY_CITY = "baidu.location.city";
    public static final String PROPERTY_ADDRESS = "baidu.location.address";
    public static final String PROPERTY_RADIUS = "baidu.location.radius";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    /**
     * The context is ignored here: unlike the SDK, no device or network positioning is used, only
     * the system properties read in currentFix.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    /**
     * Only one fix per start or requestLocation here; the option's scan interval is ignored, while
     * the SDK keeps delivering fixes at that interval when one is set.
     */
    public void start() {
        if (!started) {
            started = true;
            postFix();
        }
    }

    public void requestLocation() {
        if (started) {
            postFix();
        }
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void postFix() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = currentFix();
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    private BDLocation currentFix() {
        Double latitude = number(System.getProperty(PROPERTY_LATITUDE));
        Double longitude = number(System.getProperty(PROPERTY_LONGITUDE));
        if (latitude == null || longitude == null) {
            return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, 0f, null, null);
        }
        Double radius = number(System.getProperty(PROPERTY_RADIUS));
        boolean withAddress = "all".equals(option.addrType);
        return new BDLocation(latitude, longitude, radius != null ? radius.floatValue() : 30f,
                withAddress ? System.getProperty(PROPERTY_CITY) : null,
                withAddress ? System.getProperty(PROPERTY_ADDRESS) : null);
    }

    private static Double number(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
