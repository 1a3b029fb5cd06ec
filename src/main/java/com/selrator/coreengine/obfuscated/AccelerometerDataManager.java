/*
 * Feeds accelerometer readings from either the live sensor provider or a CSV-driven simulation,
 * chosen by whether MockTripManager reports it is running. Each reading becomes a
 * LocationSnapshot, which is handed to every registered SensorUpdateListener. While motion
 * recording is enabled and the throttle allows it, the reading is also appended as a CSV line to
 * the accelerometer file. Registering a listener starts or restarts updates at the requested
 * delay. Removing the last listener stops the source and flushes the CSV writer. Listeners live in
 * a CopyOnWriteArraySet, so notification iterates a snapshot and tolerates concurrent
 * registration.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.hardware.SensorEvent;

import com.selrator.coreengine.beans.CoreEngineError;
import com.selrator.coreengine.common.ErrorManager;
import com.selrator.sensor.beans.SensorError;
import com.selrator.sensor.listener.ISensorListener;
import com.selrator.sensor.listener.ISensorProvider;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AccelerometerDataManager extends ContextComponent {
    private ISensorProvider sensorProvider;
    private final Set listeners = new CopyOnWriteArraySet();
    /**
     * Delay passed to the current source; it is not cleared when the last listener leaves, which
     * is why registration also restarts when the set holds a single listener.
     */
    private int sensorDelay;
    private CsvBufferWriter dataLogger;
    private SensorCsvReader simulationProvider;

    /**
     * Callback for the live sensor: axis values 0 to 2 become x, y and z. The event's own
     * timestamp is the sensor time, and the wall clock at delivery is the system time.
     */
    private final ISensorListener sensorListener = new ISensorListener() {
        @Override
        public void onSensorError(SensorError error) {
            if (error != null) {
                CoreLogger.logError("ACC_D_MGR", "onSensorError", String.valueOf(error.getErrorCode()));
                ErrorManager.getInstance().publishError(new CoreEngineError(error.getErrorCode(), (String) error.getAdditionalInfo().get("LocalizedDescription")));
            } else {
                CoreLogger.logError("ACC_D_MGR", "AccelerometerSensorListener", "SensorError is null");
            }

        }

        @Override
        public void onSensorUpdate(Object data) {
            this.onSensorUpdate((SensorEvent) data);
        }

        public void onSensorUpdate(SensorEvent event) {
            if (event != null) {
                try {
                    LocationSnapshot sample =
                            new LocationSnapshot(event.values[0], event.values[1], event.values[2], event.timestamp,
                                    System.currentTimeMillis());
                    AccelerometerDataManager.this.handleSensorData(sample);
                } catch (Exception e) {
                    CoreLogger.logInfo("ACC_D_MGR", "onSensorUpdate", "Exception: " + e);
                }
            } else {
                CoreLogger.logError("ACC_D_MGR", "AccelerometerSensorListener", "SensorEvent is null");
            }

        }
    };
    /**
     * Callback for the simulated reader; unlike the live path, it takes both sensor time and
     * system time from the simulated event, so neither comes from the device clock.
     */
    private final ISensorListener simulationListener = new ISensorListener() {
        @Override
        public void onSensorError(SensorError error) {
            CoreLogger.logError("ACC_D_MGR", "onSensorError", String.valueOf(error.getErrorCode()));
            ErrorManager.getInstance().publishError(new CoreEngineError(error.getErrorCode(), (String) error.getAdditionalInfo().get("LocalizedDescription")));
        }

        @Override
        public void onSensorUpdate(Object data) {
            this.onSensorUpdate((SimulatedSensorEvent) data);
        }

        public void onSensorUpdate(SimulatedSensorEvent event) {
            if (event != null) {
                LocationSnapshot sample =
                        new LocationSnapshot(event.getAxisValues()[0], event.getAxisValues()[1],
                                event.getAxisValues()[2], event.getSensorTime(), event.getTimestamp());
                AccelerometerDataManager.this.handleSensorData(sample);
            } else {
                CoreLogger.logError("ACC_D_MGR", "SimulationAccelerometerSensorListener", "SensorData is null");
            }

        }
    };
    /**
     * Throttle keyed on sensor time that decides which readings reach the CSV file; listeners are
     * notified regardless of it.
     */
    private final TimeThrottle duplicateFilter;

    AccelerometerDataManager(Context context) {
        super(context);
        long intervalNanos = DataRecorderFlags.frequencyToIntervalNanos(DataRecorderFlags.getRecorderConfig().getAccelerometerSampleRate());
        // Built from the configured sample rate as the interval in nanoseconds plus one tenth of
        // it, e.g. 20,000,000 and 2,000,000.
        this.duplicateFilter = new TimeThrottle((float) intervalNanos,
                (float) intervalNanos * 0.1F);
    }

    private void stopAccelerometerUpdates() {
        if (this.sensorProvider != null) {
            CoreLogger.logError("ACC_D_MGR", "stopAccelerometerSensorUpdates", "");
            this.sensorProvider.stopAccelerometerUpdates();
            // Dropping the reference makes the next start fetch a provider from SensorCoordinator
            // again.
            this.sensorProvider = null;
        } else {
            CoreLogger.logError("ACC_D_MGR", "stopAccelerometerSensorUpdates", "Sensor Provider " + "instance is " + "NULL !!");
        }

    }

    private void stopSimulation() {
        if (this.simulationProvider != null) {
            this.simulationProvider.startParsing();
            // Clearing the reader makes the next startSimulation build a new one from the current
            // mock file path.
            this.simulationProvider = null;
        }

    }

    public void registerForSensorUpdates(SensorCoordinator.SensorUpdateListener listener, int delay) {
        CoreLogger.logError("ACC_D_MGR", "registerForSensorUpdates", "Listener size : " + this.listeners.size());
        // Updates (re)start only for a new non-null listener that asks for a faster delay, is the
        // only listener, or arrives when no delay was set. For example, delays 20000, then 60000,
        // then 10000 start at 20000, leave it unchanged, then restart at 10000. A listener already
        // present changes nothing.
        if (listener != null && this.listeners.add(listener) && (this.sensorDelay == 0 || delay < this.sensorDelay || this.listeners.size() == 1)) {
            this.sensorDelay = delay;
            if (!MockTripManager.getInstance().isRunning()) {
                this.startAccelerometerUpdates(this.sensorDelay);
            } else {
                this.startSimulation();
            }
        }

    }

    private void notifyListeners(AbstractLocationRecord sample) {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            SensorCoordinator.SensorUpdateListener listener = (SensorCoordinator.SensorUpdateListener) iterator.next();
            if (listener != null) {
                listener.onSensorUpdate(sample);
            }
        }

    }

    public void unregisterFromSensorUpdates(SensorCoordinator.SensorUpdateListener listener) {
        CoreLogger.logError("ACC_D_MGR", "unregisterFromSensorUpdates", "Listener size : " + this.listeners.size());
        // Only removing the last listener stops the source; the writer is flushed but kept for
        // later sessions.
        if (this.listeners.remove(listener) && this.listeners.isEmpty()) {
            if (!MockTripManager.getInstance().isRunning()) {
                this.stopAccelerometerUpdates();
            } else {
                this.stopSimulation();
            }

            if (this.dataLogger != null) {
                this.dataLogger.flush();
            }

        }

    }

    private void startSimulation() {
        if (this.simulationProvider == null) {
            this.simulationProvider =
                    new SensorCsvReader(this.simulationListener,
                            MockTripManager.getInstance().getAccelerometerFilePath(), 1);
        }

        this.simulationProvider.loadFile();
    }

    private void startAccelerometerUpdates(int delay) {
        if (this.sensorProvider == null) {
            // The provider is fetched lazily and kept until stopAccelerometerUpdates clears it.
            this.sensorProvider = SensorCoordinator.getInstance(this.context).getSensorProvider();
        }

        if (this.sensorProvider != null) {
            CoreLogger.logError("ACC_D_MGR", "startAccelerometerSensorUpdates", "Accelerometer " + (this.sensorProvider instanceof SensorProviderImpl));
            this.sensorProvider.startAccelerometerUpdates(this.sensorListener, delay);
        } else {
            CoreLogger.logInfo("ACC_D_MGR", "startAccelerometerSensorUpdates", "Sensor Provider " + "instance is " + "NULL !!");
        }

    }

    private void handleSensorData(AbstractLocationRecord sample) {
        if (sample != null) {
            // Listeners are notified before the CSV check, so the motion flag and the throttle
            // never hold back live consumers.
            this.notifyListeners(sample);
            if (DataRecorderFlags.isMotionEnabled() && (this.duplicateFilter == null || !this.duplicateFilter.isThrottled(sample.getSensorTime()))) {
                if (this.dataLogger == null) {
                    // The writer is created on the first recorded reading and reused afterwards.
                    this.dataLogger = new CsvBufferWriter(FilePaths.accelerometerFile());
                }

                // Columns are sensor time, x, y, z, the system time as ISO-style text with zone
                // offset, and then the raw system time value.
                String line = sample.getSensorTime() + "," + sample.getXAxis() + "," + sample.getYAxis() + "," + sample.getZAxis() + "," + TimeUtils.formatTime(sample.getSystemTimeStamp(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ") + "," + sample.getSystemTimeStamp();
                this.dataLogger.appendLine(line);
            }
        }

    }
}
