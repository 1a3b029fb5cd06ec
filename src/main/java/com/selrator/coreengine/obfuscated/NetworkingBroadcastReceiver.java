/*
 * Turns network-response broadcasts into CoreEngineError 40002, "Invalid / Expired token.", with
 * the server code and message as extra info, and publishes it through ErrorManager on the main
 * thread. Any action other than the 401 action reports -1 and "HTTP ERROR". The 401 action first
 * disables networking through NetworkConnectivityManager and reports only if it then reads as
 * disabled, after which setNetworkState(true) is called.
 */
package com.selrator.coreengine.obfuscated;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.selrator.coreengine.beans.CoreEngineError;
import com.selrator.coreengine.common.ErrorManager;

/**
 * Publishes core engine errors for failed network responses.
 */
public class NetworkingBroadcastReceiver extends BroadcastReceiver {
    /**
     * Bound to the main looper, so publishing runs on the main thread whatever thread delivered
     * the broadcast.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onReceive(Context context, Intent intent) {
        CoreLogger.logError("NWBR", "NetworkingBroadcastReceiver::onReceive", "Network Response error");
        if (intent == null) {
            return;
        }

        String action = intent.getAction();

        if (!action.equals("com.selrator.coreEngine.networking.webservices.WebServiceHelper.ACTION_HTTP_CODE_401")) {
            sendInvalidTokenError(-1, "HTTP ERROR");
        } else {
            NetworkConnectivityManager.getInstance().setNetworkEnabled(false, context);
            if (!NetworkConnectivityManager.getInstance().isNetworkEnabled(context)) {
                // With extras present, a missing HttpCode becomes 0 and a missing HttpMessage
                // becomes null.
                if (intent.getExtras() != null) {
                    sendInvalidTokenError(intent.getIntExtra("HttpCode", 0), intent.getStringExtra("HttpMessage"));
                } else {
                    sendInvalidTokenError(-1, "HTTP ERROR");
                }

                NetworkConnectivityManager.getInstance().setNetworkState(true, context);
            }
        }
    }

    private void sendInvalidTokenError(int httpCode, String httpMessage) {
        CoreEngineError error = new CoreEngineError(40002, "Invalid / Expired token.");
        error.addAdditionalInfo("ServerErrorCode", httpCode);
        error.addAdditionalInfo("ServerErrorDescription", httpMessage);

        publishOnMainThread(error);
    }

    /**
     * Posts the error to the main thread for publishing.
     *
     * @param error - CoreEngineError obj
     */
    private void publishOnMainThread(final CoreEngineError error) {
        // Posting defers publishing until the main thread runs the task, after onReceive has
        // returned if onReceive is on that thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    ErrorManager.getInstance().publishError(error);
                }
            }
        });
    }
}
