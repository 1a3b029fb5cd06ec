/*
 * Provides one shared, lazily created instance that reads and writes a network-controller flag
 * kept in DataStore2. Requests are queued through a new RequestHandler only when that flag is on.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;

public class NetworkConnectivityManager {

    private static NetworkConnectivityManager sInstance;

    public static NetworkConnectivityManager getInstance() {

        // Double-checked locking: the lock is taken only while no instance exists, and the second
        // check stops two threads from both creating one.
        if (sInstance == null) {
            //if there is no instance available... create new one
            synchronized (NetworkConnectivityManager.class) {
                if (sInstance == null) {
                    sInstance = new NetworkConnectivityManager();
                }
            }
        }
        return sInstance;
    }

    public void setNetworkEnabled(boolean enabled, Context context) {
        DataStore2.setNetworkControllerState(context, enabled);
    }

    public boolean isNetworkEnabled(Context context) {
        return DataStore2.isNetworkControllerState(context);
    }

    public boolean submitRequest(final Context context, final DeRequest deRequest, final NetworkResultListener deNetworkResultListener) {

        // A null context or a disabled controller flag rejects the request with false, and nothing
        // is queued. Otherwise the result comes from addRequest.
        if (context != null && isConnectivityReady(context)) {
            return new RequestHandler(context).addRequest(deRequest, deNetworkResultListener);
        }
        CoreLogger.logInfo("NCR", "addRequest", "Failed to add request. NWController state - " + isConnectivityReady(context));
        return false;
    }

    public boolean isConnectivityReady(Context context) {
        // Reads the same flag as isNetworkEnabled, so the two always agree.
        return DataStore2.isNetworkControllerState(context);
    }

    public void setNetworkState(boolean state, Context context) {
        // Writes a separate error-state flag, not the controller flag that gates submitRequest.
        DataStore2.setNetworkDemErrorState(context, state);
    }

    public interface NetworkResultListener {
        void onNetworkResult(DeResponse deResponse, Context context);
    }
}
