/*
 * Follows battery level, charger connection and power-saver changes from system broadcasts and
 * maps them onto the engine state as objection 2 or a trip stop with reason 0. One receiver routes
 * by action. Power-save changes are only logged. Battery-changed intents compute a percentage and
 * judge safety from it. Every other action judges safety through BatteryUtils.isBatterySafe. The
 * charging flag is shared by the receiver, start and stop. It becomes true only while the mode is
 * RECORDING and is cleared when a broadcast arrives in any other mode, and on start and stop.
 */
package com.selrator.coreengine.obfuscated;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;

import com.selrator.coreengine.constants.CoreEngineMode;

public class BatteryLevelMonitor extends MonitorBase {
    private boolean registered = false;
    /**
     * Fetched from the receiver's context on the first power-save broadcast and then reused.
     */
    private PowerManager powerManager;
    /**
     * Starts at 0, so the first battery-changed broadcast reporting 1 percent or more passes the
     * one-percent check, while a first reading of 0 does not.
     */
    private int lastBatteryLevel = 0;
    final private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent batteryChangedBroadcastReceiver) {

            final String action = batteryChangedBroadcastReceiver.getAction();

            if (action != null) {
                if (action.equals(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED)) {

                    if (powerManager == null) {
                        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    }
                    if (powerManager.isPowerSaveMode()) {
                        CoreLogger.logError("BL_MNTR", "batteryChangedBroadcastReceiver", "Battery saver mode turned On");
                        TimeUtils.handleUserFriendlyLogs("Battery saver mode turned on\n", BatteryLevelMonitor.this.context);
                    } else {
                        CoreLogger.logError("BL_MNTR", "batteryChangedBroadcastReceiver", "Battery saver mode turned Off");
                        TimeUtils.handleUserFriendlyLogs("Battery saver mode turned off\n", BatteryLevelMonitor.this.context);
                    }
                    // Power-save broadcasts end here, so they never touch objection 2, trip stops
                    // or the charging flag.
                    return;
                }

                if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                    int scale = batteryChangedBroadcastReceiver.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                    int level = batteryChangedBroadcastReceiver.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    // The float division is scaled to a percentage and the cast truncates. For
                    // example, level 45 of scale 50 gives 90, and level 2 of scale 3 gives 66.67,
                    // which becomes 66.
                    int batteryLevel = (int) (((float) level / (float) scale) * 100.0f);

                    // Only react when the level changed by one percent or more.
                    if (Math.abs(batteryLevel - lastBatteryLevel) >= 1) {
                        // Updated only when the check passes, so later readings are compared with
                        // the last level acted upon, not the previous broadcast.
                        lastBatteryLevel = batteryLevel;

                        CoreLogger.logError("BL_MNTR", "batteryChangedBroadcastReceiver", "battery:" + batteryLevel
                                + " timestamp : " + TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"));

                        // Safe calls removeObjection(2). Unsafe during a trip requests a stop only if
                        // reason 0 is enabled. Unsafe in IDLE calls addObjection(2) unless
                        // hasObjection(2) is already true.
                        if (BatteryUtils.isBatterySafeForLevel(context, batteryLevel)) {
                            config.removeObjection(2);
                        } else {
                            // Any mode other than IDLE counts as a trip in progress here.
                            if (config.getMode() != CoreEngineMode.IDLE) {
                                // stop this trip

                                if (TripStopConfig.isSupported(0)) {

                                    config.stopTrip(0, 2);
                                } else {
                                    CoreLogger.logTrace(
                                            "BL_MNTR",
                                            "batteryChangedBroadcastReceiver",
                                            "ACTION_BATTERY_CHANGED, battery low trip termination reason is disabled");
                                }
                            } else {
                                if (!config.hasObjection(2)) {
                                    CoreLogger.logError("BL_MNTR", "batteryChangedBroadcastReceiver", "Adding BATTERY_UNSAFE_OBJECTION");
                                    config.addObjection(2);
                                }
                            }
                        }
                    }
                    // Handle charging state: only while recording a trip, otherwise default to not charging.
                    if (config.getMode() == CoreEngineMode.RECORDING) {
                        // update battery charging state when the device is in charging state
                        if (!charging && batteryChangedBroadcastReceiver.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_CHARGING) {
                            BatteryUtils.setCharging(context, true);
                            charging = true;
                            CoreLogger.logError("BL_MNTR", "batteryChangedBroadcastReceiver", "battery is in charging state, setting batteryChargingState to true");
                        }
                    } else {
                        // Only this in-memory flag is reset; BatteryUtils.setCharging is not
                        // called here.
                        charging = false;
                    }
                } else {
                    // Connect, disconnect and the custom configuration action carry no level that
                    // is read here, so safety is judged from the context. The outcomes match the
                    // branch above, except that a repeated unsafe reading while idle is logged
                    // rather than skipped silently.
                    if (BatteryUtils.isBatterySafe(context)) {
                        config.removeObjection(2);
                    } else {
                        CoreLogger.logError("BL_MNTR", "batteryChangedBroadcastReceiver", "BATTERY NOT SAFE: Action : null, batteryLevel: " + BatteryUtils.getBatteryLevel(context));
                        if (config.getMode() != CoreEngineMode.IDLE) {
                            // stop this trip

                            if (TripStopConfig.isSupported(0)) {
                                config.stopTrip(0, 2);
                            } else {
                                CoreLogger.logTrace("BL_MNTR", "batteryChangedBroadcastReceiver", "battery low trip termination reason is disabled");
                            }
                        } else {
                            if (!config.hasObjection(2)) {
                                CoreLogger.logError("BL_MNTR", "batteryChangedBroadcastReceiver", "Adding BATTERY_UNSAFE_OBJECTION");
                                config.addObjection(2);
                            } else {
                                CoreLogger.logError("BL_MNTR", "batteryChangedBroadcastReceiver", "NOT Adding BATTERY_UNSAFE_OBJECTION, was already added");
                            }
                        }
                    }
                }

                // A power-connected broadcast has already gone through the safety check above, so
                // one broadcast can both change objection 2 and set charging. Here charging is set
                // without looking at the status extra.
                if (action.equals(Intent.ACTION_POWER_CONNECTED)) {

                    if (config.getMode() == CoreEngineMode.RECORDING) {
                        if (!charging) {
                            BatteryUtils.setCharging(context, true);
                            charging = true;
                            CoreLogger.logError("BL_MNTR", "batteryChangedBroadcastReceiver", "device connected to power, setting batteryChargingState to true");
                        }
                        // charging state in Idle state should always be false.
                    } else {
                        charging = false;
                    }
                }
            }
        }
    };

    /**
     * The anonymous receiver reads this field only when onReceive runs, so declaring it below the
     * receiver's initializer works.
     */
    private boolean charging = false;

    public BatteryLevelMonitor(Context context, EngineStateProvider stateProvider) {
        super(context, stateProvider);
    }

    @Override
    public void start() {
        if (!registered) {
            if (context != null) {
                CoreLogger.logError("BL_MNTR", "start", "Started BatteryLevelMonitor");

                // The filter includes a custom "BatteryConfigurationChanged" action. Like
                // power-disconnected, it reaches only the generic safety branch in the receiver.
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_BATTERY_CHANGED);
                filter.addAction(Intent.ACTION_POWER_CONNECTED);
                filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
                filter.addAction("BatteryConfigurationChanged");
                filter.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);

                AlarmHelper.registerAlarmBroadcastWithFilter(context, batteryReceiver, filter);
                registered = true;
                // Cleared on start so a charging state from an earlier registration does not carry
                // over into the new one.
                charging = false;
            } else {
                CoreLogger.logError("BL_MNTR", "start", "Unable to start BatteryLevelMonitor as context is null");
            }
        }
    }

    @Override
    public void stop() {
        if (registered) {
            if (context != null) {
                CoreLogger.logError("BL_MNTR", "stop", "Stopped BatteryLevelMonitor");
                AlarmHelper.unregisterAlarmBroadcast(context, batteryReceiver);
                registered = false;
                // Cleared together with unregistering so the next start begins from not charging.
                charging = false;
            } else {
                CoreLogger.logError("BL_MNTR", "stop", "Unable to stop BatteryLevelMonitor as batteryChangedBroadcastReceiver OR mContext is null");
            }
        }
    }
}
