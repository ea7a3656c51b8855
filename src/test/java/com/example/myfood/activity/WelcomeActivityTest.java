/*
 * Starts WelcomeActivity and checks which screen it opens next, depending on whether a receiving
 * address is saved in LitePal and whether the backend can be reached. setUp starts the server and
 * deletes every saved address, so each test begins with none. start waits for the first started
 * activity and removes it from the queue.
 */
package com.example.myfood.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.myfood.TestSupport;
import com.example.myfood.common.TApplication;
import com.example.myfood.entity.ReceivingAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    @Before
    public void setUp() throws Exception {
        backend.Server.start();
        DataSupport.deleteAll(ReceivingAddress.class);
    }

    private Intent start() throws Exception {
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // peekNextStartedActivity leaves the intent queued, so the wait does not use up the intent
        // that the next line returns.
        TestSupport.await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void withoutSavedAddressOpensLocation() throws Exception {
        assertEquals(GetLocationActivity.class.getName(), start().getComponent().getClassName());
    }

    @Test
    public void offlineStillOpensLocation() throws Exception {
        TestSupport.offline();
        assertEquals(GetLocationActivity.class.getName(), start().getComponent().getClassName());
    }

    @Test
    public void withSavedAddressOpensMainScreen() throws Exception {
        // A saved address leads to the main screen and fills TApplication's address and coordinate
        // fields; the expected address is the saved district and street with a city in front.
        TestSupport.saveAddress("浦东新区", "世纪大道100号", 1);
        assertEquals(MainFragmentActivity.class.getName(), start().getComponent().getClassName());
        assertEquals("上海浦东新区世纪大道100号", TApplication.adress);
        assertEquals("31.235", TApplication.weidu);
        assertEquals("121.506", TApplication.jingdu);
    }
}
