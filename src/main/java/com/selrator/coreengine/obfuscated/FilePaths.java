/*
 * Builds every storage path the engine uses under one base folder in the app's external files
 * directory, and creates the folder tree. Most getters join basePath with fixed Debug, Release,
 * Staging or Production segments, so changing a segment in a private helper moves every path built
 * on it. init creates the base folders and then passes three Release and Debug subfolders to
 * FileUtils.delete. fileBaseName and parseFileId extract parts of file names.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;

import com.selrator.coreengine.driving.CoreEngineManager;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

public abstract class FilePaths {

    public static boolean initialized = false;

    /**
     * Computed once when the class is first used, so CoreEngineManager.getContext() must already
     * return a context at that point. The value is public and not final, and it ends with a
     * separator; reassigning it changes every path computed afterwards.
     */
    public static String basePath =
        CoreEngineManager.getContext().getExternalFilesDir(null) + File.separator +
        "CoreEngine_" + TimeUtils.getApplicationName(CoreEngineManager.getContext()) +
        File.separator;


    private static String debugDir() {
        return basePath + "Debug" + File.separator;
    }

    private static String releaseDir() {
        return basePath + "Release" + File.separator;
    }

    private static String logsDir() {
        return debugDir() + "Logs" + File.separator;
    }

    public static String engineLogFile() {
        return logsDir() + "CoreEngineLogs.txt";
    }

    public static String tempUploadLogFile() {
        return logsDir() + "TempUploadCoreEngineLogs" + File.separator + "CoreEngineLogs.txt";
    }

    public static String rawDataDir() {
        return debugDir() + "RawData" + File.separator;
    }

    public static String mockDir() {
        return rawDataDir() + "Mock" + File.separator;
    }

    /**
     * Unlike the other folders, this one sits directly in the external files directory beside the
     * base folder, not under basePath.
     */
    private static String mockFilesDir() {
        return CoreEngineManager.getContext().getExternalFilesDir(null) + File.separator + "MockFiles" +
                File.separator;
    }

    /**
     * The leading dot gives a hidden file name directly in basePath; trip T1 gives basePath +
     * ".T1_ResearchGPS.csv".
     */
    public static String researchGpsFor(String tripId) {
        return FilePaths.basePath + "." + tripId + "_ResearchGPS.csv";
    }

    public static String researchGpsFile() {
        return FilePaths.basePath + "._ResearchGPS.csv";
    }

    /**
     * Uses the given slug as the prefix instead of basePath, so the caller chooses the folder.
     * Trip T1 with slug "a/" gives "a/.T1_trails.csv".
     */
    public static String tripTrailsFile(String tripId, String slug) {
        return slug + "." + tripId + "_trails.csv";
    }

    public static String tripTrailsFileFor(TripFile tf) {
        return basePath + "." + tf.getName() + "_trails.csv";
    }

    /**
     * The mock files share the mockDir folder and differ only by suffix. The _Barometer.csv suffix
     * is what CsvBufferWriter checks to choose the barometer header.
     */
    public static String barometerFile() {
        return mockDir() + "_Barometer.csv";
    }

    public static String motionFile() {
        return mockDir() + "_Motion.csv";
    }

    public static String systemNotificationFile() {
        return mockDir() + "_SystemNotification.csv";
    }

    public static String transitionFile() {
        return mockDir() + "_Transition.csv";
    }

    public static String geofenceFile() {
        return mockDir() + "_Geofence.csv";
    }

    public static String locationFile() {
        return mockDir() + "_Location.csv";
    }

    public static String gyroscopeFile() {
        return mockDir() + "_GyroScope.csv";
    }

    public static String gravityFile() {
        return mockDir() + "_Gravity.csv";
    }

    public static String accelerometerFile() {
        return mockDir() + "_Accelerometer.csv";
    }

    public static String tripsDir() {
        return debugDir() + "Trips" + File.separator;
    }

    public static String drivingEngineLogFile() {
        return basePath + "DrivingengineLog.txt";
    }

    public static String drivingEngineLogBase() {
        return releaseDir() + "Production" + File.separator + "DrivingEngineLog";
    }

    /**
     * Drops the last extension, then keeps the text before the first underscore.
     * "trip_123_data.csv" becomes "trip_123_data" and then "trip". A name with no dot and no
     * underscore comes back whole.
     */
    public static String fileBaseName(String fName) {
        String tmp = fName.replaceFirst("[.][^.]+$", "");
        String[] parts = tmp.split("_");
        return parts[0];
    }

    /**
     * Returns the third part after splitting the name on three underscores, so "a___b___c.json"
     * gives "c.json". With fewer than two separators, or a null name, the exception is logged and
     * null is returned.
     */
    public static String parseFileId(String fName) {
        String id;
        try {
            id = fName.split("___")[2];
        } catch (Exception e) {
            CoreLogger.logError("DataManager", "Exception: ", e.getMessage());
            id = null;
        }
        return id;
    }

    public static String unencryptedTripFile(String tripId) {
        return tripsDir() + tripId + "_unencrypted.json";
    }

    public static String tripSummaryExchangeFile(String tripId) {
        return exchangeDataDir() + "Trips" + File.separator + tripId + "_tripsummaryexchange.json";
    }

    private static String exchangeDataDir() {
        return basePath + "ExchangeData" + File.separator;
    }

    public static String releaseFilesDir() {
        return basePath + "Release" + File.separator + "Files" + File.separator;
    }

    /**
     * Reads CoreEngineManager.isStagingEnv() again on each call, so envJsonFile always follows the
     * current environment.
     */
    public static String releaseEnvDir() {
        if (CoreEngineManager.isStagingEnv()) {
            return releaseDir() + "Staging" + File.separator;
        } else {
            return releaseDir() + "Production" + File.separator;
        }
    }

    public static String envJsonFile(String envname) {
        return releaseEnvDir() + envname + ".json";
    }

    public static String productionPayloadDir() {
        return basePath + "Release" + File.separator + "Production" + File.separator +
                "CEPayload" + File.separator;
    }

    public static String stagingPayloadDir() {
        return basePath + "Release" + File.separator + "Staging" + File.separator +
                "CEPayload" + File.separator;
    }

    public static String productionSummaryDir() {
        return basePath + "Release" + File.separator + "Production" + File.separator +
                "CESummary" + File.separator;
    }

    public static String stagingSummaryDir() {
        return basePath + "Release" + File.separator + "Staging" + File.separator +
                "CESummary" + File.separator;
    }

    public static String productionHbDir() {
        return basePath + "Release" + File.separator + "Production" + File.separator +
                "HB" + File.separator;
    }

    public static String stagingHbDir() {
        return basePath + "Release" + File.separator + "Staging" + File.separator + "HB" +
                File.separator;
    }

    public static String productionInfoFile() {
        return releaseDir() + "Production" + File.separator + "Info.txt";
    }

    /**
     * Hands the Production/Files, Staging/Files and Debug/Worker paths to FileUtils.delete. No
     * folder is created here.
     */
    private static void createReleaseDirs() {
        Path relFile = Paths.get(releaseDir(), "Production", "Files");
        Path stgFile = Paths.get(releaseDir(), "Staging", "Files");
        Path workerFile = Paths.get(debugDir(), "Worker");
        FileUtils.delete(relFile);
        FileUtils.delete(stgFile);
        FileUtils.delete(workerFile);
    }

    /**
     * Each folder is made with mkdirs, which also creates missing parents; the exists checks only
     * skip calls. Any exception stops the remaining steps and is logged.
     */
    private static void createBaseFolders() {
        // creating base directory for file storage
        try {
            CoreLogger.logError("DataManager", "createBaseFolders", "initializing folder creation");

            File debugFolder = new File(debugDir());
            if(!debugFolder.exists()) {
                debugFolder.mkdirs();
            }

            File tripsFolder = new File(tripsDir());
            if(!tripsFolder.exists()) {
                tripsFolder.mkdirs();
            }

            File logsFolder = new File(logsDir());
            if(!logsFolder.exists()) {
                logsFolder.mkdirs();
            }

            File rawDataFolder = new File(rawDataDir());
            if(!rawDataFolder.exists()) {
                rawDataFolder.mkdirs();
            }

            File mockFilesDir = new File(mockFilesDir());
            if(!mockFilesDir.exists()) {
                mockFilesDir.mkdirs();
            }

            // mkdirs on a folder that already exists just returns false, so this call needs no
            // exists check.
            File mockFolder = new File(mockDir());
            mockFolder.mkdirs();

            File releaseFolder = new File(releaseDir());
            if (!releaseFolder.exists()) {
                // Staging and Production are made here only when Release is new. The HB, CEPayload
                // and CESummary calls below create them anyway as parents.
                if(releaseFolder.mkdirs()) {
                    new File(releaseDir() + "Staging" + File.separator).mkdirs();
                    new File(releaseDir() + "Production" + File.separator).mkdirs();
                }
            }

            File hbProdFolder = new File(productionHbDir());
            if (!hbProdFolder.exists()) {
                hbProdFolder.mkdirs();
            }

            File hbStgFolder = new File(stagingHbDir());
            if (!hbStgFolder.exists()) {
                hbStgFolder.mkdirs();
            }

            File payLoadProdFolder = new File(productionPayloadDir());
            if (!payLoadProdFolder.exists()) {
                payLoadProdFolder.mkdirs();
            }

            File payLoadStgFolder = new File(stagingPayloadDir());
            if (!payLoadStgFolder.exists()) {
                payLoadStgFolder.mkdirs();
            }

            File summaryProdFolder = new File(productionSummaryDir());
            if (!summaryProdFolder.exists()) {
                summaryProdFolder.mkdirs();
            }

            File summaryStgFolder = new File(stagingSummaryDir());
            if (!summaryStgFolder.exists()) {
                summaryStgFolder.mkdirs();
            }

            CoreLogger.logError("DataManager", "createBaseFolders", "Completed folder creation");

        } catch (Exception ex) {
            CoreLogger.logError("DataManager", "createBaseFolders", "Exception: " + ex.getLocalizedMessage());
        }
    }

    /**
     * Returns without touching the disk when context is null. Folder creation runs before the
     * delete step, so those three paths are handed to FileUtils.delete after the tree exists.
     */
    public static void init(Context context, String baseFolder, boolean replaceFiles) {
        if (context == null) {
            CoreLogger.logError("DataManager", "init", "Context is null ");
            return;
        }
        FilePaths.createBaseFolders();
        FilePaths.createReleaseDirs();

    }

}
