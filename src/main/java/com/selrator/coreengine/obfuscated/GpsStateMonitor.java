/*
 * Watches location-mode changes while started and turns them into trip stops or objections on the
 * EngineStateProvider. start registers one broadcast receiver for
 * LocationManager.MODE_CHANGED_ACTION and stop unregisters it; the started flag keeps either from
 * running twice. On each broadcast the receiver reads the current mode. Off and battery saving
 * each stop the trip outside IDLE or add an objection in IDLE. Any mode that is not off removes
 * objection 1, and one that is also not battery saving removes objection 64.
 */
package com.selrator.coreengine.obfuscated;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.provider.Settings;

import com.selrator.coreengine.constants.CoreEngineMode;

public class GpsStateMonitor extends MonitorBase {

    /**
     * Stays unchanged when context is null, so a later call can try again.
     */
    private boolean started = false;

    public GpsStateMonitor(Context context, EngineStateProvider configuration) {
        super(context, configuration);

    }

    @Override
    public void start() {
        if (!started) {
            if (context != null) {
                CoreLogger.logError("GS_MNTR", "start", "Started");
                AlarmHelper.registerAlarmBroadcastWithFilter(context, receiver,
                                                                   new IntentFilter(
                                                                       LocationManager.MODE_CHANGED_ACTION));
                started = true;
            } else {
                CoreLogger.logError("GS_MNTR", "start",
                                    "Unable to registerReceiver as context is null");
            }
        }
    }

    @Override
    public void stop() {
        if (started) {
            if (context != null) {
                CoreLogger.logError("GS_MNTR", "stop", "Stopped");
                AlarmHelper.unregisterAlarmBroadcast(context, receiver);
                started = false;
            } else {
                CoreLogger.logError("GS_MNTR", "stop",
                                    "Unable to unregisterReceiver as context is null");
            }
        }
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The mode is read from the monitor's own context, not the broadcast's, and nothing in
            // the intent is used.
            if (TimeUtils.getLocationMode(GpsStateMonitor.this.context) ==
                    Settings.Secure.LOCATION_MODE_OFF) {
                // Outside IDLE, only stopTrip(1, 1) is called. In IDLE, only addObjection(1) is
                // called.
                if (config.getMode() != CoreEngineMode.IDLE) {
                    CoreLogger.logError("GS_MNTR", "onReceive",
                            "Stopping Trip. Adding GPS_DISABLED_OBJECTION");
                    config.stopTrip(1, 1);
                } else {
                    CoreLogger.logError("GS_MNTR", "onReceive", "Adding GPS_DISABLED_OBJECTION");
                    config.addObjection(1);
                }
            } else {
                CoreLogger.logError("GS_MNTR", "onReceive", "Remove Objection Called...");
                // Runs for every mode other than off, including battery saving, so turning
                // location back on clears objection 1 first.
                config.removeObjection(1);

                if (TimeUtils.getLocationMode(GpsStateMonitor.this.context) ==
                        Settings.Secure.LOCATION_MODE_BATTERY_SAVING) {
                    if (config.getMode() != CoreEngineMode.IDLE) {
                        // Outside IDLE, the battery-saving stop happens only when TripStopConfig
                        // supports reason 16. Otherwise only a trace is logged, and no objection
                        // is added.
                        if (TripStopConfig.isSupported(16)) {
                            CoreLogger.logTrace("GS_MNTR", "onReceive",
                                    "Stopping Trip. Adding GPS_BATTERY_SAVER_MODE_OBJECTION");
                            config.stopTrip(16, 64);
                        } else {
                            CoreLogger.logTrace("GS_MNTR", "onReceive",
                                    "Trip termination reason: 16 is disabled");
                        }
                    } else {
                        CoreLogger.logError("GS_MNTR", "onReceive",
                                "Adding battery saver mode objection ");
                        config.addObjection(64);
                    }
                } else {
                    CoreLogger.logError("GS_MNTR", "onReceive",
                            "Remove GPS_BATTERY_SAVER_MODE_OBJECTION...");
                    // Runs on every broadcast whose mode is neither off nor battery saving, even
                    // when objection 64 was never added.
                    config.removeObjection(64);
                }
            }
        }
    };
}
