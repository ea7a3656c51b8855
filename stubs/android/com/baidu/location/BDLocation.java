// Stand-in for the Baidu location SDK (not served here): one fix, as LocationClient reports it.
package com.baidu.location;

/**
 * Built only inside this package, unlike the Baidu class, which has public constructors and
 * setters.
 */
public class BDLocation {
    private final double mLatitude;
    private final double mLongitude;
    private final String mProvince;
    private final String mCity;
    private final String mDistrict;
    private final String mAddrStr;

    BDLocation(double latitude, double longitude, String province, String city, String district, String addrStr) {
        mLatitude = latitude;
        mLongitude = longitude;
        mProvince = province;
        mCity = city;
        mDistrict = district;
        mAddrStr = addrStr;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public String getAddrStr() {
        return mAddrStr;
    }
}
