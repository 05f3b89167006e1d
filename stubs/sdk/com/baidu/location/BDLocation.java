// Stand-in for the Baidu location SDK's BDLocation: one position fix (bd09ll latitude and
// longitude, accuracy radius in metres, and the city and address when the client asked for
// addresses; null otherwise).
package com.baidu.location;

/**
 * No getLocType here, unlike the SDK, where it tells whether a fix succeeded and why not.
 */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String city;
    private final String addrStr;

    public BDLocation(double latitude, double longitude, float radius, String city, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.city = city;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
