/*
 * Process-wide entry point that a host app drives through static setup calls and a lazily created
 * singleton wrapping one CoreEngine. The host stores a context with setContext, then getInstance
 * builds the manager, which records SDK version data and removes a database named DE. Credentials
 * enter through setUserInfo, are kept in DataStore2 (all but the org id encrypted), and are
 * checked again by startEngine and startSimulation before either does its work. startEngine runs
 * an ordered chain of checks that publish CoreEngineError values through ErrorManager, then starts
 * the engine and heartbeat; shutdownEngine sets the user shutdown flags, cancels the heartbeat
 * alarm and destroys the engine. Simulation, manual recording and listener registration are
 * forwarded to the same CoreEngine.
 */
package com.selrator.coreengine.driving;

import android.app.Notification;
import android.content.Context;
import android.hardware.Sensor;
import android.provider.Settings;
import android.text.TextUtils;

import com.selrator.coreengine.beans.CoreEngineError;
import com.selrator.coreengine.beans.CoreEngineEventInfo;
import com.selrator.coreengine.beans.CoreEngineTripInfo;
import com.selrator.coreengine.beans.CoreEngineUserInfo;
import com.selrator.coreengine.common.ErrorManager;
import com.selrator.coreengine.constants.CoreEngineEnvironment;
import com.selrator.coreengine.constants.CoreEngineMode;
import com.selrator.coreengine.heartbeat.common.HeartbeatController;
import com.selrator.coreengine.obfuscated.AlarmHelper;
import com.selrator.coreengine.obfuscated.BatteryUtils;
import com.selrator.coreengine.obfuscated.CoreEngineJobScheduler;
import com.selrator.coreengine.obfuscated.CoreLogger;
import com.selrator.coreengine.obfuscated.DEEncryptionManager;
import com.selrator.coreengine.obfuscated.DataStore2;
import com.selrator.coreengine.obfuscated.TimeUtils;
import com.selrator.coreengine.obfuscated.EngineStatusUtil;
import com.selrator.coreengine.obfuscated.FileUtils;
import com.selrator.coreengine.obfuscated.FilePaths;
import com.selrator.coreengine.obfuscated.HeartbeatManager;
import com.selrator.coreengine.obfuscated.MockTripManager;
import com.selrator.coreengine.obfuscated.NetworkConnectivityManager;
import com.selrator.coreengine.obfuscated.PermissionErrorChecker;
import com.selrator.coreengine.obfuscated.PreferenceFacade;
import com.selrator.coreengine.obfuscated.RemoteConfigManager;
import com.selrator.coreengine.obfuscated.TripStartValidator;
import com.selrator.coreengine.obfuscated.UploadType;
import com.selrator.coreengine.tripinitiator.geofence.GeofenceUtil;
import com.selrator.sensor.listener.ISensorProvider;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/**
 * Process-wide facade over CoreEngine. A context must be stored through setContext before
 * getInstance, and only one CoreEngine is created per process.
 */
public class CoreEngineManager {

    private static final String TAG = "CEM";
    /**
     * Lazily created by getInstance and never replaced afterwards, so every caller shares one
     * manager and one CoreEngine.
     */
    private static CoreEngineManager instance;
    /**
     * First non-null context passed to storeContext; it is never overwritten, and getInstance
     * refuses to build the manager while it is null.
     */
    private static Context appContextStatic;
    /**
     * Application context derived in the constructor, used by instance methods for preferences,
     * files and device checks.
     */
    private final Context appContext;
    /**
     * Null until storeContext runs; then the package name followed by the suffix
     * .rawDataBroadCast.
     */
    public static String rawDataBroadcast;
    /**
     * Built once in the constructor; final, so all forwarding methods reach the same engine
     * object.
     */
    private final CoreEngine drivingEngine;
    /**
     * Static so it can be chosen before the singleton exists; defaults to PROD.
     */
    private static CoreEngineEnvironment environment = CoreEngineEnvironment.PROD;
    /**
     * True only until the first setCoreEngineEnvironment call, which lets that call pick an
     * environment without restarting the engine.
     */
    private static boolean environmentUnset = true;
    /**
     * Set only by setDataExchangeReceiver; null until a non-null receiver is supplied.
     */
    private ICoreEngineDataExchange dataExchangeReceiver;

    /**
     * Event Listeners for broadcasting events to host application
     */
    public interface ICoreEngineEventListener {

        /**
         * Interface method, will be invoked by the CoreEngine SDK to request additional metaData.
         *
         * @return String having additional metaData.
         */
        String onRequestMetaData();

        /**
         * Interface method, will be invoked by the CoreEngineSDK when a driving event happens
         *
         * @param eventInfo Driving event details
         */
        void onEvent(CoreEngineEventInfo eventInfo);

        /**
         * Interface method, will be invoked by the CoreEngineSDK when trip recording starts
         *
         * @param tripInfo : Trip details
         */
        void onRecordingStarted(CoreEngineTripInfo tripInfo);

        /**
         * Interface method, will be invoked by the CoreEngineSDK while a trip is recorded
         *
         * @param tripInfo Trip details
         */
        void onRecordingProgress(CoreEngineTripInfo tripInfo);

