package com.selrator.coreengine.obfuscated;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.NonNull;

/**
 * This reusable class represents custom Foreground channel for the app. Instance of this class helps to maintain a notification creation to be displayed on the system tray. It helps to create and build the foreground notification through its configuration (title, description, icon) as desired in the app context.
 */
public class ForegroundNotifier extends ContextWrapper {

    @NonNull private Context context;
    private String channelId;
    private NotificationManager notificationManager;

    /**
     * NotificationChannel exists only from API 26. With the lint check suppressed, callers must
     * not construct this class on older devices.
     */
    @SuppressLint("NewApi")
    public ForegroundNotifier(@NonNull Context context, @NonNull String channelId, @NonNull String channelName, int importance) {
        super(context);
        this.context = context;
        this.channelId = channelId;

        createChannel(channelName,importance);

    }

    @SuppressLint("NewApi")
    public void createChannel(String channelName, int importance) {

        NotificationChannel foregroundChannel = new NotificationChannel(channelId, channelName, importance);
        // Called from the constructor, so the channel exists before any notification is built.
        getNotificationManager().createNotificationChannel(foregroundChannel);
    }

    private NotificationManager getNotificationManager() {
        // Looked up once and cached for later calls.
        if (notificationManager == null)
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        return notificationManager;
    }

    @SuppressLint("NewApi")
    public Notification.Builder buildNotification(String contentTitle, String contentText, PendingIntent pendingIntent, int iconId) {
        // Returns the builder unbuilt so callers can add more options. setOngoing keeps the user
        // from swiping it away.
        return new Notification.Builder(this, channelId)
            .setSmallIcon(iconId)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setOngoing(true)
            .setContentIntent(pendingIntent);
    }

}
