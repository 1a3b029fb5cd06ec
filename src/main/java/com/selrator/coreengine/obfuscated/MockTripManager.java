package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.text.TextUtils;

import com.selrator.coreengine.beans.CoreEngineError;
import com.selrator.coreengine.common.ErrorManager;
import com.selrator.coreengine.driving.CoreEngineManager;
import com.selrator.coreengine.tripinitiator.geofence.GeofenceUtil;

import java.io.File;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Phaser;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The {@code MockTripManager} is a helper class which talks to the actual mock providers
 * for the various data types and handles synchronization between them during a mock trip
 */
public class MockTripManager {
    /* mock file locations */
    private String gyroscopeFilePath;
    private String accelerometerFilePath;
    private String gravityFilePath;
    private String locationFilePath;
    private String motionFilePath;
    private String transitionFilePath;
    private String barometerFilePath;
    private String systemNotificationFilePath;

    private final static String LOG_TAG = "SIM_MGR";
    /**
     * Replaced on every start. It holds one party beyond the active data types, and syncThreads
     * counts that party through its + 1.
     */
    private volatile Phaser phaser;

    private static MockTripManager instance = null;

    private float playbackSpeed;
    // running property indicates that the SDK is currently running a mock trip
    private volatile boolean running;

    private MockStartListener startListener;

    private long lastTimestamp;
    /**
     * Reset to -1 on start, and each cycle adds 10,000,000, so the first advance after start
     * yields 9,999,999.
     */
    private final AtomicLong timeOffset = new AtomicLong(0);
    private long startTime;
    private boolean normalSpeed;

    private boolean tripEnded;

    // keep track of active data types in a session
    private final CopyOnWriteArraySet<String> activeDataTypes = new CopyOnWriteArraySet<>();

    public static MockTripManager getInstance() {
        if (instance == null) {
            instance = new MockTripManager();
        }
        return instance;
    }

    /**
     * Keeps playbackSpeed between 1 and 10: 0.5 becomes 1, 25 becomes 10, and 4 stays 4. This runs
     * from doMockEngineStart, after normalSpeed has already been set.
     */
    private void clampPlaybackSpeed() {
        if (playbackSpeed < 1F) {
            playbackSpeed = 1F;
        } else if (playbackSpeed > 10F) {
            playbackSpeed = 10F;
        }
    }