        /**
         * Interface method, will be invoked by the CoreEngineSDK when trip recording stops
         *
         * @param tripInfo Trip details
         */
        void onRecordingStopped(CoreEngineTripInfo tripInfo);

        void onError(CoreEngineError error);

        /**
         * Interface method, will be invoked by the CoreEngine SDK when log file is uploaded
         *
         * @param uploadSuccess Boolean value telling whether upload was successful or not
         * @param recordNumber number of records uploaded
         * @param key            key of the uploaded log file
         */
        void onLogUploadResult(boolean uploadSuccess, long recordNumber, String key);

        /**
         * Interface method, will be invoked by the CoreEngineSDK when trip is uploaded
         *
         * @param tripId Id of the trip that was recorded and uploaded
         * @param recordNumber number of records uploaded
         */
        void onTripUploaded(String tripId, long recordNumber);

        /**
         * Interface method, will be invoked by the CoreEngineSDK to get trip detection
         * notification. Upon receiving the interface call back, host-app can create and return the
         * notification to be displayed in foreground service notification view
         *
         * @return created notification to be displayed
         */
        Notification onTripDetectionNotificationReceived();

        /**
         * Interface method, will be invoked by the CoreEngineSDK to get trip recording
         * notification. Upon receiving the interface call back, host-app can create and return the
         * notification to be displayed in foreground service notification view
         *
         * @return created notification to be displayed
         */
        Notification onTripRecordingNotificationReceived();

        /**
         * Interface method, will be invoked by the CoreEngineSDK to get current location
         * request notification. Upon receiving the interface call back, host-app can create and return
         * the notification to be displayed in foreground service notification view
         *
         * @return created notification to be displayed
         */
        Notification onCurrentLocationNotificationReceived();

        /**
         * Interface method, will be invoked by the CoreEngineSDK when an interrupted trip is found
         *
         * @param info Trip details
         */
        void onInterruptedTripFound(CoreEngineTripInfo info);
    }

    /**
     * Switching environments after the first call tears the engine down and rebuilds it. Example:
     * a first call from PROD to STAGING only records STAGING; a later call back to PROD shuts the
     * engine down, deletes everything under FilePaths.basePath, starts the engine again and forces
     * a remote config fetch. Passing the current value does nothing beyond clearing
     * environmentUnset.
     */
    public static void setCoreEngineEnvironment(CoreEngineEnvironment newEnvironment) {
        final CoreEngineEnvironment environmentCopy = environment;
        // The field is updated before the restart so the restarted engine and the config fetch see
        // the new environment.
        environment = newEnvironment;
        if ( environmentCopy != newEnvironment && !environmentUnset) {
            // getInstance throws IllegalStateException here if no context has been stored yet.
            getInstance().shutdownEngine();
            FileUtils.delete(Paths.get(FilePaths.basePath));
            CoreLogger.logError(TAG, "setCoreEngineEnvironment", "Environment changed from: " + environmentCopy + " -> " + newEnvironment);
            getInstance().startEngine();
            RemoteConfigManager.INSTANCE.fetchConfig(appContextStatic, true);
        }
        environmentUnset = false; //Set forever false once the first method call is done
    }

    /**
     * Any value other than PROD counts as staging.
     */
    public static boolean isStagingEnv() {
        return environment != CoreEngineEnvironment.PROD;
    }

    /**
     * Only getInstance calls this, with the stored context. Taking the application context keeps
     * the manager from holding on to the caller's component.
     */
    private CoreEngineManager(Context context) {
        appContext = context.getApplicationContext();
        drivingEngine = new CoreEngine(appContext);
        CoreLogger.logError(" State: CEM" ,"Constructor", "DEMDriving Engine Manager");
        configureProviders(appContext);
        // Runs each time a manager is built; deleteDatabase returns false when no database named
        // DE exists, which only changes the log message.
        if (appContext.deleteDatabase("DE")) {
            CoreLogger.logError(TAG, "CoreEngineManager", "Deleted DE database file on upgrade.");
        } else {
            CoreLogger.logError(TAG, "CoreEngineManager", "No legacy database found to remove.");
        }
    }

    private void configureProviders(Context appContext) {
        // Writes the SDK version digits and library version code into DataStore2 every time the
        // manager is created.
        DataStore2.setSdkVersion(appContext, TimeUtils.getVersionDigits());
        DataStore2.setSdkVersionCode(appContext, TimeUtils.getLibraryVersionCode());
    }

    /**
     * Only the first non-null context is kept; later calls and null are ignored, so the context
     * cannot change after the singleton is built. It is stored as passed; only the constructor
     * converts it to the application context.
     */
    static void storeContext(Context context) {
        if (context != null) {
            if (appContextStatic == null) {
                appContextStatic = context;
                CoreEngineManager.rawDataBroadcast = appContextStatic.getPackageName() + ".rawDataBroadCast";
                CoreLogger.logError(TAG, "setContext", "setContext is called");
            }
        }
    }

    /**
     * Stores the application context used by the engine.
     *
     * @param context application context
     */
    @Deprecated
    public static void setContext(Context context) {
        // Same first-call-wins rule as storeContext.
        storeContext(context);
    }

