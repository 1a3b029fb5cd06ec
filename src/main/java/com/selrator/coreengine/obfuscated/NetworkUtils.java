package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;

public abstract class NetworkUtils {
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // "connectivity" is Context.CONNECTIVITY_SERVICE. The result is null when no network is
        // active.
        return ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo activeNetworkInfo = getActiveNetworkInfo(context);
        // Type 0 is ConnectivityManager.TYPE_MOBILE, and type 1 below is TYPE_WIFI.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.getType() == 0;
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo activeNetworkInfo = getActiveNetworkInfo(context);
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.getType() == 1;
    }

    public static HashMap buildPrivacyHeader(String userId, String deviceId, String accessToken) {
        HashMap hashMap = new HashMap();
        // All three headers are set, or none are. If any value is empty, an empty map is returned,
        // never null.
        if (!TimeUtils.isEmptyText((CharSequence) userId) && !TimeUtils.isEmptyText((CharSequence) deviceId) && !TimeUtils.isEmptyText((CharSequence) accessToken)) {
            hashMap.put("Authorization", "Bearer " + accessToken);
            hashMap.put("userId", userId);
            hashMap.put("deviceId", deviceId);
            return hashMap;
        }
        CoreLogger.logInfo("N_UTIL", "getPrivacyHeader: Error: some parameters are empty", "");
        return hashMap;
    }
}
