/*
 * Runs HTTP requests off the caller's thread. enqueueRequest packs a DeRequest and a receiver into
 * an intent and hands it to JobIntentService. onHandleWork later unpacks them, runs the request
 * with HttpUploadClient and sends the DeResponse back through the receiver under the key RESPONSE.
 * Any failure in onHandleWork is only logged, so the receiver gets no callback in that case.
 */
package com.selrator.coreengine.networking.webservices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.core.app.JobIntentService;

import com.selrator.coreengine.obfuscated.CoreLogger;
import com.selrator.coreengine.obfuscated.DeRequest;
import com.selrator.coreengine.obfuscated.DeResponse;
import com.selrator.coreengine.obfuscated.HttpUploadClient;
import com.selrator.coreengine.obfuscated.ResponseReceiver;

import java.net.ProtocolException;

public class NetworkingJobIntentService extends JobIntentService {
    /**
     * Returns false and enqueues nothing when receiver is null. The request itself is not checked
     * here.
     */
    public static boolean enqueueRequest(DeRequest request, ResponseReceiver receiver,
                                         Context context) {
        if (receiver == null) {
            CoreLogger.logError("NJIS", "addRequest", "Error: no receiver");
            return false;
        }
        Intent work = new Intent(context, NetworkingJobIntentService.class);
        work.putExtra("REQUEST", request);
        work.putExtra("RECEIVER", receiver);
        // JobIntentService expects one job id for every enqueue of a given service class. 20200506
        // is also the result code that onHandleWork sends to the receiver.
        JobIntentService.enqueueWork(context, NetworkingJobIntentService.class, 20200506, work);
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleWork(Intent intent) {
        DeRequest request;
        ResultReceiver receiver;
        try {
            // Both extras must be present. Otherwise the ProtocolException below is caught by the
            // same handler as any request failure, and nothing is sent.
            if (intent.hasExtra("REQUEST") && intent.hasExtra("RECEIVER")) {
                request = (DeRequest) intent.getSerializableExtra("REQUEST");
                receiver = (ResultReceiver) intent.getParcelableExtra("RECEIVER");
            } else {
                throw new ProtocolException("Missing DERequest or ResultReceiver");
            }
            HttpUploadClient client = new HttpUploadClient();
            DeResponse response = client.executeRequest(request, getApplicationContext());
            Bundle responseBundle = new Bundle();
            responseBundle.putSerializable("RESPONSE", response);
            receiver.send(20200506, responseBundle);
        } catch (Exception e) {
            CoreLogger.logInfo("NJIS", "onHandleWork",
                               "Exception: " + e.getLocalizedMessage());
        }
    }

}
