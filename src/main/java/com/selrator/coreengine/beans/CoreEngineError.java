package com.selrator.coreengine.beans;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is used to store CoreEngine related error codes, error description and additional
 * error information in a key value pair.
 * Object of this class is used primarily for reporting critical failure(s) caused by
 * the CoreEngine.
 */
public class CoreEngineError {

    /**
     * List of error codes for different event
     */
    public interface ErrorCode {

        /**
         * An error is identified by its int alone, so each code in this interface must stay
         * unique. No two constants here currently share a value.
         */
        int EXACT_ALARM_DENIED = 70005;
        String EXACT_ALARM_DENIED_MSG =
                "Schedule Exact Alarm permission not available to setup exact alarm";

        /*
         * Location Service for Android not enabled by the user.
         */
        int LOCATION_SERVICE_DISABLED = 10002;

        /*
         * Location Service for Android not enabled by the user.
         */
        String LOCATION_SERVICE_DISABLED_MSG =
                "Location service of the phone is disabled";

        /*
         * Notifications not enabled by the user.
         */
        int NOTIFICATION_DISABLED = 11004;

        /*
         * Warning: Notification not enabled by the user. As a consequence forground service/sticky
         * will be affected, Trip detection and Recording may become inconsistent until enabled
         * again.
         */
        String NOTIFICATION_DISABLED_MSG =
                "Warning: Notifications are disabled. As a result, foreground services may be" +
                        " affected. Trip Detection and Recording\u00a0may become inconsistent unless " +
                        "enabled again.";
        /**
         * If this notification is not provided with proper priority, there is a likelihood that
         * OS may shutdown foregound services in the background, like Driving Engine, to free up
         * the memory needed by the user interactive applications.
         * And hence this hint to the application to set relevant priority (default or above).
         */
        int NOTIFICATION_PRIORITY_UNACCEPTABLE = 11005;

        /**
         * If this notification is not provided with proper priority, there is a likelihood that
         * OS may shutdown foreground services in the background, like Driving Engine, to free up
         * the memory needed by the user interactive applications.
         * This is a hint to the application to set relevant priority (default or above).
         */
        String NOTIFICATION_PRIORITY_UNACCEPTABLE_MSG =
                "Warning: The Notification must be set to a priority of default or above in order" +
                        " to let the Driving Engine run without OS interference";

        /**
         * No _MSG constant is paired with this code, so the description must come from whoever
         * constructs the error.
         */
        int EMPTY_SERVICE_PARAMETER = 60001;

        /**
         * No _MSG constant is paired with this code, so the description must come from whoever
         * constructs the error.
         */
        int ACTIVITY_PERMISSION_DENIED = 220400;

        /*
         * device is out of storage space
         */
        String OUT_OF_STORAGE_MEMORY_MSG = "Device is running low on storage";
        int OUT_OF_STORAGE_MEMORY = 90001;

        /**
         * User has denied permissions requested by the Engine (Location will be needed
         * for Sensor detection, TripRecording and any other Features required by Client.
         */
        int LOCATION_PERMISSION_DENIED = 220100;

        /**
         * Invalid input parameter.
         */
        int INVALID_INPUT_PARAM = 220300;

        /**
         * Location permission is denied and needs to be enabled from the settings to start
         * sensor detection.
         */
        int LOCATION_ACCESS_DENIED = 70001;

        /**
         * Activity Recognition Permission is denied and needs to be enabled from the settings to
         * start sensor detection.
         */
        int MOTION_ACTIVITY_ACCESS_DENIED = 70002;

        String USER_DO_NOT_TRACK_MSG =
                "The user has opted out of tracking and permission is not present.";
        int USER_DO_NOT_TRACK = 70012;
        /**
         * Error enum which indicates the failure in simulation
         */
        int SIMULATION_ERROR = 20001;

        /**
         * Further locations will not be collected on account of battery level being low
         */
        int BATTERY_LOW = 10001;

        /**
         * Further locations will not be collected on account of battery level being low
         */
        String BATTERY_LOW_MSG = "Running on low battery";

        /**
         * Reference Data is empty
         */
        int EMPTY_REFERENCE_DATA_PARAMETER = 60011;

