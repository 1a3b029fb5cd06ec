/*
 * Records one driving trip for the engine and reports on it. startTrip first settles any trip id
 * left in DataStore2 from an earlier run, then makes a new id and TripManager, sends the start
 * location to DrivingEngineAdapter, and registers a GPS listener that queues raw-data zip jobs
 * from time to time. The adapter calls back through EngineCallbacks: onStateData starts the phone
 * event processors, onStateDataChanged folds queued driving and phone events into the TripManager
 * summary and reports progress, and onLocationEvent finishes the trip, schedules finalization and
 * upload jobs, tells the listener and resets per-trip state. startNewTrip and those three
 * callbacks run under lock.
 */
package com.selrator.coreengine.driving;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.selrator.coreengine.beans.CoreEngineTripInfo;
import com.selrator.coreengine.obfuscated.DataStore2;
import com.selrator.coreengine.obfuscated.CoreLogger;
import com.selrator.coreengine.obfuscated.AutomotiveTripSummaryConfig;
import com.selrator.coreengine.obfuscated.BatteryUtils;
import com.selrator.coreengine.obfuscated.CoreEngineJobScheduler;
import com.selrator.coreengine.obfuscated.CommonEventFinalizationWorker;
import com.selrator.coreengine.obfuscated.CreateLogFilesForZipWorker;
import com.selrator.coreengine.obfuscated.DataReceiver;
import com.selrator.coreengine.obfuscated.DataRecorderFlags;
import com.selrator.coreengine.obfuscated.DrivingEventInfo;
import com.selrator.coreengine.obfuscated.EngineStateProvider;
import com.selrator.coreengine.obfuscated.TimeUtils;
import com.selrator.coreengine.obfuscated.RemoteConfigEvent;
import com.selrator.coreengine.obfuscated.GpsFix;
import com.selrator.coreengine.obfuscated.GpsFixDispatcher;
import com.selrator.coreengine.obfuscated.NetworkUtils;
import com.selrator.coreengine.obfuscated.PhoneLockMonitor;
import com.selrator.coreengine.obfuscated.PhoneMovementEventConfig;
import com.selrator.coreengine.obfuscated.PhoneMovementProcessor;
import com.selrator.coreengine.obfuscated.PhoneUsageDetector;
import com.selrator.coreengine.obfuscated.PhoneUsageEventConfig;
import com.selrator.coreengine.obfuscated.PreferenceFacade;
import com.selrator.coreengine.obfuscated.RawDataZipper;
import com.selrator.coreengine.obfuscated.RemoteConfigManager;
import com.selrator.coreengine.obfuscated.ConfigManager;
import com.selrator.coreengine.obfuscated.SensorMonitor;
import com.selrator.coreengine.obfuscated.TripDetails;
import com.selrator.coreengine.obfuscated.EngineTripSummary;
import com.selrator.coreengine.obfuscated.TripManager;
import com.selrator.coreengine.obfuscated.TripProcessor;
import com.selrator.coreengine.obfuscated.GpsLocation;
import com.selrator.coreengine.obfuscated.UploadType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * initialize must have run before any other method, because context, coreEngine and tripHandler
 * are read without null checks everywhere except getTripInfoObj.
 */
public class TripRecordingController implements EngineCallbacks {

    private Context context;
    /**
     * Created in initialize with this controller as its callbacks, and receives trip start,
     * location and stop requests.
     */
    private DrivingEngineAdapter tripHandler;
    /**
     * Built only by createTripManager when the field is null, and set back to null at the end of
     * onLocationEvent, so one instance spans one trip.
     */
    private TripManager tripManager;
    private CoreEngine coreEngine;
    private ICoreEngineDataExchange dataExchange;
    private CoreEngineManager.ICoreEngineEventListener eventListener;
    /**
     * startTrip sets this and startTimestamp before startNewTrip reads them.
     */
    private Location startLocation;
    private long startTimestamp;
    /**
     * Rebuilt by setupPhoneEventProcessors each time a trip starts and holds at most three
     * monitors: lock, usage and movement.
     */
    private final List<SensorMonitor> phoneEventProcessors = new ArrayList<>();
    /**
     * Duration at which the last progress callback was sent; startNewTrip resets it to zero so the
     * first callback of a trip is measured from the start.
     */
    private double durationSum = 0d;
    /**
     * Empty outside a trip; startNewTrip sets it to the adapter's id and onLocationEvent clears
     * it.
     */
    private String tripId = "";
    private final Object lock = new Object();
    /**
     * Driving events queued by onEventData until the next buildTripSummary copies and clears them.
     */
    private final List<DrivingEventInfo> pendingListeners = new ArrayList<>();
    /**
     * Fix time of the last queued zip job; zero means no fix has set a baseline yet.
     */
    private long lastFileSaveTime = 0;

