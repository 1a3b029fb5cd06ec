/*
 * Stops a trip when location fixes stop arriving for too long, using two routes that share one
 * guard. Each GPS fix is compared with the previous fix's time, and a gap of at least the stop
 * timeout ends the trip at once. Otherwise an alarm is scheduled alarmDelay ahead, and when that
 * alarm's broadcast arrives the receiver ends the trip. start registers the receiver, and stop
 * unregisters it and cancels the alarm. stopTrip acts once per start because tripStopped is reset
 * only in start.
 */
package com.selrator.coreengine.obfuscated;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

public class GapMonitor extends DataMonitor {
    private static final String ALARM_ACTION = TimeUtils.getEnginePackageName() + ".driving.monitors.ACTION_MAX_GAP_DURATION_MONITOR_ALARM";

    private boolean started = false;

    private boolean tripStopped = false;
    /**
     * Both timeouts come from TripStopConfig and are multiplied by 1000, so a value of 300 becomes
     * 300000 ms.
     */
    private final long maxGapMillis;
    private final long alarmDelay;

    public GapMonitor(@NonNull Context context, @NonNull EngineStateProvider engineStateProvider) {
        super(context, engineStateProvider);
        this.maxGapMillis = TripStopConfig.getStopTimeout() * 1000L;
        this.alarmDelay = TripStopConfig.getAdjustedStopTimeout() * 1000L;
    }

    @Override
    public void onEvent(GpsFix gpsFix) {
        if (gpsFix != null && gpsFix.getCurrentLocation() != null) {
            long currentTime = gpsFix.getCurrentLocation().getTime();
            // With no previous fix the gap is 0, so a first fix never stops the trip and only
            // schedules the alarm.
            final long previousFixTime =
                    gpsFix.getPreviousLocation() == null ? currentTime : gpsFix.getPreviousLocation().getTime();
            if (!shouldStopTrip(currentTime, previousFixTime)) {
                // The same request code and action are passed to cancelAlarm in stop.
                AlarmHelper.scheduleAlarm(context, 1002, alarmDelay, new Intent(ALARM_ACTION));
            }
        }
    }

    @Override
    public void start() {
        // Reset even when already started, so a fresh start after a stop re-arms the once-only
        // stopTrip.
        tripStopped = false;
        if (!started) {
            super.start();
            CoreLogger.logError("GG_MNTR", "start", "Started");
            if (context != null) {
                AlarmHelper.registerAlarmBroadcast(context, gapReceiver, ALARM_ACTION);
                // Set only after the receiver is registered, so with a null context a later start
                // tries again.
                started = true;
            } else {
                CoreLogger.logError("GG_MNTR", "start", "Unable to register alarm as context is null");
            }
        }
    }

    @Override
    public void stop() {
        if (started) {
            // Cleared before anything else; because stopTrip calls stop, a second stop call finds
            // started false and does nothing.
            started = false;
            super.stop();
            if (context != null) {
                CoreLogger.logError("GG_MNTR", "stop", "Stopped");
                AlarmHelper.unregisterAlarmBroadcast(context, gapReceiver);
                AlarmHelper.cancelAlarm(context, 1002, new Intent(ALARM_ACTION));

            } else {
                CoreLogger.logError("GG_MNTR", "stop", "Unable to unregisterReceiver and Alarm as context is null");
            }
        }
    }

    private boolean shouldStopTrip(long currentTime, long lastReceivedTime) {
        long timeDifference = currentTime - lastReceivedTime;
        // For example, with a maxGapMillis of 300000 and fixes at 1000000 and 1300000, the
        // difference is exactly 300000, which stops the trip because the test is >=.
        if (timeDifference >= maxGapMillis) {
            CoreLogger.logError("GG_MNTR",
                    "shouldStopTrip",
                    "Current Time ("
                            + currentTime
                            + ") : "
                            + TimeUtils.formatTime(currentTime, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
                            + " , Last Received Time ("
                            + lastReceivedTime
                            + ") : "
                            + TimeUtils.formatTime(lastReceivedTime, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"));
            stopTrip(-1);
            return true;
        }
        return false;
    }

    private final BroadcastReceiver gapReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CoreLogger.logError("GG_MNTR", "onReceive", "there is a gap in updates");
            stopTrip(1);
        }
    };

    /**
     * timerId appears only in the log: -1 comes from the gap check and 1 from the alarm receiver.
     */
    private void stopTrip(int timerId) {
        if (!tripStopped) {
            tripStopped = true;
            GapMonitor.this.stop();
            config.stopTrip(7, 0);
            CoreLogger.logError("GG_MNTR", "stopTrip", "Trip stopped by GpsGapMonitor timerId: " + timerId);
        }
    }
}
