/*
 * Reacts to network changes. When connected and not shut down by the user, it refreshes remote
 * config. Then, unless the engine is disabled, it queues the four upload jobs and may sync the
 * heartbeat.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;

import java.util.Arrays;

public class TripStateStore implements ConnectivityMonitor.ConnectivityListener {
    public void onConnectivityChanged(Context context, boolean isConnected) {
        try {
            if (DataStore2.isEngineShutdownByUser(context) || !isConnected) {
                CoreLogger.logError("CNSL", "onConnectivityChanged", "Network unavailable");
            } else {
                CoreLogger.logError("CNSL", "onConnectivityChanged", "Network available");
                RemoteConfigManager.INSTANCE.fetchConfig(context, false);
                if (EngineStatusUtil.isEngineDisabled()) {
                    CoreLogger.logError("CNSL", "onConnectivityChanged", "Can not perform upload as engine is disabled");
                } else {
                    CoreEngineJobScheduler.enqueueJobs(context, Arrays.asList(new UploadType[]{UploadType.UPLOAD_TRIPS, UploadType.UPLOAD_COMMON_EVENT_PAYLOAD, UploadType.UPLOAD_ADID, UploadType.UPLOAD_RAW_DATA}));
                    boolean heartbeatEnabled = Engine.INSTANCE.getConfigurations().getHeartbeatConfig().getEnabled();
                    // HB_SYNC is read before it is set below. With no stored flag, the first
                    // connected callback skips the heartbeat sync and later ones run it.
                    boolean equals = Boolean.TRUE.equals(PreferenceFacade.getFromPreference(context, "HB_SYNC", Boolean.FALSE));
                    if (heartbeatEnabled && equals) {
                        HeartbeatManager.INSTANCE.syncHeartbeat(context);
                    }
                }
            }
            // Runs after both branches, so even a disconnect sets the flag. An exception earlier
            // skips this write.
            PreferenceFacade.putToPreference(context, "HB_SYNC", Boolean.TRUE);
        } catch (Exception e) {
            CoreLogger.logInfo("CNSL", "onConnectivityChanged", "Exception: " + e.getLocalizedMessage());
        }
    }
}