    /**
     * Works only while the recorder is available. The first fix just sets the baseline time, and a
     * later fix queues a zip job once the configured interval has passed. For example, with an
     * interval of 60 seconds (60000 ms) and a baseline of 1000000, a fix at 1060000 queues a job
     * and moves the baseline to 1060000.
     */
    private final GpsFixDispatcher.GpsFixListener locationListener = fix -> {
        if (DataRecorderFlags.isRecorderAvailable()) {
            if (0L == lastFileSaveTime) {
                lastFileSaveTime = fix.getCurrentLocation().getTime();
            } else {
                // getFileSaveInterval is in seconds, so it is turned into milliseconds to compare
                // with the fix times.
                long intervalMillis = DataRecorderFlags.getRecorderConfig().getFileSaveInterval() * DateUtils.SECOND_IN_MILLIS;
                if (fix.getCurrentLocation().getTime() - lastFileSaveTime >= intervalMillis) {
                    CoreLogger.logError("T_CNTRL", "onLocationUpdate", "getFileSaveInterval: " + DataRecorderFlags.getRecorderConfig().getFileSaveInterval());
                    lastFileSaveTime = fix.getCurrentLocation().getTime();
                    // The flags here differ from the end-of-trip call in onLocationEvent. An empty
                    // map means there is nothing to zip, so no job is queued.
                    Map workData = CreateLogFilesForZipWorker.createWorkerData(
                            context, tripId, false, false);
                    if (!workData.isEmpty()) {
                        CoreEngineJobScheduler.enqueueJobWithParams(context, UploadType.CREATE_RAWDATA_ZIP, workData);
                    }
                }
            }
        }
    };

    /**
     * constructor
     *
     * @param context application context
     */
    public TripRecordingController(Context context) {
        initialize(context);
    }

    /**
     * Reads the engine, its data exchange and its event listener from the CoreEngineManager
     * singleton and builds a new adapter, so calling this again replaces every collaborator.
     */
    public void initialize(Context context) {

        this.context = context;
        coreEngine = CoreEngineManager.getInstance().getDrivingEngine();
        dataExchange = coreEngine.getDataExchange();
        eventListener = coreEngine.getCoreEngineEventListener();
        tripHandler = new DrivingEngineAdapter(context, this);
    }

