/*
 * Finds the device location through a bound LocationService and reports results to a
 * LocateStatusListener. Each locate call is posted to the front of the main thread's queue. It may
 * answer at once from LocationCache. Otherwise it binds the service if needed, waits on bindLock
 * in a helper thread until onServiceConnected notifies, and then calls startLocate on the main
 * thread. startLocate hands the service a LocateHandler, whose handleMessage turns the service's
 * message codes into listener callbacks or into state stored back on this object under lock.
 * locateAllowed gates binding and every locate call, and release unbinds and stops the service.
 */
package com.meltavex.concept.android.lbs;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.meltavex.concept.android.network.talk.db.orm.util.Log;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonParser;
import com.meltavex.concept.utils.json.JsonValue;

import org.json.JSONObject;

public class BaseLocationImpl implements BaseLocation {
    public BaseLocationImpl(Context context) {
        this.context = context;
    }

    /**
     * tag is handed to every LocateHandler created by startLocate; the one-argument constructor
     * keeps the default "current".
     */
    public BaseLocationImpl(Context context,String tag) {
        this.context = context;
        this.tag = tag;
    }

    Context context = null;

    /**
     * Passed to requestLocation on each startLocate; loadPrefs and resetTimeout keep it under the
     * "edittimeout" preference.
     */
    int timeout = DEFAULT_TIMEOUT;

    /**
     * Set by onServiceConnected and cleared by onServiceDisconnected and release; while it is
     * null, locate binds first and waits.
     */
    protected LocationService locationService;

    /**
     * Guards startLocate and the state updates LocateHandler makes for message codes 4 and 6;
     * getLock hands it to other code.
     */
    final byte[] lock = new byte[] { };

    /**
     * Written by LocateHandler for code 4 (state 1, parsed result, pendingResult false) and read
     * back through the getters below.
     */
    private int locateState;

    private boolean pendingResult;

    private boolean lookupDone;

    private SharedPreferences prefs;

    private JsonObject locationResult;

    /**
     * Callbacks run on the main thread. locationService is stored before notifyAll so that woken
     * waiters find it set. A null service from the binder leaves bindingService set and wakes no
     * one.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            locationService = ((LocationService.LocationBinder) binder).getService();
            if (locationService != null) {
                bindingService = false;
                // wake up the threads waiting for the service to be bound
                synchronized (bindLock) {
                    Methods.trace(null, "*************** service notifyall=====");
                    bindLock.notifyAll();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            locationService = null;
        }
    };

    /**
     * One hour in milliseconds (1000 × 60 × 60 = 3,600,000); a cache older than this makes
     * refreshLocation and checkCacheAndLocate locate again.
     */
    private static final int CACHE_EXPIRE_TIME = 1000 * 60 * 60;

    /**
     * Only assigned by LocateHandler for code 4, which sets both to the no-fix value 255000000.
     */
    protected long latitude;
    protected long longitude;
    
    private boolean autoLocate = true; // 定位时是否要刷新存储

    /**
     * Set true by LocateHandler for codes 4 and 6 and read through isForceRefresh; the
     * forceRefresh argument of locate is a separate value.
     */
    private boolean forceRefresh = false;

    private boolean needsRetry = false;

    private boolean autoRefresh = true; // 定位时是否做缓存的检查并执行刷新

    private boolean locateEnabled;

    /**
     * Monitor shared by onServiceConnected's notifyAll and the helper threads in locate and
     * locateWithOptions that wait for the binding.
     */
    final Object bindLock = new Object();
    boolean highAccuracy = false;
    boolean useNetwork = false;
    /**
     * Checked by bindLocationService and both locate entry points; enableLocate is its only
     * setter.
     */
    private boolean locateAllowed = true;
    /**
     * True from a bind request until the service connects or release runs, so repeated locate
     * calls do not bind twice.
     */
    boolean bindingService = false;

    String tag = "current";

    /**
     * prefs is only assigned here, so this must run before resetTimeout, which writes through it.
     * A missing "edittimeout" entry leaves DEFAULT_TIMEOUT (20).
     */
    public final void loadPrefs() {
        prefs = context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
        timeout = prefs.getInt("edittimeout", DEFAULT_TIMEOUT);
    }

