/*
 * Packs per-trip raw data folders into zip files, queues them for upload and builds text summaries
 * of trips and their events. createFinalRawDataZip fills a "<tripId>_Final" folder with the trip
 * JSON, matching common event files and the engine log, then hands it to zipAndUploadTripData.
 * That method zips the folder, adds its name to DataStore2's un-uploaded list, deletes the folder
 * and calls syncRawData to upload every listed entry. File failures are generally logged, not
 * thrown. The summary builders stamp each line with the time of formatting, not with trip or event
 * times.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;

import com.selrator.coreengine.beans.CoreEngineEventInfo;
import com.selrator.coreengine.beans.CoreEngineTripInfo;
import com.selrator.coreengine.driving.CoreEngineManager;

import java.io.File;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;

public abstract class RawDataZipper {

    /**
     * Needs a non-null context and trip id; the path itself is not checked. Zipping happens only
     * when DataRecorderFlags reports the recorder available; otherwise the refusal is logged and
     * shown through handleUserFriendlyLogs.
     */
    public static void uploadRawDataZip(Context context,
                                      String tripId,
                                      Path rawDataPath) {
        if (context == null || tripId ==  null) {
            CoreLogger.logInfo("T_LGR", "createRawDataSequenceZip",
                "Cannot create the zip file because of null context or tripID");
            return;
        }

        if (DataRecorderFlags.isRecorderAvailable()) {
            CoreLogger.logError("T_LGR", "createRawDataSequenceZip",
                "Creating zip for upload for Trip ID : " + tripId + "; rawDataPath=" + rawDataPath);
            zipAndUploadTripData(context, tripId, rawDataPath);
        } else {
            String logString = "Cannot create raw data zip file for trip " + tripId + " as data recorder is disabled\n";
            CoreLogger.logInfo("T_LGR", "createRawDataSequenceZip", logString);
            TimeUtils.handleUserFriendlyLogs(logString, context);
        }
    }

    private static void zipAndUploadTripData(Context context,
                                             String tripId,
                                             Path rawDataPath) {
        // Example: a folder at rawData/T1_Final is zipped to rawData/T1_Final.zip, and "T1_Final"
        // is the name added to the un-uploaded list.
        String folderToZip = rawDataPath.toString();
        String zippedFolderPath = folderToZip + ".zip";
        CoreLogger.logError("T_LGR", "zipTripDataForUpload", "folderToZip = " + folderToZip
            + " zippedFolderPath = " + zippedFolderPath );
        try {
            // The steps run in order inside one try. If zipping throws, nothing is listed, the
            // folder is kept and no upload starts.
            ZipHelper.zipFolder(folderToZip, zippedFolderPath);
            // The entry is listed before the folder is deleted, so a failed delete still leaves
            // the zip queued.
            DataStore2.addUnuploadedRawDataTripList(context, rawDataPath.getFileName().toString());
            CoreLogger.logError("T_LGR", "zipTripDataForUpload", "Deleting RawData folder " + rawDataPath + " after zipping \n");
            String logString = "Deleting RawData " + rawDataPath + "folder after zipping \n";
            TimeUtils.handleUserFriendlyLogs(logString, context);
            FileUtils.delete(rawDataPath);
            // The upload is tried at once, and it also covers any entries left from earlier trips.
            syncRawData(context);
        } catch (Exception e) {
            CoreLogger.logInfo("T_LGR", "zipTripDataForUpload", "Exception for : tripID :"
                + tripId + " : Exception: "+ e.getMessage());
        }
    }

    /**
     * Moves rather than copies, so the live log file leaves its original place. Staging logs get
     * the trip id prefix, so a log named L becomes T1_L, while production logs keep their name. A
     * failed rename is not logged and leaves the file in place.
     */
    private static void moveCoreEngineLogs(String tripID, String rawDataFolderPath) {
        File oldFile = null;
        File newFile = null;
        if (CoreEngineManager.isStagingEnv()) {
            oldFile = new File(FilePaths.engineLogFile());
            newFile = new File(rawDataFolderPath + File.separator + tripID + "_" + oldFile.getName());
        } else {
            oldFile = new File(ProductionLogFileManager.getLogFilePath());
            newFile = new File(rawDataFolderPath + File.separator + oldFile.getName());
        }

        // A missing log is skipped silently.
        if (oldFile.exists()) {
            boolean isMoved = oldFile.renameTo(newFile);
            if (isMoved) {
                CoreLogger.logError("T_LGR", "moveCoreEngineLogsToRawDataFolder","from  "+oldFile.getAbsolutePath()+ " to "+newFile.getAbsolutePath());
            }
        }
    }

    /**
     * Needs both the recorder and the location flags, not only the recorder check that
     * uploadRawDataZip makes.
     */
    public static void createFinalRawDataZip(Context context, String tripId) {
        if (context == null || tripId == null) {
            CoreLogger.logInfo("T_LGR", "createRawDataFinalZip",
                    "Cannot create the zip file because of null context or tripId");
            return;
        }
        if(DataRecorderFlags.isRecorderAvailable() && DataRecorderFlags.isLocationEnabled()) {
            CoreLogger.logError("T_LGR", "createRawDataFinalZip",
                    "final zip");

            Path rawDataPath = Paths.get(FilePaths.rawDataDir(), tripId + "_Final");
            String rawDataFolderPath = rawDataPath.toString();
            // A failure to create the folder is only logged, and the steps below still run.
            if (java.nio.file.Files.notExists(rawDataPath)) {
                try {
                    Files.createDirectories(rawDataPath);
                } catch (Exception e) {
                    CoreLogger.logInfo("T_LGR", "createRawDataFinalZip",
                            "Didn't mkdirs for folder: " + rawDataPath + ". Exception: " + e.getLocalizedMessage());
                }
            }
            // The order is copy, copy, move, then zip. The zip must come last because
            // zipAndUploadTripData deletes the folder.
            copyTripSummaryFile(tripId, rawDataFolderPath);
            CoreLogger.logError("T_LGR", "createRawDataFinalZip",
                    "TripSummaryFile Copied To RawDataFolder");
            copyCommonEventFiles(tripId, rawDataFolderPath);
            moveCoreEngineLogs(tripId, rawDataFolderPath);
            CoreLogger.logError("T_LGR", "createRawDataFinalZip",
                    "CoreEngineLogs file moved");
            zipAndUploadTripData(context, tripId, rawDataPath);
            // zipAndUploadTripData catches its own exceptions, so this is logged whether or not
            // the zip was written.
            CoreLogger.logError("T_LGR", "createRawDataFinalZip",
                    "Created " + tripId + "_Final.zip for upload");
        } else {
            String logString = "Cannot create final RawData zip file for trip "+tripId+" as data recorder is disabled or null"+"\n";
            CoreLogger.logInfo("T_LGR", "createRawDataFinalZip", logString);
            TimeUtils.handleUserFriendlyLogs(logString,context);
        }
    }

    /**
     * Deletes only rawDataDir/<tripId>.zip, so the id must carry any suffix, for example T1_Final
     * to remove T1_Final.zip. A missing file makes deleteIfExists return false, which is reported
     * as a failed delete.
     */
    public static void deleteRawDataZip(Context context, String tripId) {
        try {
            Path zipFilePath = Paths.get(FilePaths.rawDataDir(), tripId + ".zip");
            boolean isDeleted = Files.deleteIfExists(zipFilePath);
            if (isDeleted) {
                CoreLogger.logError("T_LGR", "deleteRawDataFile",
                    "Deleted raw data " + zipFilePath + " successfully");
                TimeUtils.handleUserFriendlyLogs("Deleted raw data " + zipFilePath + " successfully", context);

            } else {
                CoreLogger.logError("T_LGR", "deleteRawDataFile",
                    "Failed to delete raw data " + zipFilePath);
                TimeUtils.handleUserFriendlyLogs("Failed to delete raw data " + zipFilePath, context);
            }
        } catch (Exception e) {
            CoreLogger.logInfo("T_LGR", "deleteRawDataFile", "Exception: " + e.getLocalizedMessage());
        }
    }

    private static void copyTripSummaryFile(String tripID, String rawDataFolderPath) {
        try {
            // Files.copy without REPLACE_EXISTING throws if <tripID>.json already exists in the
            // folder. That failure and a missing source are both logged and skipped.
            Files.copy(Paths.get(FilePaths.envJsonFile(tripID)), Paths.get(rawDataFolderPath, tripID + ".json"));
        } catch (Exception e) {
            CoreLogger.logError("T_LGR", "copyTripSummaryFileToRawDataFolder","Exception: "+e.getLocalizedMessage());
        }
    }

    /**
     * Moves, not copies, each entry of the mock directory, with the trip id prefixed and no
     * separator: trip T1 and file gps.csv give T1gps.csv. A per-file failure, including an
     * ATOMIC_MOVE the file system cannot do, is logged and the loop continues. Try-with-resources
     * closes the stream.
     */
    public static void copyMockDataFiles(final String tripId, Path rawDataFolderPath) {
        CoreLogger.logError("T_LGR", "copyMockDataFromMockFiles",tripId);
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get(FilePaths.mockDir()))) {
            files.forEach(file -> {
                Path fileToMove = rawDataFolderPath.resolve(tripId + file.getFileName());
                try {
                    Files.move(file, fileToMove, StandardCopyOption.ATOMIC_MOVE);
                    CoreLogger.logError("T_LGR", "copyMockDataFromMockFiles", "Move "+file+" to "+fileToMove);
                } catch (Exception e) {
                    CoreLogger.logInfo("T_LGR", "copyMockDataFromMockFiles", "File copying unsuccessful. Exception :" + e.getLocalizedMessage());
                }
            });
        } catch (Exception e) {
            CoreLogger.logInfo("T_LGR", "copyMockDataFromMockFiles","Exception: "+e.getLocalizedMessage());
        }
    }

    private static String getEventLog(CoreEngineEventInfo coreEngineEventInfo) {
        StringBuilder sb = new StringBuilder();
        int eventType = coreEngineEventInfo.getEventType();
        // Any type code not listed gets the heading "Unknown Event", and the field lines still
        // follow.
        switch (eventType) {
            case 1:
                sb.append("Braking Event").append("\n");
                break;
            case 2:
                sb.append("Acceleration Event").append("\n");
                break;
            case 3:
                sb.append("Speeding Event").append("\n");
                break;
            case 101:
                sb.append("Phone Locked Event").append("\n");
                break;
            case 102:
                sb.append("Phone Unlocked Event").append("\n");
                break;
            case 103:
                sb.append("Phone Movement Event").append("\n");
                break;
            case 104:
                sb.append("Phone Usage Event").append("\n");
                break;
            default:
                sb.append("Unknown Event").append("\n");
                break;
        }
        // Each line starts with the current time, not the event's time. Unlike the lines below,
        // the trip id line has no indent after the stamp.
        sb.append(TimeUtils.formatCurrentTime("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("tripID :").append(coreEngineEventInfo.getTripID()).append("\n");
        sb.append(TimeUtils.formatCurrentTime("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    Event type: ").append(coreEngineEventInfo.getEventType()).append("\n");
        sb.append(TimeUtils.formatCurrentTime("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    Start Time: ").append(coreEngineEventInfo.getEventStartTime()).append("\n");
        sb.append(TimeUtils.formatCurrentTime("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    End Time: ").append(coreEngineEventInfo.getEventEndTime()).append("\n");
        sb.append(TimeUtils.formatCurrentTime("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    Start Location: ").append(coreEngineEventInfo.getEventStartLocation()).append("\n");
        sb.append(TimeUtils.formatCurrentTime("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    End Location: ").append(coreEngineEventInfo.getEventEndLocation()).append("\n");
        sb.append(TimeUtils.formatCurrentTime("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    Duration: ").append(coreEngineEventInfo.getEventDuration()).append("\n");
        sb.append(TimeUtils.formatCurrentTime("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    GPS Strength: ").append(coreEngineEventInfo.getGpsStrength()).append("\n");
        sb.append(TimeUtils.formatCurrentTime("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    Sensor Type: ").append(coreEngineEventInfo.getSensorType()).append("\n");
        sb.append(TimeUtils.formatCurrentTime("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    Sample Speed: ").append(coreEngineEventInfo.getSampleSpeed()).append("\n");
        sb.append(TimeUtils.formatCurrentTime("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    Speed Change: ").append(coreEngineEventInfo.getSpeedChange()).append("\n");
        sb.append(TimeUtils.formatCurrentTime("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    Sensor Start Reading: ").append(coreEngineEventInfo.getSensorStartReading()).append("\n");
        sb.append(TimeUtils.formatCurrentTime("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    Sensor End Reading: ").append(coreEngineEventInfo.getSensorEndReading()).append("\n");
        sb.append(TimeUtils.formatCurrentTime("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    Miles Driven: ").append(coreEngineEventInfo.getMilesDriven()).append("\n");
        // The whole block is also written to the log before it is returned.
        CoreLogger.logError("T_LGR", "getEventLog", " " + sb );
        return sb.toString();
    }

    /**
     * Runs only when the recorder is available and there is a network; otherwise it logs, shows a
     * message and leaves the list as it is.
     */
    public static void syncRawData(Context context) {
        if(DataRecorderFlags.isRecorderAvailable() && TimeUtils.isNetworkAvailable(context)) {
            String cachedUnUploadedRawDataTripList =
                    DataStore2.getUnuploadedRawDataTripList(context);
            CoreLogger.logError("T_LGR", "syncRawData", "unUploadedRawDataList : " +
                  cachedUnUploadedRawDataTripList);
            // The list is one comma-separated string and is only read here. Each entry is trimmed
            // before upload, so "T1, T2_Final" uploads "T1" then "T2_Final", and entries that
            // isEmptyText rejects are skipped.
            if (!cachedUnUploadedRawDataTripList.isEmpty()) {
                String[] tripIdArray = cachedUnUploadedRawDataTripList.split(",");
                for (String tripId : tripIdArray) {
                    if(!TimeUtils.isEmptyText(tripId)) {
                        RawDataUploader.uploadRawData(context, tripId.trim());
                    }
                }
            }
        } else {
            CoreLogger.logError("T_LGR", "syncRawData", "Cannot upload raw data as Network is not available " +
                         "or data recorder is not available \n");
            String logString = "Cannot upload raw data as Network is not available " +
                    "or data recorder is not available \n";
            TimeUtils.handleUserFriendlyLogs(logString,context);
        }

    }

    /**
     * Returns an empty string for null. Otherwise it builds a header, the fixed trip fields, one
     * block per event from getEventLog and a footer, with every stamp taken at formatting time.
     */
    public static String getTripSummary(CoreEngineTripInfo coreEngineTripInfo) {
        StringBuilder sb = new StringBuilder();
        if (coreEngineTripInfo == null)
            return "";
        sb.append("*** Begin Trip Summary ***")
                .append("\n");
        sb.append(TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    tripID :").append(coreEngineTripInfo.getTripID()).append("\n");
        sb.append(TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    Start Time: ").append(coreEngineTripInfo.getStartTime()).append("\n");
        sb.append(TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    End Time: ").append(coreEngineTripInfo.getEndTime()).append("\n");
        sb.append(TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    Start Battery: ").append(coreEngineTripInfo.getStartBatteryLevel()).append("\n");
        sb.append(TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    End Battery: ").append(coreEngineTripInfo.getEndBatteryLevel()).append("\n");
        sb.append(TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    Start Location: ").append(coreEngineTripInfo.getStartLocation()).append("\n");
        sb.append(TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    End Location: ").append(coreEngineTripInfo.getEndLocation()).append("\n");
        sb.append(TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    Idle Time: ").append(coreEngineTripInfo.getIdleTime()).append("\n");
        sb.append(TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    Distance: ").append(coreEngineTripInfo.getDistanceCovered()).append("\n");
        sb.append(TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    Duration: ").append(coreEngineTripInfo.getDuration()).append("\n");
        sb.append(TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    Average Speed: ").append(coreEngineTripInfo.getAverageSpeed()).append("\n");
        sb.append(TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    Termination ID: ").append(coreEngineTripInfo.getTerminationId()).append("\n");
        sb.append(TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    Termination Type: ").append(coreEngineTripInfo.getTerminationType()).append("\n");
        sb.append(TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    Max. Speed: ").append(coreEngineTripInfo.getMaximumSpeed()).append("\n");
        sb.append(TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("    Miles Speeding: ").append(coreEngineTripInfo.getMileageWhileSpeeding()).append("\n");
        for (CoreEngineEventInfo coreEngineEventInfo : coreEngineTripInfo.getEventList()) {
            sb.append(getEventLog(coreEngineEventInfo));
        }
        sb.append(TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
                .append("*** End Trip Summary *** \n\n");
        return sb.toString();
    }

    /**
     * For each event name, copies the files whose names contain tripID anywhere into the folder as
     * <tripID>_CommonEvent_<eventName>.json, adding _<eventId> when parseFileId returns one.
     * Example: trip T1, event X, id 7 gives T1_CommonEvent_X_7.json.
     */
    private static void copyCommonEventFiles(String tripID, String rawDataFolderPath){
        try {
            Map<String, List<Path>> commonEventFiles = CommonEventUploadHandler.getCommonEventFilesToUpload();
            for(String eventName: commonEventFiles.keySet()){
                List<Path> eventFiles = commonEventFiles.get(eventName);
                // Null names and null file lists are skipped.
                if (eventName != null && eventFiles != null) {
                    for (Path eventFile : eventFiles) {
                        String eventFileName = eventFile.getFileName().toString();
                        if (eventFileName.contains(tripID)) {
                            String eventId = FilePaths.parseFileId(eventFileName);
                            CoreLogger.logError("T_LGR", "copyCommonEventFileToRawDataFolder","eventId "+eventId);
                            Path filePath;
                            if (StringUtils.isEmpty(eventId)) {
                                filePath = Paths.get(rawDataFolderPath, tripID + "_CommonEvent_" + eventName + ".json");
                            } else {
                                filePath = Paths.get(rawDataFolderPath, tripID + "_CommonEvent_" + eventName + "_" + eventId + ".json");
                            }
                            CoreLogger.logError("T_LGR", "copyCommonEventFileToRawDataFolder", "destination file path " + filePath);
                            Files.createDirectories(filePath.getParent());
                            CoreLogger.logError("T_LGR", "copyCommonEventFileToRawDataFolder","Created event files parent directory");

                            // An existing destination is kept, so a second run does not overwrite
                            // it.
                            if (java.nio.file.Files.notExists(filePath)) {
                                Files.copy(eventFile, filePath);
                                CoreLogger.logError("T_LGR", "copyCommonEventFileToRawDataFolder", "Created event file");
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            // One try wraps the whole loop, so the first failure stops all remaining copies.
            CoreLogger.logInfo("T_LGR", "copyCommonEventFileToRawDataFolder",
                    "Error closing files when transferring " + e.getLocalizedMessage());
        }


    }


}
