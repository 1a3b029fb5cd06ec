/*
 * Answers whether the remotely configured data recorder event is enabled and which sensor feeds it
 * turns on. It reads both the event and its typed settings from ConfigManager under one key. Every
 * sensor check first requires the event to be enabled, then reads one flag from the settings,
 * which fall back to defaults when none are stored.
 */
package com.selrator.coreengine.obfuscated;

public final class DataRecorderFlags {
    public static final DataRecorderFlags INSTANCE = new DataRecorderFlags();

    private static final String KEY_DATA_RECORDER = "dataRecorder";

    private DataRecorderFlags() {
    }

    public static final boolean isRecorderAvailable() {

        RemoteConfigEvent dataRecorderEvent = ConfigManager.getEventByName("dataRecorder");

        // A missing event counts as disabled, so every sensor check below then returns false.
        return dataRecorderEvent != null && dataRecorderEvent.getEnabled();
    }

    public static final DataRecorderEventConfig getRecorderConfig() {

        // Deserialized on every call with nothing cached in this class, so a change in
        // ConfigManager shows up on the next check.
        DataRecorderEventConfig serializedData = ConfigManager.getEventConfigByName(KEY_DATA_RECORDER, DataRecorderEventConfig.Companion.serializer());

        if(serializedData == null) {
            // config with all default values
            serializedData = new DataRecorderEventConfig();
        }

        return serializedData;
    }

    public static final boolean isRecorderFlagSet() {

        if(isRecorderAvailable()) {
            RemoteConfigEvent dataRecorderEvent = ConfigManager.getEventByName("dataRecorder");
            if (dataRecorderEvent != null) {
                // The upload flag comes from the event itself, not from the deserialized settings.
                return dataRecorderEvent.getPayloadUpload();
            }
        }

        return false;
    }

    public static final boolean isAccelerometerEnabled() {
        // The sensor checks share one pattern: false unless the recorder is available, otherwise
        // the matching settings flag.
        return isRecorderAvailable() ? getRecorderConfig().getAccelerometerEnabled() : false;
    }

    public static final boolean isGravityEnabled() {
        return isRecorderAvailable() ? getRecorderConfig().getGravityEnabled() : false;
    }

    public static final boolean isLocationEnabled() {
        return isRecorderAvailable() ? getRecorderConfig().getLocationEnabled() : false;
    }

    public static final boolean isGyroscopeEnabled() {
        return isRecorderAvailable() ? getRecorderConfig().getGyrometerEnabled() : false;
    }

    public static final boolean isMagnetometerEnabled() {
        return isRecorderAvailable() ? getRecorderConfig().getDeviceMotionEnabled() : false;
    }

    public static final boolean isBarometerEnabled() {
        return isRecorderAvailable() ? getRecorderConfig().getBarometerEnabled() : false;
    }

    public static final boolean isPressureEnabled() {
        return isRecorderAvailable() ? getRecorderConfig().getBarometerEnabled() : false;
    }

    public static final boolean isMotionEnabled() {
        return isRecorderAvailable() ? getRecorderConfig().getMotionEnabled() : false;
    }

    public static final boolean isTransitionEnabled() {
        return isRecorderAvailable() ? getRecorderConfig().getTransitionEnabled() : false;
    }

    public static final boolean isSystemNotificationEnabled() {
        return isRecorderAvailable() ? getRecorderConfig().getSystemNotificationsEnabled() : false;
    }

    public static final long frequencyToIntervalNanos(int frequencyHz) {
        // Converts a rate to a sample period by integer division: 100 Hz gives 1,000,000,000 / 100
        // = 10,000,000 ns, and a zero rate throws ArithmeticException.
        return 1000 * 1000 * 1000 / frequencyHz;
    }


}