    /**
     * Removes a fixed set of preference keys. startEngine calls it after its try block, so it runs
     * when the start finishes or throws, but not on the early return false paths.
     */
    private void clearStoredSettings() {
        PreferenceFacade.removeFromPreference(appContext, "RealtimeGPSConfigurationProd");
        PreferenceFacade.removeFromPreference(appContext, "LatestRealtimeGPSConfigurationProd");
        PreferenceFacade.removeFromPreference(appContext, "HFDConfigurationProd");
        PreferenceFacade.removeFromPreference(appContext, "LatestHFDConfigurationProd");
        PreferenceFacade.removeFromPreference(appContext, "SnoozeReleaseTime");
        PreferenceFacade.removeFromPreference(appContext, "SpeedSum");
        PreferenceFacade.removeFromPreference(appContext, "LocCount");
        PreferenceFacade.removeFromPreference(appContext, "LastUpdatedTime");
        PreferenceFacade.removeFromPreference(appContext, "AppId");
        PreferenceFacade.removeFromPreference(appContext, "MaxSpeedReached");
        PreferenceFacade.removeFromPreference(appContext, "activeState");
        PreferenceFacade.removeFromPreference(appContext, "LoggingConfigurationProd");
        PreferenceFacade.removeFromPreference(appContext, "LatestLoggingConfigurationProd");
        PreferenceFacade.removeFromPreference(appContext, "CollisionAMDConfigurationProd");
        PreferenceFacade.removeFromPreference(appContext, "LatestCollisionAMDConfigurationProd");
        PreferenceFacade.removeFromPreference(appContext, "PrefTimeZone");
        PreferenceFacade.removeFromPreference(appContext, "PrefTimeZoneRawOffset");
        PreferenceFacade.removeFromPreference(appContext, "geofence_wakeup_event_data");
        PreferenceFacade.removeFromPreference(appContext, "transition_wakeup_event_data");
        PreferenceFacade.removeFromPreference(appContext, "activity_wakeup_event_data");
    }

    private boolean validateCredentials() {
        // Serializes concurrent validateCredentials calls on this manager; the writers in
        // setUserInfo and validateUserInfo do not take this lock.
        synchronized (this) {
            // User id, device id and scope token are stored encrypted and checked after
            // decryption; the customer id is stored plain. Any one empty value publishes error
            // 60001 and returns false.
            if (TextUtils.isEmpty(DEEncryptionManager.decryptString(DataStore2.getUserId(getContext()))) ||
                    TextUtils.isEmpty(DEEncryptionManager.decryptString(DataStore2.getDeviceId(getContext()))) ||
                    TextUtils.isEmpty(DEEncryptionManager.decryptString(DataStore2.getScopeToken(getContext()))) ||
                    TextUtils.isEmpty(DataStore2.getCustomerId(getContext()))
            ) {
                ErrorManager.getInstance().publishError(new CoreEngineError(60001, "Driving behaviour credentials are not set"));
                CoreLogger.logError(TAG, "checkIDAndToken", "Driving behaviour credentials not set");
                return false;
            }
        }
        return true;
    }

    /**
     * The API for initializing / updating the User info. It stores the credentials inside the SDK and
     * schedules pending uploads unless the engine is disabled.
     *
     * @param eventInfo CoreEngineUserInfo
     * @return false if the user info is invalid or unchanged, or an error occurred
     */
    public boolean setUserInfo(CoreEngineUserInfo eventInfo) {
        // Starts as true, so a null eventInfo skips all storage and still returns true; only a
        // failed validation or an exception turns it false.
        boolean isUploadSettingUp = true;
        try {
            // The app version is recorded on every call, even when the user info is then rejected.
            DataStore2.setAppVersion(getContext(), TimeUtils.getAppVersionName(appContext));
            if (eventInfo != null) {
                // validateUserInfo returns true only when all four fields are non-empty and at
                // least one differs from the stored value.
                isUploadSettingUp = validateUserInfo(eventInfo);
                if (isUploadSettingUp) {
                    // All credentials are written here, including the org id, which
                    // validateUserInfo does not store; the device id also goes into reference
                    // data.
                    DataStore2.setDeviceId(getContext(), DEEncryptionManager.encryptString(eventInfo.deviceId, true));
                    DataStore2.setCustomerId(getContext(), eventInfo.orgId);
                    DataStore2.setUserId(getContext(), DEEncryptionManager.encryptString(eventInfo.userId, true));
                    DataStore2.setReferenceData(getContext(), DEEncryptionManager.encryptString(eventInfo.deviceId, true));
                    DataStore2.setScopeToken(getContext(), DEEncryptionManager.encryptString(eventInfo.token, true));
                    // The token is masked as **** in both logs, while user and device id are
                    // logged after decrypting them back from storage.
                    TimeUtils.handleUserFriendlyLogs("\nSetting Org Id as " + DataStore2.getCustomerId(appContext) + ", appVersion as " +
                        DataStore2.getAppVersion(getContext()) + ", Token as " +
                        "****" + ", UserId as " +
                        DEEncryptionManager.decryptString(DataStore2.getUserId(appContext)) + ", DeviceID as " +
                        DEEncryptionManager.decryptString(DataStore2.getDeviceId(appContext)) + "\n", appContext);

                    CoreLogger.logTrace(TAG, "setUserInfo", "Setting Org Id as " + DataStore2.getCustomerId(appContext) + ", appVersion as " +
                        DataStore2.getAppVersion(getContext()) + ", Token as " +
                        "****" + ", UserId as " +
                        DEEncryptionManager.decryptString(DataStore2.getUserId(appContext)) + ", DeviceID as " +
                        DEEncryptionManager.decryptString(DataStore2.getDeviceId(appContext)));

                    // Enables networking and sets the network state flag to false before forcing a
                    // config fetch with the new credentials.
                    NetworkConnectivityManager.getInstance().setNetworkEnabled(true, appContext);
                    NetworkConnectivityManager.getInstance().setNetworkState(false, appContext);
                    RemoteConfigManager.INSTANCE.fetchConfig(appContext, true);
                    // Pending trip, common event, ADID and raw data uploads are queued only while
                    // the engine is not disabled; a disabled engine keeps the credentials but
                    // queues nothing.
                    if (!EngineStatusUtil.isEngineDisabled()) {
                        List<UploadType> uploadTypes = Arrays.asList(UploadType.UPLOAD_TRIPS, UploadType.UPLOAD_COMMON_EVENT_PAYLOAD,
                            UploadType.UPLOAD_ADID, UploadType.UPLOAD_RAW_DATA);
                        CoreEngineJobScheduler.enqueueJobs(appContext, uploadTypes);
                    } else {
                        CoreLogger.logError(TAG, "setUserInfo", "Can not try to upload, as engine is disabled");
                    }
                }
            }
        } catch (Exception e) {
            // Any exception makes the call return false; values written before the failure stay
            // stored.
            CoreLogger.logInfo(TAG, "setUserInfo", "Exception: " + e.getLocalizedMessage());
            isUploadSettingUp = false;
        }
        return isUploadSettingUp;
    }

