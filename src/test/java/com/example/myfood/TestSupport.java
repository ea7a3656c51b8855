package com.example.myfood;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.myfood.entity.ReceivingAddress;

import java.util.concurrent.Callable;

/** Lets the main looper run until the app's background requests have called back. */
public final class TestSupport {
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for a while, so that replies that may come are handled. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Takes the backend replacement off the network, as on a device without one; Server.start() brings it back. */
    public static void offline() {
        ((com.sun.net.httpserver.HttpServer) System.getProperties().remove("backend.server")).stop(0);
        System.getProperties().remove("backend.owner");
    }

    /** Saves an address in 上海 to the history, in use when ifUsing is 1, as GetLocationActivity does. */
    public static void saveAddress(String city, String address, int ifUsing) {
        ReceivingAddress row = new ReceivingAddress();
        row.setProvince("上海");
        row.setCity(city);
        row.setAddress(address);
        row.setLat("31.235");
        row.setLng("121.506");
        row.setIfUsing(ifUsing);
        row.save();
    }
}
