// Stand-in for the Airship SDK (com.urbanairship, not served on Maven Central): the called members only.
// deliverPush(message) stands for a push arriving: with an alert and user notifications on, the notification
// provider's notification is posted and the notification listener told; then every push listener gets the message.
package com.urbanairship.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.urbanairship.push.notifications.NotificationProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class PushManager {
    private final Context context;
    private final List<PushListener> pushListeners = new CopyOnWriteArrayList<>();
    private final List<PushTokenListener> pushTokenListeners = new CopyOnWriteArrayList<>();
    private final AtomicInteger notificationIds = new AtomicInteger(1000);
    private volatile boolean userNotificationsEnabled;
    private volatile NotificationListener notificationListener;
    private volatile NotificationProvider notificationProvider;
    private volatile String pushToken;

    public PushManager(Context context) { this.context = context; }

    public boolean isUserNotificationsEnabled() { return userNotificationsEnabled; }

    public void setUserNotificationsEnabled(boolean enabled) { this.userNotificationsEnabled = enabled; }

    public void addPushListener(PushListener listener) { pushListeners.add(listener); }

    public void addPushTokenListener(PushTokenListener listener) { pushTokenListeners.add(listener); }

    public NotificationListener getNotificationListener() { return notificationListener; }

    public void setNotificationListener(NotificationListener listener) { this.notificationListener = listener; }

    public NotificationProvider getNotificationProvider() { return notificationProvider; }

    public void setNotificationProvider(NotificationProvider provider) { this.notificationProvider = provider; }

    public String getPushToken() { return pushToken; }

    /** A new token from the push provider: kept and handed to the token listeners. */
    public void onPushTokenUpdated(String token) {
        pushToken = token;
        for (PushTokenListener listener : pushTokenListeners) {
            listener.onPushTokenUpdated(token);
        }
    }

    public void deliverPush(PushMessage message) {
        boolean posted = false;
        if (userNotificationsEnabled && message.getAlert() != null && notificationProvider != null) {
            Notification notification = notificationProvider.onCreateNotification(message);
            int id = notificationIds.incrementAndGet();
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
            posted = true;
            if (notificationListener != null) {
                notificationListener.onNotificationPosted(new NotificationInfo(message, id, null));
            }
        }
        for (PushListener listener : pushListeners) {
            listener.onPushReceived(message, posted);
        }
    }
}
