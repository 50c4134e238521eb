/*
 * Serves location requests either from a cached fix that is still fresh or from one
 * LocationManager update started on the main thread. Only one listener and timeout are in flight
 * at a time. Callbacks that arrive meanwhile join pendingCallbacks and all get the same fix or the
 * same timeout. A fix is converted, optionally geocoded and cached on a worker thread, then each
 * callback is called on the main thread. stop() clears the listener, the timeout and the waiting
 * callbacks; it runs before a new update starts and after a fix or a timeout.
 */
package cn.brivovia.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.location.model.LocationOptions;
import cn.brivovia.location.model.NGLocationInfo;
import cn.brivovia.location.model.NGLocationStatus;
import cn.brivovia.location.util.LocationCache;

import com.amap.api.location.AMapLocationClientOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets the device location through Android's LocationManager and keeps the last fix in
 * LocationCache. Status codes: 0 success, 12 no permission, 13 no provider, 14 timeout.
 */
public final class LocationService {
    private static final LocationService instance = new LocationService();
    public LocationOptions options = new LocationOptions();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by deliver() on the worker thread; getLastLocation() prefers it to the stored cache.
     */
    private NGLocationInfo lastLocation;
    private LocationListener activeListener;
    private Runnable activeTimeout;
    /**
     * Callbacks waiting for the single in-flight update. It is changed from the main-thread
     * runnables posted by this class and by stop().
     */
    private final List<LocationCallback> pendingCallbacks = new ArrayList<LocationCallback>();

    public static LocationService getInstance() {
        return instance;
    }

    public NGLocationInfo loadCachedLocation() {
        return LocationCache.load();
    }

    public boolean isCacheExpired() {
        return LocationCache.isExpired();
    }

    public NGLocationInfo getLastLocation() {
        return lastLocation != null ? lastLocation : loadCachedLocation();
    }

