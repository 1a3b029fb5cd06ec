/*
 * Location-type foreground service that hosts trip detection and trip recording. On creation it
 * posts a detection notification, taken from the app's event listener when one supplies it and
 * otherwise built by default. startDriveDetection creates the detector. startTripRecording swaps
 * in the recording notification, creates the recorder and registers a receiver for the stop-trip
 * broadcast. When that broadcast arrives, the recorder gets the termination reason, the receiver
 * is removed, an objection broadcast goes out, and the notification and recorder are cleaned up. A
 * static state field, written by the state callback and read through getState, lets callers query
 * the service without binding.
 */
package com.selrator.coreengine.driving;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.selrator.coreengine.beans.CoreEngineError;
import com.selrator.coreengine.common.ErrorManager;
import com.selrator.coreengine.obfuscated.CoreLogger;
import com.selrator.coreengine.obfuscated.EventInfoConverter;
import com.selrator.coreengine.obfuscated.ForegroundNotifier;
import com.selrator.coreengine.obfuscated.PreferenceFacade;
import com.selrator.coreengine.obfuscated.ServiceState;
import com.selrator.coreengine.obfuscated.ServiceStateService;
import com.selrator.coreengine.obfuscated.TimeUtils;
import com.selrator.coreengine.obfuscated.TripDetectionManager;
import com.selrator.coreengine.obfuscated.WeakBinder;

/**
 * Foreground service that runs drive detection and trip recording while showing
 * a foreground notification to the user.
 */
public class CoreEngineForegroundService extends ServiceStateService {
    private static final String TAG = "CEFGS";
    /**
     * Returned from onBind. It is set to null in clearForegroundState, so any bind after cleanup
     * receives null.
     */
    private IBinder mBinder = new WeakBinder(this);
    /**
     * Static, so it is shared by all instances and outlives them. It starts as NOT_STARTED and
     * changes only through onServiceStateChanged.
     */
    private static com.selrator.coreengine.obfuscated.ServiceState state = com.selrator.coreengine.obfuscated.ServiceState.NOT_STARTED;

    private TripDetectionManager driveDetector;
    private TripRecordingController tripRecorder;
    /**
     * Non-null only between startTripRecording and the stop broadcast or onDestroy. Both of those
     * paths unregister it and clear it.
     */
    BroadcastReceiver tripReceiver;
    /**
     * Copied from the OBJECTION extra of the stop broadcast, and 0 until one arrives.
     * broadcastToDrivingEngine forwards it.
     */
    private int mObjection;

