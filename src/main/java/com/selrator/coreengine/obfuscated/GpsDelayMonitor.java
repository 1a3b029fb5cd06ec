/*
 * Watches for gaps in GPS fixes and publishes error 11001 when no fix has arrived within 30
 * seconds. start registers a fix listener with DataReceiver, registers a broadcast receiver, and
 * schedules alarm 1004 for ACTION_GPS_DELAY_ALARM. Each fix records its wall-clock time and
 * schedules the alarm again. Each alarm compares the current time with the last fix and, while
 * started, schedules the next check. stop unregisters the listener and receiver and cancels the
 * alarm.
 */
package com.selrator.coreengine.obfuscated;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selrator.coreengine.beans.CoreEngineError;
import com.selrator.coreengine.common.ErrorManager;

public class GpsDelayMonitor extends MonitorBase {

    private static final String TAG = "GD_MNTR";
    private static final String ACTION_GPS_DELAY_ALARM = TimeUtils.getEnginePackageName() + ".driving.monitors.ACTION_GPS_DELAY_DURATION_MONITOR_ALARM";
    private final Context context2;
    private final DataReceiver dataReceiver;
    /**
     * Stays zero until a fix arrives or start finds an existing latest fix; while it is zero the
     * alarm never reports a delay.
     */
    private long lastUpdateTime;
    private final long timeoutMillis;
    private boolean started = false;

    private final GpsFixDispatcher.GpsFixListener locationListener = new GpsFixDispatcher.GpsFixListener() {

        @Override
        public void onLocationUpdate(GpsFix location) {
            lastUpdateTime = System.currentTimeMillis();
            AlarmHelper.scheduleAlarm(context2, 1004, timeoutMillis,
                    new Intent(ACTION_GPS_DELAY_ALARM));
        }
    };
    private final BroadcastReceiver gpsTimeoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long gpsTimeGap = System.currentTimeMillis() - lastUpdateTime;
            CoreLogger.logError(TAG, "delayGPSAlarmBroadcastReceiver",
                    "onReceive gpsTimeGap = " + gpsTimeGap);
            // Example: last fix at time t and alarm at t + 31000 gives a gap of 31000 > 30000, so
            // the warning is published. A gap of exactly 30000 is not reported.
            if (lastUpdateTime != 0 && gpsTimeGap > timeoutMillis) {
                ErrorManager.getInstance().publishError(new CoreEngineError(
                        11001, "WARNING GPS update delayed for 30 seconds"));
            }
            // Rescheduling only while started keeps an alarm delivered after stop from starting a
            // new cycle.
            if (started) {
                AlarmHelper.scheduleAlarm(context2, 1004, timeoutMillis,
                        new Intent(ACTION_GPS_DELAY_ALARM));
            }
        }
    };

    public GpsDelayMonitor(Context context,
            EngineStateProvider stateProvider) {
        super(context, stateProvider);
        this.context2 = context;
        dataReceiver = DataReceiver.getInstance(context);
        timeoutMillis = 30000L;
    }

    @Override
    public void start() {
        if (!started) {

            if (config.getLatestFix() != null) {
                // An existing fix counts as fresh, so the timeout is measured from start.
                lastUpdateTime = System.currentTimeMillis();
            }
            dataReceiver.registerListener(locationListener);
            CoreLogger.logError(TAG, "start", "Started");
            if (context2 != null) {
                AlarmHelper.registerAlarmBroadcast(context2, gpsTimeoutReceiver,
                        ACTION_GPS_DELAY_ALARM);
                AlarmHelper.scheduleAlarm(context2, 1004, timeoutMillis,
                        new Intent(ACTION_GPS_DELAY_ALARM));
                // The flag is set only after the receiver and alarm are in place.
                started = true;
            } else {
                CoreLogger.logError(TAG, "start",
                        "Unable to registerReceiver or alarm as context is null");
            }
        }
    }

    @Override
    public void stop() {
        if (started) {
            // Cleared first, so an alarm handled during teardown does not schedule another.
            started = false;
            dataReceiver.unregisterListener(locationListener);
            if (context2 != null) {
                CoreLogger.logError(TAG, "stop", "Stopped");
                AlarmHelper.unregisterAlarmBroadcast(context2, gpsTimeoutReceiver);
                AlarmHelper.cancelAlarm(context2, 1004,
                        new Intent(ACTION_GPS_DELAY_ALARM));
            } else {
                CoreLogger.logError(TAG, "stop",
                        "Unable to unregisterReceiver and Alarm as context is null");
            }
        }
    }
}