    /**
     * With hasCheckExpired a cache younger than five minutes answers at once; otherwise one fix
     * is asked for and the callback gets it, or a failure status after the options' timeout.
     */
    public void requestLocation(boolean hasCheckExpired, final LocationCallback callback) {
        // A cache that is not expired but loads as null falls through to a fresh request.
        if (hasCheckExpired && !isCacheExpired()) {
            NGLocationInfo cached = loadCachedLocation();
            if (cached != null) {
                callback.onLocationResultWithState(cached, 0, "cache");
                return;
            }
        }
        final Context context = BrivoViaClientApplication.getInstance();
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final LocationOptions opts = options;
        // The provider is checked on the caller's thread so that a missing provider is reported at
        // once with status 13, and no main-thread work is posted.
        String provider = pickProvider(manager, opts);
        if (provider == null) {
            callback.onLocationResultWithState(null, 13, "no location provider");
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // While an update is in flight, a new request only joins the waiting list and gets
                // that update's result; it does not restart it.
                if (activeListener != null) {
                    pendingCallbacks.add(callback);
                    return;
                }
                // No listener is active here, so stop() only clears stale state. After it, the
                // list holds just this callback, which is why the catch blocks answer only this
                // callback.
                stop();
                pendingCallbacks.add(callback);
                // The provider is picked again here because settings can change between the first
                // check and the time this runnable runs.
                final String chosen = pickProvider(manager, opts);
                activeListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        // The list is copied first because stop() clears it; the copy is then
                        // walked to answer every waiting callback.
                        List<LocationCallback> waiting = new ArrayList<LocationCallback>(pendingCallbacks);
                        stop();
                        for (LocationCallback c : waiting) {
                            deliver(context, location, opts, c);
                        }
                    }

                    @Override
                    public void onStatusChanged(String p, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String p) {
                    }

                    @Override
                    public void onProviderDisabled(String p) {
                    }
                };
                activeTimeout = new Runnable() {
                    @Override
                    public void run() {
                        // On timeout every waiting callback gets status 14 with no location, and
                        // the listener is removed through stop().
                        List<LocationCallback> waiting = new ArrayList<LocationCallback>(pendingCallbacks);
                        stop();
                        for (LocationCallback c : waiting) {
                            c.onLocationResultWithState(null, 14, "location timeout");
                        }
                    }
                };
                try {
                    manager.requestSingleUpdate(chosen, activeListener, Looper.getMainLooper());
                    // The timeout starts only after the update was requested; it is removed again
                    // by stop() when the fix arrives first.
                    handler.postDelayed(activeTimeout, opts.httpTimeout);
                } catch (SecurityException e) {
                    // After a failure the listener is dropped, so the next request starts a fresh
                    // update instead of queueing behind one that will never report.
                    activeListener = null;
                    pendingCallbacks.clear();
                    callback.onLocationResultWithState(null, 12, "location permission denied");
                } catch (RuntimeException e) {
                    activeListener = null;
                    pendingCallbacks.clear();
                    callback.onLocationResultWithState(null, 13, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private static String pickProvider(LocationManager manager, LocationOptions opts) {
        if (manager == null) {
            return null;
        }
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean net = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Device_Sensors mode uses GPS only, and is null when GPS is off. With isGpsFirst set and
        // GPS on, GPS is also chosen. Otherwise network is preferred and GPS is the fallback.
        // Example: network off and GPS on in any mode gives GPS.
        if (opts.locationMode == AMapLocationClientOption.AMapLocationMode.Device_Sensors || (opts.isGpsFirst && gps)) {
            return gps ? LocationManager.GPS_PROVIDER : null;
        }
        if (net) {
            return LocationManager.NETWORK_PROVIDER;
        }
        return gps ? LocationManager.GPS_PROVIDER : null;
    }

    private void deliver(final Context context, final Location location, final LocationOptions opts,
                         final LocationCallback callback) {
        // The geocoder can block on network I/O, so conversion, address lookup and caching run off
        // the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final NGLocationInfo info = new NGLocationInfo();
                info.longitude = location.getLongitude();
                info.latitude = location.getLatitude();
                info.altitude = location.getAltitude();
                info.accuracy = location.getAccuracy();
                info.bearing = location.getBearing();
                info.provider = location.getProvider();
                info.lastModifyTime = System.currentTimeMillis();
                info.mStatus = new NGLocationStatus(0, "success");
                // The address fields are filled only when the options ask for them and a geocoder
                // is present on the device; otherwise the fix is delivered without them.
                if (opts.isNeedAddress && Geocoder.isPresent()) {
                    try {
                        List<Address> list = new Geocoder(context).getFromLocation(info.latitude, info.longitude, 1);
                        if (list != null && !list.isEmpty()) {
                            Address a = list.get(0);
                            info.country = a.getCountryName();
                            info.province = a.getAdminArea();
                            info.cityName = a.getLocality();
                            info.district = a.getSubLocality();
                            info.road = a.getThoroughfare();
                            info.street = a.getSubThoroughfare();
                            info.address = a.getAddressLine(0);
                        }
                    } catch (Exception ignored) {
                        // The fix is still delivered without an address.
                    }
                }
                // The in-memory fix and the stored cache are both updated before the callback is
                // posted, so getLastLocation() already returns this fix when the callback runs.
                lastLocation = info;
                LocationCache.save(info);
                // The result is posted back to the main handler, so callbacks always run on the
                // main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLocationResultWithState(info, 0, "success");
                    }
                });
            }
        }, "location-address").start();
    }

    /** Drops a request still waiting for its fix. */
    public void stop() {
        pendingCallbacks.clear();
        // The pending timeout is removed so that it cannot fire for a request that has already
        // finished.
        if (activeTimeout != null) {
            handler.removeCallbacks(activeTimeout);
            activeTimeout = null;
        }
        if (activeListener != null) {
            LocationManager manager = (LocationManager) BrivoViaClientApplication.getInstance()
                    .getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                // Unregistering the listener ends the single update, so a late fix will not reach
                // callbacks that were already answered.
                manager.removeUpdates(activeListener);
            }
            activeListener = null;
        }
    }
}