    /**
     * The API to get Core Engine SDK Version.
     *
     * @return String
     */
    public static String getVersion() {
        return TimeUtils.getEngineVersion();
    }

    /**
     * Singleton method implementation for Core Engine Manager
     *
     * @return CoreEngineManager
     */
    public static CoreEngineManager getInstance() {
        // Double-checked creation: the unsynchronized test skips locking once an instance exists,
        // and the second test inside the lock stops two threads that both saw null from building
        // two managers.
        if (null == instance) {
            CoreLogger.logError(TAG, "getInstance", "No instance exists : mAppContext : " + appContextStatic);
            // Without a stored context no manager can be built, so the call fails with
            // IllegalStateException instead of returning null.
            if (null == appContextStatic) {
                //As a safety measure, throw an illegal state exception!
                throw new IllegalStateException("You need to call setContext(applicationContext) first; " +
                    "preferably from Application onCreate() method");
            }
            CoreLogger.logError(TAG, "getInstance", "No instance exists : mAppContext : " + appContextStatic);
            synchronized (CoreEngineManager.class) {
                if (instance == null) {
                    CoreLogger.logError(TAG, "getInstance", "Creating new Singleton instance");
                    instance = new CoreEngineManager(appContextStatic);
                }
            }
        }
        return instance;
    }

    public void requestLogs() {
        CoreLogger.logError(TAG, "requestLogs", "");
        if (drivingEngine != null) {
            drivingEngine.requestLogs();
        } else {
            CoreLogger.logInfo(TAG, "requestLogs", "mDrivingEngine is null!!!");
        }
    }

    /**
     * Returns the statically stored context, which is null until storeContext runs; unlike
     * appContext it is reachable without an instance.
     */
    public static Context getContext() {
        return appContextStatic;
    }

    /**
     * Crash detection support means an accelerometer is present. These static checks pass false as
     * the last argument, while startEngine calls the same helpers with true.
     */
    public static boolean isCrashDetectionSupported(Context context) {
        return TimeUtils.isSensorAvailable(context, Sensor.TYPE_ACCELEROMETER, false);
    }

    /**
     * Compatibility depends only on the GPS check.
     */
    public static boolean isDeviceCompatible(Context context) {
        return TimeUtils.isGpsSensorAvailable(context, false);
    }

    /**
     * Phone movement events depend on a gravity sensor being present.
     */
    public static boolean isPhoneMovementEventSupported(Context context) {
        return TimeUtils.isSensorAvailable(context, Sensor.TYPE_GRAVITY, false);
    }

    /**
     * startSimulation and setSensorProvider use this mode to decide whether their action is
     * allowed.
     */
    public CoreEngineMode getEngineMode() {
        return drivingEngine.getMode();
    }

