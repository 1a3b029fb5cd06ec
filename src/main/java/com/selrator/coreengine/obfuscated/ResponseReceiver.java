/*
 * Delivers results sent to this ResultReceiver through the given Handler: the "RESPONSE"
 * Serializable in the result Bundle is cast to DeResponse and passed to the RequestHandler, and
 * the result code is ignored.
 */
package com.selrator.coreengine.obfuscated;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class ResponseReceiver extends ResultReceiver {

    private RequestHandler callback;

    public ResponseReceiver(Handler handler, RequestHandler callback) {
        super(handler);
        this.callback = callback;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        DeResponse response = (DeResponse) resultData.getSerializable("RESPONSE");
        callback.onResponse(response);
    }
}
