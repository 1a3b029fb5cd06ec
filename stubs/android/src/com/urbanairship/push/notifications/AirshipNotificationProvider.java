// Stand-in for the Airship SDK (com.urbanairship, not served on Maven Central): the called members only.
// Builds a plain notification (title, alert, the configured icon) on the message's channel.
package com.urbanairship.push.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.push.PushMessage;

public class AirshipNotificationProvider implements NotificationProvider {
    public static final String DEFAULT_NOTIFICATION_CHANNEL = "com.urbanairship.default";

    private final Context context;
    private final AirshipConfigOptions configOptions;

    public AirshipNotificationProvider(Context context, AirshipConfigOptions configOptions) {
        this.context = context;
        this.configOptions = configOptions;
    }

    @Override
    public Notification onCreateNotification(PushMessage message) {
        String channel = message.getNotificationChannel(DEFAULT_NOTIFICATION_CHANNEL);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(channel) == null) {
            manager.createNotificationChannel(new NotificationChannel(channel, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Only the title, alert, summary and icon are set here; the Airship provider also builds
        // from the message's other fields, such as its actions payload and notification style.
        return new NotificationCompat.Builder(context, channel)
                .setContentTitle(message.getTitle())
                .setContentText(message.getAlert())
                .setSubText(message.getSummary())
                .setSmallIcon(configOptions.notificationIcon)
                .build();
    }
}