    /**
     * Fallback used when no {@link CoreEngineManager.ICoreEngineEventListener} provides a notification.
     * @return returns true if notification is displayed and false if there is an error
     */
    private boolean startDefaultForeground(String contentTitle, String contentText) {
        boolean isStarted = false;

        try {
            Intent notificationIntent = getPackageManager().
                    getLaunchIntentForPackage(getPackageName());
            // From Android 12 (S) on, a PendingIntent must declare its mutability, so FLAG_MUTABLE
            // is added there; older releases get only FLAG_UPDATE_CURRENT. The fixed request code
            // 1001 means repeated calls reuse one PendingIntent and update it.
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(this, 1001, notificationIntent,
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new ForegroundNotifier(this,
                    "COREENGINEFOREGROUNDSERVICE_ID",
                    "COREENGINEFOREGROUNDSERVICE_NAME",
                    NotificationManager.IMPORTANCE_DEFAULT).buildNotification(
                    contentTitle,contentText,pendingIntent,getApplicationInfo().icon).build();
            // Same ID as the listener path in startForegroundNotification. A later startForeground
            // call therefore replaces the current notification instead of adding a second one.
            int NOTIFICATION_ID = 20180608;
            CoreLogger.logError(TAG,"startDefaultForeground","calling startForeground");
            // The three-argument startForeground with a type needs API 29 or later. It declares
            // this as a location foreground service.
            startForeground(NOTIFICATION_ID, notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
            isStarted = true;
            CoreLogger.logError(TAG, "startDefaultForeground", "Use PendingIntent done");
        } catch (Exception e) {
            CoreLogger.logInfo(TAG, "startDefaultForeground", "Exception: " + e.getLocalizedMessage());
        }

        return isStarted;
    }
    private void clearForegroundState() {
        try {
            CoreLogger.logError(TAG, "clearFGS", "");

            // Only logs. The detector is not stopped here, so stopDriveDetection must be called to
            // stop detection.
            if(driveDetector != null) {
                CoreLogger.logError(TAG, "clearFGS", "Error: DriveDetection in on");
            }

            // Stop foreground service notification and leave
            stopForegroundNotification();

            if(tripRecorder != null) {
                // Runs after the notification is removed, whatever the detector state.
                tripRecorder.cleanup();
            }

            mBinder = null;
            CoreLogger.logError(" State: " + TAG, "clearFGS", "Cleaned up after current Trip");
        } catch (Exception e) {
            CoreLogger.logInfo(TAG, "clearFGS", "Exception: " + e.getLocalizedMessage());
        }
        catch (Error e) {
            CoreLogger.logInfo(TAG, "clearFGS", "Error: " + e.getLocalizedMessage());
        }
    }

    /**
     * Returns the application name, or a default title when it is empty.
     */
    private String getNotificationTitle() {
        String name = TimeUtils.getApplicationName(this);
        // isEmpty covers both null and "", so either gives the fixed title.
        if(TextUtils.isEmpty(name)) {
            name = "Driving Engine Service";
        }
        return name;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Need to return IBinder for service bind to work correctly
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false means onRebind is never called for later binds.
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Only warns and publishes error 11004. The service still goes on to call startForeground
        // below.
        if (TimeUtils.areNotificationsDisabled(this)){
            CoreLogger.logError(TAG, "onCreate", "Notifications are disabled!");
            TimeUtils.handleUserFriendlyLogs("Notifications are disabled! \n",this);
            ErrorManager.getInstance().publishError(new CoreEngineError(11004,
                    "Warning: Notifications are disabled. As a result, foreground services may be affected." +
                            " Trip Detection and Recording\u00a0may become inconsistent unless enabled again."));
        }
        // State 1 selects the detection notification. If the default is used, its title is empty
        // and its text is "Detecting a Trip".
        boolean bIsStarted =startForegroundNotification("", "Detecting a Trip", 1);

        CoreLogger.logError(" State: " + TAG, "onCreate",
                "Foreground Service started; start notification status: " + bIsStarted + " , State = Drive Detections " + "-" + " 1");
    }

    @Override
    public void onDestroy() {
        CoreLogger.logError(" State: " + TAG, "onDestroy", "Foreground Service stopped");
        if (tripReceiver != null) {
            try {
                // Guarded because unregistering a receiver that is no longer registered throws.
                unregisterReceiver(tripReceiver);
                tripReceiver = null;
            } catch (Exception e) {
                CoreLogger.logInfo(TAG, "onDestroy", "Exception: " + e.getLocalizedMessage());
            }
        }
        // Cleanup runs before super.onDestroy so the notification and recorder are released while
        // the service is still alive.
        clearForegroundState();
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        CoreLogger.logError(TAG,"onStartCommand","StartId: " + startId);
        // With no manager context nothing can be run, so the service stops itself.
        // START_NOT_STICKY also stops the system from recreating it after it is killed.
        if (CoreEngineManager.getContext() == null) {
            CoreLogger.logError(" State: " + TAG, "onStartCommand", "Context null - Stopping startId : " + startId);
            stopSelf();
        }

        return Service.START_NOT_STICKY;
    }

    @Override
    public void onTrimMemory(int level) {
        try {
            // System.gc() is only a request to the runtime, so memory may not be freed right away.
            System.gc();
            CoreLogger.logError(TAG, "onTrimMemory", "System.gc() invoked: " + level);
        } catch( Exception e ) {
            CoreLogger.logInfo(TAG,"onTrimMemory", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * @param state 2 requests the trip recording notification, any other value the trip detection one
     */
    private boolean startForegroundNotification(String strTitle, String strMessage, int state) {
        boolean started = false;
        Notification notification = null;
        CoreEngineManager.ICoreEngineEventListener coreEngineEventListener;
        // The listener is consulted only when the manager has a context. Otherwise the default
        // notification is used.
        if (CoreEngineManager.getContext() != null) {
            coreEngineEventListener = CoreEngineManager.getInstance().getCoreEngineEventListener();
            if(coreEngineEventListener != null) {
                // Example: startTripRecording passes 2 and asks for the recording notification,
                // while onCreate passes 1 and asks for the detection one.
                if(state == 2) {
                    notification = coreEngineEventListener.onTripRecordingNotificationReceived();
                }
                else {
                    notification = coreEngineEventListener.onTripDetectionNotificationReceived();
                }
                //Check Existence
                if(notification!=null){
                    TimeUtils.checkNotificationChannelImportance(notification, this);
                }
            }
        }
        // Covers a missing listener, a missing context, and a listener that returned null. In each
        // case strTitle and strMessage build the default notification.
        if(notification == null) {
            started = startDefaultForeground(strTitle, strMessage);
        }
        else {
            try {
                CoreLogger.logError(TAG,"startForegroundNotification","calling startForeground");
                // Same notification ID and type as the default path, so switching from detection
                // to recording replaces the visible notification.
                startForeground(20180608, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
                started = true;
            }catch(Exception e) {
                CoreLogger.logInfo(TAG, "startForegroundNotification", "Exception: " + e.getLocalizedMessage());
            }
        }
        return started;
    }

    public void startDriveDetection(boolean isManualStart) {
        Context context = CoreEngineManager.getContext();
        if(context!= null) {
            CoreLogger.logError(TAG, "startDriveDetection", "start");
            // Does nothing when the manager has no context.
            driveDetector = new TripDetectionManager(context);
            driveDetector.startDriveDetection(isManualStart);
            CoreEngineManager.getInstance().getEngineMode();
        }
    }

    public void stopDriveDetection() {
        if(driveDetector != null) {
            CoreLogger.logError(TAG, "stopDriveDetection", "calling stopDriveDetection");
            driveDetector.stopDriveDetection();
        }
        // Cleared even when detection was never started. clearForegroundState then sees null and
        // skips its warning.
        driveDetector = null;
        CoreLogger.logError(" State: " + TAG, "stopDriveDetection", "done");
    }


    public void stopForegroundNotification() {
        CoreLogger.logError(TAG,"stopForegroundNotification","Foreground Notification is stopped with Timestamp - " + System.currentTimeMillis());
        // The removal time is saved under "notificationTs" before stopForeground runs, so it is
        // recorded even if that call fails.
        PreferenceFacade.putToPreference(getApplicationContext(),"notificationTs",System.currentTimeMillis());

        try{
            CoreLogger.logInfo(TAG,"stopForegroundNotification","calling stopForeground");
            // true also removes the notification, not just the foreground status.
            stopForeground(true);
        } catch (Exception e) {
            CoreLogger.logInfo(TAG, "stopForegroundNotification", "Exception: " + e.getLocalizedMessage());
        }
    }

    public boolean startTripRecording(Location location, long tripStartTime) {
        // Example title: an app named "Maps" gives "Maps is running". The result is only logged,
        // and recording goes ahead even if no notification was shown.
        boolean isStarted = startForegroundNotification(getNotificationTitle().concat(" is running"),"Tap here for more information." , 2);

        CoreLogger.logError(" State: " + TAG, "startTripRecording",
                "Foreground Service notification state : " + isStarted + " , State = Trip Recording " + "-" + " 2");

        if(!isStarted) CoreLogger.logError(TAG, "startTripRecording.", "Fail to start notification for trip recording");
        tripReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast must have the stop-trip action and carry extras. Any other intent
                // is ignored.
                if(intent!= null && intent.getAction() != null && intent.getAction().equals(EventInfoConverter.ACTION_STOP_TRIP)
                        && intent.getExtras() != null) {
                    CoreLogger.logError(TAG, "callbackServiceBroadcastReceiver.onReceive", "2. Stopping trip");
                    int reason = intent.getExtras().getInt("terminationId");
                    // The reason passed on is the terminationType extra. getInt returns 0 when the
                    // extra is absent.
                    reason = intent.getExtras().getInt("terminationType");
                    // A missing OBJECTION extra gives 0, which is then broadcast as is.
                    mObjection = intent.getExtras().getInt("OBJECTION");
                    if(tripRecorder!= null) {
                        tripRecorder.onTripRecordingStopped(reason);
                    }
                    // The recorder is told the reason first. stopTripRecording then unregisters
                    // this receiver and calls cleanup on the same recorder.
                    stopTripRecording();
                }
            }
        };

        tripRecorder = new TripRecordingController(CoreEngineManager.getContext());
        IntentFilter callbackServiceBroadcastReceiverFilter = new IntentFilter();
        callbackServiceBroadcastReceiverFilter.addAction(EventInfoConverter.ACTION_STOP_TRIP);
        // Registered before startTrip runs, so a stop broadcast sent while the trip is starting is
        // still received.
        TimeUtils.registerReceiverCompat(this,tripReceiver,callbackServiceBroadcastReceiverFilter,true);

        if(tripRecorder!= null) {
            // The third argument is passed as null.
            tripRecorder.startTrip(location, tripStartTime, null);
            return true;
        }
        return false;
    }

    private boolean stopTripRecording() {
        CoreLogger.logTrace(" State: " + TAG, "stopTripRecording","called");
        try {
            // Also reached from the receiver's own onReceive, so the receiver removes itself. The
            // later onDestroy check finds the field null.
            unregisterReceiver(tripReceiver);
            tripReceiver = null;
        } catch (Exception e) {
            CoreLogger.logInfo(" State: " + TAG, "stopTripRecording", "Exception : " + e.getLocalizedMessage());
        }

        // The objection broadcast is sent before cleanup, so it goes out even if
        // clearForegroundState fails partway.
        broadcastToDrivingEngine();
        clearForegroundState();

        return true;
    }

    private void broadcastToDrivingEngine(){
        CoreLogger.logInfo(TAG,"broadcastToDrivingEngine", "action: ACTION_ADD_OBJECTION: mObjection=" + mObjection);
        Intent intent = new Intent(EventInfoConverter.ACTION_ADD_OBJECTION);
        // Sends the value taken from the most recent stop broadcast, or 0 if there was none.
        intent.putExtra("OBJECTION", mObjection);
        getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Reads the static field, so it reflects the last state reported by any instance, even after
     * that instance is destroyed.
     */
    public static com.selrator.coreengine.obfuscated.ServiceState getState() {
        return state;
    }

    @Override
    protected void onServiceStateChanged(com.selrator.coreengine.obfuscated.ServiceState state)
    {
        // Writes the shared static field that getState reads.
        CoreEngineForegroundService.state = state;
    }
}
