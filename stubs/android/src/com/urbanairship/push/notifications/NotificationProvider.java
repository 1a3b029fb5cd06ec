// Stand-in for the Airship SDK (com.urbanairship, not served on Maven Central): the called members only.
package com.urbanairship.push.notifications;

import android.app.Notification;

import com.urbanairship.push.PushMessage;

public interface NotificationProvider {
    Notification onCreateNotification(PushMessage message);
}