    /**
     * Runs an ordered chain of checks, then starts the engine. Warnings (missing exact-alarm
     * permission, disabled notifications, low storage, missing location or activity permission)
     * are published or logged without stopping the start. Hard failures return false: no GPS, a
     * locale that is not allowed and a disabled engine also shut the engine down, while missing
     * credentials and unavailable Play services return without a shutdown. Any exception returns
     * false.
     */
    public boolean startEngine() {
        boolean started = true;
        try {
            HeartbeatController.INSTANCE.registerErrorCapture();
            boolean alarmPermissionAllowed = AlarmHelper.canUseExactAlarms(appContext);

            if (!alarmPermissionAllowed) {
                ErrorManager.getInstance().publishError(new CoreEngineError(70005, "Schedule Exact Alarm permission not available to setup exact alarm"));
                CoreLogger.logInfo(TAG, "startEngine", "EXACT_ALARM_DENIED");
            }

            // Without GPS the engine is shut down unless it is already in SHUTDOWN mode, and the
            // start is refused.
            if (!TimeUtils.isGpsSensorAvailable(appContext, true)) {
                if (getInstance().getEngineMode() != CoreEngineMode.SHUTDOWN) {
                    shutdownEngine();
                }
                return false;
            }
            // Each sensor is probed only while its stored flag is false; the probe's return value
            // is discarded here.
            if (!DataStore2.isCollisionSupportVerified(appContext)) {
                TimeUtils.isSensorAvailable(appContext, Sensor.TYPE_ACCELEROMETER, true);
            }
            if (!DataStore2.isPhoneMovementSupportVerified(appContext)) {
                TimeUtils.isSensorAvailable(appContext, Sensor.TYPE_GRAVITY, true);
            }
            if (!DataStore2.isGyroscopeSensorAvailable(appContext)) {
                TimeUtils.isSensorAvailable(appContext, Sensor.TYPE_GYROSCOPE, true);
            }
            if (!DataStore2.isBarometerSensorAvailable(appContext)) {
                TimeUtils.isSensorAvailable(appContext, Sensor.TYPE_PRESSURE, true);
            }
            // Read once and used twice: it updates geofence status here and forces heartbeat
            // initialization after the engine starts.
            boolean rebootFlag = TimeUtils.isDeviceRebooted(appContext);
            if (rebootFlag) {
                GeofenceUtil.setGeofenceStatus("addGeofenceOnReboot", appContext);
                CoreLogger.logError(TAG, "startEngine", "Device has rebooted, cleared geofence status");
            }
            // File paths and remote configuration are prepared before the locale and
            // disabled-state checks; this fetch passes false, unlike the forced one in
            // setUserInfo.
            FilePaths.init(appContext, TimeUtils.getApplicationName(appContext), false);
            RemoteConfigManager.INSTANCE.bootRemoteConfigurations(appContext, false);
            RemoteConfigManager.INSTANCE.fetchConfig(appContext, false);
            boolean locEnabled = EngineStatusUtil.isCurrentLocaleAllowed();
            if (!locEnabled) {
                CoreLogger.logInfo(" State: CEM", "startEngine", "Cannot start engine, engine is disabled as : Current locale : " + DataStore2.getDeviceLocale(appContext) + " not supported");
                TimeUtils.handleUserFriendlyLogs("Cannot start engine as engine is disabled as : activeState : " + false + ", locale : " + DataStore2.getDeviceLocale(appContext) + "\n", appContext);
                ErrorManager.getInstance().publishError(new CoreEngineError(99998, "User's current locale is not permitted to operate"));
                shutdownEngine();
                return false;
            }
            // validateCredentials has already published error 60001, and the engine is left in its
            // current mode.
            if (!validateCredentials()) { //Don't start engine before credentials are set
                return false;
            }
            // Disabled notifications only publish warning 11004; the start continues.
            if (TimeUtils.areNotificationsDisabled(appContext)) {
                TimeUtils.handleUserFriendlyLogs("Cannot start engine, as notifications are disabled. \n", appContext);
                ErrorManager.getInstance().publishError(new CoreEngineError(11004, "Warning: Notifications are disabled. As a result, foreground services may be affected. Trip Detection and Recording\u00a0may become inconsistent unless enabled again."));
            }

            // When an external sensor provider was set through setSensorProvider, the Play
            // services check is skipped; shutdownEngine resets this flag to false.
            boolean isSensorProviderSet = (boolean) PreferenceFacade.getFromPreference(appContext, "EXTERNAL_SENSOR_PROVIDER_SET", Boolean.FALSE);
            if (!isSensorProviderSet) {
                // Any status other than SUCCESS publishes error 10007 with the status text and
                // connection result attached, and stops the start.
                if (TimeUtils.getPlayServicesStatus(appContext) != ConnectionResult.SUCCESS) {
                    String status = GoogleApiAvailability.getInstance().getErrorString(TimeUtils.getPlayServicesStatus(appContext));
                    ConnectionResult connectionResult = new ConnectionResult(TimeUtils.getPlayServicesStatus(appContext));
                    CoreLogger.logError(TAG, "startEngine", "Unable to connect to Google-Play-Services");
                    CoreEngineError coreEngineError = new CoreEngineError(10007, "Unable to connect to Google-Play-Services");
                    coreEngineError.addAdditionalInfo("GooglePlayServiceConnectionFailed", status + " " + connectionResult.toString());
                    ErrorManager.getInstance().publishError(coreEngineError);
                    return false;
                }
            }
            // The user shutdown flag is cleared before the disabled check, so if that check then
            // calls shutdownEngine, the flag is set back to true.
            DataStore2.setEngineShutdownByUser(appContext, false);
            BatteryUtils.isPowerSaveMode(appContext);
            TimeUtils.checkReferenceData(appContext);
            if (EngineStatusUtil.isEngineDisabled()) {
                CoreLogger.logError(TAG, "startEngine", "unable to start engine as engine is in disabled/killed state");
                TimeUtils.handleUserFriendlyLogs("Unable to start engine as engine is in disabled/killed state", appContext);
                shutdownEngine();
                return false;
            }

            // Only reached after every hard check has passed.
            drivingEngine.startEngine();

            //if device has rebooted or, heartbeat is not initialized
            if ((rebootFlag || !HeartbeatController.INSTANCE.isAlarmSet(appContext))) {
                // Heartbeat is initialised after a reboot or when no heartbeat alarm is set, so an
                // existing alarm is left alone on an ordinary start.
                CoreLogger.logError(TAG, "startEngine", "Device restarted, calling init HB");
                HeartbeatManager.INSTANCE.initHeartbeat(appContext);
            }
            if (TimeUtils.hasInadequateStorage()) {
                CoreLogger.logError(TAG, "startEngine", "hasInadequateSpaceInExtStorage");
                TimeUtils.handleUserFriendlyLogs("Inadequate Storage Space in device.\n", appContext);
                PermissionErrorChecker.checkLowStorage();
            }

            // Permission problems are reported here but do not undo the start that already
            // happened.
            if (PermissionErrorChecker.stopIfLocationDenied(false)) {
                CoreLogger.logTrace(TAG, "startEngine", "Location Permission error");
                CoreEngineError error = PermissionErrorChecker.getLocationPermissionError();
                if (error != null) {
                    ErrorManager.getInstance().publishError(error);
                }
            } else {
                CoreLogger.logError(TAG, "startEngine", "Location Permission already given");
            }
            if (PermissionErrorChecker.checkActivityPermission(appContext)) {
                CoreLogger.logTrace(TAG, "startEngine", "Activity Recognition permission error");
            } else {
                CoreLogger.logError(TAG, "startEngine", "Activity Permission already given");
            }
            TimeUtils.handleUserFriendlyLogs("\n\nSetting Org Id as " + DataStore2.getCustomerId(appContext) + ", appVersion as " +
                DataStore2.getAppVersion(appContext) + ", Token as " +
                "****" + ", UserId as " +
                DEEncryptionManager.decryptString(DataStore2.getUserId(appContext)) + ", DeviceID as " +
                DEEncryptionManager.decryptString(DataStore2.getDeviceId(appContext)) + "\n\n", appContext);
            CoreLogger.logError(TAG, "startEngine", "executed");
        } catch (Exception e) {
            CoreLogger.logInfo(TAG, "startEngine", "Engine Start Exception: " + e.getLocalizedMessage());
            started = false;
        }
        // Runs after both a normal finish and a caught exception, but any return inside the try
        // skips it.
        clearStoredSettings();
        return started;
    }

