/*
 * Provides static helpers that the engine calls from many places. They cover queries of device and
 * OS state (permissions, sensors, storage, network, reboot, exit reason), date formatting and
 * parsing routed through createLocalizedDateFormat, conversions between raw, internal and public
 * event and trip beans, and housekeeping of log and trip files. State lives outside the class:
 * preferences via PreferenceFacade, stored flags and ids via DataStore2, and the context from
 * CoreEngineManager.getContext(), which some helpers read instead of taking a parameter. Most
 * helpers catch and log their own exceptions and return a fallback such as false, -1, 0, "" or
 * "---". Cleanup runs in order: deleteUploadedTripJson hides a summary by renaming it, then
 * deleteUploadedTrips removes hidden JSON files.
 */
package com.selrator.coreengine.obfuscated;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selrator.coreengine.beans.CoreEngineError;
import com.selrator.coreengine.beans.CoreEngineEventInfo;
import com.selrator.coreengine.beans.CoreEngineTripInfo;
import com.selrator.coreengine.common.ErrorManager;
import com.selrator.coreengine.driving.CoreEngineManager;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.io.FilenameFilter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Declared abstract and holding only static members, so it cannot be instantiated directly and is
 * used through the class name.
 */
public abstract class TimeUtils {

    static SecureRandom random = new SecureRandom();
    /**
     * Built once when the class loads, with the default locale from createDateFormat and no time
     * zone set, so its output is in the JVM default zone followed by a numeric offset such as
     * +0000. Within this class only formatUtcTime reads it.
     */
    private static final SimpleDateFormat dateTimeFormat = createDateFormat("yyyy-MM-dd HH:mm:ss Z");

    /**
     * Maps a numeric activity code to a lowercase label. Code 4 and any code outside 0, 1, 2, 3
     * and 5 give "unknown", so 5 yields "tilting" while 4 gets no label of its own.
     */
    public static String getActivityType(int activityType) {
        String type;
        // Activity codes as used by DetectedActivity
        switch (activityType) {
            case 0:
                type = "in_vehicle";
                break;
            case 1:
                type = "on_bicycle";
                break;
            case 2:
                type = "on_foot";
                break;
            case 5:
                type = "tilting";
                break;
            case 3:
                type = "still";
                break;
            default:
                type = "unknown";
        }
        return type;
    }

    /**
     * Math.round on a float rounds half toward positive infinity, so 2.5f gives 3 and -2.5f gives
     * -2. NaN gives 0, and values beyond the int range clamp to Integer.MIN_VALUE or
     * Integer.MAX_VALUE.
     */
    public static int roundToInt(float value) {
        return Math.round(value);
    }

