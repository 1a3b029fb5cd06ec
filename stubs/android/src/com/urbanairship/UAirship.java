// Stand-in for the Airship SDK (com.urbanairship, not served on Maven Central): the called members only.
// takeOff readies one shared instance at once (on the calling thread), then creates the channel. It keeps the
// channel, the named user and the tracked events in memory; a push message handed to
// getPushManager().deliverPush(...) goes to the registered listeners.
package com.urbanairship;

import android.app.Application;

import com.urbanairship.actions.DeepLinkListener;
import com.urbanairship.analytics.Analytics;
import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.contact.Contact;
import com.urbanairship.push.PushManager;

public class UAirship {
    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    private static volatile UAirship sharedAirship;

    private final Application application;
    private final AirshipConfigOptions airshipConfigOptions;
    private final AirshipChannel channel = new AirshipChannel();
    private final PushManager pushManager;
    private final Analytics analytics = new Analytics();
    private final Contact contact = new Contact();
    private DeepLinkListener deepLinkListener;

    private UAirship(Application application, AirshipConfigOptions options) {
        this.application = application;
        this.airshipConfigOptions = options;
        this.pushManager = new PushManager(application);
    }

    public static synchronized void takeOff(Application application, AirshipConfigOptions options, OnReadyCallback readyCallback) {
        if (sharedAirship != null) {
            return;
        }
        sharedAirship = new UAirship(application, options == null ? new AirshipConfigOptions.Builder().build() : options);
        if (readyCallback != null) {
            readyCallback.onAirshipReady(sharedAirship);
        }
        sharedAirship.channel.create();
    }

    public static UAirship shared() {
        if (sharedAirship == null) {
            throw new IllegalStateException("Take off must be called before shared()");
        }
        return sharedAirship;
    }

    /** Ends the shared instance, so that the next takeOff starts afresh (as a new process would). */
    public static synchronized void land() {
        sharedAirship = null;
    }

    /** The package manager of the application that took off. */
    public static android.content.pm.PackageManager getPackageManager() {
        return shared().application.getPackageManager();
    }

    public AirshipConfigOptions getAirshipConfigOptions() { return airshipConfigOptions; }

    public AirshipChannel getChannel() { return channel; }

    public PushManager getPushManager() { return pushManager; }

    public Analytics getAnalytics() { return analytics; }

    public Contact getContact() { return contact; }

    public void setDeepLinkListener(DeepLinkListener listener) { this.deepLinkListener = listener; }

    /** Hands a deep link to the registered listener; false when none handled it. */
    public boolean deepLink(String deepLink) {
        return deepLinkListener != null && deepLinkListener.onDeepLink(deepLink);
    }
}
