/*
 * Drives the app's screens under Robolectric, against the backend that AppRun starts once for the
 * whole class. start() opens the splash screen, checks that it started Bg_Service, and returns the
 * activity it moved on to. The home test clicks home_xcbtn, counts the store's sellers offering
 * service 2, and expects that many map markers and that count in the shop text.
 */
package com.quavovan.utu;

import android.app.Activity;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.quavovan.utu.activity.GuideActivity;
import com.quavovan.utu.activity.HomeActivity;
import com.quavovan.utu.activity.StartActivity;
import com.quavovan.utu.server.Backend;
import com.quavovan.utu.server.Store;
import com.quavovan.utu.service.Bg_Service;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, and the home screen showing the replacement's shops. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void backend() {
        AppRun.startBackend();
    }

    private static Activity start() {
        Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppRun.settle(3500);
        assertEquals(Bg_Service.class.getName(), shadowOf(splash).getNextStartedService().getComponent().getClassName());
        return AppRun.next(splash);
    }

    @Test
    public void guideOnFirstRunThenHome() {
        Activity guide = start();
        assertTrue(guide instanceof GuideActivity);
        // The second start in the same test must go to home, since the first run has already
        // happened.
        assertTrue(start() instanceof HomeActivity);
    }

    @Test
    public void homeShowsTheShopsOfTheChosenService() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppRun.settle(2000);
        home.findViewById(R.id.home_xcbtn).performClick();
        AppRun.settle(3000);
        int washShops = 0;
        Store store = Backend.store();
        // Holding the store's lock keeps other code that locks it from changing the sellers table
        // mid-count.
        synchronized (store) {
            for (JSONObject seller : store.table("sellers")) {
                if (Store.ints(seller.opt("services")).contains(2)) {
                    washShops++;
                }
            }
        }
        // With zero matching sellers the checks below would pass with nothing shown, so at least
        // one is required.
        assertTrue(washShops > 0);
        assertEquals(washShops, ((MapView) home.findViewById(R.id.home_mapView)).getMap().getMarkers().size());
        // For example, 3 matching sellers must show "3家服务店" once the text is trimmed.
        assertEquals(washShops + "家服务店", ((TextView) home.findViewById(R.id.home_To_join)).getText().toString().trim());
    }
}
