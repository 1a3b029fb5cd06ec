/*
 * Wraps LocationManager GPS updates for a single listener. startFetch requests updates once with
 * the stored minimum time and distance, guarded by the requesting flag. stopFetch removes the
 * updates and clears the flag.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

public class GpsLocationFetcher {

    protected final Context context;
    private final LocationManager locationManager;
    private final LocationListener listener;
    private final long minTimeMs;
    private final float minDistance;
    private boolean requesting;

    GpsLocationFetcher(Context context, LocationListener listener, long minTimeMs,
            float minDistance) {
        this.context = context;
        this.listener = listener;
        this.minTimeMs = minTimeMs;
        this.minDistance = minDistance;
        // "location" is the value of Context.LOCATION_SERVICE.
        this.locationManager = (LocationManager)this.context.getSystemService("location");
    }

    boolean isRequesting() {
        return this.requesting;
    }

    void startFetch() {
        // Repeated starts are ignored until stopFetch runs, so the listener is registered only
        // once.
        if (this.requesting) {
            return;
        }
        this.requesting = true;
        this.locationManager.requestLocationUpdates("gps", this.minTimeMs, this.minDistance,
                                                    this.listener);
    }

    /**
     * Removes updates and clears the flag even when no updates were requested.
     */
    void stopFetch() {
        CoreLogger.logError("GPS_L_PVR", "stopLocationFetch", "");
        this.locationManager.removeUpdates(this.listener);
        this.requesting = false;
    }
}
