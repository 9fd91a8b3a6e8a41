/*
 * Runs one location fix as a blocking LockThread task: compute calls requestLocation, which starts
 * locationImpl and then waits on its own lock until a callback sets done. onLocateSuccess tries
 * GPS, then network, then the callback's own coordinates, and keeps the first pair that setLatLon
 * accepts. If none passes, it asks the server through ServiceProvider.locate, and onResponse
 * finishes the run. Failure and timeout end the run with success false, and the one LocationResult
 * instance is reused across runs and returned as it stands.
 */
package com.meltavex.concept.android.loginfree.register;

import android.util.Pair;

import com.meltavex.concept.android.lbs.BaseLocationImpl;
import com.meltavex.concept.android.lbs.BaseLocationImpl.LocateStatusListener;
import com.meltavex.concept.android.log.L;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;

/**
 * 加载经纬度
 */
public class LocationLoader extends LockThread implements BaseLocationImpl.LocateStatusListener, INetResponse {
    /**
     * One instance is filled by setLatLon and returned by every run; lat and lon keep their
     * earlier values when a run fails.
     */
    private LocationResult result = new LocationResult();
    private BaseLocationImpl locationImpl = null;
    /**
     * Separate from LockThread's own lock; it guards done and pairs with the wait in
     * requestLocation.
     */
    private Object lock = new Object();
    /**
     * Set under lock when locating has finished for the current run.
     */
    private boolean done = false;

    public LocationLoader(BaseLocationImpl locationImpl) {
        this.locationImpl = locationImpl;
    }

    /**
     * Reads the first object of the named array and returns its two numbers as longs, or null when
     * the array is missing or empty; entries after index 0 are ignored.
     */
    private static Pair<Long, Long> parseLocation(JsonObject object, final String locName,
            final String keyLat, final String keyLon) {
        JsonArray array = object.getJsonArray(locName);
        Pair<Long, Long> result = null;
        if (array != null && array.size() != 0) {
            JsonObject[] gpss = new JsonObject[array.size()];
            array.copyInto(gpss);
            JsonObject gps = gpss[0];
            long gpsLat = Long.valueOf(gps.getNumber(keyLat));
            long gpsLon = Long.valueOf(gps.getNumber(keyLon));
            result = new Pair<Long, Long>(gpsLat, gpsLon);
        }
        return result;
    }

    private boolean setLatLon(long lat, long lon) {
        // A value of 255000000 on either axis is rejected: success becomes false and the earlier
        // lat and lon stay as they were.
        if (lat == 255000000L || lon == 255000000L) {
            result.success = false;
        } else {
            result.lat = lat;
            result.lon = lon;
            result.success = true;
        }
        L.logMessage("set latlon(%d, %d):%b", lat, lon, result.success);
        return result.success;
    }

    /**
     * 获取经纬度
     */
    private LocationResult requestLocation() {
        synchronized (lock) {
            // Reset before locate starts, so a done flag left by a previous run cannot end this
            // wait early.
            done = false;
        }
        // Called without holding lock, so callbacks on other threads are not blocked while locate
        // runs.
        locationImpl.locate(false, this);
        synchronized (lock) {
            try {
                // Returns on success, failure, timeout or server reply. An interrupt also returns
                // whatever result holds.
                while (!done) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                // ignored
            }
        }
        return result;
    }

    @Override
    public final Object compute(Object param) {
        // The parameter is not used; LockThread.run calls this on its worker thread and stores the
        // returned LocationResult.
        return requestLocation();
    }

    @Override
    public final void onLocateStart() {
        // The start callback wakes the waiter, which keeps waiting until locating finishes.
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public final void onLocateSuccess(long lat, long lon, JsonObject refs, int type,
            boolean highAccuracy, boolean isAsync) {
        // 按优先级依次尝试GPS、网络和回调给出的坐标
        ArrayList<Pair<Long, Long>> locations = new ArrayList<Pair<Long, Long>>(3);

        // A candidate is added only for a present, non-empty array, so the list holds one to three
        // pairs and the callback's own pair always comes last.
        Pair<Long, Long> gpsLoc = parseLocation(refs, "gps_location", "gps_lat", "gps_lon");
        if (gpsLoc != null) {
            locations.add(gpsLoc);
        }
        Pair<Long, Long> netLocation = parseLocation(refs, "network_location", "network_lat",
                "network_lon");
        if (netLocation != null) {
            locations.add(netLocation);
        }
        locations.add(new Pair<Long, Long>(lat, lon));

        // Stops at the first accepted pair; for example, GPS with a latitude of 255000000 is
        // rejected, and a network pair of (39900000, 116400000) is accepted and left in result.
        for (Pair<Long, Long> location : locations) {
            if (setLatLon(location.first, location.second)) {
                break;
            }
        }

        L.logMessage("after locate:%s", result.toString());
        // done stays false on this path, so the waiter keeps blocking until onResponse handles the
        // server reply.
        if (!result.success) {
            // 坐标均不合法时, 请求服务器定位
            ServiceProvider.locate(refs.toJsonString(), this);
        } else {
            synchronized (lock) {
                done = true;
                lock.notifyAll();
            }
        }
    }

    @Override
    public final void onLocateFailed() {
        // Failure and timeout only mark the run unsuccessful and leave lat and lon untouched.
        synchronized (lock) {
            result.success = false;
            done = true;
            lock.notifyAll();
        }
    }

    @Override
    public final void onLocateTimeout() {
        synchronized (lock) {
            result.success = false;
            done = true;
            lock.notifyAll();
        }
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        // This local shadows the result field, which is reached below as this.result.
        Pair<Boolean, JsonObject> result = Methods.unpackResult(response);
        if (result.first && result.second != null) {
            this.result.success = true;
            // The server's latitude and longitude doubles are multiplied by 1e6 and truncated, so
            // 12.5 becomes 12500000; setLatLon then has the final say on success.
            setLatLon((long) (result.second.getDouble("latitude") * 1e6), (long) (result.second
                    .getDouble("longitude") * 1e6));
        } else {
            this.result.success = false;
        }
        // done is set whatever the reply, so a failed server call still releases requestLocation.
        synchronized (lock) {
            done = true;
            lock.notifyAll();
        }
    }
}
