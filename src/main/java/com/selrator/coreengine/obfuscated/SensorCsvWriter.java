/*
 * Turns sensor readings (activity-recognition confidences, activity transitions, batches of
 * location fixes, geofence events and system notifications) into CSV rows, and hands each batch to
 * FileIo.clearFile with its FileLocation. Each public append method first resolves its file path.
 * If no file exists there, it puts the column header in front of the rows and sets the overwrite
 * flag to false; if the file exists, it sends only the rows with the flag true. Private formatters
 * build one newline-terminated row per item, starting with a formatted timestamp and, in most
 * rows, repeating the raw epoch milliseconds near the end. Every append method catches any
 * Exception and only logs it under the tag MD_H, so callers never see a failure.
 */
package com.selrator.coreengine.obfuscated;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.DetectedActivity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Queue;

/**
 * All members are static; declaring the class abstract keeps it from being instantiated directly.
 */
public abstract class SensorCsvWriter {

    /**
     * Writes one activity-recognition result as a row; a null result fails inside motionToCsv and,
     * like a failing path lookup, is caught below and only logged.
     */
    public static void appendMotionData(ActivityRecognitionResult activityRecognitionResult) {
        try {
            Path path = Paths.get(FilePaths.motionFile());
            StringBuilder data = new StringBuilder();
            // Stays true for an existing file; the header branch flips it to false so that a new
            // file gets header and row in one write. Example: the first call sends two lines
            // (header, row) with false, and each later call sends one row with true.
            boolean shouldOverwrite = true;
            if (Files.notExists(path)) {
                shouldOverwrite = false;
                data.append("timestamp," + "IN_VEHICLE,ON_BICYCLE,ON_FOOT,STILL,UNKNOWN,TILTING,WALKING,RUNNING,timestampEpoch\n");
            }
            data.append(motionToCsv(activityRecognitionResult));

            FileIo.clearFile(new FileData(FileLocation.FILE_MOTION, data.toString()).setOverwrite(shouldOverwrite));
        } catch (Exception e) {
            // Logging is the only failure signal here; the row is dropped.
            CoreLogger.logInfo("MD_H", "appendMotionData", "Exception" + e.getLocalizedMessage());
        }
    }

    /**
     * Stamps the row with the wall-clock time at formatting, not with a time taken from the event;
     * only the elapsed real-time nanos come from the event itself.
     */
    private static String transitionToCsv(ActivityTransitionEvent activityTransitionEvent) {
        long timeStamp = System.currentTimeMillis();
        String outputDateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ";

        //noinspection StringBuilderReplaceableByString
        return new StringBuilder()
                .append(TimeUtils.formatTime(timeStamp, outputDateFormat))
                .append(",")
                .append(activityTransitionEvent.getActivityType())
                .append(",")
                .append(activityTransitionEvent.getTransitionType())
                .append(",")
                .append(activityTransitionEvent.getElapsedRealTimeNanos())
                .append(",")
                .append(timeStamp)
                .append("\n")
                .toString();
    }

    /**
     * Uses the result's own time for both the formatted first column and the trailing epoch
     * column. It writes the confidence of each of eight activity types in the same order as the
     * header, so any reordering here must be mirrored there.
     */
    private static String motionToCsv(ActivityRecognitionResult result) {
        String outputDateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ";
        long timestamp = result.getTime();
        return TimeUtils.formatTime(timestamp, outputDateFormat) +
                "," +
                result.getActivityConfidence(DetectedActivity.IN_VEHICLE) +
                "," +
                result.getActivityConfidence(DetectedActivity.ON_BICYCLE) +
                "," +
                result.getActivityConfidence(DetectedActivity.ON_FOOT) +
                "," +
                result.getActivityConfidence(DetectedActivity.STILL) +
                "," +
                result.getActivityConfidence(DetectedActivity.UNKNOWN) +
                "," +
                result.getActivityConfidence(DetectedActivity.TILTING) +
                "," +
                result.getActivityConfidence(DetectedActivity.WALKING) +
                "," +
                result.getActivityConfidence(DetectedActivity.RUNNING) +
                "," +
                timestamp +
                "\n";
    }

