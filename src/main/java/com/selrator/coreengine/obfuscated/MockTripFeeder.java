/*
 * Replays a recorded activity file as if it came from the platform's activity recognition, feeding
 * results to a listener on a background thread. When MockTripManager calls onStart, the feeder
 * picks a transition file on API levels above 30 or a motion file otherwise, and reads and indexes
 * its header. It then starts a thread that reads one data line per playback step, parses and sorts
 * it, and hands it to the transition or activity listener. The reader, the thread reference and
 * the listeners are shared with stopFeeder, and clearing feederThread or a listener ends the loop.
 * Header, parse and file-open errors publish an error and end the mock trip.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.selrator.coreengine.beans.CoreEngineError;
import com.selrator.coreengine.common.ErrorManager;
import com.selrator.coreengine.sensors.ActivityDataManager;
import com.selrator.coreengine.sensors.TransitionDataManager;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class MockTripFeeder implements MockTripManager.MockStartListener {
    /**
     * Column positions keyed by header name, filled by the header indexers; entries are not
     * cleared on reset, so a later header overwrites only the keys it finds.
     */
    private final Map<String, Integer> columnIndexes = new HashMap<>();
    private TransitionDataManager.TransitionUpdateListener transitionUpdateListener;
    private ActivityDataManager.ActivityUpdateListener activityUpdateListener;
    private final Context context;
    /**
     * Read by the feeder loop on each pass; once resetFeeder sets it to null the loop exits at its
     * next check.
     */
    private Thread feederThread;
    /**
     * Reader over the current data file, positioned after the header once init succeeds; closed
     * and nulled by resetFeeder.
     */
    private BufferedReader fbr;
    private boolean isFeeding;

    /**
     * Simulating Motion / Transition Provider
     *
     */
    public MockTripFeeder(Context context) {
        this.context = context;
        // The manager keeps a single start listener, so constructing a feeder replaces any earlier
        // one, and because a finished run clears it, the listener must be set again before the
        // next start.
        MockTripManager.getInstance().setStartListener(this);
    }

    private boolean indexTransitionHeader(String line) {
        CoreLogger.logError("SIM_M_PVR", "initTransitionIndex", line);

        // Header cells are lower-cased and matched against lower-cased names, so TIMESTAMP and
        // Timestamp both map; an absent column is simply not recorded and the header is still
        // accepted.
        List<String> kw = Arrays.stream(line.split(",")).map(String::toLowerCase).collect(Collectors.toList());

        int tmPos = kw.indexOf("timestamp".toLowerCase());
        if (tmPos >= 0) {
            columnIndexes.put("timestamp", tmPos);
        }
        int atPos = kw.indexOf("ActivityType".toLowerCase());
        if (atPos >= 0) {
            columnIndexes.put("ActivityType", atPos);
        }
        int ttPos = kw.indexOf("TransitionType".toLowerCase());
        if (ttPos >= 0) {
            columnIndexes.put("TransitionType", ttPos);
        }
        int sPos = kw.indexOf("elapsedRealtimeNanos".toLowerCase());
        if (sPos >= 0) {
            columnIndexes.put("elapsedRealtimeNanos", sPos);
        }
        return true;
    }

    private List<DetectedActivity> parseActivityLine(String line) {
        List<DetectedActivity> activityList = new ArrayList<>();
        try {
            String[] arr = line.split(",");
            // A column missing from the header makes get return null, and unboxing it throws;
            // that, a short row or a non-numeric cell all land in the catch below.
            activityList.add(new DetectedActivity(DetectedActivity.IN_VEHICLE, Integer.parseInt(arr[columnIndexes.get("IN_VEHICLE")])));
            activityList.add(new DetectedActivity(DetectedActivity.ON_BICYCLE, Integer.parseInt(arr[columnIndexes.get("ON_BICYCLE")])));

            activityList.add(new DetectedActivity(DetectedActivity.ON_FOOT, Integer.parseInt(arr[columnIndexes.get("ON_FOOT")])));
            activityList.add(new DetectedActivity(DetectedActivity.STILL, Integer.parseInt(arr[columnIndexes.get("STILL")])));
            activityList.add(new DetectedActivity(DetectedActivity.UNKNOWN, Integer.parseInt(arr[columnIndexes.get("UNKNOWN")])));
            activityList.add(new DetectedActivity(DetectedActivity.TILTING, Integer.parseInt(arr[columnIndexes.get("TILTING")])));
            activityList.add(new DetectedActivity(DetectedActivity.WALKING, Integer.parseInt(arr[columnIndexes.get("WALKING")])));
            activityList.add(new DetectedActivity(DetectedActivity.RUNNING, Integer.parseInt(arr[columnIndexes.get("RUNNING")])));
        } catch (Exception e) {
            CoreLogger.logInfo("SIM_M_PVR", "parseActivity", "Exception :" + e.getMessage());
            // Reporting the error also stops the feeder and ends the trip; the returned list may
            // hold only the activities parsed before the failure.
            pushError(new CoreEngineError(20001, "File type has to be .txt / .TXT / .csv."));
        }

        return activityList;
    }

    private boolean initDataFromFile() {
        try {
            // API levels above 30 replay transition events and lower levels replay per-activity
            // confidences; startFeeder makes the same split, so both must use the same threshold.
            if (Build.VERSION.SDK_INT > 30) { // Using transition for api level > 30

                String fp = MockTripManager.getInstance().getTransitionFilePath();
                if (!TextUtils.isEmpty(fp)) {

                    fbr = new BufferedReader(new FileReader(fp));
                    // readNextLine skips leading blank lines; an empty result, at end of file or
                    // after four blank lines in a row, fails init.
                    String line = readNextLine(fbr);
                    if (!TextUtils.isEmpty(line)) {
                        return indexTransitionHeader(line);
                    }

                    return failInit();
                } else {
                    pushError(new CoreEngineError(20001, "Transition file not found :Required for OS above 11"));
                }
            } else { // Using motion for level <= 30
                String fp = MockTripManager.getInstance().getMotionFilePath();

                if (!TextUtils.isEmpty(fp)) {
                    fbr = new BufferedReader(new FileReader(fp));
                    String line = readNextLine(fbr);
                    if (!TextUtils.isEmpty(line))
                        return indexMotionHeader(line);

                    return failInit();
                } else {
                    pushError(new CoreEngineError(20001, "Motion/Transition file path not set"));
                }
            }
        } catch (Exception e) {
            // A file that cannot be opened is logged and published as an error.
            CoreLogger.logInfo("SIM_M_PVR", "initDataFromFile", "Exception: " + e.getLocalizedMessage());
            pushError(new CoreEngineError(20001, "Motion/Transition file could not be read"));
        }

        // Reached when a file path is missing or an exception was caught; pushError has already
        // stopped the feeder in both cases.
        return false;
    }

    private boolean failInit() {

        // Resetting first closes the reader and clears isFeeding; pushError then stops the feeder
        // and marks the trip as not running.
        resetFeeder();
        pushError(new CoreEngineError(20001,
                "Raw data header corrupted or not found. Required file format : TimeStamp,IN_VEHICLE,ON_BICYCLE,ON_FOOT,STILL,UNKNOWN,TILTING,WALKING,RUNNING"));

        return false;
    }

    private void resetFeeder() {
        CoreLogger.logError("SIM_M_PVR", "resetProvider", "Resetting simulation provider for Motion data");
        // Clearing the reference is what the running loop polls to know it should quit; the thread
        // itself is not joined.
        feederThread = null;
        isFeeding = false;
        if (fbr != null) {
            try {
                fbr.close();

                fbr = null;
            } catch (IOException e) {
                CoreLogger.logInfo("SIM_M_PVR", "resetProvider", "IOException: " + e.getLocalizedMessage());
            }
        }
    }

    private void startFeeder() {
        // Both branches run the same loop: wait one playback step, stop if the trip is no longer
        // running or the feeder was reset, push the parsed line, then read the next; a null line
        // ends it.
        if (Build.VERSION.SDK_INT <= 30) {
            TimeUtils.handleUserFriendlyLogs("*** STARTING MOCK TRIP WITH MOTION ***", context);

            feederThread = new Thread(() -> {
                List<DetectedActivity> list = fetchNextMotionData();
                while (list != null) {
                    waitBetweenSamples();

                    if (!MockTripManager.getInstance().isRunning()) {
                        break;
                    }

                    Thread thread = feederThread;
                    if (thread == null || thread.isInterrupted() || !pushActivities(list)) {
                        break;
                    }

                    list = fetchNextMotionData();
                }

                // On every exit, including a normal end of file, the feeder resets and the start
                // listener is cleared, so the manager cannot restart this feeder without a new
                // registration.
                resetFeeder();
                MockTripManager.getInstance().clearStartListener();
            });

            feederThread.start();
        } else {
            TimeUtils.handleUserFriendlyLogs("*** STARTING MOCK TRIP WITH TRANSITION ***", context);

            feederThread = new Thread(() -> {
                List<ActivityTransitionEvent> list = fetchNextTransitionData();
                while (list != null) {
                    waitBetweenSamples();

                    if (!MockTripManager.getInstance().isRunning()) {
                        break;
                    }

                    Thread thread = feederThread;
                    if (thread == null || thread.isInterrupted() || !pushTransitions(list)) {
                        break;
                    }

                    list = fetchNextTransitionData();
                }

                resetFeeder();
                MockTripManager.getInstance().clearStartListener();
            });

            feederThread.start();
        }
    }

    private void waitBetweenSamples() {
        try {
            // MockTripManager clamps playback speed to 1..10 before onStart runs, so the wait is
            // 100 to 1000 ms; for example, speed 2 gives 1000 / 2 = 500 ms per line.
            long waitTime = (long) (1000F / MockTripManager.getInstance().getPlaybackSpeed());
            if (waitTime > 0) {
                Thread.sleep(waitTime);
            }
        } catch (InterruptedException e) {
            // The interrupt is only logged here; the loop still stops because stopFeeder also
            // clears feederThread and the listeners.
            CoreLogger.logError("SIM_M_PVR", "waitForTripStart", "Thread Interrupted");
        }
    }

    public void setActivityListener(ActivityDataManager.ActivityUpdateListener updateListener) {
        activityUpdateListener = updateListener;
    }

    public boolean isFeeding() {
        return isFeeding;
    }

    public void stopFeeder() {

        TimeUtils.handleUserFriendlyLogs("Stopped reading the motion/transition updates... \n", context);

        CoreLogger.logError("SIM_M_PVR", "Stopped reading the motion/transition updates", "");

        Thread thread = feederThread;
        if (thread != null) {
            // Interrupting wakes a sleeping feeder thread early, and clearing the listeners makes
            // the next push attempt return false and end the loop.
            thread.interrupt();

            CoreLogger.logError("SIM_M_PVR", "stopMotionDataFetch", "trdMotionFeeder is interrupted " + (thread.isInterrupted()));

            activityUpdateListener = null;
            transitionUpdateListener = null;
        }

        // The reset runs even when there is no thread, so stopFeeder also closes a reader left
        // open by a failed init.
        resetFeeder();
    }

    private List<ActivityTransitionEvent> parseTransitionLine(String line) {

        List<ActivityTransitionEvent> list = new ArrayList<>();
        try {
            String[] arr = line.split(",");
            // fixed columns: activity type, transition type, elapsed realtime nanos
            list.add(new ActivityTransitionEvent(Integer.parseInt(arr[1]),
                    Integer.parseInt(arr[2]),
                    Long.parseLong(arr[3])));

        } catch (Exception e) {
            CoreLogger.logInfo("SIM_M_PVR", "parseTransition", "Exception :" + e.getMessage());
            pushError(new CoreEngineError(20001, "Transition file data format error"));
        }

        // Each data line yields a one-element list, or an empty list after a parse error, which
        // has already stopped the feeder.
        return list;
    }

    public void setTransitionListener(TransitionDataManager.TransitionUpdateListener updateListener) {
        transitionUpdateListener = updateListener;
    }

    @Override
    public void onStart() {

        TimeUtils.handleUserFriendlyLogs("Initializing Mock Trip .. \n", context);

        // Called after MockTripManager has marked the trip running; the reset drops any reader
        // left from an earlier run before the new file is opened.
        resetFeeder();
        if (initDataFromFile()) {
            TimeUtils.handleUserFriendlyLogs("Started reading the motion/transition updates \n", context);
            // Set before the thread starts, so callers polling isFeeding see true as soon as
            // onStart returns.
            isFeeding = true;
            startFeeder();
        }
    }

    private String readNextLine(BufferedReader fbr) throws IOException {
        int ec = 0;
        // Reads at most four lines, the first plus up to three retries while the line is empty; it
        // returns null at end of file, or an empty string after four blank lines, which callers
        // treat as end of data.
        String line = fbr.readLine();
        while (TextUtils.isEmpty(line) && ec <= 2) {
            line = fbr.readLine();
            ec++;
        }
        return line;
    }

    private void pushError(CoreEngineError coreEngineError) {
        // A null error or one with code 0 is only logged, but the feeder is stopped and the trip
        // ended either way.
        if (coreEngineError != null && coreEngineError.getErrorCode() != 0) {
            StringBuilder info = new StringBuilder();
            for (Map.Entry<String, Object> entry : coreEngineError.getAdditionalInfo().entrySet()) {
                info.append(entry.getKey()).append(" : ").append(entry.getValue()).append(" ");
            }
            CoreLogger.logError("SIM_M_PVR", "pushError", "Error Code is :" + coreEngineError.getErrorCode() + "Additional Info :" + info);
            ErrorManager.getInstance().publishError(coreEngineError);
        } else {
            CoreLogger.logError("SIM_M_PVR", "pushError", "Null or Zero Error Code");

        }
        stopFeeder();
        MockTripManager.getInstance().setRunning(false);
        MockTripManager.getInstance().clearStartListener();
    }

    private List<ActivityTransitionEvent> fetchNextTransitionData() {
        try {
            String line = readNextLine(fbr);
            // A null or empty line means end of data and yields null, which ends the feeder loop;
            // a read exception does the same.
            if (!TextUtils.isEmpty(line))
                return parseTransitionLine(line);

        } catch (Exception e) {
            CoreLogger.logInfo("SIM_M_PVR", "fetchNextTransitionData", "Exception :" + e.getLocalizedMessage());
        }

        return null;
    }

    private void sortTransitions(List<ActivityTransitionEvent> list) {
        // Orders transitions by elapsed realtime, newest first; comparing t2 before t1 makes the
        // order descending.
        list.sort((t1, t2) -> Long.compare(t2.getElapsedRealTimeNanos(), t1.getElapsedRealTimeNanos()));
    }

    private List<DetectedActivity> fetchNextMotionData() {
        try {
            String line = readNextLine(fbr);
            if (!TextUtils.isEmpty(line))
                return parseActivityLine(line);

        } catch (Exception e) {
            CoreLogger.logInfo("SIM_M_PVR", "fetchNextMotionData", "Exception :" + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Sorts the detected activities by descending confidence
     * @param list - detected activities to be pushed
     */
    private void sortActivities(List<DetectedActivity> list) {
        // Ties keep their file order, since List.sort is stable.
        list.sort((t1, t2) -> Integer.compare(t2.getConfidence(), t1.getConfidence()));
    }

    private boolean indexMotionHeader(String line) {

        CoreLogger.logError("SIM_M_PVR", "initIndex", line);

        String[] cells = line.split(",");

        List<String> kw = new ArrayList<>();
        for (String s : cells) {
            kw.add(s.toLowerCase());
        }

        // All nine columns must be present; the first one missing breaks the chain and calls
        // failInit, which closes the reader and reports the expected header, while keys already
        // put stay in columnIndexes.
        int tmPos = kw.indexOf("TimeStamp".toLowerCase());
        if (tmPos >= 0) {
            columnIndexes.put("TimeStamp", tmPos);
            int iavPos = kw.indexOf("IN_VEHICLE".toLowerCase());
            if (iavPos >= 0) {
                columnIndexes.put("IN_VEHICLE", iavPos);
                int ibPos = kw.indexOf("ON_BICYCLE".toLowerCase());
                if (ibPos >= 0) {
                    columnIndexes.put("ON_BICYCLE", ibPos);
                    int ifPos = kw.indexOf("ON_FOOT".toLowerCase());
                    if (ifPos >= 0) {
                        columnIndexes.put("ON_FOOT", ifPos);
                        int irPos = kw.indexOf("RUNNING".toLowerCase());
                        if (irPos >= 0) {
                            columnIndexes.put("RUNNING", irPos);
                            int stPos = kw.indexOf("STILL".toLowerCase());
                            if (stPos >= 0) {
                                columnIndexes.put("STILL", stPos);
                                int itiPos = kw.indexOf("TILTING".toLowerCase());
                                if (itiPos >= 0) {
                                    columnIndexes.put("TILTING", itiPos);
                                    int iuPos = kw.indexOf("UNKNOWN".toLowerCase());
                                    if (iuPos >= 0) {
                                        columnIndexes.put("UNKNOWN", iuPos);
                                        int iwPos = kw.indexOf("WALKING".toLowerCase());
                                        if (iwPos >= 0) {
                                            columnIndexes.put("WALKING", iwPos);

                                            return true;
                                        } else
                                            return failInit();
                                    } else
                                        return failInit();
                                } else
                                    return failInit();
                            } else
                                return failInit();
                        } else
                            return failInit();
                    } else
                        return failInit();
                } else
                    return failInit();
            } else
                return failInit();
        } else
            return failInit();
    }

    private boolean pushActivities(List<DetectedActivity> list) {
        // A null listener returns false and ends the feeder loop, which is how stopFeeder's
        // clearing of the listeners takes effect.
        if (activityUpdateListener == null)
            return false;

        sortActivities(list);
        // The result takes the current wall-clock time for both of its times rather than any time
        // from the file.
        ActivityRecognitionResult result = new ActivityRecognitionResult(list, System.currentTimeMillis(), System.currentTimeMillis());

        activityUpdateListener.onActivityUpdate(result);
        return true;
    }

    private boolean pushTransitions(List<ActivityTransitionEvent> list) {
        if (transitionUpdateListener == null)
            return false;

        sortTransitions(list);
        ActivityTransitionResult result = new ActivityTransitionResult(list);

        transitionUpdateListener.onTransitionUpdate(result);
        return true;
    }
}
