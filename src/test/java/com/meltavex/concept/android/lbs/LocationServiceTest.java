/*
 * Puts the device at a position through Robolectric's location shadow and checks that
 * BaseLocationImpl reports that fix to its listener in micro-degrees. placeDevice is public and
 * static so other screens' tests can place the device too. The test records each listener callback
 * in order and pumps until two have arrived or the wait runs out.
 */
package com.meltavex.concept.android.lbs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLocationManager;

/** The location service behind every "near me" screen reports the device's fix. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocationServiceTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Puts the device at the given degrees, as the phone's network and GPS fixes would. */
    public static void placeDevice(AppRun run, double lat, double lon) {
        // Both location permissions are granted on the application, so the service can read either
        // provider.
        shadowOf(run.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager device = shadowOf((LocationManager) run.app.getSystemService(Context.LOCATION_SERVICE));
        device.setLocationEnabled(true);
        // Network and GPS are each enabled and fed the same fix, so both providers give the same
        // position.
        for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
            Location here = new Location(provider);
            here.setLatitude(lat);
            here.setLongitude(lon);
            // The fix is stamped with the current time, so it carries a current timestamp.
            here.setTime(System.currentTimeMillis());
            device.setProviderEnabled(provider, true);
            device.simulateLocation(here);
        }
    }

    @Test
    public void locatesTheDeviceInMicroDegrees() throws Exception {
        placeDevice(run, 39.9042, 116.4074);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        final List<String> heard = new ArrayList<String>();
        BaseLocationImpl locator = new BaseLocationImpl(desktop, "test");
        locator.locate(false, new BaseLocationImpl.LocateStatusListener() {
            public void onLocateStart() {
                heard.add("start");
            }

            public void onLocateFailed() {
                heard.add("failed");
            }

            public void onLocateTimeout() {
                heard.add("timeout");
            }

            public void onLocateSuccess(long lat, long lon, JsonObject result, int deflect, boolean fromCache, boolean finished) {
                // The scaled longs are joined with a comma, giving entries such as
                // "39904200,116407400".
                heard.add(lat + "," + lon);
            }
        });
        // the fix comes from the service's own thread: a loaded machine may take some seconds
        for (int i = 0; i < 50 && heard.size() < 2; i++) {
            run.pump(200);
        }
        // 39.9042 and 116.4074 scaled by a million give 39904200 and 116407400. The list must be
        // exactly start followed by success, with no failure or timeout.
        assertEquals("[start, 39904200,116407400]", heard.toString());
    }
}
