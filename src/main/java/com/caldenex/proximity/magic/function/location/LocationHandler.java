/*
 * Tracks the device position through Android's LocationManager, saves accepted fixes with
 * CacheUtil and passes them to registered listeners. initHandler reads the last network fix, then,
 * if location permission allows, registers locationListener for the network and passive providers
 * on the calling thread's looper. Each fix reaches updateLocation, which accepts it only when it
 * lies more than 60 m from the previous accepted point, or from the cached point before any fix
 * was accepted. getDistance supplies that cached-point distance in meters.
 */
package com.caldenex.proximity.magic.function.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import androidx.core.content.ContextCompat;
import android.util.Log;

import com.caldenex.proximity.magic.function.ServerConfig;
import com.caldenex.proximity.magic.util.CacheUtil;
import com.caldenex.proximity.magic.util.StringUtil;
import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocationHandler {
    private Context context;
    private LocationManager locationManager;
    private Location lastLocation;
    private List<IGPSEventListener> listeners;

    public LocationHandler(Context context) {
        this.locationManager = null;
        this.lastLocation = null;
        this.context = context;
        this.listeners = new ArrayList<IGPSEventListener>();
    }

    public void initHandler() {
        // Must be called before getCurrentLocation, which returns null while the manager is unset.
        this.locationManager = (LocationManager) this.context.getSystemService("location");
        if (this.locationManager.getProviders(true).contains("network")) {

                this.getCurrentLocation("network");

        }
        // Allowed when the platform is below API 23, the app targets below 23, or fine location
        // has been granted (0 is PERMISSION_GRANTED).
        if ((Build.VERSION.SDK_INT < 23) || (((this.context.getApplicationInfo().targetSdkVersion < 23) || (((Build.VERSION.SDK_INT >= 23) && (ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") == 0))) ? 1 : 0) != 0)) {
            if (this.locationManager.isProviderEnabled("network")) {
                // Looper.prepare throws if this thread already has a looper, and Looper.loop does
                // not return until the looper quits, so initHandler blocks the thread that calls
                // it.
                Looper.prepare();
                // Network fixes at most every 1,860,000 ms (31 minutes) and only after 60 m of
                // movement; the passive provider below has no minimum interval.
                this.locationManager.requestLocationUpdates("network", 1860000L, 60.0F, this.locationListener, Looper.myLooper());
                Looper.loop();

            }
            if (this.locationManager.isProviderEnabled("passive")) {
                Looper.prepare();
                this.locationManager.requestLocationUpdates("passive", 0L, 60.0F, this.locationListener, Looper.myLooper());
                Looper.loop();
            }
        }
    }

    /**
     * Returns the last known fix for the provider, or null when the manager is unset, the provider
     * is null, permission is missing, no fix exists, or the fix is at 0,0.
     */
    public Location getCurrentLocation(String provider) {
        Location location = null;
        if (locationManager != null) {
            ServerConfig.getServerConfig().isProductionMode().booleanValue();
            if (provider != null) {
                if ((Build.VERSION.SDK_INT < 23) || (((this.context.getApplicationInfo().targetSdkVersion < 23) || (((Build.VERSION.SDK_INT >= 23) && (ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") == 0))) ? 1 : 0) != 0)) {
                    Location lastLocation = this.locationManager.getLastKnownLocation(provider);
                    // a fix at exactly 0,0 is treated as invalid
                    if (lastLocation != null) {
                        if ((lastLocation.getLongitude() != 0) || (lastLocation.getLatitude() != 0)) {
                            location = lastLocation;
                        }
                    }
                }
            }
        }
        return location;
    }

    private void updateLocation(Location location) {
        synchronized (this) {
            if (location != null) {
                // Before any accepted fix the distance is measured from the cached coordinates,
                // which default to 0,0; e.g. cached 10.0/20.0 and a fix 30 m away gives 30, so
                // nothing is stored and lastLocation stays null.
                float distance = this.lastLocation != null ? location.distanceTo(this.lastLocation) : (float) this.getDistance(Double.parseDouble(CacheUtil.getLat(context, "0.0")), Double.parseDouble(CacheUtil.getLng(context, "0.0")), location.getLatitude(), location.getLongitude());
                // Strictly more than 60 m; exactly 60 m is ignored.
                if (distance > 60.0F) {

                    CacheUtil.putLat(context,String.valueOf(location.getLatitude()));
                    CacheUtil.putLng(context,String.valueOf(location.getLongitude()));
                    CacheUtil.setLocTime(context,location.getTime());

                    // Only accepted fixes replace lastLocation, so small steps add up against the
                    // last accepted point until they pass 60 m.
                    this.lastLocation = location;
                    Iterator<IGPSEventListener> iterator = this.listeners.iterator();
                    while (iterator.hasNext()) {
                        IGPSEventListener listener = iterator.next();
                        // Longitude is passed before latitude.
                        listener.onGPSChanged(location.getLongitude(), location.getLatitude());

                    }

                }
            }
        }
    }

    public void registerNotifier(IGPSEventListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void unregisterNotifier(IGPSEventListener listener) {
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }

    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location newLocation) {
            VdsAgent.onLocationChanged(this, newLocation);
            ServerConfig.getServerConfig().isProductionMode().booleanValue();
                LocationHandler.this.updateLocation(newLocation);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            String message = "";
            // 0, 1 and 2 are LocationProvider's OUT_OF_SERVICE, TEMPORARILY_UNAVAILABLE and
            // AVAILABLE; other values leave message empty and nothing is logged.
            switch (status) {
                case 0:
                    message = "当前GPS状态为服务区外状态";
                    break;
                case 1:
                    message = "当前GPS状态为暂停服务状态";
                    break;
                case 2:
                    message = "当前GPS状态为可见状态";
                    break;
                default:
                    break;
            }
            if (!StringUtil.isNullorEmpty(message)) {
                Log.i("LocationHandler", message);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (LocationHandler.this.locationManager != null) {
                LocationHandler.this.locationManager.getLastKnownLocation(provider);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Distance in meters between the two points on the WGS84 ellipsoid; distanceBetween writes it
     * into the first array entry.
     */
    public double getDistance(double lat1, double lng1, double lat2, double lng2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0];
    }
}
