/*
 * Callback for reporting errors and events, each with a numeric code and message.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;

public interface ErrorNotifier {
    void notifyError(Context context, int code, String message);

    void notifyEvent(Context context, int code, String message);
}
