// Stand-in for the Baidu location SDK's LocationClientOption: what a LocationClient is asked for.
// Of these, the stand-in client honours the address type: only "all" brings the city and address.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String addrType = "";
    String coorType = "gcj02";

    public LocationClientOption() {
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }
}
