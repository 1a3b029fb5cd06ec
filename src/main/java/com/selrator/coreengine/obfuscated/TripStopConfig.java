/*
 * Reads the trip stop settings from the "automotiveTripStop" event config on every call and falls
 * back to a default AutomotiveTripStopConfig when none is returned; nothing is cached.
 */
package com.selrator.coreengine.obfuscated;

public final class TripStopConfig {
    public static final TripStopConfig INSTANCE = new TripStopConfig();

    private TripStopConfig() {
    }


    public static final AutomotiveTripStopConfig getConfig() {
        ConfigManager.Companion companion = ConfigManager.Companion;
        AutomotiveTripStopConfig fallback = new AutomotiveTripStopConfig();
        Object config = companion.getEventConfigByName("automotiveTripStop",
                AutomotiveTripStopConfig.Companion.serializer());

        return (AutomotiveTripStopConfig) (config != null ? config : fallback);
    }
    public static final int getMinSamples() {
        return getConfig().getLocationDurationSeconds();
    }

    public static final int getStopTimeout() {
        return getConfig().getLocationInactivityTimeout();
    }

    public static final int getAdjustedStopTimeout() {
        return INSTANCE.adjustRate(getConfig().getLocationInactivityTimeout());
    }
    public static final boolean isSupported(int reason) {
        return getConfig().getTripStopReasonsEnabled().contains(reason);
    }

    /**
     * During mock playback the timeout is divided by the playback speed and truncated, with 10 as
     * the floor: 60 at speed 4 gives 15, and at speed 10 gives 6, which is raised to 10. Without
     * mock playback only the floor applies.
     */
    private final int adjustRate(int rate) {
        return Math.max(MockTripManager.getInstance().isRunning() ? (int) (rate / MockTripManager.getInstance().getPlaybackSpeed()) : rate, 10);
    }
}