    /**
     * An event counts as enabled only when its remote config event exists and reports enabled, so
     * a missing config turns that processor off. The lock, usage and movement processors are each
     * added at most once.
     */
    private void setupPhoneEventProcessors(String tripId, EngineStateProvider engineStateProvider) {
        // Drops the processors of the previous trip so this trip gets a fresh set.
        phoneEventProcessors.clear();
        RemoteConfigEvent phoneLockEvent = ConfigManager.getEventByName("phoneLock");
        RemoteConfigEvent phoneUnlockEvent = ConfigManager.getEventByName("phoneUnlock");
        RemoteConfigEvent phoneUsageEvent = ConfigManager.getEventByName("phoneUsage");
        RemoteConfigEvent phoneMovementEvent = ConfigManager.getEventByName("phoneMovement");

        boolean phoneLockEnabled = (null != phoneLockEvent && phoneLockEvent.getEnabled());
        boolean phoneUnlockEnabled = (null != phoneUnlockEvent && phoneUnlockEvent.getEnabled());
        boolean phoneUsageEnabled = (null != phoneUsageEvent && phoneUsageEvent.getEnabled());
        boolean phoneMovementEnabled = (null != phoneMovementEvent && phoneMovementEvent.getEnabled());
        boolean isGravitySensorAvailable = DataStore2.isGravitySensorAvailable(context);

        // One PhoneLockMonitor serves both lock and unlock events, so it is added if either one is
        // on.
        if (phoneLockEnabled || phoneUnlockEnabled) {
            PhoneLockMonitor phoneLockMonitor = new PhoneLockMonitor(engineStateProvider, tripId, context);
            phoneEventProcessors.add(phoneLockMonitor);
        }

        if (phoneUsageEnabled) {
            PhoneUsageEventConfig phoneUsageEventConfig = ConfigManager.getEventConfigByName(
                    phoneUsageEvent.getName(), PhoneUsageEventConfig.Companion.serializer()
            );
            // If no typed config can be read, usage detection still runs, using createDefault.
            if (phoneUsageEventConfig == null) {
                CoreLogger.logInfo("T_CNTRL", "setupPhoneEventProcessors", "PhoneUsageEventConfig (standard) is null");
                phoneUsageEventConfig = PhoneUsageEventConfig.createDefault();
            }

            PhoneUsageDetector phoneUsageDetector = new PhoneUsageDetector(engineStateProvider, tripId, context, phoneUsageEvent, phoneUsageEventConfig);
            phoneEventProcessors.add(phoneUsageDetector);
        }

        // Movement detection also needs a gravity sensor, and it falls back to default config the
        // same way usage detection does.
        if (isGravitySensorAvailable && phoneMovementEnabled) {
            PhoneMovementEventConfig phoneMovementEventConfig = ConfigManager.getEventConfigByName(
                    phoneMovementEvent.getName(), PhoneMovementEventConfig.Companion.serializer()
            );
            if (phoneMovementEventConfig == null) {
                CoreLogger.logInfo("T_CNTRL", "setupPhoneEventProcessors", "PhoneMovementEventConfig (standard) is null");
                phoneMovementEventConfig = PhoneMovementEventConfig.createDefault();
            }

            PhoneMovementProcessor phoneMovementProcessor = new PhoneMovementProcessor(engineStateProvider, tripId, context, phoneMovementEvent, phoneMovementEventConfig);
            phoneEventProcessors.add(phoneMovementProcessor);
        }

    }

    /**
     * cleanup resources
     */
    public void cleanup() {
        tripHandler.release();
    }

    /**
     * @param tripHash Trip ID
     * @return the trip info object, or null if it cannot be created
     */