    /**
     * Changes the timeout for later startLocate calls and persists it with a synchronous commit,
     * so loadPrefs restores it.
     */
    public final void resetTimeout(int timeout) {
        this.timeout = timeout;
        SharedPreferences.Editor edt = prefs.edit();
        edt.putInt("edittimeout", timeout);
        edt.commit();
    }

    public final void setLocationResult(JsonObject result) {
        this.locationResult = result;
    }

    /**
     * Both handlers use the main looper: mainHandler runs startLocate after a wait for binding,
     * and queueHandler carries the front-of-queue locate requests.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    private Handler queueHandler = new Handler(Looper.getMainLooper());

    /**
     * Does nothing when no service is bound. The LocateHandler uses the calling thread's looper,
     * and both callers reach here on the main thread, so its messages are handled there.
     * highAccuracy is passed inverted as the last argument of requestLocation.
     */
    private void startLocate(LocateStatusListener locationStatusListener, boolean notify) {
        synchronized (lock) {
            LocateHandler runnable = new LocateHandler(this, locationStatusListener, tag);
            runnable.setNotifyEnabled(notify);
            if (locationService != null) {
                locationService.requestLocation(runnable, timeout, useNetwork,
                        !highAccuracy);
            }
        }
    }

    /**
     * Synchronized so two callers cannot both pass the bindingService check. The flag is set after
     * the try whatever bindService does, and only onServiceConnected or release clears it.
     */
    final synchronized void bindLocationService() {
        if (!bindingService && locateAllowed) {
            Intent intent = new Intent(context, LocationService.class);
            try {
                context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            bindingService = true;
        }
    }

    public final void enableLocate(boolean enable) {
    	this.locateAllowed = enable;
    }

    /**
     * The same locate for a degree-based callback. A result without a fix (255000000) counts as an
     * error, since such a callback has no server lookup of its own; a timeout is reported as
     * error code 1 and a failure as 0.
     */
    public final void locate(boolean forceRefresh, final ILocateCallback callback) {
        locate(forceRefresh, new LocateStatusListener() {
            @Override
            public void onLocateStart() {
                callback.onLocaliztionStart();
            }

            @Override
            public void onLocateSuccess(long latitude, long longitude, JsonObject result,
                    int deflectFlag, boolean fromCache, boolean finished) {
                if (latitude == 255000000L || longitude == 255000000L) {
                    callback.onLocalizeError(0);
                } else {
                    // Coordinates arrive in micro-degrees and the callback takes longitude first;
                    // for example, a latitude of 39904200 becomes 39.9042 degrees.
                    callback.onLocalizeCompleted(longitude / 1e6, latitude / 1e6, fromCache);
                }
            }

            @Override
            public void onLocateFailed() {
                callback.onLocalizeError(0);
            }

            @Override
            public void onLocateTimeout() {
                callback.onLocalizeError(1);
            }
        });
    }

    /**
     * Returns without any callback when locating is disabled. Otherwise the work runs on the main
     * thread ahead of messages already queued.
     */
    public final void locate(final boolean forceRefresh, LocateStatusListener listener) {
        if (!locateAllowed) {
            Methods.trace(null, "======disable locate===");
            return;
        }

        Methods.trace(null, "=========check location====");

        // The post happens inside the trace argument, so removing this trace also removes the
        // locate request; the logged boolean is postAtFrontOfQueue's result.
        Methods.trace(null, "=========handler result=========" + queueHandler.postAtFrontOfQueue(new Runnable() {

            @Override
            public void run() {

                /* 优先检查cache */
                Methods.trace(null, "---get location object--" + forceRefresh);
                // With forceRefresh true, a cache marked valid answers at once with fromCache
                // false and finished true, and no service is used.
                if (forceRefresh) {
                    LocationCache cache = LocationCache.loadFromPrefs(context);
                    if (cache.valid) {
                        listener.onLocateSuccess(cache.latitude, cache.longitude, null, cache.deflectFlag,
                                false, true);
                        return;
                    }
                }

                // The helper thread re-checks locationService under bindLock before waiting, and
                // onServiceConnected assigns it before notifying under the same lock, so the
                // wake-up cannot be missed.
                synchronized (bindLock) {
                    if (locationService == null) {
                        bindLocationService();
                        Thread locationThread = new Thread() {
                            public void run() {
                                try {
                                    synchronized (bindLock) {
                                        if (locationService == null) {
                                            Methods.trace(null, "===waitting for bind service========");
                                            // wait releases bindLock until notifyAll and has no
                                            // timeout, so the thread stays parked until the
                                            // service connects.
                                            bindLock.wait();
                                        }
                                    }
                                } catch (InterruptedException e) {
                                    // An interrupt still falls through to the post below, and
                                    // startLocate then does nothing if the service is still
                                    // missing.
                                    e.printStackTrace();
                                }
                                // startLocate is sent back to the main thread so that the
                                // LocateHandler it creates uses the main looper.
                                mainHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        startLocate(listener, true);
                                    }
                                });
                            };
                        };
                        locationThread.start();
                    } else {
                        startLocate(listener, true);
                    }
                }

            }
        }));
    }

    /**
     * Same flow as locate, but the third argument decides whether LocateHandler passes results to
     * the listener; onLocateStart and onLocateFailed are still delivered when it is false.
     */
    public final void locateWithOptions(final boolean forceRefresh,
            final LocateStatusListener listener, boolean notify) {
        if (!locateAllowed) {
            Methods.trace(null, "======disable locate===");
            return;
        }

        Methods.trace(null, "=========check location====");

        Methods.trace(null, "=========handler result=========" + queueHandler.postAtFrontOfQueue(new Runnable() {

            @Override
            public void run() {

                /* 优先检查cache */
                Methods.trace(null, "---get location object--" + forceRefresh);
                if (forceRefresh) {
                    LocationCache cache = LocationCache.loadFromPrefs(context);
                    if (cache.valid) {
                        listener.onLocateSuccess(cache.latitude, cache.longitude, null, cache.deflectFlag,
                                false, true);
                        return;
                    }
                }

                synchronized (bindLock) {
                    if (locationService == null) {
                        bindLocationService();
                        Thread locationThread = new Thread() {
                            public void run() {
                                try {
                                    synchronized (bindLock) {
                                        if (locationService == null) {
                                            Methods.trace(null, "===waitting for bind service========");
                                            bindLock.wait();
                                        }
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                mainHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        startLocate(listener, notify);
                                    }
                                });
                            };
                        };
                        locationThread.start();
                    } else {
                        startLocate(listener, notify);
                    }
                }

            }
        }));
    }

    /**
     * 设置是否使用网络定位，设置是否使用高准确度定位
     */
    public final void setLocateOptions(boolean useNetwork, boolean highAccuracy) {
        // Read at each startLocate; highAccuracy also makes refreshLocation bind the service ahead
        // of time.
        this.highAccuracy = highAccuracy;
        this.useNetwork = useNetwork;
    }

    /**
     * Locates again only when locating and cache checks are enabled, the cache is over an hour old
     * and PoiCheckManager is idle. Because locate is called with true, a cache still marked valid
     * is delivered instead of a new fix. Successful results go to
     * PoiCheckManager.checkActivityNotice, and the other callbacks are ignored.
     */
    public final void refreshLocation() {
        if (highAccuracy) {
            bindLocationService();
        }
        if (locateAllowed && autoRefresh) {
            LocationCache cache = LocationCache.loadFromPrefs(this.context);
            if (System.currentTimeMillis() - cache.timestamp > CACHE_EXPIRE_TIME
                    && !PoiCheckManager.inProgress) {
                locate(true, new LocateStatusListener() {

                    @Override
                    public void onLocateStart() {
                    }

                    @Override
                    public void onLocateFailed() {
                    }

                    @Override
                    public void onLocateTimeout() {
                    }

                    @Override
                    public void onLocateSuccess(long latitude, long longitude, JsonObject result,
                            int deflectFlag, boolean fromCache, boolean finished) {
                        Methods.trace(null, "=====shua pao locate success======");
                        PoiCheckManager.checkActivityNotice(latitude, longitude, result, context,
                                finished, true);
                    }
                });
            }
        }
    }

    public final void setLocateState(int locateState) {
        this.locateState = locateState;
    }


    /**
     * 设置不更新缓存
     */
    @Override
    public final void setCacheCheck(boolean enable) {
        autoRefresh = enable;
    }

    /**
     * Same check as refreshLocation without the locateAllowed and autoRefresh tests; locate itself
     * still returns when locating is disabled.
     */
    private void checkCacheAndLocate() {
        LocationCache cache = LocationCache.loadFromPrefs(this.context);
        if (System.currentTimeMillis() - cache.timestamp > CACHE_EXPIRE_TIME
                && !PoiCheckManager.inProgress) {
            locate(true, new LocateStatusListener() {

                @Override
                public void onLocateStart() {
                }

                @Override
                public void onLocateFailed() {
                }

                @Override
                public void onLocateTimeout() {
                }

                @Override
                public void onLocateSuccess(long latitude, long longitude, JsonObject result,
                        int deflectFlag, boolean fromCache, boolean finished) {
                    Methods.trace(null, "=====shua pao locate success======");
                    PoiCheckManager.checkActivityNotice(latitude, longitude, result, context,
                            finished, true);
                }
            });
        }
    }

    /**
     * Unbinds while a service is held or a bind is pending, and stops the service only while one
     * is held. Exceptions are printed and swallowed,
     * and locationService is cleared so a repeated call does nothing.
     */
    public final void release() {
        try {
            if ((locationService != null || bindingService) && serviceConnection != null) {
                // Clearing the flag lets a later bindLocationService bind again.
                bindingService = false;
                context.unbindService(serviceConnection);
                if (locationService != null) {
                    locationService.stopService(new Intent(context, LocationService.class));
                }
                locationService = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * lbs定位监听
     */
    public interface LocateStatusListener {

        void onLocateStart();
        void onLocateFailed();
        void onLocateTimeout();
        /**
         * latitude and longitude are in micro-degrees, or 255000000 without a fix; finished is
         * true on the cached path in locate and false for results from LocateHandler.
         */
        void onLocateSuccess(long latitude, long longitude, JsonObject result, int deflectFlag,
                boolean fromCache, boolean finished);
    }

    public final void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public final void setAutoLocate(boolean autoLocate) {
        this.autoLocate = autoLocate;
    }

    public final boolean isForceRefresh() {
        return forceRefresh;
    }

    public final void setNeedsRetry(boolean needsRetry) {
        this.needsRetry = needsRetry;
    }

    public final boolean isAutoLocate() {
        return autoLocate;
    }

    public final void setLookupDone(boolean lookupDone) {
        this.lookupDone = lookupDone;
    }

    public final boolean isNeedsRetry() {
        return needsRetry;
    }

    /**
     * Stores the argument as pendingResult; LocateHandler passes false.
     */
    public final void clearPendingResult(boolean pendingResult) {
        this.pendingResult = pendingResult;
    }

    public final boolean isLookupDone() {
        return lookupDone;
    }

    public final byte[] getLock() {
        return lock;
    }

    public final JsonObject getLocationResult() {
        return locationResult;
    }

    public final boolean isPendingResult() {
        return pendingResult;
    }


    public final int getLocateState() {
        return locateState;
    }

    /**
     * One instance per startLocate call, holding that call's listener and notify flag; it reads
     * the latest fix from locationImpl.locationService each time a message arrives.
     */
    class LocateHandler extends Handler {
        private BaseLocationImpl locationImpl;

        private LocateStatusListener locationStatusListener;

        private String locateTag;
        private boolean dataReceived = false;
        private boolean fromNetwork = false;
        private boolean finished = false;
        private boolean cancelled = false;
        private boolean notifyEnabled = true; // 是否实时通知回调LocateStatusListener

        public LocateHandler(BaseLocationImpl locationImpl,
                LocateStatusListener locationStatusListener, String locateTag) {
            this.locationStatusListener = locationStatusListener;
            this.locationImpl = locationImpl;
            this.locateTag = locateTag;
        }

        private void setLocateTag(String locateTag) {
            this.locateTag = locateTag;
        }

        /**
         * Converts the org.json result to the project JsonObject by serialising and re-parsing it,
         * and if the parse does not yield an object the listener gets a null result. Exceptions
         * from parsing or from the listener are printed and dropped.
         */
        private void notifyResult(JSONObject backJson, boolean isCache) {
            Log.d("locdebug", "backJson = " + backJson.toString());
            try {
                if (locationStatusListener != null && notifyEnabled) {
                    JsonObject jo = null;
                    String json = backJson.toString();
                    if (json != null) {
                        JsonValue jv = JsonParser.parse(json);
                        if (jv instanceof JsonObject) {
                            jo = (JsonObject) jv;
                        }
                    }

                    Log.d("locdebug", "locationStatusListener!=null "
                            + locationImpl.tag);

                    // The service puts its fix in lat_gps/lon_gps (micro-degrees); without one
                    // the "no coordinate" value tells the listener to resolve the JSON on the
                    // server.
                    locationStatusListener.onLocateSuccess(
                            backJson.optLong("lat_gps", 255000000L),
                            backJson.optLong("lon_gps", 255000000L), jo,
                            backJson.optInt("need2deflect", 1), isCache, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        private void setDataReceived(boolean dataReceived) {
            this.dataReceived = dataReceived;
        }

        private boolean isNotifyEnabled() {
            return notifyEnabled;
        }

        private void setFromNetwork(boolean fromNetwork) {
            this.fromNetwork = fromNetwork;
        }

        private boolean isDataReceived() {
            return dataReceived;
        }

        private void setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
        }

        private boolean isFromNetwork() {
            return fromNetwork;
        }

        private boolean isCancelled() {
            return cancelled;
        }

        public void setNotifyEnabled(boolean notifyEnabled) {
            this.notifyEnabled = notifyEnabled;
        }

        public boolean isFinished() {
            return finished;
        }

        public String getLocateTag() {
            return locateTag;
        }

        public void markFinished(boolean finished) {
            this.finished = finished;
        }

        /**
         * Message codes as handled here: 0 failure, 1 fresh result, 2 start, 4 result stored or
         * delivered depending on autoLocate, 6 lookup done, 7 cached result; other codes are
         * ignored.
         */
        public void handleMessage(Message msg) {
            if (locationImpl.locationService != null) {
                // Read once per message, before the code is examined.
                JSONObject jobj = locationImpl.locationService.getLocationJson();
                switch (msg.what) {
                    case 0:
                        if (locationStatusListener != null) {
                            locationStatusListener.onLocateFailed();
                        }
                        break;
                    case 1:
                        notifyResult(jobj, false);
                        break;
                    case 2:
                        if (locationStatusListener != null) {
                            locationStatusListener.onLocateStart();
                        }
                        break;
                    case 4:
                        // With autoLocate, the result is stored on locationImpl instead of
                        // delivered: coordinates set to the no-fix value, state 1 and
                        // pendingResult cleared, and the listener hears nothing.
                        synchronized (locationImpl.lock) {
                            locationImpl.setForceRefresh(true);
                            if (locationImpl.isAutoLocate()) {
                                if (jobj != null) {

                                    JsonObject jo = null;
                                    String json = jobj.toString();
                                    if (json != null) {
                                        JsonValue jv = JsonParser.parse(json);
                                        if (jv instanceof JsonObject) {
                                            jo = (JsonObject) jv;
                                        }
                                    }
                                    locationImpl.latitude = 255000000L;
                                    locationImpl.longitude = 255000000L;

                                    locationImpl.setLocateState(1);
                                    locationImpl.setLocationResult(jo);
                                    locationImpl.clearPendingResult(false);
                                }
                            } else {
                                // Without autoLocate, the result is delivered just as for code 1.
                                notifyResult(jobj, false);
                            }
                            // This break sits inside the synchronized block and leaves both the
                            // block and the switch.
                            break;

                        }
                    // Only records that the lookup finished; the listener is not called.
                    case 6:
                        synchronized (locationImpl.lock) {
                            locationImpl.setForceRefresh(true);
                            locationImpl.setLookupDone(true);
                        }
                        break;
                    case 7:
                        // Same delivery as code 1, but flagged fromCache.
                        notifyResult(jobj, true);
                        break;
                    default:
                        break;
                }
            } else {
                if (locationStatusListener != null) {
                    locationStatusListener.onLocateStart();
                }
            }
        }

    }
}