        /**
         * Warning: Reference data not set. You must set the reference data before calling
         * startEngine()
         */
        String EMPTY_REFERENCE_DATA_PARAMETER_MSG =
                "Warning: Reference data not set. " +
                        "You must set the reference data before calling startEngine()";

        /**
         * Trip recording feature is not supported.
         */
        int UNSUPPORTED_FEATURE_TRIP_RECORDING = 99990;


        /**
         * Collision feature is not supported.
         */
        int UNSUPPORTED_FEATURE_COLLISION = 99991;

        /**
         * Phone movement feature is not supported.
         */
        int UNSUPPORTED_FEATURE_PHONE_MOVEMENT = 99992;

        /**
         *  Engine is in shutdown mode.
         */
        int ENGINE_IN_SHUTDOWN_MODE = 10004;
        /**
         * Engine is in shutdown mode.
         */
        String ENGINE_IN_SHUTDOWN_MODE_MSG = "Engine is in shutdown mode.";

        /**
         *  Core Engine initialization failed due to RemoteConfig configuration.
         */
        int ENGINE_SHUTDOWN_FROM_REMOTECONFIG = 99999;
        /**
         * Core Engine is shutdown from RemoteConfig
         */
        String ENGINE_SHUTDOWN_FROM_REMOTECONFIG_MSG = "CoreEngine is shutdown from RemoteConfig";

        /**
         *  Engine was not in shutdown mode.
         */
        int ENGINE_NOT_IN_SHUTDOWN_MODE = 11002;

        /**
         * This is a separate code from GEOFENCE_GPS_DELAY (80005), and the two are not
         * interchangeable.
         */
        int GPS_DELAY = 11001;

        /**
         * Sensor provider could not be set.
         */
        int INVALID_SENSOR_PROVIDER = 11003;
        /**
         * The message quotes 'null' literally as part of its text.
         */
        String INVALID_SENSOR_PROVIDER_MSG = "Unable to set sensor provider as a 'null'";

        /**
         * Current Locale of the Device is Not Supported
         */
        int RESTRICTED_LOCALE = 99998;

        /**
         * Core Engine is not able to start due to geofence exception
         */
        int GEOFENCE_NOT_AVAILABLE = 80000;

        /**
         * Core Engine is not able to start due to geofence limit exception error
         */
        int GEOFENCE_TOO_MANY_GEOFENCES = 80001;

        /**
         * Core Engine was unable to start due to geofence insufficient location error (App has not
         * got permission to `ACCESS_BACKGROUND_LOCATION`)
         */
        int GEOFENCE_INSUFFICIENT_LOCATION_PERMISSION = 80002;

        /**
         * Core Engine was unable to start due to geofence registered multiple time in contiguous
         * intervals (error details in `additionalInfo` field)
         */
        int GEOFENCE_REQUEST_TOO_FREQUENT = 80003;

        /**
         * Core Engine is not able to start due to geofence general exception
         */
        int GEOFENCE_GENERAL_ERROR = 80004;

        /**
         * This has no paired message, so the description comes from the constructor.
         */
        int GEOFENCE_GPS_DELAY = 80005;
        /**
         * This has no paired message, so the description comes from the constructor.
         */
        int GEOFENCE_ENTER_DELAY = 80006;

        /**
         * Core Engine is not able to start due to User location service mode set to battery saver.
         */
        int LOCATION_SERVICE_MODE_BATTERY_SAVER = 70011;

        /**
         * Trip detection/capturing will not work when the the Location Services of the device is
         * set to 'BATTERY SAVER mode. It blocks the GPS data.
         */
        String LOCATION_SERVICE_MODE_BATTERY_SAVER_MSG =
                "Trip detection/capturing will not work when the the Location Services of the " +
                        "device is set to 'BATTERY SAVER mode. It blocks the GPS data.";

        /**
         * The False trip was detected by the "False trip detection" feature.
         */
        int FALSE_DRIVE_ACTIVITY = 13004;

        /**
         * Server is unreachable due to issues like no internet connection or out of
         * service
         */
        int NO_INTERNET_CONNECTION = 40001;

        /**
         * Server is not able to process the request
         */
        int SERVER_ERROR = 40002;

