/*
 * Delivers barometer pressure samples to registered listeners. The samples come from the device
 * sensor provider, or from a replayed CSV file while a mock trip is running. Both sources build a
 * PressureSample and pass it through processSample. processSample notifies every listener and,
 * when transition recording is enabled, appends a throttled row to a CSV buffer. The first
 * registration starts the source, and removing the last listener stops it and flushes the writer.
 * Listeners live in a CopyOnWriteArraySet, so notifyListeners can iterate while other threads
 * register or unregister.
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

class BarometerManager extends ContextComponent {
    private static final String TAG = "BARO_D_MGR";
    /**
     * Set semantics matter: add returns false for a listener already present, so registering it
     * twice starts nothing again.
     */
    private final Set listeners = new CopyOnWriteArraySet();
    // Rate last requested from the sensor provider
    private int requestedRate;
    private SensorCsvReader simulationSensor;
    private ISensorProvider sensorProvider;
    private CsvBufferWriter recordWriter;
    /**
     * Builds a sample from the event's nanosecond sensor timestamp, the first value as pressure,
     * and the current wall-clock millis as the receive time.
     */
    private final ISensorListener realListener = new ISensorListener<SensorEvent>() {
        @Override
        public void onSensorError(SensorError error) {
            if (error != null) {
                CoreLogger.logError(TAG, "onSensorError",
                        String.valueOf(error.getErrorCode()));
                // Assumes getAdditionalInfo() is non-null and that its "LocalizedDescription"
                // entry, if present, is a String.
                ErrorManager.getInstance().publishError(
                        new CoreEngineError(error.getErrorCode(),
                                (String) error.getAdditionalInfo().get("LocalizedDescription")));
            } else {
                CoreLogger.logError(TAG, "BarometerSensorListener", "SensorError is null");

            }

        }

        @Override
        public void onSensorUpdate(SensorEvent sensorData) {
            if (sensorData != null) {
                // Any exception while building or processing a sample, such as an empty values
                // array, is logged and dropped, so one bad event does not end the callback.
                try {
                    long sensorTime = sensorData.timestamp;
                    float pressure = sensorData.values[0];
                    PressureSample sample = new PressureSample(sensorTime, pressure,
                            System.currentTimeMillis());
                    processSample(sample);
                } catch (Exception e) {
                    CoreLogger.logInfo(TAG, "onSensorUpdate", "Exception: " + e);
                }
            } else {
                CoreLogger.logError(TAG, "BarometerSensorListener", "SensorEvent is null");

            }
        }
    };
    /**
     * A replayed event already carries its own sensor time, value and timestamp, so no clock is
     * read here.
     */
    private final ISensorListener simulationListener = new ISensorListener<SimulatedSensorEvent>() {
        @Override
        public void onSensorUpdate(SimulatedSensorEvent sensorData) {
            if (sensorData != null) {
                PressureSample sample = new PressureSample(
                        sensorData.getSensorTime(), sensorData.getScalarValue(),
                        sensorData.getTimestamp());
                processSample(sample);
            } else {
                CoreLogger.logError(TAG, "SimulationBarometerSensorListener", "SensorData is null");
            }
        }

        @Override
        public void onSensorError(SensorError error) {
            CoreLogger.logError(TAG, "onSensorError", String.valueOf(error.getErrorCode()));
            ErrorManager.getInstance().publishError(
                    new CoreEngineError(error.getErrorCode(),
                            (String) error.getAdditionalInfo().get("LocalizedDescription")));
        }
    };
    private final TimeThrottle throttle;

    BarometerManager(Context context) {
        super(context);

        // The throttle uses the configured barometer rate's interval with a 10% tolerance, so a
        // row is recorded once sensor time moves at least 0.9 of an interval. For example, a
        // 100000000 ns interval needs 90000000 ns between recorded rows.
        long intervalNanos = DataRecorderFlags.frequencyToIntervalNanos(
                DataRecorderFlags.getRecorderConfig().getBarometerSampleRate());
        throttle = new TimeThrottle((float) intervalNanos, .1f * intervalNanos);
    }

    private void stopSensorUpdates() {
        if (sensorProvider != null) {
            CoreLogger.logError(TAG, "stopBarometerSensorUpdates", "");
            sensorProvider.stopBarometerUpdates();
            // Dropping the reference makes the next startBarometerUpdates fetch the provider again
            // from SensorCoordinator.
            sensorProvider = null;
        } else {
            CoreLogger.logError(TAG, "stopBarometerSensorUpdates",
                    "Sensor Provider instance is NULL !!");
        }
    }

    private void stopSimulation() {
        if (simulationSensor != null) {
            simulationSensor.startParsing();
            simulationSensor = null;
        }
    }

    public void registerListener(SensorCoordinator.SensorUpdateListener listener, int rate) {
        CoreLogger.logError(TAG, "registerForSensorUpdates",
                "Listener size : " + listeners.size());

        // Null listeners and ones already registered change nothing.
        if (listener != null && listeners.add(listener)) {
            // Restart updates when no rate is set yet, a lower rate is asked for, or this is the only listener
            if (requestedRate == 0 || rate < requestedRate || listeners.size() == 1) {
                // Example: a listener registered with rate 3, then another with rate 1, lowers
                // requestedRate to 1 and restarts updates. A later one with rate 5 leaves rate 1
                // in place.
                requestedRate = rate;

                // The source is chosen from the mock trip state at the moment updates are started.
                if (!MockTripManager.getInstance().isRunning()) {
                    startBarometerUpdates(requestedRate);
                } else {
                    startSimulation();
                }
            }
        }
    }

    private void notifyListeners(SensorSample sample) {
        for (SensorCoordinator.SensorUpdateListener listener :
                (Set<SensorCoordinator.SensorUpdateListener>) listeners) {
            if (listener != null) {
                listener.onSensorUpdate(sample);
            }
        }
    }

    public void unregisterListener(SensorCoordinator.SensorUpdateListener listener) {
        CoreLogger.logError(TAG, "unregisterFromSensorUpdates",
                "Listener size : " + listeners.size());
        // Teardown runs only when this call removed the last remaining listener.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            if (!MockTripManager.getInstance().isRunning()) {
                stopSensorUpdates();
            } else {
                stopSimulation();
            }
            // Pushes out buffered rows once no listener remains; the writer itself is kept for
            // later samples.
            if (recordWriter != null) {
                recordWriter.flush();
            }
        }
    }

    private void startSimulation() {
        // The reader is created once and reused; loadFile runs on every start.
        if (simulationSensor == null) {
            simulationSensor = new SensorCsvReader(simulationListener,
                    MockTripManager.getInstance().getBarometerFilePath(),
                    6);
        }
        simulationSensor.loadFile();
    }

    private void startBarometerUpdates(int rate) {
        // The provider is looked up lazily; if the coordinator returns null, only a log entry
        // results.
        if (sensorProvider == null) {
            sensorProvider = SensorCoordinator.getInstance(context).getSensorProvider();
        }
        if (sensorProvider != null) {
            CoreLogger.logError(TAG, "startBarometerSensorUpdates", "Barometer "
                    + (sensorProvider instanceof SensorProviderImpl));
            sensorProvider.startBarometerUpdates(realListener, rate);
        } else {
            CoreLogger.logInfo(TAG, "startBarometerSensorUpdates",
                    "Sensor Provider instance is NULL !!");
        }
    }

    private void processSample(SensorSample sample) {
        if (sample == null)
            return;

        // Listeners get every sample; the throttle limits only what is written to the file.
        notifyListeners(sample);
        if (DataRecorderFlags.isTransitionEnabled()) {
            if (throttle == null || !throttle.isThrottled(sample.getSensorTime())) {
                if (recordWriter == null) {
                    // The writer is created on the first recorded row, so no file is opened while
                    // recording is disabled.
                    recordWriter = new CsvBufferWriter(FilePaths.barometerFile());
                }
                // Row layout: sensor time, pressure, formatted receive time, then the raw receive
                // millis.
                String line = sample.getSensorTime() + "," +
                        sample.getPressure() + "," +
                        TimeUtils.formatTime(sample.getReceivedTime(),
                                "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ") + "," +
                        sample.getReceivedTime();
                recordWriter.appendLine(line);
            }
        }
    }
}
