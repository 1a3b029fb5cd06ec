/*
 * Fans out gyroscope samples to registered listeners and, while gyroscope recording is enabled,
 * appends throttled samples as CSV lines to the gyroscope file. Samples come either from the
 * sensor provider supplied by SensorCoordinator or, while MockTripManager reports a running mock
 * trip, from a SensorCsvReader over the mock gyroscope file. Both listeners build a
 * GyroscopeReading and pass it to processSensorData. Registering can start the source, and
 * removing the last listener stops it and flushes the CSV writer. Which source gets stopped
 * depends on the mock state at unregister time, not at start.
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

class GyroscopeDataManager extends ContextComponent {
    private static final String TAG_LOG = "GYRO_D_MGR";
    private final TimeThrottle spikeFilter;
    /**
     * The copy-on-write set lets notifyListeners iterate while listeners are added or removed, and
     * being a set, the same listener is held only once.
     */
    private final Set<SensorCoordinator.SensorUpdateListener> listeners = new CopyOnWriteArraySet<>();
    private ISensorProvider sensorProvider;
    private CsvBufferWriter dataLogger;
    private SensorCsvReader sensorPoller;
    /**
     * 0 means no rate has been chosen yet. It keeps the value from the last registration that
     * restarted the source and is not cleared when the last listener leaves.
     */
    private int sampleRate;

    GyroscopeDataManager(Context context) {
        super(context);
        long baseInterval = DataRecorderFlags.frequencyToIntervalNanos(DataRecorderFlags.getRecorderConfig().getGyrometerSampleRate());
        // The throttle gets the interval for the configured gyroscope rate and a tenth of it. For
        // example, an interval of 20,000,000 yields 2,000,000 as the second argument.
        spikeFilter = new TimeThrottle(baseInterval, (float) baseInterval * 0.1f);
    }

    private void stopGyroscopeUpdates() {
        if (sensorProvider != null) {
            CoreLogger.logError(TAG_LOG, "stopGyroscopeSensorUpdates", "");
            sensorProvider.stopGyroscopeUpdates();
            // Dropping the provider makes the next start fetch it again from SensorCoordinator.
            sensorProvider = null;
        } else {
            CoreLogger.logError(TAG_LOG, "stopGyroscopeSensorUpdates", "Sensor Provider instance is NULL !!");
        }
    }

    private void stopSimulationUpdates() {
        if (sensorPoller != null) {
            sensorPoller.startParsing();
            // Dropping the poller makes the next simulation start build a new reader for the
            // current mock file path.
            sensorPoller = null;
        }
    }

    public void registerListener(SensorCoordinator.SensorUpdateListener sensorUpdateListenerUtil, int sampleRate) {
        CoreLogger.logError(TAG_LOG, "registerForSensorUpdates", "Listener size : " + listeners.size());
        if (sensorUpdateListenerUtil != null) {
            // A duplicate or null listener is ignored and never restarts the source.
            boolean isAdded = listeners.add(sensorUpdateListenerUtil);
            if (isAdded) {
                // Example: with 50 stored, a second listener passing 20 restarts the source at 20,
                // and a third passing 100 is added without a restart. When the new listener is the
                // only one, its rate is used even if larger.
                if (this.sampleRate == 0 || sampleRate < this.sampleRate || listeners.size() == 1) {
                    this.sampleRate = sampleRate;
                    // The mock-trip check here decides which source is started for this
                    // registration.
                    if (!MockTripManager.getInstance().isRunning()) {
                        startGyroscopeUpdates(this.sampleRate);
                    } else {
                        startSimulationUpdates();
                    }
                }
            }
        }
    }

    private void notifyListeners(TransitionReading data) {
        for (SensorCoordinator.SensorUpdateListener listener : listeners) {
            if (listener != null) {
                listener.onSensorUpdate(data);
            }
        }
    }

    public void unregisterListener(SensorCoordinator.SensorUpdateListener sensorUpdateListenerUtil) {
        CoreLogger.logError(TAG_LOG, "unregisterFromSensorUpdates", "Listener size : " + listeners.size());
        boolean isRemoved = listeners.remove(sensorUpdateListenerUtil);
        // Stop gyroscope updates once the last listener is gone.
        if (isRemoved && listeners.isEmpty()) {
            // Stop receiving updates from provider.
            if (!MockTripManager.getInstance().isRunning()) {
                stopGyroscopeUpdates();
            } else {
                stopSimulationUpdates();
            }

            if (dataLogger != null) {
                // The writer is flushed but kept, so later samples reuse the same CsvBufferWriter.
                dataLogger.flush();
            }
        }
    }

    private void startGyroscopeUpdates(int sampleRate) {
        // Instantiate sensor provider if required.
        if (sensorProvider == null) {
            // A null provider is only logged, and no updates arrive until a later registration
            // fetches one.
            sensorProvider = SensorCoordinator.getInstance(context).getSensorProvider();
        }

        // Start receiving updates from provider..
        if (sensorProvider != null) {
            CoreLogger.logError(TAG_LOG, "startGyroscopeSensorUpdates", "Gyroscope " + (sensorProvider instanceof SensorProviderImpl));
            sensorProvider.startGyroscopeUpdates(gyroscopeListener, sampleRate);
        } else {
            CoreLogger.logInfo(TAG_LOG, "startGyroscopeSensorUpdates", "Sensor Provider instance is NULL !!");
        }
    }

    private void startSimulationUpdates() {
        // Start receiving updates from simulation.
        if (sensorPoller == null) {
            sensorPoller = new SensorCsvReader(simulationListener, MockTripManager.getInstance().getGyroscopeFilePath(), 3);
        }
        // loadFile runs on every simulation start, including when an existing reader is reused.
        sensorPoller.loadFile();
    }

    private void processSensorData(TransitionReading data) {
        if (data != null) {
            // Listeners get every sample; the enabled flag and the throttle only gate the CSV
            // line.
            notifyListeners(data);
            if (DataRecorderFlags.isGyroscopeEnabled()) {
                // Throttling is keyed on sensor time, so dropped samples are missing from the file
                // but were already delivered to listeners.
                if (spikeFilter == null || !spikeFilter.isThrottled(data.getSensorTime())) {
                    if (dataLogger == null) {
                        dataLogger = new CsvBufferWriter(FilePaths.gyroscopeFile());
                    }

                    // Columns are sensor time, x, y, z, the formatted system time and the raw
                    // system time.
                    String dataCSV = data.getSensorTime() + "," + data.getXAxis() + "," + data.getYAxis() + ","
                            + data.getZAxis() + "," + TimeUtils.formatTime(data.getSystemTimeStamp(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
                            + "," + data.getSystemTimeStamp();

                    dataLogger.appendLine(dataCSV);
                }
            }
        }
    }

    /**
     * Handles provider callbacks and reports sensor errors through ErrorManager with the
     * provider's localized description.
     */
    private final ISensorListener gyroscopeListener = new ISensorListener() {

        @Override
        public void onSensorError(SensorError sensorError) {
            if (sensorError != null) {
                CoreLogger.logError(TAG_LOG, "onSensorError", String.valueOf(sensorError.getErrorCode()));
                ErrorManager.getInstance().publishError(new CoreEngineError(sensorError.getErrorCode(),
                        (String) sensorError.getAdditionalInfo().get("LocalizedDescription")));
            } else {
                CoreLogger.logError(TAG_LOG, "GyroscopeSensorListener", "SensorError is null");
            }
        }

        @Override
        public void onSensorUpdate(Object sensorEvent) {
            // Hands the event on to the typed overload below.
            onSensorUpdate((SensorEvent) sensorEvent);
        }

        public void onSensorUpdate(SensorEvent sensorEvent) {
            if (sensorEvent != null) {
                // The try turns any exception while building or processing a reading, such as a
                // values array shorter than three, into a log line instead of letting it reach the
                // sensor callback.
                try {
                    GyroscopeReading data = new GyroscopeReading(sensorEvent.values[0], sensorEvent.values[1], sensorEvent.values[2],
                                                                 sensorEvent.timestamp, System.currentTimeMillis());
                    processSensorData(data);
                } catch (Exception e) {
                    CoreLogger.logInfo(TAG_LOG, "onSensorUpdate", "Exception:" + e.getLocalizedMessage());
                }
            } else {
                CoreLogger.logError(TAG_LOG, "GyrocopeSensorListener", "SensorEvent is null");
            }
        }
    };

    private final ISensorListener simulationListener = new ISensorListener() {
        @Override
        public void onSensorError(SensorError sensorError) {
            CoreLogger.logError(TAG_LOG, "onSensorError", String.valueOf(sensorError.getErrorCode()));
            ErrorManager.getInstance().publishError(new CoreEngineError(sensorError.getErrorCode(),
                    (String) sensorError.getAdditionalInfo().get("LocalizedDescription")));
        }

        @Override
        public void onSensorUpdate(Object sensorData) {
            onSensorUpdate((SimulatedSensorEvent) sensorData);
        }

        public void onSensorUpdate(SimulatedSensorEvent sensorEvent) {
            if (sensorEvent != null) {
                // Both timestamps come from the file event, not the current clock, so recorded
                // lines follow the mock trip's timeline.
                GyroscopeReading data = new GyroscopeReading(sensorEvent.getAxisValues()[0], sensorEvent.getAxisValues()[1], sensorEvent.getAxisValues()[2],
                                                             sensorEvent.getSensorTime(), sensorEvent.getTimestamp());
                processSensorData(data);
            } else {
                CoreLogger.logError(TAG_LOG, "SimulationGyroscopeSensorListener", "SensorData is null");
            }

        }
    };
}