        /**
         * Core Engine could not be started on account of a remote config parser error
         */
        int REMOTE_CONFIG_PARSING_ERROR = 30007;

        /**
         * Core Engine could not apply the remote config on account of some error.
         */
        int REMOTE_CONFIG_APPLY_ERROR = 30008;

        /**
         * Core Engine could not be started on account of fetching the DEM file error
         */
        int MODEL_FILE_FETCH_ERROR = 30013;

        /**
         * Core Engine could not fetch the remote config.
         */
        int REMOTE_CONFIG_FETCH_ERROR = 30014;

        /**
         * User did not enable google play service which is needed for all location related
         * responsibilities of the Drive Engine.
         */
        int GOOGLE_PLAY_SERVICES_CONNECTION_FAILED = 10007;


        /**
         * Start Recording request called but recording is not permitted by either the cloud or
         * the device.
         */
        int START_RECORDING_NOT_PERMITTED = 13001;

        /**
         * Start Recording request called but recording already in progress.
         */

        int START_RECORDING_TRIP_IN_PROGRESS = 13002;

        /**
         * Start Recording request called but recording not saved due too a time out.
         */

        int START_RECORDING_TIMEOUT = 13003;

    }

    /**
     * Keys which are used to identify the additional infos for different info
     */
    public interface AdditionalInfoKeys {
        /**
         * key which is set for all localized description
         */
        String KEY_LOCALIZED_DESCRIPTION = "LocalizedDescription";

        /**
         * Key which is set in additionalInfo for Server Error
         */
        String SERVER_ERROR_CODE = "ServerErrorCode";

        /**
         * Key which contains Server Error description in additionalInfo
         */
        String SERVER_ERROR_DESCRIPTION = "ServerErrorDescription";

        /**
         * A key for additionalInfo. Values are stored as Object, so readers must cast to the type
         * that was put in.
         */
        String GOOGLE_PLAY_SERVICES_CONNECTION_FAILURE = "GooglePlayServiceConnectionFailed";
    }

    /**
     * This starts as an empty map, so addAdditionalInfo works without a prior setAdditionalInfo
     * call.
     */
    @SerializedName("additionalInfo")
    private Map<String, Object> additionalInfo = new HashMap<>();

    /**
     * The JSON key comes from this annotation, not the field name, so changing the string changes
     * the serialized form.
     */
    @SerializedName("errorCode")
    private int errorCode;

    @SerializedName("localizedDescription")
    private String localizedDescription;

    /**
     * Identifier used to notify user of driving engine not initialized when listener is missing
     */
    public static final String EVENT_LISTENER_MISSING =
            "com.selrator.coreengine.beans.CoreEngineError.EVENT_LISTENER_MISSING";

    /**
     * This method creates an object of {@link CoreEngineError} with input error
     * parameters.
     *
     * @param errorCode       error code
     * @param localizedString error description
     */
    public CoreEngineError(final int errorCode, final String localizedString) {
        // No range check is made, so any int is accepted as a code.
        this.errorCode = errorCode;
        // Stored as given, including null.
        this.localizedDescription = localizedString;
    }

    /**
     * Method to add additional information key and value to the additionalInfo
     *
     * @param key   input String key
     * @param value input value key
     */
    public void addAdditionalInfo(final String key, Object value) {
        // Replaces any earlier value under the same key. Whether null keys or values are allowed
        // depends on the map held; the default HashMap allows both.
        additionalInfo.put(key, value);
    }

    /**
     * Method to return additional Infos.
     *
     * @return {@link Map}
     */
    public Map<String, Object> getAdditionalInfo() {
        // Returns the live map, not a copy, so changes by the caller alter this error.
        return additionalInfo;
    }

    /**
     * Getter method to return error code
     *
     * @return error code
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Getter method to return error description
     *
     * @return {@link String}
     */
    public String getLocalizedDescription() {
        return localizedDescription;
    }

    /**
     * Setter method to set additional info
     *
     * @param infoMap Map
     */
    public void setAdditionalInfo(final Map<String, Object> infoMap) {
        // Keeps the caller's map by reference. A null map makes later addAdditionalInfo calls
        // throw NullPointerException, and an unmodifiable map makes them throw
        // UnsupportedOperationException.
        this.additionalInfo = infoMap;
    }
}
