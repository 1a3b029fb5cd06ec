/*
 * Watches for system date, time and time-zone change broadcasts while started, and stops the
 * current trip when the wall clock jumps relative to the last location fix. start() registers the
 * receiver once and clears the stored time-zone-changed flag. onEvent stamps the wall-clock time
 * of each fix into lastGpsTime, and the receiver compares that stamp with the current time. A
 * time-zone change only sets the flag and updates config's time zone, while a large enough jump
 * calls stop() and then config.stopTrip.
 */
package com.selrator.coreengine.obfuscated;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.selrator.coreengine.internalbeans.TimeZoneInfo;

import java.util.TimeZone;

public class DateTimeChangeMonitor extends DataMonitor {
    /**
     * Wall-clock time at which the last location update arrived, not the fix's own time; 0 until
     * the first update.
     */
    private long lastGpsTime;
    /**
     * Keeps start and stop from registering or unregistering the receiver twice.
     */
    private boolean started = false;
    private final BroadcastReceiver dateTimeChangeReceiver = createBroadcastReceiver();

    public DateTimeChangeMonitor(Context context, EngineStateProvider engineStateProvider) {
        super(context, engineStateProvider);
    }

    @Override
    public void start() {
        super.start();
        if (!this.started) {
            Context context = this.context;
            if (context != null) {
                CoreLogger.logError("DTC_MNTR", "start", "Started");
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.intent.action.DATE_CHANGED");
                intentFilter.addAction("android.intent.action.TIME_SET");
                intentFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
                AlarmHelper.registerAlarmBroadcastWithFilter(context, this.dateTimeChangeReceiver, intentFilter);
                // Clears any time-zone change flag left over from before this start.
                DataStore2.setTimeZoneChanged(context, false);
                this.started = true;
                return;
            }
            CoreLogger.logError("DTC_MNTR", "start", "Unable to registerReceiver as context is null");
        }
    }

    @Override
    public void stop() {
        super.stop();
        if (this.started) {
            Context context = this.context;
            if (context != null) {
                CoreLogger.logError("DTC_MNTR", "stop", "Stopped");
                AlarmHelper.unregisterAlarmBroadcast(context, this.dateTimeChangeReceiver);
                this.started = false;
                return;
            }
            CoreLogger.logError("DTC_MNTR", "stop", "Unable to stop dateTimeChangeBroadcastReceiver is null");
        }
    }

    @Override
    public void onEvent(GpsFix locationUpdate) {
        this.lastGpsTime = System.currentTimeMillis();
    }

    private BroadcastReceiver createBroadcastReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                CoreLogger.logError("DTC_MNTR", "onReceive", "Date Time Changed : Action : " + intent.getAction());
                // A zone change does not move the epoch clock, so this branch only records the
                // flag and the new offset and never stops the trip.
                if ("android.intent.action.TIMEZONE_CHANGED".equals(intent.getAction())) {
                    DataStore2.setTimeZoneChanged(context, true);
                    CoreLogger.logError("DTC_MNTR", "onReceive Time zone changed", "Current timezone : " + TimeZone.getDefault().getID() + "Current Timezone RawOffset : " + TimeZone.getDefault().getRawOffset());
                    DateTimeChangeMonitor.this.config.setTimeZone(new TimeZoneInfo(System.currentTimeMillis(), TimeUtils.getTimeZoneOffset()));
                    return;
                }
                // Before the first location update lastGpsTime is 0, so there is no reference
                // time to measure a gap from.
                long currentTimeMillis = System.currentTimeMillis();
                long lastGpsTime = DateTimeChangeMonitor.this.lastGpsTime;
                if (lastGpsTime == 0) {
                    return;
                }
                long abs = Math.abs(lastGpsTime - currentTimeMillis);
                // The clock moved back past the last fix. Example: a fix at 1,000,000 ms and now
                // at 950,000 gives 50,000 > 30,000 and stops the trip; now at 980,000 gives 20,000
                // and is only logged; exactly 30,000 does not stop.
                if (lastGpsTime > currentTimeMillis) {
                    if (abs > 30000) {
                        TimeUtils.handleUserFriendlyLogs("Date Time Changed\n", DateTimeChangeMonitor.this.context);
                        CoreLogger.logError("DTC_MNTR", "onReceive", "Current Time : " + TimeUtils.formatTime(currentTimeMillis, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ") + "( " + currentTimeMillis + ") ,    Last Received GPS Time : " + TimeUtils.formatTime(lastGpsTime, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ") + " (" + lastGpsTime + ") ,    Threshhold Time Change for Trip Stop : 30000");
                        // Unregisters the receiver before stopping the trip, so later broadcasts
                        // are not handled.
                        DateTimeChangeMonitor.this.stop();
                        DateTimeChangeMonitor.this.config.stopTrip(5, 0);
                        return;
                    }
                    CoreLogger.logError("DateTimeChangeMonitor", "onReceive", "Time change: " + abs);
                    return;
                }
                // The clock moved forward or stayed put. The gap since the last fix is compared,
                // inclusively, with getMinSamples() seconds; a value of 300 gives a 300,000 ms
                // threshold. Because the gap counts from the last fix, a long stretch without
                // fixes before any of these broadcasts also reaches it.
                if (abs >= TripStopConfig.getMinSamples() * 1000L) {
                    CoreLogger.logError("DTC_MNTR", "onReceive", "Current Time : " + TimeUtils.formatTime(currentTimeMillis, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ") + " (" + currentTimeMillis + ") ,   Last Received GPS Time : " + TimeUtils.formatTime(lastGpsTime, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ") + " (" + lastGpsTime + ") , Time Change (in ms) : " + abs + "    Threshold Time Change for Trip Stop : " + TripStopConfig.getMinSamples());
                    TimeUtils.handleUserFriendlyLogs("Date Time Changed\n", DateTimeChangeMonitor.this.context);
                    CoreLogger.logError("DTC_MNTR", "onReceive", "Stopping trip due to Time Change");
                    DateTimeChangeMonitor.this.stop();
                    DateTimeChangeMonitor.this.config.stopTrip(5, 0);
                }
            }
        };
    }
}
