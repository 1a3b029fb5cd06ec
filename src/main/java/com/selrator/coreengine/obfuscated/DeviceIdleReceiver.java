package com.selrator.coreengine.obfuscated;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * Registered by the driving engine while it runs: notes each change of the device's idle (doze)
 * mode, which holds back location and activity updates while it lasts.
 */
public class DeviceIdleReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED.equals(intent.getAction())) {
            return;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean idle = powerManager != null && powerManager.isDeviceIdleMode();
        CoreLogger.logError("IDLE_RCVR", "onReceive", "Device idle mode: " + idle);
        TimeUtils.handleUserFriendlyLogs("Device idle mode changed, idle = " + idle, context);
    }
}
