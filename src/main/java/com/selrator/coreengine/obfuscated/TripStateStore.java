package com.selrator.coreengine.obfuscated;

import android.content.Context;

import java.util.Arrays;

public class TripStateStore implements ConnectivityMonitor.ConnectivityListener {
    /**
     * HB_SYNC is read before it is set true at the end, so the first network-available event never
     * syncs heartbeat; later ones can. The flag is set even when offline, but not if anything
     * above throws.
     */
    public void onConnectivityChanged(Context context, boolean z) {
        try {
            if (DataStore2.isEngineShutdownByUser(context) || !z) {
                CoreLogger.logError("CNSL", "onConnectivityChanged", "Network unavailable");
            } else {
                CoreLogger.logError("CNSL", "onConnectivityChanged", "Network available");
                // The config fetch runs before the disabled check, so it still happens when the
                // engine is disabled.
                RemoteConfigManager.INSTANCE.fetchConfig(context, false);
                if (EngineStatusUtil.isEngineDisabled()) {
                    CoreLogger.logError("CNSL", "onConnectivityChanged", "Can not perform upload as engine is disabled");
                } else {
                    CoreEngineJobScheduler.enqueueJobs(context, Arrays.asList(new UploadTask[]{UploadTask.UPLOAD_TRIPS, UploadTask.UPLOAD_COMMON_EVENT_PAYLOAD, UploadTask.UPLOAD_ADID, UploadTask.UPLOAD_RAW_DATA}));
                    boolean heartbeatEnabled = RemoteConfigManager2.Instance.getConfigurations().getHeartbeatConfig().isEnabled();
                    boolean equals = Boolean.TRUE.equals(PreferenceHelper.getFromPreference(context, "HB_SYNC", Boolean.FALSE));
                    if (heartbeatEnabled && equals) {
                        HeartbeatManager.INSTANCE.syncHeartbeat(context);
                    }
                }
            }
            PreferenceHelper.putToPreference(context, "HB_SYNC", Boolean.TRUE);
        } catch (Exception e) {
            CoreLogger.logInfo("CNSL", "onConnectivityChanged", "Exception: " + e.getLocalizedMessage());
        }
    }
}
