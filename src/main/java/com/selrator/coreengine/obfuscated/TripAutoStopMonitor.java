/*
 * Ends a trip once the vehicle has stayed slow for a set time. Each GPS fix below the configured
 * speed threshold arms two timers if they are not already armed: an alarm through AlarmHelper and
 * an IntervalTrigger. A fix at or above the threshold disarms both, so only an uninterrupted slow
 * stretch lets either fire. The alarm arrives as a broadcast on alarmReceiver and the trigger
 * calls onTriggered, and both lead to stopTripByTimer. start() must run first to register the
 * receiver and set running; until then every fix is ignored.
 */
package com.selrator.coreengine.obfuscated;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TripAutoStopMonitor extends DataMonitor implements IntervalTrigger.IntervalTriggerCallback {
    /**
     * Built from the engine package name; scheduling, cancelling and receiving all use this same
     * action.
     */
    private static final String alarmAction = (TimeUtils.getEnginePackageName() + ".driving.monitors.ACTION_TRIP_AUTO_STOP_ALARM");
    private static final String tag = "TAS_MNTR";
    private final BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Timer id 1 marks the alarm path; the IntervalTrigger path uses 2.
            TripAutoStopMonitor.this.stopTripByTimer(1);
        }
    };
    /**
     * alarmSet and timerActive record which timers are armed, so repeated slow fixes do not
     * restart a countdown already under way.
     */
    private boolean alarmSet = false;
    private boolean running = false;
    private final long sensorBasedTimerDuration;
    private final long sensorBasedTimerDurationInMillis;
    private final IntervalTrigger sensorBasedTimer;
    private final float speedThreshold;
    private boolean timerActive = false;
    /**
     * Set once a timer has stopped the trip; start() clears it for the next trip.
     */
    private boolean tripStopped = false;

    public TripAutoStopMonitor(Context context, EngineStateProvider engineStateProvider) {
        super(context, engineStateProvider);
        AutomotiveTripStopConfig automotiveTripStopConfig = (AutomotiveTripStopConfig) ConfigManager.getEventConfigOrDefault("automotiveTripStop", AutomotiveTripStopConfig.Companion.serializer(), new AutomotiveTripStopConfig());
        // Both values derive from minSamples in milliseconds, for the alarm and for the trigger
        // (which measures the accelerometer's wall-clock stamps). With 30, that gives 30,000.
        this.sensorBasedTimerDuration = TripStopConfig.getMinSamples() * 1000L;
        this.sensorBasedTimerDurationInMillis = TripStopConfig.getMinSamples() * 1000L;
        this.speedThreshold = automotiveTripStopConfig.getLocationStopSpeedInMPH();
        this.sensorBasedTimer = new IntervalTrigger(context);
    }

    // While speed stays below the threshold, both an alarm and a sensor-based timer run; whichever fires first stops the trip.
    @Override
    public void onEvent(GpsFix gpsFix) {
        // When the monitor is not running or the fix is null, both timers are left as they are.
        if (this.running && gpsFix != null) {
            if (gpsFix.getSpeed() < this.speedThreshold) {
                if (!this.alarmSet) {
                    // Request code 1001 and the same action are passed to cancelAlarm below and in
                    // stop() to remove this alarm.
                    AlarmHelper.scheduleAlarm(this.context, 1001, this.sensorBasedTimerDuration, new Intent(alarmAction));
                    this.alarmSet = true;
                    CoreLogger.logError(tag, "onGpsUpdate", gpsFix.getGpsTime() + " " + gpsFix.getCurrentLocation().getLatitude() + "," + gpsFix.getCurrentLocation().getLongitude());
                }
                if (!this.timerActive) {
                    this.sensorBasedTimer.start(this, this.sensorBasedTimerDurationInMillis);
                    this.timerActive = true;
                }
            } else {
                // A fix at or above the threshold resets the countdown: after several slow fixes,
                // one fast fix cancels both timers, and the next slow fix starts a full duration
                // again.
                if (this.alarmSet) {
                    AlarmHelper.cancelAlarm(this.context, 1001, new Intent(alarmAction));
                    this.alarmSet = false;
                }
                if (this.timerActive) {
                    this.sensorBasedTimer.stop();
                    this.timerActive = false;
                }
            }
        }
    }

    @Override
    public void start() {
        this.tripStopped = false;
        // Calling start() again while running only clears tripStopped.
        if (!this.running) {
            super.start();
            if (this.context != null) {
                CoreLogger.logError(tag, "start", "TripAutoStopMonitor started " + System.currentTimeMillis());
                AlarmHelper.registerAlarmBroadcast(this.context, this.alarmReceiver, alarmAction);
                this.running = true;
                return;
            }
            // With a null context, running stays false, so onEvent ignores every fix.
            CoreLogger.logError(tag, "start", "Unable to registerAlarmReceiver or SensorBasedTimer as context is null");
        }
    }

    @Override
    public void stop() {
        if (this.running) {
            // running is cleared first, so a second stop(), such as the one from stopTripByTimer
            // after an external stop, does nothing.
            this.running = false;
            super.stop();
            if (this.context != null) {
                CoreLogger.logError(tag, "stop", "TripAutoStopMonitor stopped");
                AlarmHelper.unregisterAlarmBroadcast(this.context, this.alarmReceiver);
                AlarmHelper.cancelAlarm(this.context, 1001, new Intent(alarmAction));
                this.sensorBasedTimer.stop();
                this.timerActive = false;
                this.alarmSet = false;
                CoreLogger.logError(tag, "stop", "sensorBasedTimer.unregisterNewAlarm called");
                return;
            }
            CoreLogger.logInfo(tag, "stop", "Unable to unregisterReceiver Alarm broadcast and SensorBasedTimer as context is null");
        }
    }

    @Override
    public void onTriggered() {
        CoreLogger.logError(tag, "onTimerElapsed", "SensorBasedTimer has elapsed...stopTrip()");
        stopTripByTimer(2);
    }

    private void stopTripByTimer(int timerId) {
        // Guards against both timers firing. Only the first stops the monitor and calls
        // config.stopTrip(3, 0).
        if (!this.tripStopped) {
            this.tripStopped = true;
            stop();
            this.config.stopTrip(3, 0);
            CoreLogger.logError(tag, "stopTrip", "Trip stopped by TripAutoStopMonitor timerId: " + timerId);
        }
    }
}
