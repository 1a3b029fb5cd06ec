/*
 * Keeps an alarm scheduled while location fixes arrive. Each fix that DataMonitor passes on
 * reschedules an alarm with request code 1009 aimed at ProcessRecreateBroadCastReceiver, and stop
 * cancels it. The static cancelAlarm cancels the same alarm without a monitor instance. When the
 * alarm fires, the receiver only logs.
 */
package com.selrator.coreengine.driving.monitors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selrator.coreengine.obfuscated.CoreLogger;
import com.selrator.coreengine.obfuscated.DataMonitor;
import com.selrator.coreengine.obfuscated.EngineStateProvider;
import com.selrator.coreengine.obfuscated.TimeUtils;
import com.selrator.coreengine.obfuscated.GpsFix;
import com.selrator.coreengine.obfuscated.AlarmHelper;
import com.selrator.coreengine.obfuscated.TripStopConfig;

public class ProcessRecreateMonitor extends DataMonitor {

    public static String logTag = "PRM";
    /**
     * Derived once at class load from TripStopConfig.getMinSamples(). For example, 5 samples gives
     * 5 * 2000 = 10000 ms. The product is computed as a long and then narrowed to int.
     */
    private final static int alarmIntervalMs = (int) (TripStopConfig.getMinSamples() * 2000L);
    private final static String alarmAction =
        TimeUtils.getEnginePackageName() + ".driving.monitors.ACTION_OS_PROCESS_RECREATE_ALARM";
    /**
     * Field initializers run after the MonitorBase constructor, so context is already set here.
     * The action is added in this class's constructor body.
     */
    private final Intent alarmIntent = new Intent(context, ProcessRecreateBroadCastReceiver.class);

    public ProcessRecreateMonitor(Context context, EngineStateProvider configuration) {
        super(context, configuration);
        alarmIntent.setAction(alarmAction);
    }

    @Override
    public void onEvent(GpsFix fix) {
        AlarmHelper.scheduleAlarm(context, 1009,
                                        alarmIntervalMs, alarmIntent);
    }

    @Override
    public void start() {
        CoreLogger.logError(logTag, "start", "ProcessRecreateMonitor Started");
        super.start();
    }

    @Override
    public void stop() {
        CoreLogger.logError(logTag, "stop", "ProcessRecreateMonitor Stopped");
        if(alarmIntent != null) {
            AlarmHelper.cancelAlarm(context, 1009, alarmIntent);
        }
        super.stop();
    }

    public static class ProcessRecreateBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            CoreLogger.logError(logTag, "ProcessRecreateBroadCastReceiver","Process_recreated");
        }
    }

    /**
     * Rebuilds an intent with the same component and action as alarmIntent and uses the same
     * request code 1009. Callers can cancel the alarm scheduled in onEvent without holding a
     * monitor.
     */
    public static void cancelAlarm(Context context) {
        Intent alarmIntent = new Intent(context, ProcessRecreateBroadCastReceiver.class);
        alarmIntent.setAction(alarmAction);
        AlarmHelper.cancelAlarm(context, 1009, alarmIntent);
    }
}