    /**
     * Drains the queue. Each polled update is removed whether or not the write later succeeds, so
     * an exception mid-loop loses the updates already taken. An element that is not a
     * GpsFix throws ClassCastException, which is caught, and the elements after it stay
     * queued. An empty queue still issues a write, carrying only the header or no data.
     */
    public static void appendLocationData(Queue lus) {
        try {
            Path path = Paths.get(FilePaths.locationFile());
            StringBuilder data = new StringBuilder();
            boolean shouldOverwrite = true;
            if (Files.notExists(path)) {
                shouldOverwrite = false;
                data.append("timestamp,altitude,course,horizontalAccuracy,verticalAccuracy,latitude,longitude,rawSpeed,elapsedRealtimeNanos,timestampEpoch,timeReceived\n");
            }
            GpsFix lu = (GpsFix) lus.poll();
            while (lu != null) {
                String outputDateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ";
                // Both the formatted first column and the epoch column come from the location's
                // own time, while timeReceived is a separate GpsFix field written last.
                long timestamp = lu.getCurrentLocation().getTime();
                //noinspection StringBuilderReplaceableByString
                data.append(TimeUtils.formatTime(timestamp, outputDateFormat))
                        .append(",")
                        .append(lu.getCurrentLocation().getAltitude())
                        .append(",")
                        .append(lu.getCurrentLocation().getBearing())
                        .append(",")
                        .append(lu.getCurrentLocation().getAccuracy())
                        .append(",")
                        .append(lu.getCurrentLocation().getVerticalAccuracyMeters())
                        .append(",")
                        .append(lu.getCurrentLocation().getLatitude())
                        .append(",")
                        .append(lu.getCurrentLocation().getLongitude())
                        .append(",")
                        .append(lu.getCurrentLocation().getSpeed())
                        .append(",")
                        .append(lu.getElapsedRealtimeNanos())
                        .append(",")
                        .append(timestamp)
                        .append(",")
                        .append(lu.getTimeReceived())
                        .append("\n");
                lu = (GpsFix) lus.poll();
            }
            // One write carries every row collected in this call, so the whole drained batch
            // reaches the file at once.
            FileIo.clearFile(new FileData(FileLocation.FILE_LOCATION, data.toString()).setOverwrite(shouldOverwrite));
        } catch (Exception e) {
            CoreLogger.logInfo("MD_H", "appendLocationData", "Exception" + e.getLocalizedMessage());
        }
    }

    /**
     * Uses the notification's stored epoch time for both the formatted and the raw column, whereas
     * transitionToCsv stamps the current time.
     */
    private static String systemNotificationToCsv(SystemNotificationData data) {
        long timeStamp = data.getTimestampEpoch();
        String outputDateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ";

        return new StringBuilder()
                .append(TimeUtils.formatTime(timeStamp, outputDateFormat))
                .append(",")
                .append(data.getNotificationName())
                .append(",")
                .append(data.getElapsedRealtimeNanos())
                .append(",")
                .append(timeStamp)
                .append("\n")
                .toString();
    }

    /**
     * Follows the same header-then-row steps as appendMotionData, with transitionToCsv supplying
     * the row for the transitions file.
     */
    public static void appendTransitionData(ActivityTransitionEvent activityTransitionEvent) {
        try {
            Path path = Paths.get(FilePaths.transitionFile());
            StringBuilder data = new StringBuilder();
            boolean shouldOverwrite = true;
            if (Files.notExists(path)) {
                shouldOverwrite = false;
                data.append("timestamp,ActivityType,TransitionType,elapsedRealtimeNanos,timestampEpoch\n");
            }
            data.append(SensorCsvWriter.transitionToCsv(activityTransitionEvent));
            FileIo.clearFile(new FileData(FileLocation.FILE_TRANSITION, data.toString()).setOverwrite(shouldOverwrite));
        } catch (Exception e) {
            CoreLogger.logInfo("MD_H", "appendTransitionData", "Exception" + e.getLocalizedMessage());
        }
    }

    /**
     * Records a geofence event with two times: the current wall-clock time and the fix's GPS time.
     * Both use the same pattern and neither is stored as raw epoch. The transition code is written
     * as the integer passed in.
     */
    public static void appendGeofenceData(GpsFix locationUpdate, int transition) {
        String outputDateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ";
        try {
            Path path = Paths.get(FilePaths.geofenceFile());
            StringBuilder data = new StringBuilder();
            boolean shouldOverwrite = true;

            if (Files.notExists(path)) {
                shouldOverwrite = false;
                data.append("systemTime,locationTime,transition,latitude,longitude,horizontalAccuracy\n");
            }
            //noinspection StringBuilderReplaceableByString
            data.append(TimeUtils.formatTime(System.currentTimeMillis(), outputDateFormat))
                    .append(",")
                    .append(TimeUtils.formatTime(locationUpdate.getGpsTime(), outputDateFormat))
                    .append(",")
                    .append(transition)
                    .append(",")
                    .append(locationUpdate.getLatitude())
                    .append(",")
                    .append(locationUpdate.getLongitude())
                    .append(",")
                    .append(locationUpdate.getHorizontalAccuracy())
                    .append("\n");
            FileIo.clearFile(new FileData(FileLocation.FILE_GEOFENCE, data.toString()).setOverwrite(shouldOverwrite));
        } catch (Exception e) {
            CoreLogger.logInfo("MD_H", "appendGeofenceData", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Follows the same header-then-row steps as the other append methods; a null argument fails
     * inside systemNotificationToCsv and is only logged.
     */
    public static void appendSystemNotificationData(SystemNotificationData data) {
        try {
            Path path = Paths.get(FilePaths.systemNotificationFile());
            StringBuilder dataToBeSaved = new StringBuilder();
            boolean shouldOverwrite = true;
            if (Files.notExists(path)) {
                shouldOverwrite = false;
                dataToBeSaved.append("timestamp,notificationName,elapsedRealtimeNanos,timestampEpoch\n");
            }
            dataToBeSaved.append(SensorCsvWriter.systemNotificationToCsv(data));

            FileIo.clearFile(new FileData(FileLocation.FILE_SYSTEM_NOTIFICATION, dataToBeSaved.toString()).setOverwrite(shouldOverwrite));
        } catch (Exception e) {
            CoreLogger.logInfo("MD_H", "appendSystemNotificationData", "Exception: " + e.getLocalizedMessage());
        }
    }
}
