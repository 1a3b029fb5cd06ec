/*
 * Answers connectivity questions from ConnectivityManager's active network, and builds an
 * authorization header map from user, device and token strings.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;

public abstract class NetworkUtils {
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // The result is null when no network is active.
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo activeNetworkInfo = getActiveNetworkInfo(context);
        // False when no network is active, the network is not connected, or its type is not
        // mobile; isWifiConnected applies the same checks for Wi-Fi.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo activeNetworkInfo = getActiveNetworkInfo(context);
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static HashMap buildPrivacyHeader(String userId, String deviceId, String accessToken) {
        HashMap hashMap = new HashMap();
        // All three values must be non-empty, or an empty map is returned and the failure is
        // logged. Example: token "abc" gives Authorization "Bearer abc".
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
