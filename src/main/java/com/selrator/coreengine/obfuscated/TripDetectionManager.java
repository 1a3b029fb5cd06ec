/*
 * Turns location fixes and activity results into one drive-detection broadcast. In manual mode,
 * the first fix is saved as a manual detection event and sent at once as a drive trigger.
 * Otherwise each fix is checked for timeout, passed through three filters and then offered to each
 * detector in turn. The first detector that fires, the timeout, or a non-driving activity ends
 * detection through sendStopBroadcast. lastLocation and lastTimestamp carry the most recent fix
 * into that broadcast's extras.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.selrator.coreengine.sensors.ActivityDataManager;
import com.google.android.gms.location.ActivityRecognitionResult;

import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A working class which implements various drive detectors and filters to
 * easily integrate them in the main location listener callback
 **/
public class TripDetectionManager {

    private final Context context;
    /**
     * A copy-on-write set lets stopDriveDetection clear it while processLocationUpdate is still
     * iterating. Iteration follows insertion order.
     */
    private final Set detectors = new CopyOnWriteArraySet();
    /**
     * The most recent accepted fix; it is sent as the last processed location when detection ends.
     */
    private GpsFix lastLocation;
    /**
     * GPS time of the last handled fix, sent as the last received timestamp. A value of 0 means no
     * fix has been handled yet.
     */
    private long lastTimestamp;
    private boolean isDetecting;
    private final DataReceiver locationSource;
    private final ActivityDataManager activityDataManager;
    private final StationaryDetector zeroSpeedFilter;          // a speed filter rejection some of the  zero speeds
    private final SpeedFilter negativeSpeedFilter;   // a speed filter rejection some of the negative speeds
    private final DefaultEventFilter stationaryFilter;
    private final DriveTimeoutChecker timeoutChecker;    //A timeout continuous background location check
    private final TripEventRecorder eventRepository;
    private boolean isManualTrip = false;
    private DetectionTracker tripRecorder;
    /**
     * Created only in automatic mode, so it is null for manual trips.
     */
    private NonDrivingActivityDetector activeDetector;   //activity detector

    private final GpsFixDispatcher.GpsFixListener locationListener = new GpsFixDispatcher.GpsFixListener() {
        @Override
        public void onLocationUpdate(GpsFix location) {
            if (null != location){
                // Only the very first fix is stored here; processLocationUpdate updates it
                // afterwards.
                if (lastLocation == null) {
                    lastLocation = location;
                }
                if(isManualTrip){
                    lastTimestamp = location.getGpsTime();
                    saveManualDetectionEvent(location.getCurrentLocation());
                    // startManualTrip unregisters this listener, so a manual trip ends detection
                    // on the first fix it receives.
                    startManualTrip(location);
                } else{

                    // Timeout is judged on GPS time, not on the device clock.
                    if (timeoutChecker.hasDetectionTimedOut(location.getGpsTime())) {
                        CoreLogger.logError("DDI", "onLocationUpdate","stopDriveDetectionProcess, hasDetectionTimedOut");
                        Intent intent = new Intent(DriveDetectionManager.ACTION_TIMEOUT_TRIGGER);
                        sendStopBroadcast(intent, lastLocation);
                    } else {
                        processLocationUpdate(location);
                    }
                }
            }
        }
        /**
         * Saves a manual drive detection event.
         * @param loc current location
         */
        private void saveManualDetectionEvent(Location loc){
            String coordinates = LocationUtilsKt.toCoordinateString(loc);
            TripDetectionData data = new TripDetectionData(TriggerType.MANUAL, coordinates,
                    coordinates, (int) loc.getAccuracy());
            try {
                eventRepository.convert(data);
            } catch (Exception e) {
                CoreLogger.logInfo("DDI", "Exception from saveManualDetectionEvent :"+
                        e.getLocalizedMessage(), "");
            }
        }
    };

    private final ActivityDataManager.ActivityUpdateListener activityListener = new ActivityDataManager.ActivityUpdateListener() {
        @Override
        public void onActivityUpdate(ActivityRecognitionResult result) {
            if(DataRecorderFlags.isMotionEnabled()){
                SensorCsvWriter.appendMotionData(result);
            }
            // Activity results end detection only in automatic mode, when activeDetector exists
            // and reports a non-driving activity.
            if (activeDetector != null && activeDetector.checkActivityResult(result)) {
                sendStopBroadcast(activeDetector.getBroadcastIntent(), lastLocation);
            }
        }
    };