    private CoreEngineTripInfo getTripInfoObj(String tripHash) {
        // Returns null when context or the id is null. Otherwise it loads or creates the stored
        // data through a local TripManager and turns the stored start and end time strings into
        // Date values.
        CoreEngineTripInfo coreEngineTripInfo = null;
        CoreLogger.logError("T_CNTRL", "getTripInfoObj", "Get the DEMTripInfo object!!!");

        if (context == null || tripHash == null) {
            CoreLogger.logError("T_CNTRL", "getTripInfoObj", "Unable to get DEMTripInfo object : " + context + ", " + tripHash);
        } else {
            // This local manager shadows the field, so the current trip's manager is not touched.
            TripManager tripManager = new TripManager(
                    context, tripHash, DataStore2.getApplicationPath(context));

            coreEngineTripInfo = tripManager.fetchOrCreateTripData();
            coreEngineTripInfo.setTripStartDateTime(new Date(TimeUtils.parseTimeToMillis(coreEngineTripInfo.getStartTime(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ")));
            coreEngineTripInfo.setTripEndDateTime(new Date(TimeUtils.parseTimeToMillis(coreEngineTripInfo.getEndTime(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ")));
        }

        return coreEngineTripInfo;
    }

    private void initTripManager() {
        tripManager.initTrails();
    }

    /**
     * Processes any pending unprocessed trips
     *
     */
    private void checkPendingTrips() {

        // Processes every stored unprocessed trip asynchronously. onLocationEvent calls this after
        // the current trip has been reset.
        TripProcessor tripProcessor = new TripProcessor(context);
        tripProcessor.processAllUnprocessedTripsAsync(dataExchange);
    }

    /**
     * Dispatches the initial location when a trip starts
     *
     */
    private void updateTripStartLocation() {
        // Sends the start location as the first location update of the current trip id.
        tripHandler.onLocationUpdate(tripId, startLocation);
    }

    /**
     * Initializes a new trip from the current trip start location
     *
     */
    private void startNewTrip() {

        // Order matters here. The manager must exist before the adapter starts the trip, and the
        // adapter may return a different id, which replaces the generated one and is the id that
        // gets stored and passed on.
        synchronized (lock) {
            tripId = TimeUtils.generateUuid();
            CoreLogger.logTrace("T_CNTRL", "startNewTrip", "Created new trip id=" + tripId);
            // Does nothing when a manager is still set, so the previous trip's onLocationEvent
            // must have cleared it.
            createTripManager(tripId);

            tripId = tripHandler.startTrip(startLocation, startTimestamp, tripId);
            updateTripStartLocation();
            // Storing the id lets checkForInterruptedTrip find this trip later if it is never
            // finished through onLocationEvent, which clears the id.
            DataStore2.setTripId(context, tripId);

            PreferenceFacade.putToPreference(context, "notificationTs", 0L);
            CoreLogger.logError("T_CNTRL", "startNewTrip", "tripId=" + tripId);

            // Resets the zip worker counter and the progress baseline so this trip's zips and
            // progress callbacks count from zero.
            CreateLogFilesForZipWorker.resetCounter(context);
            durationSum = 0d;

            // Trails are set up before the preamble trails are added to them.
            initTripManager();

            tripManager.addPreambleTrails();
            BatteryUtils.clearChargingStatus(context);
        }
    }

    private void stopPhoneEventProcessors() {
        CoreLogger.logError("T_CNTRL", "stopPhoneEventProcessors", "Stopping Phone event Processors");
        for (SensorMonitor phoneEventProcessor : phoneEventProcessors) {
            phoneEventProcessor.stop();
        }
    }

    /**
     * @return event listener
     */
    @Override
    public CoreEngineManager.ICoreEngineEventListener getEventListener() {
        return eventListener;
    }

    /**
     * Start a new trip that begins from the given location.
     *
     * @param startLocation the {@link android.location.Location} from which the tracking begins.
     */
    public String startTrip(Location startLocation, long timestampMillis, String tripId) {
        // The location and timestamp are stored first because startNewTrip reads them. The check
        // for an interrupted trip runs before startNewTrip so the old stored id is handled and
        // cleared before the new id overwrites it.
        this.startLocation = startLocation;
        this.startTimestamp = timestampMillis;

        checkForInterruptedTrip(false);
        startNewTrip();
        CoreLogger.logError("T_CNTRL", "onTripRecordingStarted", "TripId=" + this.tripId);

        // The listener is registered only after tripId is set, so zip jobs always carry this
        // trip's id.
        DataReceiver.getInstance(context).registerListener(locationListener);
        return this.tripId;
    }

    /**
     * Collects phone events (phone lock/usage/movement) that occurred during the trip
     * and clears them from their sources.
     *
     * @return an unmodifiable list of the collected phone events
     */
    private List collectPhoneEvents() {
        // Copies what each processor has collected, calls clearListeners on it, and returns one
        // read-only combined list.
        List collected = new ArrayList<>();
        for (SensorMonitor sensorMonitor : phoneEventProcessors) {
            collected.addAll(sensorMonitor.getListeners());
            sensorMonitor.clearListeners();
        }
        return Collections.unmodifiableList(collected);
    }


    /**
     * Starts the list of phone-related event processors (lock, unlock, usage, movement).
     *
     * @param tripId The unique ID of the trip being recorded
     */
    private void startPhoneEventProcessors(String tripId) {
        // coreEngine is passed in as the EngineStateProvider every processor uses.
        CoreLogger.logError("T_CNTRL", "startPhoneEventProcessors", "tripID :" + tripId);
        setupPhoneEventProcessors(tripId, this.coreEngine);
        for (SensorMonitor phoneEventProcessor : phoneEventProcessors) {
            phoneEventProcessor.start();
        }
    }


    /**
     * Checks whether there is an interrupted trip and handles it.
     *
     * @param isDriveCompleted Whether the driving session was fully completed
     */
    public void checkForInterruptedTrip(boolean isDriveCompleted) {
        // TextUtils.isEmpty treats both null and "" as no interrupted trip.
        String interruptedTripId = DataStore2.getTripId(context);
        if (!TextUtils.isEmpty(interruptedTripId)) {
            handleInterruptedTrip(interruptedTripId, isDriveCompleted);
        } else {
            CoreLogger.logError("T_CNTRL", "checkForInterruptedTrip", "No interrupted trip found");
        }
    }

    /**
     * Stops every processor and then folds the remaining events into the summary. The summary
     * itself is not used.
     */
    private void restartPhoneEventProcessors(EngineTripSummary tripInfo) {
        stopPhoneEventProcessors();
        buildTripSummary(tripInfo);
    }

    /**
     * Handles an interrupted trip by attempting to process it, and
     * notifying listeners if successful.
     *
     * @param interruptedTripId The ID of the trip that was interrupted
     * @param isDriveCompleted  Whether the driving session was fully completed
     */
    private void handleInterruptedTrip(String interruptedTripId, boolean isDriveCompleted) {
        // Processes the stored trip with the flag set to true. The listener is told only when
        // processing succeeds and a listener exists. Both stored ids are cleared in every case, so
        // the same trip is not handled twice.
        TripProcessor tripProcessor = new TripProcessor(context);
        boolean processed = tripProcessor.processUnprocessedTrip(interruptedTripId, dataExchange, true, isDriveCompleted);

        if (processed && null != eventListener) {
            CoreLogger.logTrace("T_CNTRL", "handleInterruptedTrip", "tripID : " + interruptedTripId + ", mEventListener: " + eventListener);
            CoreEngineTripInfo coreEngineTripInfo = getTripInfoObj(interruptedTripId);
            eventListener.onInterruptedTripFound(coreEngineTripInfo);
        } else {
            CoreLogger.logInfo("T_CNTRL", "handleInterruptedTrip", "callback not send isProcessingSuccess = " + processed);
        }
        //Clearing the interrupted trip
        DataStore2.setLatestUnProcessTrip(context, "");
        DataStore2.setTripId(context, "");
    }

    /**
     * Stops the current trip recording and unregisters from location updates.
     *
     * @param terminationType Indicates how the trip was terminated
     */
    public void onTripRecordingStopped(int terminationType) {
        // Removes the GPS zip listener and asks the adapter to stop. Finishing the trip itself
        // happens in onLocationEvent.
        CoreLogger.logError(" State: T_CNTRL", "onTripRecordingStopped", "tripId=" + tripId + "; terminationType=" + terminationType);
        DataReceiver.getInstance(context).unregisterListener(locationListener);
        tripHandler.stopTripRecording(terminationType);
    }

    /**
     * Initializes a new trip manager for the given trip ID if one doesn't already exist.
     * The trip manager is responsible for handling trip data, metadata, and lifecycle.
     *
     * @param tripId The unique ID of the trip for which the manager is being created
     */
    private void createTripManager(String tripId) {
        // Exceptions are logged and swallowed, which can leave tripManager null. onLocationEvent
        // checks for null before using it.
        try {
            if (tripManager == null) {
                tripManager = new TripManager(context, tripId, DataStore2.getApplicationPath(context));
                tripManager.fetchOrCreateTripData();
                tripManager.setDataExchangeListener(dataExchange);

                CoreLogger.logError("T_CNTRL", "createTripManager", "Starting a new trip");
            } else {
                CoreLogger.logError("T_CNTRL", "createTripManager", "Starting a new trip - failed, mTripManager is null!!");
            }
        } catch (Exception ex) {
            CoreLogger.logInfo("T_CNTRL", "createTripManager", "Exception: " + ex.getLocalizedMessage());
        }
    }

    /**
     * Called when trip recording has officially started.
     * Starts the phone event processors and notifies listeners that the trip has started.
     *
     * @param tripData An object containing trip metadata such as trip ID, start time, and location
     */
    @Override
    public void onStateData(EngineTripSummary tripData) {
        // Processors start under lock using the summary's trip id. The start notification goes out
        // only when a listener exists, and errors while building the summary or notifying are
        // logged, not rethrown.
        synchronized (lock) {
            startPhoneEventProcessors(tripData.getTripId());
            CoreLogger.logError("T_CNTRL", "onReceiveTripRecordingStartedCallback", "SDK's version code = 202505071");
            CoreLogger.logError("T_CNTRL", "onReceiveTripRecordingStartedCallback", "KVer: " + tripData.getDekVersion());

            if (null != eventListener) {
                try {
                    TimeUtils.handleUserFriendlyLogs("onTripRecordingStarted called \n TripID:" + tripData.getTripId() +
                            " \nStart time:" + tripData.getStartTime() + " \nStart locations:" + tripData.getStartLocation() + "\n\n", context);
                    // Building the summary also clears out any driving events queued before
                    // recording started.
                    TripDetails tripDetails = buildTripSummary(tripData);
                    eventListener.onRecordingStarted(tripDetails);
                } catch (Exception ex) {
                    CoreLogger.logInfo("T_CNTRL", "onReceiveTripRecordingStartedCallback", "Exception : " + ex.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * Called whenever there is a change in trip state data.
     * Handles drive completion and periodic trip summary updates based on configured thresholds.
     *
     * @param tripInfo        The updated trip metadata
     * @param restartPhoneEvt If true, stops the phone event processors and builds the trip summary
     */
    @Override
    public void onStateDataChanged(EngineTripSummary tripInfo, boolean restartPhoneEvt) {
        // The restart path stops the processors and returns early, so no progress callback is sent
        // in that case.
        synchronized (lock) {
            CoreLogger.logError("T_CNTRL",
                    "onReceiveTripInfoSavedCallback called isDriveCompleted = " + restartPhoneEvt + ", at distance = " + ((null != tripInfo) ?
                            tripInfo.getDistance() : "null") + ", at duration = " + ((null != tripInfo) ?
                            tripInfo.getDuration() : "null") + ", at trip end time= " + ((null != tripInfo) ?
                            tripInfo.getEndTime() : "null") + ", at trip end location= " + ((null != tripInfo) ?
                            tripInfo.getEndLocation() : "null"), "");

            try {
                if (restartPhoneEvt) {
                    restartPhoneEventProcessors(tripInfo);
                    return;
                }

                // The summary is built on every call, even when no callback follows, so queued
                // events always reach the TripManager.
                TripDetails tripDetails = buildTripSummary(tripInfo);
                //Write the trip info saved to the user friendly text file.
                TimeUtils.handleUserFriendlyLogs("==================== Trip info saved at distance = " + tripInfo.getDistance() +
                        "========================\n", context);

                double duration = tripInfo.getDuration();
                // The built-in default config is used when no remote automotiveTripSummary config
                // is present.
                AutomotiveTripSummaryConfig automotiveTripSummaryConfig = ConfigManager.getEventConfigOrDefault("automotiveTripSummary", AutomotiveTripSummaryConfig.Companion.serializer(), new AutomotiveTripSummaryConfig());
                CoreLogger.logError("T_CNTRL", "onReceiveTripInfoSavedCallback", "duration=" + duration + "; durationSum=" + durationSum);
                // Progress is throttled by saveIntervalSeconds. With an interval of 300 and a sum
                // of 0, a duration of 250 sends nothing, while 310 sends a callback and sets the
                // sum to 310, so the next callback needs 610 or more.
                if ((duration - durationSum) >= automotiveTripSummaryConfig.getSaveIntervalSeconds()) {
                    durationSum = duration;
                    if (null != eventListener) {
                        CoreLogger.logError("T_CNTRL", "onReceiveTripInfoSavedCallback", "sending trip info saved callback");
                        // The listener gets a copy of the summary.
                        eventListener.onRecordingProgress(TimeUtils.copyTripInfo(tripDetails));
                    } else {
                        CoreLogger.logError("T_CNTRL", "onReceiveTripInfoSavedCallback", "coreEngineEventListener is null. Can't send trip info saved callback");
                    }
                }

            } catch (Exception ex) {
                CoreLogger.logInfo("T_CNTRL", "onReceiveTripInfoSavedCallback", "Exception : " + ex.getLocalizedMessage());
            }

        }
    }

    /**
     * Called when a driving event is detected.
     * Adds the event to the queue of listeners to be included in the trip summary.
     *
     * @param drivingEventInfo The detected driving event
     */
    @Override
    public void onEventData(DrivingEventInfo drivingEventInfo) {
        // This is not guarded by lock. The event waits here until the next buildTripSummary.
        pendingListeners.add(drivingEventInfo);
    }

    /**
     * Forwards an engine code to the driving engine.
     *
     * @param code Engine-defined code
     */
    @Override
    public void onEngineCode(int code) {
        // Every engine code becomes a stop request to the engine, with 0 as its second argument.
        coreEngine.stopTrip(code, 0);
    }

    /**
     * Handles the end of trip recording from the engine.
     * Finalizes the trip, schedules the upload jobs and notifies the listener.
     *
     * @param gpsFix The location data of the stopped trip
     */
    @Override
    public void onLocationEvent(GpsLocation gpsFix) {
        // Finishes the trip in this order: attach metadata, finish the manager, count and
        // validate, clear the stored id, queue jobs, notify, reset state, tell the engine, then
        // process pending trips and boot remote configuration.
        synchronized (lock) {
            try {
                RemoteConfigManager.INSTANCE.fetchConfig(context, false);

                String userTravelData = null;
                if (null != eventListener) {
                    // The listener's metadata has its underscores removed and is cut to 4096
                    // characters, so a 5000-character string keeps only its first 4096. It is
                    // stored only when a manager exists.
                    userTravelData = TimeUtils.stripUnderscores(eventListener.onRequestMetaData());
                } else {
                    CoreLogger.logError("T_CNTRL", "onReceiveTripRecordingStoppedCallback", "mEventListener == null for onRequestMetaData");
                }

                if (null != userTravelData && null != tripManager) {
                    userTravelData = userTravelData.substring(0, Math.min(userTravelData.length(), 4096));
                    CoreLogger.logError("T_CNTRL", "onReceiveTripRecordingStoppedCallback", "Setting the metaData: " + userTravelData);
                    tripManager.setMetadata(userTravelData);
                }
            } catch (Exception ex) {
                CoreLogger.logInfo("T_CNTRL", "onReceiveTripRecordingStoppedCallback", "Exception in setting the metaData. Exception :" + ex.getLocalizedMessage());
            }
            // An empty TripDetails stands in when there is no manager or finishing throws, so the
            // logging, counting and validation below still run.
            TripDetails tripDetails = new TripDetails();
            try {
                if (null != tripManager) {
                    tripDetails = tripManager.finishTrip(true, false);
                } else {
                    CoreLogger.logError("T_CNTRL", "onReceiveTripRecordingStoppedCallback", "TripManager instance is null");
                }
            } catch (Exception ex) {
                CoreLogger.logInfo("T_CNTRL", "onReceiveTripRecordingStoppedCallback", "Exception while finishing the trip. Exception :" + ex.getLocalizedMessage());
            }

            CoreLogger.logError("T_CNTRL", "onReceiveTripRecordingStoppedCallback", "(" + tripDetails.getStartBatteryLevel() + ", " + tripDetails.getEndBatteryLevel() + ")  " + tripDetails.getTripID());
            // The recorded-trip count goes up on every stop, whether the trip is valid or not.
            int currentRecordedTripCount = (int) PreferenceFacade.getFromPreference(context, "TOTAL_RECORDED_TRIP_COUNT", 0);
            currentRecordedTripCount++;

            CoreLogger.logError("T_CNTRL", "onReceiveTripRecordingStoppedCallback", "currentRecordedTripCount=" + currentRecordedTripCount);
            PreferenceFacade.putToPreference(context, "TOTAL_RECORDED_TRIP_COUNT", currentRecordedTripCount);
            // The stored trip id is cleared right after validation, before any step that might
            // throw, so this trip is not later taken for an interrupted one.
            boolean isValidTrip = TripManager.isValidTrip(tripDetails);

            //When the trip stop handler completes, reset the trip id value
            DataStore2.setTripId(context, "");
            try {
                // An invalid trip is deleted through its manager and added to INVALID_TRIP_COUNT.
                // A valid trip is only logged.
                if (isValidTrip) {
                    CoreLogger.logError("T_CNTRL", "onReceiveTripRecordingStoppedCallback", "Trip stopped, its a valid trip");
                } else {
                    //Write trip validation info to user friendly file for invalid trips
                    TimeUtils.handleUserFriendlyLogs("Invalid Trip\n", context);
                    if (null != tripManager) {
                        CoreLogger.logError("T_CNTRL", "onReceiveTripRecordingStoppedCallback", "Deleting Invalid trip -" + tripManager.getTripId());
                        tripManager.deleteTrip(tripManager.getTripId(), true);
                    }

                    int invalidTripCount = (int) PreferenceFacade.getFromPreference(context, "INVALID_TRIP_COUNT", 0);
                    invalidTripCount++;
                    CoreLogger.logError("T_CNTRL", "onReceiveTripRecordingStoppedCallback", "Its an invalid trip and the invalid trips count is= " + invalidTripCount);
                    PreferenceFacade.putToPreference(context, "INVALID_TRIP_COUNT", invalidTripCount);
                }

                // Broadcasts the summary of the finished trip.
                TimeUtils.sendMessageBroadcast(RawDataZipper.getTripSummary(tripDetails), context);

                // tasks and workData line up by index, with null where a job takes no parameters.
                // When the recorder has data to zip, the zip job is placed right after
                // finalization, so four jobs are queued; otherwise the same list without the zip
                // job is used.
                Map commonEventWorkData = CommonEventFinalizationWorker.getFinalizeCommonEventWorkerData(tripDetails);
                List<UploadType> tasks = null;      //Needed to handle logic flow at compile time
                List<Map> workData = null;
                if (DataRecorderFlags.isRecorderAvailable()) {
                    Map zipWorkerData = CreateLogFilesForZipWorker.createWorkerData(
                            context, tripDetails.getTripID(), true, false);
                    if (!zipWorkerData.isEmpty()) {
                        tasks = Arrays.asList(UploadType.FINALIZE_COMMON_EVENTS, UploadType.CREATE_RAWDATA_ZIP, UploadType.UPLOAD_COMMON_EVENT_PAYLOAD, UploadType.UPLOAD_TRIPS);
                        workData = Arrays.asList(commonEventWorkData, zipWorkerData, null, null);
                    }
                }
                if (null == tasks) {
                    tasks = Arrays.asList(UploadType.FINALIZE_COMMON_EVENTS, UploadType.UPLOAD_COMMON_EVENT_PAYLOAD, UploadType.UPLOAD_TRIPS);
                    workData = Arrays.asList(commonEventWorkData, null, null);
                }

                CoreEngineJobScheduler.enqueueJobsWithParams(context, tasks, workData);

                //Upload the ADID
                CoreEngineJobScheduler.enqueueJob(context, UploadType.UPLOAD_ADID);
                // The listener gets a copy of the finished details.
                if (null != eventListener) {
                    TimeUtils.handleUserFriendlyLogs("onReceiveTripRecordingStoppedCallback called\n", context);
                    eventListener.onRecordingStopped(TimeUtils.copyTripInfo(tripDetails));
                } else {
                    CoreLogger.logError("T_CNTRL", "onReceiveTripRecordingStoppedCallback", "coreEngineEventListener is null");
                }

                // Clearing the manager and id lets the next startNewTrip build a fresh
                // TripManager.
                if (null != tripManager) {
                    tripManager.clearTripInfo();
                    tripManager = null;
                }
                tripId = "";

                // The engine is given the trip's termination type and id, and gpsFix is cast to
                // GpsFix to add a geofence at the stop point.
                coreEngine.onTripStopped(tripDetails.getTerminationType(), tripDetails.getTerminationId(), dataExchange);
                this.coreEngine.addGeofenceOnTripStop((GpsFix) gpsFix);

                BatteryUtils.clearChargingStatus(context);
                checkPendingTrips();
            } catch (Exception ex) {
                CoreLogger.logInfo("T_CNTRL", "onReceiveTripRecordingStoppedCallback", "Exception: " + ex.getLocalizedMessage());
            } finally {
                CoreLogger.logError("T_CNTRL", "onReceiveTripRecordingStoppedCallback", "initializing remote configurations");
                // Remote configuration is booted even when an earlier step threw.
                RemoteConfigManager.INSTANCE.bootRemoteConfigurations(context, false);
            }
        }
    }

    /**
     * Builds the trip summary from the trip data, the collected phone events
     * and the pending driving events.
     *
     * @param coreEngineTripInfo Basic trip data from the engine
     * @return the updated {@link TripDetails} summary object
     */
    private TripDetails buildTripSummary(EngineTripSummary coreEngineTripInfo) {
        // Copies and clears the queued driving events, then passes them to the manager together
        // with the collected phone events and the engine's time zone infos. This method takes no
        // lock itself, and callers that hold lock keep the copying safe from each other.
        ArrayList<DrivingEventInfo> events = new ArrayList<>(pendingListeners);
        pendingListeners.clear();
        return tripManager.updateTripData(coreEngineTripInfo
                , collectPhoneEvents(), events, CoreEngineManager.getInstance().getDrivingEngine().getTimeZoneInfos());
    }

}
