// Stand-in for the Baidu location SDK (not served here): a device whose position comes from a
// setting, the system properties baidu.location.lat, .lng, .province, .city, .district, .address
// (-D on a run, or setPosition from a test); default: 上海市 浦东新区. From start() until stop()
// it delivers a fix to the registered listeners on the main thread every scan span (ms), or
// once when the span is 0.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();

    private final Runnable mScan = new Runnable() {
        @Override
        public void run() {
            BDLocation location = new BDLocation(
                    Double.parseDouble(System.getProperty("baidu.location.lat", "31.2286")),
                    Double.parseDouble(System.getProperty("baidu.location.lng", "121.5447")),
                    System.getProperty("baidu.location.province", "上海市"),
                    System.getProperty("baidu.location.city", "上海市"),
                    System.getProperty("baidu.location.district", "浦东新区"),
                    System.getProperty("baidu.location.address", "上海市浦东新区世纪大道100号"));
            // The next fix is scheduled first, so a listener that calls stop() cancels it.
            if (mOption.mScanSpan > 0) {
                mHandler.postDelayed(this, mOption.mScanSpan);
            }
            for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    /** Sets the position the device reports from its next fix on. */
    public static void setPosition(double lat, double lng, String province, String city, String district, String address) {
        System.setProperty("baidu.location.lat", Double.toString(lat));
        System.setProperty("baidu.location.lng", Double.toString(lng));
        System.setProperty("baidu.location.province", province);
        System.setProperty("baidu.location.city", city);
        System.setProperty("baidu.location.district", district);
        System.setProperty("baidu.location.address", address);
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        mHandler.removeCallbacks(mScan);
        mHandler.post(mScan);
    }

    public void stop() {
        mHandler.removeCallbacks(mScan);
    }
}