    /**
     * Constructor taking the app context.
     * @param ctx context of the calling object
     */
    public TripDetectionManager(Context ctx) {
        context = ctx;
        locationSource = DataReceiver.getInstance(context);
        activityDataManager = ActivityDataManager.getInstance(context);
        zeroSpeedFilter = new StationaryDetector();
        negativeSpeedFilter = new SpeedFilter();
        stationaryFilter = new DefaultEventFilter();
        timeoutChecker = new DriveTimeoutChecker();
        eventRepository = new TripEventRecorder(context);
    }

    private void processLocationUpdate(GpsFix location) {
        CoreLogger.logError("DDI", "processLocationUpdates", "Speed: " + location.getSpeed() + ", Location: " +
                "" + location.getCurrentLocation().getLatitude() + ", " + location.getCurrentLocation().getLongitude());
        // A filter returning true means the fix is filtered out; such fixes skip the detectors but
        // still update the last fix and timestamp below.
        if (!stationaryFilter.accept(location)) {
            if (!zeroSpeedFilter.accept(location) && !negativeSpeedFilter.accept(location)) {
                for (final Object detector1 : detectors) {
                    DriveDetector detector = (DriveDetector) detector1;
                    if (detector.processSample(location)) {
                        // If a detector fires on the first fix ever seen, the timestamp is set 10
                        // before that fix; for example, 50000 gives 49990.
                        if (lastTimestamp == 0) {
                            lastTimestamp = location.getGpsTime() - 10;
                        }
                        sendStopBroadcast(detector.getBroadcastIntent(), lastLocation);
                        // Return early so the fix that triggered the broadcast is not passed to
                        // tripRecorder or stored as the last fix.
                        return;
                    }
                }
                if (tripRecorder != null) {
                    // Only fixes that no detector acted on are tracked.
                    tripRecorder.track(location);
                }
            } else {
                CoreLogger.logError("DDI", "processLocationUpdates", "mZeroGpsSpeedFilter/mNegativeGpsSpeedFilter filtered point");
            }
        }
        lastTimestamp = location.getGpsTime();
        lastLocation = location;
    }

    public void stopDriveDetection() {
        if (isDetecting) {
            isDetecting = false;
            CoreLogger.logError("DDI", "stopDriveDetection", "Stop trip detection");
            detectors.clear();
            locationSource.unregisterListener(locationListener);
            // The activity listener was registered only in automatic mode, so it is removed only
            // then.
            if(!isManualTrip){
                activityDataManager.unregisterListener(activityListener, UpdateMode.CALLBACK);
            }
        }
    }

    private void startManualTrip(GpsFix location){
        CoreLogger.logTrace("DDI", "startTripManually", "Location data available, starting a manual trip");
        stopDriveDetection();
        // Uses the same action and extras that DriveDetectionManager's receiver reads for a
        // detected trip.
        Intent _intent = new Intent(DriveDetectionManager.ACTION_DRIVE_TRIGGER);
        _intent.putExtra("location", location.getCurrentLocation());
        _intent.putExtra("last_processed_location", location.getCurrentLocation());
        _intent.putExtra("last_received_ts", location.getGpsTime());
        context.sendBroadcast(_intent);
    }

    public void startDriveDetection(boolean isManualTrip) {
        if (!isDetecting) {
            isDetecting = true;
            // The mode is set before the location listener is registered, so the first fix takes
            // the right path.
            this.isManualTrip = isManualTrip;
            CoreLogger.logTrace("DDI", "startDriveDetection", "Start trip detection");
            if (!this.isManualTrip) {
                registerDetectors();
                activeDetector = new NonDrivingActivityDetector(context);
                tripRecorder = new DetectionTracker();
                activityDataManager.registerListener(activityListener, UpdateMode.CALLBACK);
            } else{
                CoreLogger.logTrace("DDI","startDriveDetection", "Manual trip recording requested");
            }
            locationSource.registerListener(locationListener);
        }
    }

    private void sendStopBroadcast(Intent intent, GpsFix location) {
        // Detection stops first, so no further fixes or activity results can trigger a second
        // broadcast.
        stopDriveDetection();
        if (tripRecorder != null) {
            // tripRecorder is put in manual mode only when the broadcast is a drive trigger.
            tripRecorder.setManualMode(Objects.equals(intent.getAction(), DriveDetectionManager.ACTION_DRIVE_TRIGGER));
        }
        if (location != null) {
            intent.putExtra("last_processed_location", location.getCurrentLocation());
        }
        // lastTimestamp is read by DriveDetectionManager as the last received time.
        intent.putExtra("last_received_ts", lastTimestamp);
        context.sendBroadcast(intent);
    }

    /**
     * Adds the drive detectors to the set.
     **/
    private void registerDetectors() {
        // Fresh detectors are created for each session. SpeedDriveDetector is added first, so it
        // is checked before FalseDriveDetector.
        detectors.add(new SpeedDriveDetector(context));
        detectors.add(new FalseDriveDetector(context));
    }
}
