/*
 * Accepts DeRequests for sending and routes their responses back to a listener. addRequest checks
 * the context, the request and current connectivity against the request's NetworkType. It then
 * records the request id in a set shared by all instances, so the same id cannot be in flight
 * twice. IMMEDIATE requests run on a new thread through HttpUploadClient with this handler as the
 * callback; the rest are queued to NetworkingJobIntentService with a ResponseReceiver on the main
 * looper. onResponse hands each response to the stored listener and clears its id from the pending
 * set.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selrator.coreengine.networking.webservices.NetworkingJobIntentService;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RequestHandler {
    /**
     * Only one listener is kept. Each accepted addRequest overwrites it, so all responses go to the
     * most recent listener.
     */
    private NetworkConnectivityManager.NetworkResultListener responseListener;
    private final RequestHandler self;
    private final Context context;
    /**
     * Static, so ids are shared across every RequestHandler. It is a concurrent key set because
     * ids are added here and removed from the worker thread and in onResponse.
     */
    private static final Set pendingRequestIds = ConcurrentHashMap.newKeySet();
    private static final String TAG = "WSH";

    public RequestHandler(Context context) {
        this.context = context;
        this.self = this;
    }

    public boolean addRequest(DeRequest deRequest, NetworkConnectivityManager.NetworkResultListener responseListener) {
        boolean isNetworkAllowed = false;
        if (context == null) {
            CoreLogger.logError(TAG, "addRequest", "Error: Context is null");
            return false;
        }
        if (deRequest == null) {
            CoreLogger.logError(TAG, "addRequest", "Error: deRequest is null");
            return false;
        }
        // ANY accepts either Wi-Fi or mobile. Any other NetworkType value never passes.
        if ((deRequest.getNetworkType() == NetworkType.ANY && (NetworkUtils.isWifiConnected(context) || NetworkUtils.isMobileConnected(context)))
                || (deRequest.getNetworkType() == NetworkType.WIFI && NetworkUtils.isWifiConnected(context))
                || (deRequest.getNetworkType() == NetworkType.MOBILEDATA && NetworkUtils.isMobileConnected(context))) {
            isNetworkAllowed = true;
        } else {
            CoreLogger.logError(TAG, "addRequest", "Error: network is not matched");
        }
        if (!isNetworkAllowed) {
            return false;
        }

        //add request into pending request set
        if (!pendingRequestIds.add(deRequest.getRequestId())) {
            CoreLogger.logError(TAG, "addRequest", "Error: deRequest is with this requestId is already pending. Request Id: "
                    + deRequest.getRequestId());
            return false; // this requestID already present
        }
        CoreLogger.logError(TAG, "addRequest", "deRequest is added with Request Id: " + deRequest.getRequestId());
        // Stored only after every check passes, so a rejected request keeps the previous listener.
        this.responseListener = responseListener;
        boolean isSuccess = true;
        if (deRequest.getPriority() == DispatchPriority.IMMEDIATE) {
            new Thread(() -> {
                try {
                    new HttpUploadClient().executeWithCallback(deRequest, self, context);
                } catch (RuntimeException e) {
                    pendingRequestIds.remove(deRequest.getRequestId());
                    throw e;
                }
            }).start();
        } else {
            isSuccess = NetworkingJobIntentService.enqueueRequest(
                    deRequest, new ResponseReceiver(new Handler(Looper.getMainLooper()), this), context);
            // When enqueueing fails the id is freed and false is returned. The IMMEDIATE path
            // always returns true because the thread's outcome is not awaited.
            if (!isSuccess) {
                pendingRequestIds.remove(deRequest.getRequestId());
            }
        }
        return isSuccess;
    }

    public boolean onResponse(DeResponse deResponse) {
        boolean isSuccess = false;
        // With no listener the response is not delivered, the id stays pending and false is
        // returned.
        if (responseListener != null) {
            responseListener.onNetworkResult(deResponse, context);
            if (pendingRequestIds.remove(deResponse.getRequestId())) {
                CoreLogger.logError("WSH", "onResponse", "Request Id: " + deResponse.getRequestId() + " removed from pending requests.");
            } else {
                CoreLogger.logInfo("WSH", "onResponse", "Request Id: " + deResponse.getRequestId() + " NOT CONTAINED in pending requests.");
            }

            isSuccess = true;
        }
        return isSuccess;
    }
}