    public static String stripUnderscores(String string) {
        // TextUtils.isEmpty treats null and "" alike, so both come back as "" and callers never
        // receive null; for example "a_b_c" becomes "abc".
        if (!TextUtils.isEmpty(string)) {
            string = string.replace("_", "");
        } else {
            string = "";
        }
        return string;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLibraryVersionCode() {
        // Returns the build code as text, the same number that appears inside the long form of
        // getEngineVersion.
        return String.valueOf(202505071);
    }

    public static String getVersionDigits() {
        // Keeps only the digits of the version name and right-pads them with zeros to four
        // characters: "4.8.1" becomes "481" and then "4810". A version with more than four digits
        // is returned whole, not cut.
        StringBuilder versionNum = new StringBuilder("4.8.1".replaceAll("[^0-9]", ""));
        if (versionNum.length()<4) {
            for (int i= versionNum.length(); i <4; i++) {
                versionNum.append(0);
            }
        }
        return versionNum.toString();
    }

    public static String getApplicationName(Context context) {
        final PackageManager packageManager;
        // Stays null when the context is null or the package lookup fails, and in both cases the
        // method returns an empty string instead of a label.
        ApplicationInfo applicationInfo = null;
        if (context != null) {
            packageManager = context.getPackageManager();
            try {
                applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            } catch (final PackageManager.NameNotFoundException e) {
                CoreLogger.logError("UTS", "getApplicationName", "Exception: " + e.getLocalizedMessage());
            }
        } else {
            packageManager = null;
        }
        return (String) ((applicationInfo != null && packageManager != null) ? packageManager.getApplicationLabel(applicationInfo) : "");
    }

    /**
     * To get Location mode value
     *
     * @return Location mode value (Current State of Location mode)
     */
    public static int getLocationMode(Context context) {
        // Reads the secure LOCATION_MODE setting; the logged legend lists what 0 to 3 mean. When
        // the setting cannot be read, the method reports LOCATION_MODE_OFF, so a read failure
        // looks to callers the same as location being switched off.
        int isLocationOn;
        try {
            isLocationOn = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            CoreLogger.logInfo("UTS", "isGpsEnabled", "Location Mode - " + isLocationOn +
                    " \n [ LOCATION_MODE_OFF : 0, LOCATION_MODE_SENSORS_ONLY : 1, LOCATION_MODE_BATTERY_SAVING : 2, LOCATION_MODE_HIGH_ACCURACY : 3 ]");

        } catch (Exception e) {
            isLocationOn = Settings.Secure.LOCATION_MODE_OFF;
            CoreLogger.logError("Utils", "isGPSEnabled", "Exception :" + e.getMessage());
        }

        return isLocationOn;
    }
    /**
     * To get Google Play Services status
     * @return status
     */
    public static int getPlayServicesStatus(Context context) {
        // Returns the Google Play services ConnectionResult code for this device, which is
        // ConnectionResult.SUCCESS (0) only when a usable version is installed; any other value
        // names the problem.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }

    /**
     * Gets the host sdk
     *
     * @param context The application context
     * @return value
     */
    public static String getHostSdk(Context context) {
        // Returns the value stored under the "hostSDK" preference, or "" when nothing has been
        // stored.
        String hostSdk = (String) PreferenceFacade.getFromPreference(context, "hostSDK", "");

        return hostSdk;
    }

    /**
     * Have Activity recognition permission.
     */
    public static boolean hasActivityRecognitionPermission(Context context) {
        // Delegates to hasPermission, so an error during the check also yields false.
        return hasPermission("android.permission.ACTIVITY_RECOGNITION", context);
    }

    public static boolean isAirplaneModeOn(Context context) {
        boolean status = false;
        try {
            // AIRPLANE_MODE_ON is 0 when off. The default of 0 and the exception path both give
            // false, so an unreadable setting is reported as not in airplane mode.
            status = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        } catch (Exception e) {
            CoreLogger.logError("UTS", "isAirplaneModeOn", "Exception: " + e.getLocalizedMessage());
        }

        return status;
    }


    /**
     * To check whether the device was rebooted.
     */
    public static boolean isDeviceRebooted(Context context) {
        /*
         *  calculate the difference between device current real time and the elapsed time
         *   If its more than 100ms, rebooted, else not rebooted
         */
        boolean deviceRebooted = false;
        try {
            // Wall-clock time minus time since boot approximates the moment the device booted; it
            // stays roughly constant while the device runs and jumps forward after a reboot.
            long timeDifference = (System.currentTimeMillis()) - SystemClock.elapsedRealtime();
            long previousTimeDifference = (long) PreferenceFacade.getFromPreference(context, "current_and_elapsed_time_diff", 0L);
            // A stored 0 means no baseline exists yet; the first call only saves the current
            // difference and reports false.
            if (previousTimeDifference == 0) {
                PreferenceFacade.putToPreference
                        (context, "current_and_elapsed_time_diff", timeDifference);
            } else if (timeDifference - previousTimeDifference > 100) {
                // Only a rise of more than 100 ms counts as a reboot, and only then is the
                // baseline replaced. With 1,000,000 stored, a difference of 1,000,050 reports not
                // rebooted and keeps the baseline, while 1,005,000 reports rebooted and becomes
                // the new baseline. A drop of the difference is treated as not rebooted.
                handleUserFriendlyLogs("Rebooted = " + timeDifference + "\n", context);
                CoreLogger.logInfo("UTS", "isDeviceRebooted", "Device rebooted, timeDifference " + timeDifference);
                PreferenceFacade.putToPreference
                        (context, "current_and_elapsed_time_diff", timeDifference);
                deviceRebooted = true;
            } else {
                // The baseline is left unchanged on this path, so later calls still compare
                // against the value saved at the last detected reboot, not against the previous
                // call.
                handleUserFriendlyLogs("NOT Rebooted = " + timeDifference + "\n", context);
                CoreLogger.logInfo("UTS", "isDeviceRebooted", "Device is not rebooted, timeDifference " + timeDifference);
            }
        } catch (Exception e) {
            // Any failure, such as a preference read error, is logged and the method reports
            // false.
            CoreLogger.logError("UTS", "isDeviceRebooted", "Exception: " + e.getLocalizedMessage());
        }
        return deviceRebooted;
    }

    /**
     * Checks the current network availability.
     *
     * @return false if no network is available or the check failed
     */
    public static boolean isNetworkAvailable(Context context) {

        boolean isNetworkAvailable = false;
        try {
            // Delegates to ConnectivityMonitor.isConnected; an exception there is logged and
            // treated as no network.
            isNetworkAvailable = ConnectivityMonitor.isConnected(context);
        } catch (Exception ex) {
            CoreLogger.logError("UTS", "isNetworkAvailable", "Exception :" + ex.getLocalizedMessage());
        }
        return isNetworkAvailable;
    }

    /**
     * Prepares the coreEngine log file to upload to the server.
     * The version report and user id are written before the log content.
     *
     * @return Prepared File path to upload
     */
    public static String prepareTempUploadLogFile(Context context) {
        // An empty result tells the caller there is nothing to upload. It is returned when the
        // engine log is missing or when any step before the copy fails.
        String result = "";
        File uploadFile = new File(FilePaths.tempUploadLogFile());
        File engineLogFile = new File(FilePaths.engineLogFile());

        if (!engineLogFile.exists()) {
            CoreLogger.logInfo("UTS", "prepareTempUploadCoreEngineLogFile", "Could not find CoreEngineLog file");
            return result;
        }

        try {
            // Create parent dirs if it doesn't already exist
            if (!uploadFile.getParentFile().exists()) {
                // The mkdirs result is not checked; if the directory cannot be made, createNewFile
                // throws and the outer catch returns an empty result.
                uploadFile.getParentFile().mkdirs();
            }
            // Create the file
            uploadFile.createNewFile();
            // Both files are checked again after creation; if either is gone, the method returns
            // an empty result without writing anything.
            boolean filesExist = (uploadFile.exists() && engineLogFile.exists());
            if (filesExist) {
                // The stream opens in append mode and createNewFile leaves an existing file
                // untouched. Content left in an earlier upload file is therefore kept, and the new
                // header and log follow it.
                FileOutputStream fstream = new FileOutputStream(uploadFile, true);
                // Two writers share one stream: the BufferedWriter carries the text header, while
                // the raw log bytes go straight to fstream.
                BufferedWriter appendFile = new BufferedWriter(new OutputStreamWriter(fstream));
                FileInputStream in;
                // The header is the version report plus the decrypted user id, passed through
                // encryptIfEnabled as one block and followed by a newline that sits outside that
                // block.
                try {
                    // append device version info first
                    appendFile.write(DEEncryptionManager.encryptIfEnabled(VersionReport.getVersionReport(context) + "UserId:\n" +
                            DEEncryptionManager.decryptIfEnabled(DataStore2.getUserId(context), true, false) + "\n", false, true) + "\n");
                    in = new FileInputStream(engineLogFile);
                } catch (Exception e) {
                    // If the header cannot be written or the log cannot be opened, the writer is
                    // closed before the exception is rethrown, so the stream is not left open; the
                    // outer catch then returns an empty result.
                    appendFile.close();
                    throw e;
                }
                try {
                    // Flushing pushes the buffered header into fstream before the raw copy starts.
                    // Without it, the header could land after the log bytes or be mixed in among
                    // them.
                    appendFile.flush();
                    // Copies one byte per read call until read returns -1 at end of file.
                    int data = in.read();
                    while (data != -1) {
                        fstream.write(data);
                        data = in.read();
                    }
                } catch (Exception e) {
                    // A failure during the copy is only logged. The path is still returned below,
                    // so the upload file may hold the header and only part of the log.
                    CoreLogger.logError("UTS", "prepareTempUploadCoreEngineLogFile", "Exception ex1: " + e.getLocalizedMessage());
                } finally {
                    // Closing appendFile also closes the fstream beneath it and flushes any header
                    // text still buffered.
                    in.close();
                    appendFile.close();
                }
                result = uploadFile.getAbsolutePath();
            }
        } catch (Exception ex) {
            CoreLogger.logError("UTS", "prepareTempUploadCoreEngineLogFile", "Exception ex2: " + ex.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Create a date format for a String-based format in formatId, using the default locale
     */
    public static SimpleDateFormat createDateFormat(String formatId) {
        // Uses GlobalConstants.defaultLocale. createLocalizedDateFormat replaces an empty pattern
        // with a full timestamp pattern that has milliseconds and an offset.
        return createLocalizedDateFormat(formatId, GlobalConstants.defaultLocale);
    }

    /**
     * Gets the advertising id
     *
     * @return The advertising id
     */
    public static String getAdvertisingId(Context context) {
        String adId = (String) PreferenceFacade.getFromPreference(context, "adId", "");
        // The stored id is kept encrypted. Decryption runs only when a value exists, and an absent
        // value comes back as "".
        if (!TextUtils.isEmpty(adId)) {
            adId = DEEncryptionManager.decryptString(adId);
        } else {
            adId = "";
        }
        return adId;
    }

    /**
     * Returns the Last App Exit reason in a range from -25 to -11
     * Will return -1 for unknown
     */
    public static int getAppExitReason(Context context) {
        // -1 is both the result on OS versions before R and the result for a reason that none of
        // the cases below map.
        int exitReason = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // A null package means this app's own package; pid 0 and maxNum 0 remove the process
            // filter and the count limit. The list comes back newest first, so index 0 is the
            // latest exit.
            List<ApplicationExitInfo> exitReasons = activityManager.getHistoricalProcessExitReasons(null, 0, 0);
            if (exitReasons != null && exitReasons.size() > 0) {
                ApplicationExitInfo exitInfo = exitReasons.get(0);
                // Each platform reason gets its own code, from -11 for an ANR to -25 for a user
                // stop; for example, a native crash maps to -13 and a low-memory kill to -19.
                switch (exitInfo.getReason()) {
                    case ApplicationExitInfo.REASON_ANR:
                        exitReason = -11;
                        break;
                    case ApplicationExitInfo.REASON_CRASH:
                        exitReason = -12;
                        break;
                    case ApplicationExitInfo.REASON_CRASH_NATIVE:
                        exitReason = -13;
                        break;
                    case ApplicationExitInfo.REASON_DEPENDENCY_DIED:
                        exitReason = -14;
                        break;
                    case ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE:
                        exitReason = -15;
                        break;
                    case ApplicationExitInfo.REASON_EXIT_SELF:
                        exitReason = -16;
                        break;
                    case ApplicationExitInfo.REASON_FREEZER:
                        exitReason = -17;
                        break;
                    case ApplicationExitInfo.REASON_INITIALIZATION_FAILURE:
                        exitReason = -18;
                        break;
                    case ApplicationExitInfo.REASON_LOW_MEMORY:
                        exitReason = -19;
                        break;
                    case ApplicationExitInfo.REASON_OTHER:
                        exitReason = -20;
                        break;
                    case ApplicationExitInfo.REASON_PERMISSION_CHANGE:
                        exitReason = -21;
                        break;
                    case ApplicationExitInfo.REASON_SIGNALED:
                        exitReason = -22;
                        break;
                    case ApplicationExitInfo.REASON_UNKNOWN:
                        exitReason = -23;
                        break;
                    case ApplicationExitInfo.REASON_USER_REQUESTED:
                        exitReason = -24;
                        break;
                    case ApplicationExitInfo.REASON_USER_STOPPED:
                        exitReason = -25;
                        break;
                }
            }
        } else {
            // Returns before the final log line, so on older OS versions only this message is
            // logged.
            CoreLogger.logInfo("UTS", "getAppExitReason", "VERSION.SDK_INT < R: exitReason=-1");
            return exitReason;
        }
        CoreLogger.logInfo("UTS", "getAppExitReason", "Exit Reason: " + exitReason);
        return exitReason;
    }

    /**
     * Get TimeZone Offset
     *
     * @return String Time Zone Offset.
     */

    public static String getTimeZoneOffset() {
        String timeZoneOffset, hoursOffset, minutesOffset;
        Calendar cal = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        // Formats the current instant with pattern "Z", which prints a sign and four digits, such
        // as "+0530" or "-0800", for the default zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("Z");
        String rfc822Date = dateFormat.format(cal.getTime());
        // Splits the sign and hours from the minutes and rejoins them with a colon, so "+0530"
        // becomes "+05:30" and "-0800" becomes "-08:00".
        hoursOffset = rfc822Date.substring(0, 3);
        minutesOffset = rfc822Date.substring(3, 5);
        timeZoneOffset = hoursOffset + ":" + minutesOffset;
        return timeZoneOffset;
    }

    /**
     * @return string unique id
     */
    public static String generateUuid() {
        TimeZone.getDefault().getID();
        // Removing the hyphens from a random UUID leaves 32 lowercase hex characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }


    public static String getEngineVersion() {
        String version;
        // The long form with the build number and suffix is chosen only when the engine is in
        // staging and isStagingBuild also returns true. isStagingBuild returns false, so this
        // method returns "4.8.1".
        if (CoreEngineManager.isStagingEnv() && isStagingBuild()) {
            version = "4.8.1_202505071_d96a0931f";
        } else {
            version = "4.8.1";
        }
        return version;
    }

    public static boolean hasInadequateStorage() {
        // Starts as true so that an exception before the size check reports storage as inadequate.
        boolean inadequateStorage = true;
        try {
            final String state = Environment.getExternalStorageState();

            // Storage that is not mounted cannot be measured and counts as inadequate.
            if (Environment.MEDIA_MOUNTED.equals(state)) { // we can read the External Storage...
                // Retrieve the external storage directory location
                File extStorageDirectory = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(extStorageDirectory.getAbsolutePath());
                long availableBlocks = stat.getAvailableBlocksLong(); // Change this to getAvailableBlocks() if the application wants to target devices with api level < 18
                long blockSize = stat.getBlockSizeLong();   //Change this to getBlockSize() if the application wants to target devices with api level < 18
                // Free bytes are available blocks times block size, divided by 1024 twice to get
                // whole megabytes. For example, 12,800 blocks of 4,096 bytes are 52,428,800 bytes,
                // which is 51,200 KB or 50 MB.
                long freeMemory = (availableBlocks * blockSize) / 1024;
                freeMemory /= 1024; //Converts to MB
                // The threshold is strict: exactly 50 MB counts as adequate, while 49 MB does not.
                if (freeMemory < 50) { // less than 50MB
                    inadequateStorage = true;
                } else {
                    inadequateStorage = false;
                }
            } else {
                inadequateStorage = true;
                Log.d("UTS", "hasInadequateSpaceInExtStorage Media not yet mounted");
            }
        } catch (Exception e) {
            String errorMessage = "hasInadequateSpaceInExtStorage : Exception :" + e.getLocalizedMessage();
            CoreLogger.logError("UTS", errorMessage, "");
        }
        return inadequateStorage;
    }

    public static String getAppVersionName(Context context) {
        // Stays "0" only when the package lookup fails; a found package returns its versionName as
        // given.
        String versionName = "0";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            CoreLogger.logError("UTS", "getApplicationVersion", "NameNotFoundException :" + ex.getLocalizedMessage());
        }
        return versionName;
    }

    /**
     * Formats the given timestamp in W3C format
     *
     * @return The timestamp in W3C format
     */
    public static String formatTimestampW3C(long timestamp) {
        String location = "---";
        try {
            // The pattern gives a local date-time with a numeric offset in the default zone. "---"
            // is returned if formatting throws.
            location = formatTime(timestamp, "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        } catch (Exception ex) {
            CoreLogger.logError("UTS", "getCurrentTimeStampInW3C", "Exception :" + ex.getLocalizedMessage());
        }
        return location;
    }

    /**
     * Sends the message as a local broadcast
     *
     * @param message message to broadcast
     */
    public static void sendMessageBroadcast(String message, Context context) {
        try {
            // The intent uses action "LogMessage" and carries the text in the "message" extra.
            // LocalBroadcastManager delivers it only to receivers registered in this app process.
            Intent broadcastIntent = new Intent("LogMessage");
            broadcastIntent.putExtra("message", message);
            LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
        } catch (Exception e) {
            CoreLogger.logError("UTS", "sendMessageBroadcast", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Returns security enabled status on device
     *
     * @param context Current context
     */
    public static boolean isSecurityEnabled(Context context) {
        try {
            // isDeviceSecure is true when a PIN, pattern or password is set or a locked SIM is
            // present. A missing service or any error reports false.
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            // API 23 or greater
            if (km != null) {
                return km.isDeviceSecure();
            }
        } catch (Exception e) {
            CoreLogger.logError("UTS", "getSecurityEnabled", "Exception while Getting SecurityEnabled : " + e.getLocalizedMessage());
        }
        return false;
    }

    /**
     * This calculateDistance method will calculate the Distance between two lat long
     *
     * @param startLatitude
     * @param startLongitude
     * @param endLatitude
     * @param endLongitude
     * @return Straight line Distance between two lat long in meters
     */
    public static float calculateDistance(double startLatitude, double startLongitude, double endLatitude,
                                          double endLongitude) {
        // Haversine formula on a sphere of radius 6371 km, with the result converted to meters at
        // the end.
        Double latDistance = toRadians(endLatitude - startLatitude);
        Double longDistance = toRadians(endLongitude - startLongitude);
        Double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
                + Math.cos(toRadians(startLatitude)) * Math.cos(toRadians(endLatitude))
                * Math.sin(longDistance / 2) * Math.sin(longDistance / 2);
        Double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        // c is the central angle in radians, so 6371 * c gives kilometers and the factor of 1000
        // gives meters. For example, one degree of latitude gives c of about 0.017453 and a result
        // of about 111,195 m.
        Double distance = 6371.0 * c;
        return distance.floatValue() * 1000;
    }

    /**
     * Return the current standby bucket of the app at which it lies in.
     *
     * @param context Application context
     * @return the current standby bucket
     */
    public static int getAppStandbyBucket(Context context) {
        // -1 is returned when the usage-stats service is unavailable; otherwise the platform
        // bucket value, such as STANDBY_BUCKET_ACTIVE (10), is passed through.
        int standbyBucket = -1;
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usageStatsManager != null) {
            standbyBucket = usageStatsManager.getAppStandbyBucket();
        }

        return standbyBucket;
    }

    /**
     * @return string unique id
     */
    public static String generateRandomId() {
        // Uses the same scheme as generateUuid: 32 hex characters without hyphens.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * Has permission.
     *
     * @param permission the permission
     * @return the boolean
     */
    public static boolean hasPermission(String permission, Context context) {
        boolean hasPermission = false;
        try {
            // checkSelfPermission is compared against PERMISSION_GRANTED. An exception, for
            // example from a null context, is logged and reported as not granted.
            hasPermission = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            CoreLogger.logError("UTS", "hasPermission", "Exception: " + e.getLocalizedMessage());
        }
        return hasPermission;
    }

    /**
     * Gets the Device model
     *
     * @return The device model
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Gets the device id.
     *
     * @return the device id
     */
    public static String getDeviceId() {
        String deviceId = null;
        // Reads through the engine-wide context, so CoreEngineManager.getContext() must be set
        // before this is called. When ANDROID_ID is absent, the method returns null.
        String androidId = Settings.Secure.getString(
                CoreEngineManager.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null) {
            deviceId = "null" + androidId;
        }
        return deviceId;
    }

    /**
     * Gets the package name.
     */
    public static String getEnginePackageName() {
        // Falls back to the literal package name when the engine context is not yet available.
        return (CoreEngineManager.getContext() != null) ? CoreEngineManager.getContext().getPackageName() : "com.selrator.coreengine";
    }

    /*
        Auto Resettable Permission checking
    */
    public static boolean isAutoRevokeWhitelisted(Context context) {
        boolean status = false;
        // Auto-revoke of unused permissions exists from R onward; earlier versions report false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            status = context.getPackageManager().isAutoRevokeWhitelisted();
        }
        return status;
    }

    /**
     * To check the event type against the known event types:
     * 101, 102 and the configured phone usage and phone movement event types.
     *
     * @return {code: true} if the given event type is one of the known event types. {code: false}, otherwise.
     */

    public static boolean isKnownEventType(int eventType) {
        // Both configs are looked up on each call. A match against either configured event type
        // counts as known, alongside the fixed 101 and 102.
        PhoneUsageEventConfig phoneUsageEventConfig = (PhoneUsageEventConfig) ConfigManager.getEventConfigOrDefault(
                "phoneUsage", PhoneUsageEventConfig.serializerInstance(), PhoneUsageEventConfig.createDefault());
        PhoneMovementEventConfig phoneMovementEventConfig =
                (PhoneMovementEventConfig) ConfigManager.getEventConfigOrDefault("phoneMovement",
                        PhoneMovementEventConfig.Companion.getSerializer(), PhoneMovementEventConfig.Companion.createDefault());

        return (eventType == 101
                || eventType == 102
                || eventType == phoneUsageEventConfig.getEventType()
                || eventType == phoneMovementEventConfig.getEventType());

    }

    /**
     * Converting to Radians
     */
    private static Double toRadians(Double latLong) {
        // Multiplies by π/180: 180 degrees gives π and 1 degree gives about 0.017453.
        return latLong * Math.PI / 180;
    }

    /**
     * To check if the notifications are disabled on this device for the calling app.
     *
     * @param context App context
     * @return boolean return true if notification is disabled else false
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean areNotificationsDisabled(Context context) {
        // A null context reports notifications as enabled (false), since nothing can be checked.
        boolean isNotifyDisabled = false;
        //availability of notification for SDK 24 or above is taken from NotificationManagerCompat.
        // The Notification Manager also provides the method to check the notification availability
        if (context != null) {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            if (!notificationManager.areNotificationsEnabled()) {
                isNotifyDisabled = true;
            }
        }
        return isNotifyDisabled;
    }

    /**
     * Check to ensure the reference data has been
     * set prior to calling startEngine
     */
    public static synchronized void checkReferenceData(Context context) {
        // The device id is stored encrypted and decrypted before the check. Null, empty and
        // whitespace-only values all count as missing.
        String deviceIdValue = DEEncryptionManager.decryptString(DataStore2.getDeviceId(context));

        if (deviceIdValue == null || deviceIdValue.trim().length() == 0) {
            // Missing reference data is only reported, through ErrorManager with code 60011.
            // Nothing is thrown, so the caller carries on.
            ErrorManager.getInstance().publishError(new CoreEngineError(60011
                    , "Warning: Reference data not set. You must set the reference data before calling startEngine()"));

            CoreLogger.logInfo("UTS", "checkReferenceData", "Reference Data is empty");
        }
    }

    /**
     * Convert timestamp to simple date time according to pattern specified.
     */

    public static String formatTime(long time, String pattern) {
        // Each call builds its own formatter in the default locale and default zone; an exception
        // while formatting is logged and "---" is returned.
        SimpleDateFormat dateFormat = createDateFormat(pattern);
        String location = "---";
        try {
            dateFormat.applyPattern(pattern);
            location = dateFormat.format(new Date(time));
        } catch (Exception ex) {
            CoreLogger.logError("UTS", "getTimeW3C", "Exception :" + ex.getLocalizedMessage());
        }
        return location;
    }

    /**
     * @param millis Time in milliseconds
     * @return formatted date-time string
     */
    private static String formatUtcTime(long millis) {
        String location = "---";
        try {
            // Formats with the shared dateTimeFormat, whose zone is the JVM default. A failure is
            // logged and "---" is returned.
            location = dateTimeFormat.format(millis);
        } catch (Exception ex) {
            CoreLogger.logError("UTS", "getUTCTime", "Exception :" + ex.getLocalizedMessage());
        }
        return location;
    }

    /**
     * Convert timestamp from UTC to given time zone
     * and will format it according to the pattern provided
     */
    public static String formatTimeInZone(long time, String pattern, String timeZone) {
        // Formats the instant in UTC, parses that text back in UTC, then formats the parsed
        // instant in the requested zone. The round trip keeps only fields in the pattern: with
        // pattern "HH:mm" and time 0, the text "00:00" parses back to epoch 0 and prints "05:30"
        // for Asia/Kolkata.
        SimpleDateFormat format = createDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String dateString = format.format(new Date(time));
        Date convertedDate = null;
        try {
            convertedDate = format.parse(dateString);
        } catch (Exception ex) {
            CoreLogger.logError("UTS", "getTimeW3C", "Exception :" + ex.getLocalizedMessage());
        }
        // TimeZone.getTimeZone returns GMT for an ID it does not recognize, so an unknown zone
        // prints UTC time.
        format.setTimeZone(TimeZone.getTimeZone(timeZone));
        // If parsing failed, the time is formatted in the default zone instead of the requested
        // one.
        return null != convertedDate ? format.format(convertedDate) : formatTime(time, pattern);
    }

    public static void deleteUploadedTrips() {
        try {
            CoreLogger.logInfo("UTS", "deleteUploadedTrips",
                    "deleteUploadedTrips has been called");
            File fileUpload = new File(FilePaths.releaseEnvDir());
            if (fileUpload.exists()) {
                // Only names ending in .json are listed, in any letter case.
                FilenameFilter jsonFilter = (dir, name) -> (name.toLowerCase(Locale.getDefault()).endsWith(".json"));
                File[] listOfJSONFiles = fileUpload.listFiles(jsonFilter);
                if (null != listOfJSONFiles) {
                    for (File file : listOfJSONFiles) {
                        // Only hidden files are removed. On Android, a file is hidden when its
                        // name starts with a dot, which is how deleteUploadedTripJson marks an
                        // uploaded summary. Visible JSON files are left in place.
                        if (file.isHidden()) {
                            //Delete the file
                            if (file.delete()) {
                                CoreLogger.logInfo("UTS", "deleteUploadedTrips",
                                        "Deleted " + file.getName());
                            } else {
                                // Try to delete on exit instead.
                                CoreLogger.logInfo("UTS", "deleteUploadedTrips",
                                        "Pending to delete " + file.getName());
                                // deleteOnExit only schedules deletion for a normal JVM exit; the
                                // file stays on disk until then.
                                file.deleteOnExit();
                            }
                        }
                    }
                }
            }
        } catch (final Exception e) {
            // An exception stops the loop, so files not yet reached stay on disk.
            CoreLogger.logError("UTS", "deleteUploadedTrips", "Exception :" + e.getLocalizedMessage());
        }
    }

    /**
     * Formats the current time with the given pattern.
     *
     * @return Formatted date as a string
     */

    public static String formatCurrentTime(String dateFormat) {
        // Uses the default locale and zone, and a new formatter is built per call.
        SimpleDateFormat simpleDateFormat = createDateFormat(dateFormat);
        return simpleDateFormat.format(new Date());
    }

    /**
     * Returns timestamp of the given date string and pattern.
     */
    public static long parseTimeToMillis(String dateTime, String pattern) {
        // 0 is the result for null or empty text and for any parse failure, which is the same
        // value the epoch instant itself would give.
        long result = 0;
        if (!TextUtils.isEmpty(dateTime)) {
            SimpleDateFormat format = createDateFormat(pattern);
            try {
                format.applyPattern(pattern);
                // parse reads from the start of the text and is lenient by default. Text that does
                // not match the pattern throws ParseException, which is caught below.
                Date date = format.parse(dateTime);
                if (date != null) {
                    result = date.getTime();
                } else {
                    CoreLogger.logError("UTS", "getTimeFromString",
                            "dateTime is null!");
                }
            } catch (Exception ex) {
                CoreLogger.logError("UTS", "getTimeFromString",
                        "DateTime: " + dateTime + ". Pattern: " + pattern
                                + ". Exception :" + ex.getLocalizedMessage());
            }
        }
        return result;
    }

    /**
     * Save Device Locale
     */
    public static void saveDeviceLocale(Context context, GpsFix currentLocation) {
        // Resolves a country code with getDeviceLocale and stores it through DataStore2, even when
        // the code comes back empty.
        String deviceLocale = getDeviceLocale(context, currentLocation);
        DataStore2.setDeviceLocale(context, deviceLocale);
    }

    /**
     * Converting To Local Time Zone
     */
    public static String convertTimeZone(String timeString, String pattern, String localTimeZone) {
        // A parse failure gives 0, so bad input prints the epoch instant in the target zone rather
        // than failing.
        long timeInMillis = parseTimeToMillis(timeString, pattern);
        return formatTimeInZone(timeInMillis, pattern, localTimeZone);
    }

    public static SimpleDateFormat createLocalizedDateFormat(String formatId, Locale locale) {

        // An empty or null pattern is replaced by a full timestamp pattern with milliseconds and
        // offset, and a null locale is replaced by the engine default.
        if (TextUtils.isEmpty(formatId)) {
            formatId = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ";
        }
        if (locale == null) {
            locale = GlobalConstants.defaultLocale;
        }
        // An invalid pattern makes this constructor throw IllegalArgumentException, which reaches
        // the caller uncaught.
        return new SimpleDateFormat(formatId, locale);
    }

    public static double roundDouble(double value, int numberOfDigitsAfterDecimal) {
        // BigDecimal.valueOf uses the shortest decimal text of the double, so 2.675 rounds half up
        // to 2.68 rather than being skewed by its binary value. A negative digit count rounds to
        // tens, hundreds and so on.
        BigDecimal bigDecimal = BigDecimal.valueOf(value);
        bigDecimal = bigDecimal.setScale(numberOfDigitsAfterDecimal, RoundingMode.HALF_UP);
        return bigDecimal.doubleValue();
    }

    public static float roundFloat(float value, int numberOfDigitsAfterDecimal) {
        // There is no float overload of valueOf, so the float is widened to double first and its
        // binary value shows: 2.675f becomes 2.6749999523162842 and rounds to 2.67, not 2.68.
        BigDecimal bigDecimal = BigDecimal.valueOf(value);
        bigDecimal = bigDecimal.setScale(numberOfDigitsAfterDecimal, RoundingMode.HALF_UP);
        return bigDecimal.floatValue();
    }

    /**
     * Have location permissions.
     */
    public static boolean hasLocationPermissions() {
        // Both background and fine location must be granted; background only on OS versions
        // that have it.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || hasPermission("android.permission.ACCESS_BACKGROUND_LOCATION",
                CoreEngineManager.getContext()))
                && hasPermission("android.permission.ACCESS_FINE_LOCATION",
                CoreEngineManager.getContext());
    }

    public static CoreEngineEventInfo convertToTripEventInfo(RawEvent movementEvent, String timezone) {
        // Builds a public event bean from a raw event, resolving the times in the given zone and
        // parsing the text-valued sample fields.
        CoreEngineEventInfo coreEngineEventInfo = new CoreEngineEventInfo();
        coreEngineEventInfo.setEventType(movementEvent.getEventType());
        coreEngineEventInfo.setGpsStrength(movementEvent.getGpsStrength());
        coreEngineEventInfo.setSensorType(movementEvent.getSensorType());
        try {
            // Each numeric text field is parsed in its own try, so one malformed value leaves only
            // that field unset and the rest are still copied.
            if (!TextUtils.isEmpty(movementEvent.getSampleSpeed()))
                coreEngineEventInfo.setSampleSpeed(Float.parseFloat(movementEvent.getSampleSpeed()));
        } catch (NumberFormatException ex) {
            CoreLogger.logError("UTS", "convertToTripEventInfo",
                    "Number Format Exception while fetching sampleSpeed :" + ex.getLocalizedMessage());
        }
        try {
            if (!TextUtils.isEmpty(movementEvent.getSampleStartValue()))
                coreEngineEventInfo.setSensorStartReading(Float.parseFloat(movementEvent.getSampleStartValue()));
        } catch (NumberFormatException ex) {
            CoreLogger.logError("UTS", "convertToTripEventInfo",
                    "Number Format Exception while fetching sampleStartValue :" + ex.getLocalizedMessage());
        }
        try {
            if (!TextUtils.isEmpty(movementEvent.getSampleEndValue()))
                coreEngineEventInfo.setSensorEndReading(Float.parseFloat(movementEvent.getSampleEndValue()));
        } catch (NumberFormatException ex) {
            CoreLogger.logError("UTS", "convertToTripEventInfo",
                    "Number Format Exception while fetching SampleEndValue:" + ex.getLocalizedMessage());
        }
        coreEngineEventInfo.setSpeedChange(movementEvent.getSpeedChange());
        coreEngineEventInfo.setMilesDriven(movementEvent.getMilesDriven());
        // The start string uses an ISO-style pattern with offset, formatted in the caller's zone,
        // while the Date holds the raw instant.
        coreEngineEventInfo.setEventStartTime(formatTimeInZone(movementEvent.getStartTime(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ", timezone));
        coreEngineEventInfo.setStartDateTime(new Date(movementEvent.getStartTime()));
        // An end time of 0 or less leaves both the end string and the end Date unset.
        if (movementEvent.getEndTime() > 0) {
            coreEngineEventInfo.setEventEndTime(formatTimeInZone(movementEvent.getEndTime(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ", timezone));
            coreEngineEventInfo.setEndDateTime(new Date(movementEvent.getEndTime()));
        }
        coreEngineEventInfo.setEventStartLocation(movementEvent.getStartLocation());
        coreEngineEventInfo.setEventEndLocation(movementEvent.getEndLocation());
        // Durations of common or known event types are copied as they are; any other type is
        // scaled by one thousandth, so 2500 becomes 2.5.
        if (CommonEventStore.containsEventType(movementEvent.getEventType()) || isKnownEventType(movementEvent.getEventType())) {
            coreEngineEventInfo.setEventDuration(movementEvent.getDuration());
        } else {
            coreEngineEventInfo.setEventDuration(movementEvent.getDuration() * .001f);
        }
        coreEngineEventInfo.setTripID(movementEvent.getTripId());
        coreEngineEventInfo.setEventId(movementEvent.getEventId());
        // A positive confidence is kept; otherwise event type 3 gets 0 and every other type gets
        // -1.
        if (movementEvent.getConfidence() > 0) {
            coreEngineEventInfo.setEventConfidence(movementEvent.getConfidence());
        } else if (coreEngineEventInfo.getEventType() == 3) {
            coreEngineEventInfo.setEventConfidence(0);
        } else {
            coreEngineEventInfo.setEventConfidence(-1);
        }
        return coreEngineEventInfo;
    }

    /**
     * Converting only Phone event with the related values to be sent to Phone SDK
     *
     * @param movementEvent
     * @return CoreEngineEventInfo
     */
    public static CoreEngineEventInfo convertPhoneEventToTripEventInfo(RawEvent movementEvent) {
        CoreEngineEventInfo coreEngineEventInfo = new CoreEngineEventInfo();
        try {
            coreEngineEventInfo.setEventType(movementEvent.getEventType());
            // Unlike convertToTripEventInfo, the times are formatted in the default zone, and the
            // end time is set even when it is 0.
            coreEngineEventInfo.setEventStartTime(formatTime(movementEvent.getStartTime(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ"));
            coreEngineEventInfo.setEventEndTime(formatTime(movementEvent.getEndTime(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ"));
            coreEngineEventInfo.setStartDateTime(new Date(movementEvent.getStartTime()));
            coreEngineEventInfo.setEndDateTime(new Date(movementEvent.getEndTime()));
            coreEngineEventInfo.setEventStartLocation(movementEvent.getStartLocation());
            coreEngineEventInfo.setEventEndLocation(movementEvent.getEndLocation());
            coreEngineEventInfo.setGpsStrength(movementEvent.getGpsStrength());
            coreEngineEventInfo.setSensorType(movementEvent.getSensorType());
            // Null or empty text leaves the speed unset. Float.parseFloat throws on malformed
            // text. The shared try then skips this setter and every later one, leaving them at
            // their defaults while the earlier fields stay set.
            if (!TextUtils.isEmpty(movementEvent.getSampleSpeed()))
                coreEngineEventInfo.setSampleSpeed(Float.parseFloat(movementEvent.getSampleSpeed()));
            coreEngineEventInfo.setMilesDriven(movementEvent.getMilesDriven());
            coreEngineEventInfo.setEventDuration(movementEvent.getDuration());
            coreEngineEventInfo.setTripID(movementEvent.getTripId());
            coreEngineEventInfo.setEventId(movementEvent.getEventId());
        } catch (Exception ex) {
            CoreLogger.logError("UTS", "convertPhoneEventToTripEventInfo", "Exception: " + ex.getLocalizedMessage());
        }
        return coreEngineEventInfo;
    }

    public static void handleUserFriendlyLogs(String logMessage, Context context) {
        try {
            // sendMessageBroadcast already catches its own exceptions, so this catch only sees
            // what escapes from it.
            sendMessageBroadcast(logMessage, context);
        } catch (Exception ex) {
            CoreLogger.logError("UTS", "handleUserFriendlyLogs", "Exception: " + ex.getLocalizedMessage());
        }
    }

    /**
     * Copy trip info object
     *
     * @param tripInfo
     * @return the response tripInfo
     */
    public static CoreEngineTripInfo copyTripInfo(CoreEngineTripInfo tripInfo) {
        // A null input returns a new, empty trip bean rather than null.
        CoreEngineTripInfo response = new CoreEngineTripInfo();
        if (tripInfo != null) {
            response.setReferenceData(tripInfo.getReferenceData());
            response.setTripID(tripInfo.getTripID());
            response.setStartTime(tripInfo.getStartTime());
            response.setEndTime(tripInfo.getEndTime());
            response.setTripStartDateTime(tripInfo.getTripStartDateTime());
            response.setTripEndDateTime(tripInfo.getTripEndDateTime());
            response.setStartLocation(tripInfo.getStartLocation());
            response.setEndLocation(tripInfo.getEndLocation());
            response.setDistanceCovered(tripInfo.getDistanceCovered());
            // Duration and idle time are multiplied by 1000 on copy, so a duration of 90 becomes
            // 90,000; the other fields go through their setters as read.
            response.setDuration(tripInfo.getDuration() * 1000);
            response.setAverageSpeed(tripInfo.getAverageSpeed());
            response.setMaximumSpeed(tripInfo.getMaximumSpeed());
            response.setIdleTime(tripInfo.getIdleTime() * 1000);
            response.setTerminationId(tripInfo.getTerminationId());
            response.setTerminationType(tripInfo.getTerminationType());
            response.setEventList(tripInfo.getEventList());
            response.setMileageWhileSpeeding(tripInfo.getMileageWhileSpeeding());
            response.setGpsTrailArray(tripInfo.getGpsTrailArray());
            response.setTripPreambleArray(tripInfo.getTripPreambleArray());
            response.setMetadata(tripInfo.getMetadata());
            response.setVersion(tripInfo.getVersion());
            response.setStartBatteryLevel(tripInfo.getStartBatteryLevel());
            response.setEndBatteryLevel(tripInfo.getEndBatteryLevel());
            response.setBatteryChargingStatus(tripInfo.getBatteryChargingStatus());

        }
        return response;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static void deleteUploadedTripJson(TripManager tripManager) {
        // tripManager is dereferenced before the try, so a null tripManager throws to the caller.
        String tripId = tripManager.getTripId();
        CoreLogger.logInfo("UTS", "deleteUploadedTripJson", "tripId=" + tripId);
        try {
            File fileToDelete = new File(tripManager.getTripSummaryPath());
            String hiddenFilePrefix = ".";
            // The target is the same file with a leading dot, which File.isHidden treats as
            // hidden, so deleteUploadedTrips will pick it up.
            File renamedFile = new File(fileToDelete.getParent(), hiddenFilePrefix + fileToDelete.getName());
            if (fileToDelete.exists()) {

                // Deletion happens only after a successful rename, and deleteUploadedTrips scans
                // FilePaths.releaseEnvDir(), so a summary stored elsewhere is renamed but not
                // deleted. Any other hidden JSON file in that directory is deleted in the same
                // pass.
                if (fileToDelete.renameTo(renamedFile)) {
                    deleteUploadedTrips();
                } else {
                    CoreLogger.logInfo("UTS", "deleteUploadedTripJson",
                            "Unable to rename the file");
                }
            } else {
                CoreLogger.logError("UTS", "deleteUploadedTripJson",
                        "File doesn't exist for Trip-ID - " + tripId);
            }
        } catch (Exception ex) {
            CoreLogger.logError("UTS", "deleteUploadedTripJson",
                    "Exception :" + ex.getLocalizedMessage());
        }
    }


    public static CoreEngineEventInfo toEventInfo(TimedEventInfo timedEventInfo) {
        // Copies each field of the internal event into a new public bean, field by field, with no
        // conversion of the time strings.
        CoreEngineEventInfo eventInfo = new CoreEngineEventInfo();

        eventInfo.setEventConfidence(timedEventInfo.getEventConfidence());
        eventInfo.setSensorStartReading(timedEventInfo.getSensorStartReading());
        eventInfo.setSensorEndReading(timedEventInfo.getSensorEndReading());
        eventInfo.setTripID(timedEventInfo.getTripID());
        eventInfo.setEventId(timedEventInfo.getEventId());
        eventInfo.setGpsStrength(timedEventInfo.getGpsStrength());
        eventInfo.setSensorType(timedEventInfo.getSensorType());
        eventInfo.setSampleSpeed(timedEventInfo.getSampleSpeed());
        eventInfo.setSpeedChange(timedEventInfo.getSpeedChange());
        eventInfo.setMilesDriven(timedEventInfo.getMilesDriven());
        eventInfo.setEventStartTime(timedEventInfo.getEventStartTime());
        eventInfo.setEventEndTime(timedEventInfo.getEventEndTime());
        eventInfo.setEventStartLocation(timedEventInfo.getEventStartLocation());
        eventInfo.setEventEndLocation(timedEventInfo.getEventEndLocation());
        eventInfo.setEventDuration(timedEventInfo.getEventDuration());
        eventInfo.setEventType(timedEventInfo.getEventType());
        // The Dates are rebuilt from the stored epochs, so an epoch of 0 gives the epoch instant
        // rather than a missing date.
        eventInfo.setStartDateTime(new Date(timedEventInfo.getEventStartEpoch()));
        eventInfo.setEndDateTime(new Date(timedEventInfo.getEventEndEpoch()));

        return eventInfo;
    }

    public static TimedEventInfo toInternalEvent(CoreEngineEventInfo engineEventInfo, float[] eventOutput) {
        // Mirrors toEventInfo in the other direction and also attaches the output array.
        TimedEventInfo timedEvent = new TimedEventInfo();

        timedEvent.setEventConfidence(engineEventInfo.getEventConfidence());
        timedEvent.setSensorStartReading(engineEventInfo.getSensorStartReading());
        timedEvent.setSensorEndReading(engineEventInfo.getSensorEndReading());
        timedEvent.setTripID(engineEventInfo.getTripID());
        timedEvent.setEventId(engineEventInfo.getEventId());
        timedEvent.setGpsStrength(engineEventInfo.getGpsStrength());
        timedEvent.setSensorType(engineEventInfo.getSensorType());
        timedEvent.setSampleSpeed(engineEventInfo.getSampleSpeed());
        timedEvent.setSpeedChange(engineEventInfo.getSpeedChange());
        timedEvent.setMilesDriven(engineEventInfo.getMilesDriven());
        timedEvent.setEventStartTime(engineEventInfo.getEventStartTime());
        timedEvent.setEventEndTime(engineEventInfo.getEventEndTime());
        timedEvent.setEventStartLocation(engineEventInfo.getEventStartLocation());
        timedEvent.setEventEndLocation(engineEventInfo.getEventEndLocation());
        timedEvent.setEventDuration(engineEventInfo.getEventDuration());
        timedEvent.setEventType(engineEventInfo.getEventType());
        // A null output is stored as an empty array, so the value passed to setEventOutput is
        // never null.
        if (eventOutput != null) {
            timedEvent.setEventOutput(eventOutput);
        } else {
            timedEvent.setEventOutput(new float[]{});
        }

        // When the Date is missing, the epoch is recovered by parsing the formatted time string.
        // An empty or unparseable string gives 0.
        if (engineEventInfo.getStartDateTime() == null) {
            timedEvent.setEventStartEpoch(parseTimeToMillis(engineEventInfo.getEventStartTime(),
                    "yyyy-MM-dd'T'HH:mm:ssZZZZZ"));
        } else {
            timedEvent.setEventStartEpoch(engineEventInfo.getStartDateTime().getTime());
        }
        if (engineEventInfo.getEndDateTime() == null) {
            timedEvent.setEventEndEpoch(parseTimeToMillis(engineEventInfo.getEventEndTime(),
                    "yyyy-MM-dd'T'HH:mm:ssZZZZZ"));
        } else {
            timedEvent.setEventEndEpoch(engineEventInfo.getEndDateTime().getTime());
        }

        return timedEvent;
    }

    /**
     * Get device locale
     *
     * @param context
     * @param location
     * @return device locale
     */
    public static String getDeviceLocale(Context context, GpsFix location) {
        // The result is a country code, not a full locale, and it is "" when no source yields one.
        String locale = "";
        try {
            //Locale.getDefault() -> Build dependant
            locale = Locale.getDefault().getCountry();
            if (context != null) {
                //Fall back to the configuration locale
                if (TextUtils.isEmpty(locale)) {
                    locale = context.getResources().getConfiguration().locale.getCountry();
                }
                //if still the field is empty, take the location coordinates and try getting from it
                if (TextUtils.isEmpty(locale) && location != null) {
                    // Geocoder.getFromLocation is a blocking call. It is tried only when both a
                    // context and a location are present, and asks for at most one address.
                    Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                    List<Address> addresses =
                            geocoder.getFromLocation(location.getCurrentLocation().getLatitude(),
                                    location.getCurrentLocation().getLongitude(), 1);
                    if (addresses != null && addresses.size() > 0) {
                        locale = addresses.get(0).getLocale().getCountry();
                    }
                }
                CoreLogger.logInfo("UTS", "getDeviceLocale", "locale :" + locale);
            }

        } catch (Exception e) {
            // Any failure, such as a geocoder IO error, is logged and the code found so far is
            // returned.
            CoreLogger.logError("UTS", "getDeviceLocale", "Exception: " + e.getLocalizedMessage());
        }
        return locale;
    }

    /**
     * Get file size in Kb
     *
     * @param fileToUpload
     * @return long File size
     */
    public static long getFileSizeKb(File fileToUpload) {
        // Null or empty files give 0. Otherwise the bytes are divided by 1024 and truncated, so
        // 1,536 bytes give 1 KB and 1,023 bytes give 0.
        double fileSize = 0.0;
        if (fileToUpload != null && fileToUpload.length() > 0) {
            fileSize = fileToUpload.length();
            fileSize = fileSize / 1024; //convert bytes into kb
        }
        return (long) fileSize;
    }

    /**
     * To check if the gpssensor exists
     *
     * @param context          current context
     * @param shouldReportFlag publishes a warning if the sensor is unavailable
     * @return true if gps sensor available
     */
    @SuppressWarnings("SameReturnValue")
    public static boolean isGpsSensorAvailable(Context context, boolean shouldReportFlag) {
        // A null context cannot be checked and reports no GPS.
        if (context == null) {
            return false;
        }
        // return false if devices do not have GPS sensor
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
            if (shouldReportFlag) {
                publishWarning(
                        "WARNING: GPS sensor is unavailable. Hence Driving Engine will be disabled",
                        99990);
                CoreLogger.logInfo("UTS", "isGPSSensorAvailable", "Gps sensor not available");
            }
            return false;
        }
        return true;
    }

    /**
     * To check if sensor exists
     *
     * @param context          current context
     * @param sensorType       sensor type
     * @param shouldReportFlag publishes a warning if the sensor is unavailable
     */
    public static boolean isSensorAvailable(Context context, int sensorType, boolean shouldReportFlag) {
        if (context == null) {
            return false;
        }
        try {
            // check for all sensors required
            SensorManager mSensorManager = (SensorManager) context
                    .getSystemService(Context.SENSOR_SERVICE);
            // return false if devices do not have any sensor
            if (mSensorManager == null) {
                return false;
            }

            // Only gravity, pressure, accelerometer and gyroscope are handled; any other sensor
            // type falls out of the switch and returns false.
            switch (sensorType) {

                // phone movement detection sensor
                case Sensor.TYPE_GRAVITY:
                    // return false if devices do not have Gravity sensor
                    if (mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY) == null) {
                        // The warning is skipped once the phone-movement verified flag is set.
                        // That flag is set right after this check whether or not the sensor
                        // exists, so later calls stay quiet.
                        if (shouldReportFlag && !DataStore2.isPhoneMovementSupportVerified(context)) {
                            publishWarning(
                                    "WARNING: Gravity sensor is unavailable. "
                                            + "Hence this device does not support Phone Movement Event detection."
                                    , 99992);
                            CoreLogger.logInfo("UTS", "isSensorAvailable", "gravity sensor not available");
                        }
                        try {
                            DataStore2.setPhoneMovementSupportVerified(context, true);
                        } catch (Exception e) {
                            CoreLogger.logError("UTS", "isSensorAvailable", e.getLocalizedMessage());
                        }
                        return false;

                    } else {
                        try {
                            // Records in DataStore2 that the device has a gravity sensor, writing
                            // only when the stored value is still false.
                            boolean isGravitySensorAvailable = DataStore2.isGravitySensorAvailable(context);
                            if (!isGravitySensorAvailable) {
                                DataStore2.setGravitySensorAvailable(context, true);
                            }
                        } catch (Exception e) {
                            CoreLogger.logError("UTS", "isSensorAvailable", e.getLocalizedMessage());
                            // If recording fails, the method returns true at once and the verified
                            // flag is not set on this call.
                            return true;
                        }
                        try {
                            DataStore2.setPhoneMovementSupportVerified(context, true);
                        } catch (Exception e) {
                            CoreLogger.logError("UTS", "isSensorAvailable", e.getLocalizedMessage());
                        }
                        return true;
                    }

                // The barometer check publishes no warning; only its availability flag is
                // recorded, and a recording failure still returns the hardware result.
                case Sensor.TYPE_PRESSURE:
                    boolean hasBarometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE) != null;
                    if (hasBarometerSensor) {
                        try {
                            boolean isBarometerSensorAvailable = DataStore2.isBarometerSensorAvailable(context);
                            if (!isBarometerSensorAvailable) {
                                DataStore2.setBarometerSensorAvailable(context, true);
                            }
                        } catch (Exception e) {
                            CoreLogger.logError("UTS", "isSensorAvailable", e.getLocalizedMessage());
                        }
                    }
                    return hasBarometerSensor;
                case Sensor.TYPE_ACCELEROMETER:
                    // return false if devices do not have accelerometer sensor
                    if (mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
                        // Follows the same pattern as gravity, with the collision verified flag
                        // and warning code 99991.
                        if (shouldReportFlag && !DataStore2.isCollisionSupportVerified(context)) {
                            publishWarning(
                                    "WARNING: Accelerometer sensor is unavailable. Hence this device does not support collision event detection.",
                                    99991);
                            CoreLogger.logInfo("UTS", "isSensorAvailable", "collision sensor not available");
                        }
                        try {
                            DataStore2.setCollisionSupportVerified(context, true);
                        } catch (Exception e) {
                            CoreLogger.logError("UTS", "isSensorAvailable", e.getLocalizedMessage());
                        }
                        return false;

                    } else {
                        try {
                            boolean isAccelerometerSensorAvailable = DataStore2.isAccelerometerSensorAvailable(context);
                            if (!isAccelerometerSensorAvailable) {
                                DataStore2.setAccelerometerSensorAvailable(context, true);
                            }
                        } catch (Exception e) {
                            CoreLogger.logError("UTS", "isSensorAvailable", e.getLocalizedMessage());
                            return true;
                        }
                        try {
                            DataStore2.setCollisionSupportVerified(context, true);
                        } catch (Exception e) {
                            CoreLogger.logError("UTS", "isSensorAvailable", e.getLocalizedMessage());
                        }
                        return true;
                    }
                // The gyroscope check publishes no warning and sets no verified flag; a failure
                // while recording its flag still returns true.
                case Sensor.TYPE_GYROSCOPE:
                    // return false if devices do not have gyroscope sensor
                    if (mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null) {

                        try {
                            boolean isGyroscopeSensorAvailable = DataStore2.isGyroscopeSensorAvailable(context);
                            if (!isGyroscopeSensorAvailable) {
                                DataStore2.setGyroscopeSensorAvailable(context, true);
                            }
                        } catch (Exception e) {
                            CoreLogger.logError("UTS", "isSensorAvailable", e.getLocalizedMessage());
                        }

                        return true;
                    } else {
                        return false;
                    }
            }
        } catch (Exception e) {
            // An exception from the sensor service or from storage is logged and reported as
            // unavailable.
            CoreLogger.logError("UTS", "isSensorAvailable", e.getLocalizedMessage());
        }
        return false;
    }

    /**
     * to publish Warning via Error Manager
     */
    private static void publishWarning(String msg, int errorCode) {
        // Warnings travel on the same ErrorManager channel as errors, and the code tells the cases
        // apart.
        CoreEngineError coreEngineError = new CoreEngineError(errorCode, msg);
        ErrorManager.getInstance().publishError(coreEngineError);
    }

    public static boolean isEmptyText(CharSequence charSequence) {
        // Uses the same test as TextUtils.isEmpty: null and zero length count as empty, while
        // whitespace does not.
        return charSequence == null || charSequence.length() == 0;
    }

    /**
     * Checks whether the notification channel is set to default importance or above
     */
    public static void checkNotificationChannelImportance(Notification note, Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the channel the given notification posts to and compares its importance to
        // IMPORTANCE_DEFAULT (3). LOW, MIN and NONE publish warning 11005, and the channel itself
        // is not changed.
        NotificationChannel notificationChannel = mNotificationManager.getNotificationChannel(note.getChannelId());
        if(notificationChannel.getImportance() < NotificationManager.IMPORTANCE_DEFAULT) {
            ErrorManager.getInstance().publishError(
                    new CoreEngineError(
                            11005,
                            "Warning: The Notification must be set to a priority of default or above " +
                                    "in order to let the Driving Engine run without OS interference"
                    )
            );
        }
    }

    /**
     * Converting Location objects as Comma separated value
     */
    public static String formatLocation(Location currentLocation) {
        StringBuilder locationObject = new StringBuilder();
        // Produces one newline-terminated CSV row in the order time, altitude, bearing, accuracy,
        // latitude, longitude and speed. The time goes through formatUtcTime, so it can be "---"
        // on failure.
        locationObject.append(formatUtcTime(currentLocation.getTime())).append(",")
                .append(currentLocation.getAltitude()).append(",").append(currentLocation.getBearing()).append(",")
                .append(currentLocation.getAccuracy()).append(",").append(currentLocation.getLatitude()).append(",")
                .append(currentLocation.getLongitude()).append(",").append(currentLocation.getSpeed()).append("\n");
        return locationObject.toString();
    }

    public static long normalizeTimestamp (long timeStamp){
        long totalSeconds = 1000000000000L;
        long result = 0;
        // Values below 10^12 are returned as they are; larger ones are divided by 1000 with
        // truncation. For example, 1,700,000,000,123 becomes 1,700,000,000, while 1,700,000,000 is
        // returned unchanged.
        if((timeStamp - totalSeconds) < 0)
            result = timeStamp;
        else
            result = (timeStamp / 1000);
        return result;
    }


    @SuppressWarnings("SameParameterValue")
    public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter, boolean exported) {
        // Maps the boolean to the export flag that the three-argument registerReceiver expects. A
        // failure is logged and swallowed, which leaves the receiver unregistered.
        final int flags = exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED;
        try {
            context.registerReceiver(receiver, filter, flags);
        } catch (Exception e) {
            CoreLogger.logError("UTS", "contextRegisterReceiver", "Exception: " + e.getLocalizedMessage());
        }
    }

    public static boolean isStagingBuild() {
        return false;
    }

    public static float metersPerSecondToMph(double metersPerSecond) {
        // 1 m/s is 2.23694 mph, so 10 m/s gives 22.3694; the product is narrowed to float.
        return (float) (metersPerSecond * 2.23694);
    }

    public static float metersToMiles(float distance) {
        // Converts to kilometers and then to miles at 0.621371 per kilometer: 1,000 m gives
        // 0.621371 and 5,000 m gives about 3.106855.
        return distance / 1000.0f * 0.621371f;
    }
}