    /**
     * Resets the external sensor provider flag, so a host that supplies sensors must call
     * setSensorProvider again before the next start. Marks the engine as shut down by the user,
     * cancels the heartbeat alarm and destroys the engine; exceptions are only logged.
     */
    public void shutdownEngine() {
        try {
            CoreLogger.logError(TAG, "shutdownEngine", "shutdownEngine is called");
            TimeUtils.handleUserFriendlyLogs("Engine Shut Down ! \n",appContext);
            PreferenceFacade.putToPreference(appContext, "EXTERNAL_SENSOR_PROVIDER_SET", Boolean.FALSE);
            DataStore2.setEngineShutdownByUser(appContext, true);
            DataStore2.setEngineStartedByUser(appContext, false);
            HeartbeatController.INSTANCE.cancelAlarm(appContext);
            CoreLogger.logError(TAG, "shutdownEngine", "DrivingEngineService stopped!!");
            drivingEngine.onDestroy();
        } catch (Exception e) {
            CoreLogger.logInfo(TAG, "shutdownEngine", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Converts the old multiplier to 1000 / multiplier, so 10 gives 100 and 4 gives 250; when
     * favorForTrip is false the multiplier is 1. A multiplier of 0 gives Infinity from
     * floating-point division rather than an exception, and the boolean result of the inner call
     * is dropped.
     */
    @Deprecated
    public void startSimulation(String mockFolderPath, boolean favorForTrip, double multiplier) {
        float speedMultiplier = (float) (1000 / multiplier);
        startSimulation(mockFolderPath, favorForTrip ? speedMultiplier : 1);
    }

    /**
     * Uses speed multiplier 1 and validation flag false.
     */
    public boolean startSimulation(String mockFolderPath) {
        return startSimulation(mockFolderPath, 1);
    }

    public boolean startSimulation(String mockFolderPath, float speedMultiplier) {
        return startSimulation(mockFolderPath, speedMultiplier, false);
    }

    /**
     * Checks run in order and the first failure returns false: null path, location off (10002),
     * low battery (10001), low storage (90001), missing credentials or both permission checks
     * failing, a mock already running, then an optional TripStartValidator error. A mock starts
     * only in IDLE mode; SHUTDOWN publishes 10004 and any other mode 13002. True is returned only
     * when the mock was started.
     */
    public boolean startSimulation(String mockFolderPath, float speedMultiplier, boolean disableMockTripStartValidation) {
        try {
            if (mockFolderPath == null) {
                CoreLogger.logError(TAG, "startSimulation", "mockFolderPath == null, returning");
                return false;
            }
            if (TimeUtils.getLocationMode(appContext) == Settings.Secure.LOCATION_MODE_OFF) {
                ErrorManager.getInstance().publishError(new CoreEngineError(10002, "Location service of the phone is disabled."));
                return false;
            }

            if (!BatteryUtils.isBatterySafe(appContext)) {
                TimeUtils.handleUserFriendlyLogs("Battery is low,cannot start trip,  \n", appContext);
                ErrorManager.getInstance().publishError(new CoreEngineError(10001, "Running on low battery"));
                return false;
            }
            // Objection 2 is removed before the storage check, so it stays removed even if a later
            // check refuses the mock.
            if (drivingEngine != null && drivingEngine.hasObjection(2)) {
                drivingEngine.removeObjection(2);
            }
            //Storage Check
            if (TimeUtils.hasInadequateStorage()) {
                TimeUtils.handleUserFriendlyLogs("Cannot start trip, as Device storage is low. \n", appContext);
                ErrorManager.getInstance().publishError(new CoreEngineError(90001, "Device is running low on storage"));
                return false;
            }
            // Stops only when both the location and the activity permission checks fail
            if (!validateCredentials() || (PermissionErrorChecker.checkLocationAndStopIfDenied() && PermissionErrorChecker.checkActivityPermission(appContext))) {
                return false;
            }
            if (MockTripManager.getInstance().isRunning()) {
                TimeUtils.handleUserFriendlyLogs("Mock is already in progress!!", appContext);
                return false;
            }
            if(disableMockTripStartValidation){
                CoreEngineError errorOnTripStart = TripStartValidator.checkTripStart();
                if(errorOnTripStart != null){
                    TimeUtils.handleUserFriendlyLogs("Cannot start mock. " + errorOnTripStart.getLocalizedDescription() + "\n", appContext);
                    ErrorManager.getInstance().publishError(errorOnTripStart);
                    return false;
                }
            }

            // The engine is switched into simulation before MockTripManager is started with the
            // folder and multiplier.
            if (null != drivingEngine && getEngineMode() == CoreEngineMode.IDLE) {
                drivingEngine.startSimulation(disableMockTripStartValidation);
                MockTripManager.getInstance().start(mockFolderPath, speedMultiplier, disableMockTripStartValidation);
                CoreLogger.logError(TAG, "startSimulation", "Mock folder path: " + mockFolderPath + " speed multiplier:" + speedMultiplier);
                return true;
            } else if (getEngineMode() == CoreEngineMode.SHUTDOWN) {
                CoreEngineError error = new CoreEngineError(10004, "Engine is in shutdown mode.");
                ErrorManager.getInstance().publishError(error);
                TimeUtils.handleUserFriendlyLogs("Cannot start mock, as engine is in Shutdown mode " + error.getErrorCode() + "\n", appContext);
            } else {
                CoreEngineError error = new CoreEngineError(13002, "A trip is already in progress");
                ErrorManager.getInstance().publishError(error);
                TimeUtils.handleUserFriendlyLogs("Cannot start mock. " + error.getLocalizedDescription() + "\n", appContext);
            }
        } catch (Exception e) {
            // Exceptions fall through to the final return false.
            CoreLogger.logInfo(TAG, "startSimulation mockFolderPath API", "Exception: " + e.getLocalizedMessage());
        }
        return false;
    }


    /**
     * Unlike stopRecording, exceptions from the engine propagate to the caller.
     */
    public boolean startRecording() {
        return drivingEngine.startManualTripRecording();
    }

    public boolean stopRecording() {
        try {
            CoreLogger.logError(TAG, "stopRecording", "stopRecording has been called ");
            return drivingEngine.stopRecording();
        } catch (Exception e) {
            CoreLogger.logInfo(TAG, "stopRecording", "Exception: " + e.getLocalizedMessage());
        }
        return false;
    }

    public ICoreEngineEventListener getCoreEngineEventListener() {
        return drivingEngine.getCoreEngineEventListener();
    }

    /**
     * A null listener is ignored and the previous listener stays in place.
     */
    public void setCoreEngineEventListener(ICoreEngineEventListener listener) {
        if (listener != null) {
            drivingEngine.setEventListener(listener);
            CoreLogger.logError(TAG, "setCoreEngineEventListener", "");
        } else {
            CoreLogger.logError(TAG, "setCoreEngineEventListener", "listener == null");
        }
    }

    public ICoreEngineDataExchange getCoreEngineDataExchangeReceiver() {
        return dataExchangeReceiver;
    }

    /**
     * Returns false for null and keeps any earlier receiver.
     */
    public boolean setDataExchangeReceiver(ICoreEngineDataExchange hostAppDataExchangeReceiver) {
        CoreLogger.logError(TAG, "setDataExchangeReceiver", "");
        if (hostAppDataExchangeReceiver != null) {
            dataExchangeReceiver = hostAppDataExchangeReceiver;
            CoreLogger.logError(TAG, "setDataExchangeReceiver", "");
            return true;
        } else {
            CoreLogger.logError(TAG, "setDataExchangeReceiver", "setDataExchangeReceiver == null");
            return false;
        }
    }

    /**
     * Must be called while the engine is in SHUTDOWN mode, before startEngine, or it fails with
     * 11002. Mode is checked before null, so a null provider in another mode reports 11002, not
     * 11003. The missing exact-alarm permission is only a warning. On success the
     * EXTERNAL_SENSOR_PROVIDER_SET flag makes startEngine skip its Play services check.
     */
    public boolean setSensorProvider(ISensorProvider externalSensorProvider) {
        CoreLogger.logError(TAG, "setSensorProvider", "");
        boolean alarmPermissionAllowed = AlarmHelper.canUseExactAlarms(appContext);
        if (!alarmPermissionAllowed) {
            ErrorManager.getInstance().publishError(new CoreEngineError(70005, "Schedule Exact Alarm permission not available to setup exact alarm"));
            CoreLogger.logInfo(TAG, "setSensorProvider", "EXACT_ALARM_DENIED");
        }

        if (getEngineMode() != CoreEngineMode.SHUTDOWN) {
            ErrorManager.getInstance().publishError(new CoreEngineError(11002, "Sensor provider could be set only in engine shutdown mode. Invoke this API before startEngine()"));
            return false;
        }
        if (externalSensorProvider == null) {
            ErrorManager.getInstance().publishError(new CoreEngineError(11003, "Unable to set sensor provider as a 'null'"));
            TimeUtils.handleUserFriendlyLogs("Unable to set sensor provider as a 'null'",appContext);
            return false;
        }
        PreferenceFacade.putToPreference(appContext, "EXTERNAL_SENSOR_PROVIDER_SET", Boolean.TRUE);
        // Starts the engine with the provider directly, without going through the checks in
        // startEngine.
        drivingEngine.startEngineWithSensorProvider(externalSensorProvider);
        return true;
    }

    /**
     * Package-private so DrivingEngineAdapter can register itself on the engine.
     */
    CoreEngine getDrivingEngine() {
        return drivingEngine;
    }

    /**
     * Failures are logged and swallowed.
     */
    public void setHostSDK(String s) {
        try {
            drivingEngine.setHostSdk(s);
        } catch (Exception e) {
            CoreLogger.logInfo(TAG, "setHostSDK", "Cannot set HostSDK. Exception : " + e.getLocalizedMessage());
        }
    }

    /**
     * Passes the Ad deviceID to the driving engine.
     *
     * @param adDeviceID Ad device id
     */
    public void setAdId(String adDeviceID) {
        try {
            drivingEngine.uploadLogFile(adDeviceID);
        } catch (Exception e) {
            CoreLogger.logInfo(TAG, "setAdId", "Cannot set adId. Exception : " + e.getLocalizedMessage());
        }
    }

    /**
     * Any empty field publishes error 60001. In the log the token appears as **** only when it is
     * non-empty.
     */
    private boolean validateUserInfo(CoreEngineUserInfo eventInfo) {
        if (TextUtils.isEmpty(eventInfo.userId) || TextUtils.isEmpty(eventInfo.deviceId) ||
            TextUtils.isEmpty(eventInfo.token) || TextUtils.isEmpty(eventInfo.orgId)) {

            CoreLogger.logError(TAG, "validateUserInfo", "Invalid credentials as User ID = " + eventInfo.userId + " , DeviceId = " +
                eventInfo.deviceId + " , Token = " + (TextUtils.isEmpty(eventInfo.token) ? eventInfo.token : "****") +
                " , OrgId = " + eventInfo.orgId);

            ErrorManager.getInstance().publishError(new CoreEngineError(60001, "User information is invalid"));
            return false;
        }

        // Stored values are read before the new ones are written so the two can be compared.
        String oldUserID = DEEncryptionManager.decryptString(DataStore2.getUserId(appContext));
        String oldDeviceID = DEEncryptionManager.decryptString(DataStore2.getDeviceId(appContext));
        String oldOrgID = DataStore2.getCustomerId(appContext);
        String oldToken = DEEncryptionManager.decryptString(DataStore2.getScopeToken(appContext));

        // These writes happen before the comparison, so the new device id, user id, reference data
        // and token stay stored even when the method returns false; the org id is written only by
        // setUserInfo after a true result.
        DataStore2.setDeviceId(appContext, DEEncryptionManager.encryptString(eventInfo.deviceId, true));
        DataStore2.setUserId(appContext, DEEncryptionManager.encryptString(eventInfo.userId, true));
        DataStore2.setReferenceData(appContext, DEEncryptionManager.encryptString(eventInfo.deviceId, true));
        DataStore2.setScopeToken(appContext, DEEncryptionManager.encryptString(eventInfo.token, true));

        // Comparison ignores case, so a new user id ABC against a stored abc counts as unchanged.
        // equalsIgnoreCase returns false for a null argument, so a null stored value counts as
        // changed.
        if (!eventInfo.userId.equalsIgnoreCase(oldUserID)) {
            return true;
        } else if (!eventInfo.deviceId.equalsIgnoreCase(oldDeviceID)) {
            return true;
        } else if (!eventInfo.orgId.equalsIgnoreCase(oldOrgID)) {
            return true;
        } else if (!eventInfo.token.equalsIgnoreCase(oldToken)) {
            return true;
        }

        // All four values match, so setUserInfo skips storing, config fetch and uploads, and
        // returns false.
        CoreLogger.logError(TAG, "validateUserInfo", "Validation failed, user info values are unchanged from previously stored values");
        return false;
    }
}
