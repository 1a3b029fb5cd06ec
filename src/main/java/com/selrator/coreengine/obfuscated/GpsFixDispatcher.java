/*
 * Fans out location updates to GpsFixListeners, starting a source when the first listener joins
 * and stopping it when the last leaves. The source is the sensor provider from SensorCoordinator,
 * or a MockLocationFileReader while MockTripManager reports a running mock trip; both deliver into
 * the same sensorListener. Each non-null Location becomes one GpsFix, built with the previous
 * location and handed to every listener. While DataRecorderFlags.isBarometerEnabled() is on, fixes
 * are also queued and passed to SensorCsvWriter on every tenth fix and again when the last
 * listener leaves.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.location.Location;

import com.selrator.coreengine.beans.CoreEngineError;
import com.selrator.coreengine.common.ErrorManager;
import com.selrator.sensor.beans.SensorError;
import com.selrator.sensor.listener.ISensorListener;
import com.selrator.sensor.listener.ISensorProvider;

import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;

public class GpsFixDispatcher {
    private final Context context;
    /**
     * CopyOnWriteArraySet ignores duplicate listeners and iterates over a snapshot, so a listener
     * may add or remove itself during dispatch.
     */
    private final Set listeners = new CopyOnWriteArraySet();
    private final ISensorListener sensorListener = new ISensorListener() {
        @Override
        public void onSensorError(SensorError iSensorError) {
            CoreLogger.logError("LD_MGR", "onSensorError", String.valueOf(iSensorError.getErrorCode()));
            // Code 220100 is re-published as 70001 with the description cast to String; any other
            // code keeps its value and passes the description through String.valueOf, which turns
            // a missing one into the text "null".
            if (220100 == iSensorError.getErrorCode()) {
                ErrorManager.getInstance().publishError(new CoreEngineError(70001, (String) iSensorError.getAdditionalInfo().get("LocalizedDescription")));
            } else {
                ErrorManager.getInstance().publishError(new CoreEngineError(iSensorError.getErrorCode(), String.valueOf(iSensorError.getAdditionalInfo().get("LocalizedDescription"))));
            }
        }

        @Override
        public void onSensorUpdate(Object update) {
            // Updates must be Location objects; the overload below drops null ones.
            onSensorUpdate((Location) update);
        }

        public void onSensorUpdate(Location location) {
            if (null != location) {
                dispatchLocation(location);
            }
        }
    };
    private final ConcurrentLinkedQueue pendingLocations = new ConcurrentLinkedQueue();
    private MockLocationFileReader mockProvider;
    private Location lastLocation;
    private int updateCount = 0;

    public GpsFixDispatcher(Context context) {
        this.context = context;
    }

    private void stopSensorUpdates() {
        ISensorProvider sensorProvider = SensorCoordinator.getInstance(this.context).getSensorProvider();
        if (sensorProvider != null) {
            CoreLogger.logError(" State: LD_MGR", "stopLocationFetch", "");
            sensorProvider.stopLocationUpdates();
        } else {
            CoreLogger.logError("LD_MGR", "stopLocationFetch", "Sensor Provider instance is NULL");
        }
    }

    private void stopMockUpdates() {
        CoreLogger.logError("LD_MGR", "stopMockLocationFetch", "");
        if (this.mockProvider != null) {
            this.mockProvider.reload();
            this.mockProvider = null;
        }
    }

    void addListener(GpsFixListener listener) {
        CoreLogger.logError(" State: LD_MGR", "registerForLocationUpdates", "Listener Size: " + this.listeners.size());
        // A source starts only when add really inserted a new listener and it is now the only one,
        // so repeated or later registrations never start a second source.
        if (listener != null && this.listeners.add(listener) && this.listeners.size() == 1) {
            if (!MockTripManager.getInstance().isRunning()) {
                this.startSensorUpdates();
            } else {
                this.startMockUpdates();
            }
        }

    }

    void removeListener(GpsFixListener listener) {
        CoreLogger.logError(" State: LD_MGR", "unregisterFromLocationUpdates", "Listener Size: " + this.listeners.size());
        if (this.listeners.remove(listener) && this.listeners.isEmpty()) {
            if (!MockTripManager.getInstance().isRunning()) {
                this.stopSensorUpdates();
            } else {
                this.stopMockUpdates();
            }

            // Order matters here: buffered fixes are written before the queue is cleared, and the
            // counter and lastLocation are reset so the next session's first fix has no previous
            // location.
            if (DataRecorderFlags.isBarometerEnabled()) {
                SensorCsvWriter.appendLocationData(this.pendingLocations);
            }

            this.pendingLocations.clear();
            this.updateCount = 0;
            this.lastLocation = null;
        }

    }

    private void startSensorUpdates() {
        ISensorProvider sensorProvider = SensorCoordinator.getInstance(context).getSensorProvider();
        if (sensorProvider != null) {
            CoreLogger.logError(" State: LD_MGR", "startLocationFetch", "Default sensor Provider: " + (sensorProvider instanceof SensorProviderImpl));
            sensorProvider.startLocationUpdates(this.sensorListener, 1000L, 0.0F);
        } else {
            CoreLogger.logError("LD_MGR", "startLocationFetch", "Sensor Provider instance is NULL");
        }
    }

    private void startMockUpdates() {
        CoreLogger.logError("LD_MGR", "startMockLocationFetch", "");
        this.mockProvider = new MockLocationFileReader(this.sensorListener);
        this.mockProvider.loadFromFile();
    }

    private void dispatchLocation(Location location) {
        if (!this.listeners.isEmpty()) {
            long fixTime = GpsFix.getFixTime(location);
            // One GpsFix is built per update and the same instance goes to every listener;
            // lastLocation changes only after they all ran, so the fix pairs this location with
            // the one before it.
            GpsFix fix = new GpsFix(this.context, location, this.lastLocation, fixTime);

            for (Object i : this.listeners) {
                GpsFixListener listener = (GpsFixListener) i;
                if (listener != null) {
                    listener.onLocationUpdate(fix);
                }
            }

            this.lastLocation = location;
            if (DataRecorderFlags.isBarometerEnabled()) {
                this.pendingLocations.add(fix);
                ++this.updateCount;
                // updateCount counts queued fixes since the last reset, so the writer runs on the
                // 10th, 20th, 30th fix and so on.
                if (this.updateCount % 10 == 0) {
                    SensorCsvWriter.appendLocationData(this.pendingLocations);
                }
            }
        } else {
            CoreLogger.logError("LD_MGR", "pushLocationUpdateInternal", "Not pushing, listener size :" + this.listeners.size());
        }

    }

    public interface GpsFixListener {
        void onLocationUpdate(GpsFix fix);
    }
}
