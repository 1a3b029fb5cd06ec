/*
 * Fans GpsLocation points out to the registered LocationCallback listeners and remembers the
 * latitude, longitude and accuracy of the last dispatched point. Before each dispatch, the new
 * point and the remembered values go to GpsPointUtils.updateLocation. The remembered values reset
 * to zero when the last listener is removed.
 */
package com.selrator.coreengine.obfuscated;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class LocationDispatcher {

    private final DiagnosticLogger logger;
    /**
     * A copy-on-write set keeps one entry for a listener added twice. Dispatch iterates a
     * snapshot, so callbacks can unregister while a dispatch is running.
     */
    private final Set listeners = new CopyOnWriteArraySet();
    private double lastLatitude = 0.0;
    private double lastLongitude = 0.0;
    private float lastAccuracy = 0.0f;

    public LocationDispatcher(DiagnosticLogger logger) {
        this.logger = logger;
        logger.logEvent(true, "D_REC", "constructor", new String[]{"Creating new DataReceiver instance."});
    }

    public void registerListener(LocationCallback listener) {
        if (listener == null) {
            return;
        }
        this.listeners.add(listener);
        this.logger.logEvent(true, "D_REC", "registerForLocationUpdates", new String[]{"Location : Listener size: " + this.listeners.size()});
    }

    public void unregisterListener(LocationCallback listener) {
        if (!this.listeners.isEmpty()) {
            if (listener != null) {
                this.listeners.remove(listener);
                this.logger.logEvent(true, "D_REC", "unregisterFromLocationUpdates", new String[]{"Location : Listener size: " + this.listeners.size()});
                if (this.listeners.isEmpty()) {
                    this.lastAccuracy = 0.0f;
                    this.lastLongitude = 0.0d;
                    this.lastLatitude = 0.0d;
                }
            }
        }
    }

    public void dispatchLocation(GpsLocation location) {
        if (!this.listeners.isEmpty() && location != null) {
            // Receives the previous point's values before they are overwritten. When there are no
            // listeners, nothing is dispatched and the stored values stay as they were.
            GpsPointUtils.updateLocation(location, this.lastLatitude, this.lastLongitude, this.lastAccuracy);
            this.lastLatitude = location.getLatitude2();
            this.lastLongitude = location.getLongitude2();
            this.lastAccuracy = location.getAccuracy();
            for (Object o : this.listeners) {
                ((LocationCallback) o).onLocation(location);
            }
        }
    }

    public interface LocationCallback {
        void onLocation(Object location);
    }
}