    /**
     * This method will initialize the Phaser that will be used to synchronize the feeder threads
     * and perform preflight checks for a mock run
     * @param path the directory dedicated for mock data access
     * @param speed the relative speed to run the mock
     * @param skip when set to true will skip the activity permission check, otherwise, will detect automatically
     */
    public void start(String path, float speed, boolean skip) {
        playbackSpeed = speed;
        // Clamping happens later, so any request of 1 or below counts as normal, since it plays
        // at 1.
        normalSpeed = (playbackSpeed <= 1f);

        // adjust timestamps
        startTime = System.currentTimeMillis();
        // Both are reset to -1 so no timing from a previous run carries over.
        lastTimestamp = -1;
        timeOffset.set(-1);

        tripEnded = false;

        // reset threads watcher
        activeDataTypes.clear();
        // Stale permits from a previous run would let addDataType return before syncThreads has
        // registered its party.
        dataPermits.drainPermits();

        // initialize a new Phaser to help synchronize the feeder threads, starting with 1 party
        if (phaser != null) {
            // Terminating the old Phaser releases any thread still waiting in syncThreads or
            // awaitMockThreads from the previous run. Their waits then return at once.
            phaser.forceTermination();
        }
        phaser = new Phaser(1);
        boolean isStarted = tryStart(path, skip);
        CoreLogger.logError(LOG_TAG, "startMockEngine", "isStarted " + isStarted);
        if (!isStarted) {
            // Clears a running flag left set by an earlier run when any preflight step fails.
            setRunning(false);
        }
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Notify the synchronization the removal of a mock data feeder / data type
     * Feeders must notify their removal when they stop / end the data provisioning to the simulation
     * @param name - name of the feeder/data type to stop
     */
    public void removeDataType(String name) {
        // Deregisters only when the name was active, so a repeated or unknown removal never drops
        // another feeder's party.
        if (activeDataTypes.remove(name)) {
            CoreLogger.logError(LOG_TAG, "setMockThreadStopped", "Data Type: " + name + " removed from simulation.");
            phaser.arriveAndDeregister();
            CoreLogger.logError(LOG_TAG, "setMockThreadStopped", "Number of registered parties in Simulation: " + phaser.getRegisteredParties());
        } else {
            CoreLogger.logInfo(LOG_TAG, "setMockThreadStopped", "Data Type: " + name + " was NOT contained in the simulation.");
        }
    }

    public long getTimeOffset() {
        return timeOffset.get();
    }

    public boolean isNormalSpeed() {
        return normalSpeed;
    }

    /**
     * Provides the time offset of the next sync cycle
     * @return current time offset advanced by one sync cycle
     */

    public long getNextTimeOffset() {
        // Reads ahead without changing the stored offset: 0 gives 10,000,000.
        return getTimeOffset() + 10000000L;
    }

    /**
     * Retrieves the last saved timestamp
     * @return the last saved timestamp
     */
    public long getLastTimestamp() { return lastTimestamp; }

    /**
     * Advances time offset by one sync cycle
     * @return the advanced time offset
     */
    public long advanceTimeOffset() {
        // Atomic, so concurrent callers each move the offset by exactly one cycle.
        return timeOffset.addAndGet(10000000L);
    }

    public float getPlaybackSpeed() {
        return playbackSpeed;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setLastTimestamp(long lastTs) {
        lastTimestamp = lastTs;
    }

    public void setTimeOffset(long offset) {
        timeOffset.set(offset);
    }

    public void setTripEnded(boolean tripEnded) {
        this.tripEnded = tripEnded;
    }

    public boolean isTripEnded() {
        return tripEnded;
    }

    public boolean isRunning() {
        return running;
    }

    public void setStartListener(MockStartListener startListener) {
        this.startListener = startListener;
    }

    /**
     * Clears the mock trip start listener
     */
    public void clearStartListener() {
        startListener = null;
    }

    /**
     * Retrieves the path for the location file that will be used as the source to feed location data
     * @return the path for the location mock file
     */
    public String getLocationFilePath() {
        return locationFilePath;
    }

    public String getMotionFilePath() {
        return motionFilePath;
    }

    public String getTransitionFilePath() {
        return transitionFilePath;
    }

    public String getSystemNotificationFilePath() {
        return systemNotificationFilePath;
    }

    /**
     * Retrieves the path for the file that will be used as the source to feed the gyroscope data
     * @return the path for the Gyroscope mock file
     */
    public String getGyroscopeFilePath() {
        return gyroscopeFilePath;
    }

    /**
     * Retrieves the path for the file that will be used as the source to feed accelerometer data
     * @return the path for the accelerometer mock file
     */
    public String getAccelerometerFilePath() {
        return accelerometerFilePath;
    }

    /**
     * Retrieves the path for the file that will be used as the source to feed gravity data
     * @return the path for the gravity mock file
     */
    public String getGravityFilePath() {
        return gravityFilePath;
    }

    public String getBarometerFilePath() {
        return barometerFilePath;
    }

    /**
     * Registers parties for newly added data types and blocks until all feeder threads
     * arrived at the current sync cycle
     */
    public void syncThreads() {
        // One party is needed per active data type, plus the initial one. Example: with two types
        // added and one party registered, 2 parties are registered and 2 permits released, which
        // unblocks both addDataType calls. A negative difference after removals registers nothing.
        int toBeRegistered = activeDataTypes.size() + 1 - phaser.getRegisteredParties();
        if(toBeRegistered > 0) {
            phaser.bulkRegister(toBeRegistered);
            // make sure we keep the data types count in sync!
            dataPermits.release(toBeRegistered);
            CoreLogger.logError(LOG_TAG, "updateAndWaitForThreads", "Added " + toBeRegistered + " new registered parties in Simulation.");
            CoreLogger.logError(LOG_TAG, "updateAndWaitForThreads", "Number of registered parties in Simulation: " + phaser.getRegisteredParties());
        }
        try {
            // Interruption or a terminated Phaser ends the wait early; an interruption is kept in
            // the thread's interrupt status.
            phaser.awaitAdvanceInterruptibly(phaser.arrive());
        } catch (Exception e) {
            CoreLogger.logError(LOG_TAG, "updateAndWaitForThreads", "Thread Interrupted");
            if (e instanceof InterruptedException) Thread.currentThread().interrupt();
        }
    }

    private final Semaphore dataPermits = new Semaphore(0);

    /**
     * Returns false only when interrupted. Once the Phaser is terminated it returns true without
     * waiting.
     */
    public boolean awaitMockThreads() {
        try {
            phaser.awaitAdvanceInterruptibly(phaser.arrive());
            return true;
        } catch (Exception e) {
            CoreLogger.logError(LOG_TAG, "setMockThreadCurrent", "Thread Interrupted");
        }
        return false;
    }

    /**
     * Notify the synchronization the start/usage of a mock data feeder / data type
     * Feeders must notify their start when they begin the data provisioning to the simulation
     * A feeder notifying start more than once (without notifying removal in between) has no effect
     * @param name - name of the feeder/data type to be started
     */
    public void addDataType(String name) {
        // The set's add is atomic, so two calls with the same name register one data type.
        if (activeDataTypes.add(name)) {
            // wait for the permit released once syncThreads registered a party for this data type
            try {
                // If interrupted, this logs and restores the interrupt status, so the feeder sees
                // itself stopped.
                dataPermits.acquire();
            } catch (Exception e) {
                CoreLogger.logInfo(LOG_TAG, "setMockThreadStarted", "Await(): Data Type: " + name + ". Exception: " + e.getLocalizedMessage());
                Thread.currentThread().interrupt();
            }
            CoreLogger.logError(LOG_TAG, "setMockThreadStarted", "Data Type: " + name + " added to simulation.");
        } else {
            CoreLogger.logInfo(LOG_TAG, "setMockThreadStarted", "Data Type: " + name + " is already in the simulation.");
        }
    }

    /**
     * Validates that the location file exists, is a readable txt or csv file
     *
     * @return true if validation was successful, otherwise returns false
     */
    private boolean validateMockFile() {

        boolean fileValid = true;
        // publishError always returns false, so any failed check leaves fileValid false. An empty
        // or null path fails before the file system is touched.
        if (!TextUtils.isEmpty(locationFilePath)) {
            File file = new File(locationFilePath);
            if (file.exists()) {
                // The extension test is a substring match in four exact casings: 'trip.csv.bak'
                // passes, 'trip.Csv' does not.
                if(file.isFile() && (file.getName().contains(".txt") || file.getName().contains(".TXT") || file.getName().contains(".csv") || file.getName().contains(".CSV"))) {
                    if(!file.canRead()) {

                        CoreLogger.logError(LOG_TAG, "checkForValidFile", "File not accessible");
                        fileValid = publishError(new CoreEngineError(20001,
                                "Mock file cannot be read or accessible" + "Mock files in the root directory of the app's private storage under the folder named" +
                                        " MockFiles, can be used to run mock trip"));
                    }
                }
                else {
                    CoreLogger.logError(LOG_TAG, "checkForValidFile", "File type error");
                    fileValid = publishError(new CoreEngineError(20001, "File type has to be .txt / .TXT / .csv."));
                }
            }
            else {
                CoreLogger.logError(LOG_TAG, "checkForValidFile", "File not found");
                fileValid = publishError(new CoreEngineError(20001, "Mock file is missing"));
            }
        }
        else {
            CoreLogger.logError(LOG_TAG, "checkForValidFile", "File not found");
            fileValid = publishError(new CoreEngineError(20001, "Location file path not found or set properly"));
        }

        return fileValid;
    }

    private boolean tryStart(String path, boolean skip) {

        // Order matters here. indexFolder fills the locationFilePath that validateMockFile reads,
        // and the engine starts only after both pass.
        return indexFolder(path) && validateMockFile() && doMockEngineStart(skip);
    }

    private boolean doMockEngineStart(boolean skip) {
        clampPlaybackSpeed();

        // Both early paths mark the run as running without calling the start listener.
        if (skip) { //Start mock data flow if skip is set to true
            setRunning(true);
            return true;
        } else { //Start mock data flow if geofence is running and activity recognition permission is not set
            Context androidContext = CoreEngineManager.getContext();
            if(!TimeUtils.hasActivityRecognitionPermission(androidContext) && GeofenceUtil.isGeofenceRunning()) {
                setRunning(true);
                return true;
            }
        }

        //Start mock data flow through the start listener
        MockStartListener listener = startListener;
        // The listener is read once into a local, so a concurrent clearStartListener cannot null
        // it between the check and onStart.
        if (listener != null) {
            // running is set before onStart because the feeder loop stops as soon as isRunning is
            // false.
            running = true;
            listener.onStart();
            return true;
        }

        return false;
    }

    private boolean indexFolder(String path) {
        // Every path is cleared first, so files from a previous folder never survive a new start.
        motionFilePath = "";
        transitionFilePath = "";
        locationFilePath = "";
        systemNotificationFilePath = "";
        accelerometerFilePath = "";
        gravityFilePath = "";
        gyroscopeFilePath = "";
        barometerFilePath = "";
        if (!TextUtils.isEmpty(path)) {
            File dir = new File(path);
            if (dir.isDirectory()) {
                // listFiles returns null on an I/O error. The folder then counts as indexed with
                // no files.
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File f: files) {
                        if (f.isFile()) {
                            // Names are lower-cased and matched anywhere, and the first matching
                            // kind wins: 'a_location_motion.txt' becomes the location file. When
                            // two files match one kind, the one listed last wins, and listFiles
                            // guarantees no order.
                            if (f.getName().toLowerCase().contains("_Location".toLowerCase()))
                                locationFilePath = f.getAbsolutePath();

                            else if (f.getName().toLowerCase().contains("_Motion".toLowerCase()))
                                motionFilePath = f.getAbsolutePath();

                            else if (f.getName().toLowerCase().contains("_Transition".toLowerCase()))
                                transitionFilePath = f.getAbsolutePath();

                            else if (f.getName().toLowerCase().contains("_SystemNotification".toLowerCase()))
                                systemNotificationFilePath = f.getAbsolutePath();

                            else if (f.getName().toLowerCase().contains("_Accelerometer".toLowerCase()))
                                accelerometerFilePath = f.getAbsolutePath();

                            else if (f.getName().toLowerCase().contains("_Gravity".toLowerCase()))
                                gravityFilePath = f.getAbsolutePath();

                            else if (f.getName().toLowerCase().contains("_Gyroscope".toLowerCase()))
                                gyroscopeFilePath = f.getAbsolutePath();

                           else if (f.getName().toLowerCase().contains("_Barometer".toLowerCase()))
                               barometerFilePath = f.getAbsolutePath();
                        }
                    }
                }
                // Success only means the folder was listed. A missing location file is caught
                // later by validateMockFile.
                return true;
            } else {

                publishError(new CoreEngineError(20001, "Invalid directory"));
            }
        } else {
            publishError(new CoreEngineError(20001, "Folder path is empty"));
        }
        return false;
    }

    /**
     * Logs the error details and publishes the error through the ErrorManager
     *
     * @param coreEngineError the error to publish
     * @return always false
     */
    private boolean publishError(CoreEngineError coreEngineError) {
        // Both branches publish the error; this condition only chooses what is logged.
        if (coreEngineError.getErrorCode() != 0 && !coreEngineError.getAdditionalInfo().isEmpty()) {
            StringBuilder info = new StringBuilder();
            for (Map.Entry<String, Object> entry : coreEngineError.getAdditionalInfo().entrySet()) {
                info.append(entry.getKey()).append(" : ").append(entry.getValue()).append(" ");
            }
            CoreLogger.logError(LOG_TAG, "publishError", "Error Code is :" + coreEngineError.getErrorCode() + "Additional Info :" + info);
        } else {
            CoreLogger.logError(LOG_TAG, "publishError", "One of Error Code or Additional Info is empty");

        }
        ErrorManager.getInstance().publishError(coreEngineError);
        return false;
    }
    
    public interface MockStartListener {
        void onStart();
    }
}
