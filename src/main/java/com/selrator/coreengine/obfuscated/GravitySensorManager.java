/*
 * Fans gravity readings out to registered SensorCoordinator listeners and can record them to a CSV
 * file. The first listener, or one asking for a shorter interval, starts a source: real gravity
 * updates from the coordinator's sensor provider, or, while a mock trip runs, a SensorCsvReader
 * feeding the simulation listener. Both listeners build a GravityReading and pass it to
 * handleReading, which notifies every listener and, when recording is enabled and the throttle
 * allows, appends a CSV line. Removing the last listener stops the source and flushes the writer.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.hardware.SensorEvent;

import com.selrator.coreengine.beans.CoreEngineError;
import com.selrator.coreengine.common.ErrorManager;
import com.selrator.sensor.beans.SensorError;
import com.selrator.sensor.listener.ISensorListener;
import com.selrator.sensor.listener.ISensorProvider;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

class GravitySensorManager extends ContextComponent {
    /**
     * Interval last requested from the source; 0 before any registration and not reset when the
     * last listener leaves.
     */
    private int updateIntervalMs;
    private CsvBufferWriter rawDataWriter;
    private ISensorProvider sensorProvider;
    private final TimeThrottle throttle;
    /**
     * Copy-on-write, so notifyListeners can iterate while listeners are added or removed; set
     * semantics make a repeated registration a no-op that also leaves the interval unchanged.
     */
    private final Set listeners = new CopyOnWriteArraySet();
    private SensorCsvReader sensorSampler;
    private final ISensorListener gravityListener = new GravitySensorListener();
    private final ISensorListener simulationListener = new SimulationGravitySensorListener();

    public void registerForSensorUpdates(SensorCoordinator.SensorUpdateListener sensorUpdateListener, int intervalMs) {
        CoreLogger.logError("GSD_MGR", "registerForSensorUpdates", "Listener size : " + this.listeners.size());
        if (sensorUpdateListener != null && this.listeners.add(sensorUpdateListener)) {
            int currentIntervalMs = this.updateIntervalMs;
            // Restarts the source only when no interval is set yet, the new interval is shorter,
            // or this is the only listener. Example: with one listener at 20 ms, adding one at 10
            // ms restarts at 10, while adding one at 50 ms keeps 20. After all listeners leave,
            // the size check lets a new first listener set a longer interval.
            if (currentIntervalMs == 0 || intervalMs < currentIntervalMs || this.listeners.size() == 1) {
                this.updateIntervalMs = intervalMs;
                // The source depends on whether a mock trip is running at registration time;
                // unregistering makes the same check when it stops the source.
                if (!MockTripManager.getInstance().isRunning()) {
                    startGravitySensorUpdates(this.updateIntervalMs);
                } else {
                    startSensorSampler();
                }
            }
        }
    }

    private void notifyListeners(GravityReading gravityReading) {
        for (SensorCoordinator.SensorUpdateListener sensorUpdateListener : (Set<SensorCoordinator.SensorUpdateListener>) this.listeners) {
            if (sensorUpdateListener != null) {
                sensorUpdateListener.onSensorUpdate(gravityReading);
            }
        }
    }

    public void unregisterFromSensorUpdates(SensorCoordinator.SensorUpdateListener sensorUpdateListener) {
        CoreLogger.logError("GSD_MGR", "unregisterFromSensorUpdates", "Listener size : " + this.listeners.size());
        // Stops the source only when this call removed the last listener; removing a listener that
        // was never added does nothing.
        if (this.listeners.remove(sensorUpdateListener) && this.listeners.isEmpty()) {
            if (!MockTripManager.getInstance().isRunning()) {
                stopGravitySensorUpdates();
            } else {
                stopSensorSampler();
            }
            CsvBufferWriter csvBufferWriter = this.rawDataWriter;
            if (csvBufferWriter != null) {
                // Flushes buffered CSV lines once recording stops; the writer object is kept for
                // later sessions.
                csvBufferWriter.flush();
            }
        }
    }

    private void startSensorSampler() {
        if (this.sensorSampler == null) {
            // Created once and reused; it reads the mock trip's gravity file and delivers samples
            // to simulationListener.
            this.sensorSampler = new SensorCsvReader(this.simulationListener, MockTripManager.getInstance().getGravityFilePath(), 4);
        }
        this.sensorSampler.loadFile();
    }

    private void stopSensorSampler() {
        SensorCsvReader sensorCsvReader = this.sensorSampler;
        if (sensorCsvReader != null) {
            sensorCsvReader.startParsing();
            this.sensorSampler = null;
        }
    }

    private void startGravitySensorUpdates(int intervalMs) {
        // Fetched lazily because stopGravitySensorUpdates clears it; when the coordinator returns
        // null, the call is logged and no updates start.
        if (this.sensorProvider == null) {
            this.sensorProvider = SensorCoordinator.getInstance(this.context).getSensorProvider();
        }
        if (this.sensorProvider != null) {
            CoreLogger.logError("GSD_MGR", "startGravitySensorUpdates", "Gravity " + (this.sensorProvider instanceof SensorProviderImpl));
            this.sensorProvider.startGravityUpdates(this.gravityListener, intervalMs);
        } else {
            CoreLogger.logInfo("GSD_MGR", "startGravitySensorUpdates", "Sensor Provider instance is NULL !!");
        }
    }

    private void stopGravitySensorUpdates() {
        if (this.sensorProvider != null) {
            CoreLogger.logError("GSD_MGR", "stopGravitySensorUpdates", "");
            this.sensorProvider.stopGravityUpdates();
            // Cleared so the next start asks SensorCoordinator for its current provider.
            this.sensorProvider = null;
        } else {
            CoreLogger.logError("GSD_MGR", "stopGravitySensorUpdates", "Sensor Provider instance is NULL !!");
        }
    }

    GravitySensorManager(Context context) {
        super(context);
        // The throttle gets the interval derived from the configured gravity sample rate plus a
        // second value one tenth of it; an interval of 20,000,000 gives 2,000,000.
        long frequencyToIntervalNanos = DataRecorderFlags.frequencyToIntervalNanos(DataRecorderFlags.getRecorderConfig().getGravitySampleRate());
        this.throttle = new TimeThrottle(frequencyToIntervalNanos, ((float) frequencyToIntervalNanos) * 0.1f);
    }

    class GravitySensorListener implements ISensorListener {
        @Override
        public void onSensorError(SensorError sensorError) {
            if (sensorError != null) {
                CoreLogger.logError("GSD_MGR", "onSensorError", String.valueOf(sensorError.getErrorCode()));
                ErrorManager.getInstance().publishError(new CoreEngineError(sensorError.getErrorCode(), (String) sensorError.getAdditionalInfo().get("LocalizedDescription")));
            } else {
                CoreLogger.logError("GSD_MGR", "GravitySensorListener", "SensorError is null");
            }
        }

        @Override
        public void onSensorUpdate(Object sensorData) {
            // Real readings arrive as Android SensorEvent objects, and the cast assumes the
            // provider sends nothing else.
            onSensorUpdate((SensorEvent) sensorData);
        }

        public void onSensorUpdate(SensorEvent sensorEvent) {
            if (sensorEvent != null) {
                try {
                    // Pairs the event's sensor timestamp with the current wall-clock time; an
                    // exception while building or handling the reading is logged and the sample is
                    // dropped.
                    GravityReading gravityReading = new GravityReading(sensorEvent.values[0], sensorEvent.values[1], sensorEvent.values[2], sensorEvent.timestamp, System.currentTimeMillis());
                    GravitySensorManager.this.handleReading(gravityReading);
                    return;
                } catch (Exception e) {
                    CoreLogger.logInfo("GSD_MGR", "onSensorUpdate", "Exception:" + e.getLocalizedMessage());
                    return;
                }
            }
            CoreLogger.logError("GSD_MGR", "GravitySensorListener", "SensorEvent is null");
        }
    }

    class SimulationGravitySensorListener implements ISensorListener {
        @Override
        public void onSensorError(SensorError sensorError) {
            CoreLogger.logError("GSD_MGR", "onSensorError", String.valueOf(sensorError.getErrorCode()));
            ErrorManager.getInstance().publishError(new CoreEngineError(sensorError.getErrorCode(), (String) sensorError.getAdditionalInfo().get("LocalizedDescription")));
        }

        @Override
        public void onSensorUpdate(Object sensorData) {
            // Simulated samples carry their own sensor time and timestamp, so recorded lines use
            // the file's times rather than the current clock.
            SimulatedSensorEvent simulatedSensorEvent = (SimulatedSensorEvent) sensorData;
            if (simulatedSensorEvent != null) {
                float[] axisValues = simulatedSensorEvent.getAxisValues();
                GravityReading gravityReading = new GravityReading(axisValues[0], axisValues[1], axisValues[2], simulatedSensorEvent.getSensorTime(), simulatedSensorEvent.getTimestamp());
                GravitySensorManager.this.handleReading(gravityReading);
                return;
            }
            CoreLogger.logError("GSD_MGR", "SimulationGravitySensorListener", "SensorEvent is null");
        }
    }

    private void handleReading(GravityReading gravityReading) {
        if (gravityReading != null) {
            // Listeners are notified of every reading, before and regardless of the recording
            // checks below.
            notifyListeners(gravityReading);
            if (!DataRecorderFlags.isAccelerometerEnabled()) {
                return;
            }
            TimeThrottle timeThrottle = this.throttle;
            // A null throttle means every sample is written; otherwise the throttle decides from
            // the reading's sensor time whether this one is.
            if (timeThrottle == null || !timeThrottle.isThrottled(gravityReading.getSensorTime())) {
                if (this.rawDataWriter == null) {
                    // The writer is created lazily on the first recorded sample.
                    this.rawDataWriter = new CsvBufferWriter(FilePaths.gravityFile());
                }
                // Columns are sensor time, x, y, z, formatted system time, and system time in ms.
                String csvLine = gravityReading.getSensorTime() + "," + gravityReading.getXAxis() + "," + gravityReading.getYAxis() + "," + gravityReading.getZAxis() + "," + TimeUtils.formatTime(gravityReading.getSystemTimeStamp(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ") + "," + gravityReading.getSystemTimeStamp();
                this.rawDataWriter.appendLine(csvLine);
            }
        }
    }
}
