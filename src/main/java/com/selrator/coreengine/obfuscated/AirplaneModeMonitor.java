/*
 * Turns system airplane-mode broadcasts into trip control on the shared engine state. When the
 * mode turns on during a trip, it asks for a stop with reason 23 and objection 4. When it turns on
 * while idle, it adds objection 4. When it turns off, it removes objection 4. start registers the
 * receiver and stop unregisters it, and the registered flag makes repeated calls to either one do
 * nothing.
 */
package com.selrator.coreengine.obfuscated;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.selrator.coreengine.constants.CoreEngineMode;

public class AirplaneModeMonitor extends MonitorBase {
    private boolean registered = false;
    final private BroadcastReceiver airplaneModeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CoreLogger.logError("SAM_MNTR", "onReceive", "Aeroplane Mode Switched");
            // The state is queried through the monitor's stored context, not read from an extra on
            // the received intent.
            if (TimeUtils.isAirplaneModeOn(AirplaneModeMonitor.this.context)) {
                if (config.getMode() != CoreEngineMode.IDLE) {
                    // If reason 23 is disabled, a running trip keeps going and no objection is
                    // added either, so nothing in the engine state changes.
                    if (TripStopConfig.isSupported(23)) {
                        CoreLogger.logError("SAM_MNTR", "onReceive", "Stopping Trip. Adding SYSTEM_AEROPLANE_MODE_ON_OBJECTION");
                        config.stopTrip(23, 4);
                    } else {
                        CoreLogger.logTrace("SAM_MNTR", "onReceive", "Trip termination reason: 23 is disabled");
                    }
                } else {
                    CoreLogger.logError("SAM_MNTR", "onReceive", "Adding SYSTEM_AEROPLANE_MODE_ON_OBJECTION");
                    // Idle has no trip to stop, so the objection is recorded instead.
                    config.addObjection(4);
                }
            } else {
                // The same code 4 is passed to removeObjection once airplane mode is off.
                config.removeObjection(4);
            }
        }
    };

    public AirplaneModeMonitor(Context inContext, EngineStateProvider config) {
        super(inContext, config);
    }

    @Override
    public void start() {
        // A start while already registered does nothing. With a null context, registered stays
        // false, so a later start can try again.
        if (!registered) {
            if (context != null) {
                CoreLogger.logError("SAM_MNTR", "start", "Started");

                IntentFilter filter = new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                AlarmHelper.registerAlarmBroadcastWithFilter(context, airplaneModeReceiver, filter);
                registered = true;
            } else {
                CoreLogger.logError("SAM_MNTR", "start", "mContext is null");
            }
        }
    }

    @Override
    public void stop() {
        // Unregistering only happens after a successful start. A null context leaves registered
        // true, so a later stop can retry.
        if (registered) {
            if (context != null) {
                CoreLogger.logError("SAM_MNTR", "stop", "Stopped");
                AlarmHelper.unregisterAlarmBroadcast(context, airplaneModeReceiver);
                registered = false;
            } else {
                CoreLogger.logError("SAM_MNTR", "stop", "Unable to stop mContext OR SystemAeroplaneModeMonitor is null");
            }
        }
    }
}
