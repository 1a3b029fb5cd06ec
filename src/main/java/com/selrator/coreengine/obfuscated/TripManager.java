/*
 * Keeps one trip's data in a TripDetails object and stores it in three per-trip files: a JSON
 * summary, a comma-separated GPS trail and a preamble trail. fetchOrCreateTripData loads the
 * summary lazily, or creates an empty one. updateTripData then merges engine summaries, new GPS
 * points and events into it and commits an intermediate snapshot. finishTrip reloads stored trail
 * points if none are in memory, commits a final envelope with device metadata and filtered
 * geopoints, may pass it to the data-exchange listener, and removes the trail files. Static
 * helpers start uploads of stored trips and check whether a trip meets the configured minimums.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.selrator.coreengine.beans.CoreEngineEventInfo;
import com.selrator.coreengine.beans.CoreEngineLocation;
import com.selrator.coreengine.beans.CoreEngineTripInfo;
import com.selrator.coreengine.constants.CoreEngineMode;
import com.selrator.coreengine.driving.CoreEngineManager;
import com.selrator.coreengine.driving.ICoreEngineDataExchange;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import kotlinx.serialization.json.JsonElement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is bound to one trip ID and the file paths derived from it. The cached tripDetails
 * field is the single object that every update, event merge and commit step reads and mutates.
 */
public class TripManager {
    /**
     * File that holds the trip JSON. It is either a bare TripDetails, or the envelope with a
     * tripSummaryUpload key that a finishing commit writes.
     */
    private String tripSummaryPath;
    /**
     * File of GPS points, one comma-separated line per point, in the field order that
     * addTripTrails writes and getTrailsFromFile parses.
     */
    private String gpsTrailPath;
    /**
     * Per-trip copy of the research GPS file, moved into place by initTrails and read by
     * addPreambleTrails.
     */
    private String preambleFilePath;
    private String tripId;
    /**
     * Lazily filled cache. It stays null until fetchOrCreateTripData runs, so methods that read it
     * directly do nothing or skip work before then.
     */
    private TripDetails tripDetails;
    private ICoreEngineDataExchange dataExchangeListener;
    private final Context context;
    /**
     * Supplies extra stored events that fetchOrCreateTripData appends to the event details when it
     * first loads the trip.
     */
    private final FetchTripDetectionEventInfoExUseCase eventStore;

    /**
     * Derives all three paths from the trip ID, with appPath used only for the GPS trail location.
     * The listener is always unset at this point.
     */
    public TripManager(Context context, String tripId,String appPath) {
        this.context = context;
        this.tripId = tripId;
        this.tripSummaryPath = FilePaths.envJsonFile(tripId);
        this.gpsTrailPath = FilePaths.tripTrailsFile(tripId,appPath);
        this.preambleFilePath = FilePaths.researchGpsFor(tripId);
        this.eventStore = new FetchTripDetectionEventInfoExUseCase(this.context);
        CoreLogger.logError("TM", "TripManager constructor", "TripID : " + tripId + ",App path : "+appPath+", mDataExchangeListener:" + dataExchangeListener);
    }

    /**
     * Used for a trip whose summary file already exists. The TripFile's own file becomes the
     * summary path, and its name serves as the trip ID.
     */
    public TripManager(Context context, TripFile tripFile) {
        this.context = context;
        this.tripId = tripFile.getName();
        this.tripSummaryPath = tripFile.getFile().getAbsolutePath();
        this.gpsTrailPath = FilePaths.tripTrailsFileFor(tripFile);
        this.preambleFilePath = FilePaths.researchGpsFor(tripFile.getName());
        this.eventStore = new FetchTripDetectionEventInfoExUseCase(this.context);
        CoreLogger.logError("TM", "TripManager constructor", "TripFile : " + tripFile);
    }

    /**
     * Builds an empty TripDetails carrying only the trip ID and stores its JSON at the summary
     * path, so that a later fetchTripData finds a file.
     */
    private TripDetails createTripData() {
        CoreLogger.logError("TM", "createTripData", "createTripData has been called, with tripId:" + tripId);
        //Create the Trip object
        TripDetails tripDetails = new TripDetails();
        tripDetails.setTripID(this.tripId);
        writeEncryptedFile(GsonUtils.toJson(tripDetails), this.tripSummaryPath);
        return tripDetails;
    }

    /**
     * Failure is only logged. A missing file is not an error here, because deleteIfExists returns
     * quietly in that case.
     */
    private void deleteTripSummaryFile() {
        try {
            Path tripFilePath = Paths.get(tripSummaryPath);
            Files.deleteIfExists(tripFilePath);
            CoreLogger.logError("TM", "deleteTripSummaryFile", "Trip File deleted - Filepath - " + tripFilePath);
        } catch (Exception e) {
            CoreLogger.logInfo("TM", "deleteTripSummaryFile", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Returns null on any read failure. fetchTripData and fetchExchangeData treat null as "no
     * usable summary".
     */
    private byte[] readTripSummary() {
        try {
            Path tripFilePath = Paths.get(tripSummaryPath);
            var fileData = new FileData(FileLocation.ABSOLUTE_PATH).setFilePath(tripFilePath);
            return FileIo.readBytes(fileData);
        } catch (Exception e) {
            CoreLogger.logInfo("TM", "readTripSummarySync", "Exception: " + e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Rebuilds every stored time string in the current default time zone after a zone change.
     * Event list entries and GPS points are reformatted from their epoch values. Event details are
     * converted from their existing strings, since that loop reads no epoch value. All three
     * collections must be non-null.
     */
    private void formatTimestamps() {
        for(CoreEngineEventInfo eventInfo : tripDetails.getEventList()) {
            String eventStartTime = TimeUtils.formatTimeInZone(eventInfo.getStartDateTime().getTime(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ", TimeZone.getDefault().getID());
            eventInfo.setEventStartTime(eventStartTime);
            String eventEndTime = TimeUtils.formatTimeInZone(eventInfo.getEndDateTime().getTime(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ", TimeZone.getDefault().getID());
            eventInfo.setEventEndTime(eventEndTime);
        }

        for (TimedEventInfo eventInfo : tripDetails.getEventDetails()) {
            String startTime = TimeUtils.convertTimeZone(eventInfo.getEventStartTime(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ", TimeZone.getDefault().getID());
            eventInfo.setEventStartTime(startTime);
            String endTime = TimeUtils.convertTimeZone(eventInfo.getEventEndTime(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ", TimeZone.getDefault().getID());
            eventInfo.setEventEndTime(endTime);
        }

        for (CoreEngineLocation coreEngineLocation : tripDetails.getGpsTrailArray()) {
            String time = TimeUtils.formatTimeInZone(coreEngineLocation.getTime(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ", TimeZone.getDefault().getID());
            coreEngineLocation.setTimeStamp(time);
        }
    }

    /**
     * Method is used to set the callback to Client App
     *
     * @param listener
     */
    public void setDataExchangeListener(ICoreEngineDataExchange listener) {
        // A null argument is ignored, so an earlier listener stays in place rather than being
        // cleared.
        if (listener != null) {
            this.dataExchangeListener = listener;
        }
    }

    /**
     * Empties the large lists first, then drops the trip and all paths. Afterwards, any method
     * that builds a Path or File from these fields receives null, and Paths.get or new File then
     * throws.
     */
    public void clearTripInfo() {
        try {
            CoreLogger.logError("TM", "clearTripInfo", "clearTripInfo has been called");
            if (tripDetails != null) {
                tripDetails.setGpsTrailArray(null);
                tripDetails.setTripPreambleArray(null);
                tripDetails.setEventList(null);
            }
            tripDetails = null;
            tripId = null;
            tripSummaryPath = null;
            gpsTrailPath = null;
            preambleFilePath = null;

        } catch (Exception e) {
            CoreLogger.logInfo("TM", "clearTripInfo", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Method is used to create or fetch existing TripData object associated with tripId
     *
     * @return new/existing TripData object
     */

    public TripDetails fetchOrCreateTripData() {
        // Only the first call does any work. Later calls return the cached object, even if the
        // file has changed since.
        if (tripDetails == null){
            tripDetails = fetchTripData();
            CoreLogger.logError("TM", "fetchOrCreateTripData", "fetchOrCreateTripData has been called, returning existing object");

            //If tripInfo is still null
            if(tripDetails == null) {
                CoreLogger.logError("TM", "fetchOrCreateTripData", "fetchOrCreateTripData has been called, returning newly created object");
                tripDetails = createTripData();
            }

            // Assumes the loaded or created trip always has a non-null event list.
            CoreLogger.logError("TM", "fetchOrCreateTripData", "Initial EventList.size: " + tripDetails.getEventList().size());

            // The extra events are merged each time the cache is filled. A failure here is logged
            // and the trip is still returned without them.
            try {
                var events = (List) eventStore.convert(tripDetails.getTripID());
                tripDetails.addEventDetails(new ArrayList<>(events));

            } catch (Exception e) {
                CoreLogger.logInfo("TM", "fetchOrCreateTripData", "Exception: " + e.getLocalizedMessage());
            }
        }
        return tripDetails;
    }

    public TripDetails fetchTripData() {
        // Skips loading entirely when the location-permission check reports a stop. Callers then
        // fall back to createTripData through fetchOrCreateTripData.
        if (PermissionErrorChecker.stopIfLocationDenied(false)) {
            CoreLogger.logError("TM", "fetchTripData", "Returning null DemTripInfo, permissions denied");
            return null;
        }

        byte[] tripBytes = readTripSummary();
        if(tripBytes == null) return null;

        String tripJson = new String(tripBytes);

        JSONObject finalObj;
        String tripUploadJson;

        try {
            finalObj = new JSONObject(tripJson);
            // A finishing commit wraps the trip in an envelope, so its inner tripSummaryUpload
            // object is unwrapped. An intermediate commit stores the bare trip JSON, which is
            // parsed as it is.
            if (finalObj.has("tripSummaryUpload")) {
                JSONObject tripInfoUpload = finalObj.getJSONObject("tripSummaryUpload");
                tripUploadJson = tripInfoUpload.toString();
            } else {
                tripUploadJson = tripJson;
            }

            return GsonUtils.fromJson(TripDetails.class, tripUploadJson);
        } catch (Exception e) {
            CoreLogger.logInfo("TM", "fetchTripData", "Exception: " + e.getLocalizedMessage());
            deleteTripSummaryFile();
        }
        return null;
    }

    public String getTripSummaryPath() {
        return tripSummaryPath;
    }


    /*
        Method to return the tripId
     */
    public String getTripId() {
        return tripId;
    }


    /**
     * Makes sure the trail file and its directories exist. It then moves the shared research GPS
     * file into this trip's preamble path. If a preamble file already exists, the shared file is
     * discarded instead of overwriting it.
     */
    public void initTrails() {

        try {
            CoreLogger.logError("TM", "initTrails", "Creating GPS Trails Data File in the required format");
            File tripTrailFile = new File(gpsTrailPath);
            if (!(tripTrailFile.getParentFile().exists())) {
                tripTrailFile.getParentFile().mkdirs();
            }
            if (!tripTrailFile.exists()) {
                tripTrailFile.createNewFile();
            }

            File currentResearchTrailFile = new File(FilePaths.researchGpsFile());
            File toBeMovedFile = new File(preambleFilePath);
            //If research directory doesn't exist, create it
            if (!(toBeMovedFile.getParentFile().exists())) {
                toBeMovedFile.getParentFile().mkdirs();
            }
            if (!toBeMovedFile.exists()) {
                toBeMovedFile.createNewFile();
                // The target was just created empty, and renameTo replaces it with the shared
                // file's content. When the rename fails, the shared file is left in place.
                if (currentResearchTrailFile.renameTo(toBeMovedFile)) {
                    if (!currentResearchTrailFile.delete()) {
                        currentResearchTrailFile.deleteOnExit();
                    }
                }
            } else {
                if (!currentResearchTrailFile.delete()) {
                    currentResearchTrailFile.deleteOnExit();
                }
            }
        } catch (Exception e) {
            CoreLogger.logInfo("TM", "initTrails", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Loads preamble points from file only when the in-memory list is empty, so repeated calls
     * don't duplicate them. The list is assumed to be non-null.
     */
    public void addPreambleTrails() {
        if (tripDetails != null) {
            List<CoreEngineLocation> researchTrailList = tripDetails.getTripPreambleArray();
            if (researchTrailList.size() == 0) {
                List<CoreEngineLocation> researchTrailsFromFile = getTrailsFromFile(preambleFilePath);
                if (researchTrailsFromFile != null && researchTrailsFromFile.size() > 0) {
                    researchTrailList.addAll(researchTrailsFromFile);
                }
                CoreLogger.logError("TM", "updatedTripInfoWithResearchTrail", "Updated researchTrailList size after " +
                        "fetching it from file : " +
                        researchTrailList.size());
                tripDetails.setTripPreambleArray(researchTrailList);
            }
        }
    }

    /**
     * The trail, preamble and optional unencrypted file are removed only when the summary file
     * still exists. Those three use this instance's paths, while tripID is used only for the
     * unencrypted file. Files that cannot be deleted now are scheduled with deleteOnExit.
     */
    public void deleteTrip(String tripID, boolean deleteTripInfoFile) {
        File tripFile = new File(tripSummaryPath);
        CoreLogger.logError("TM", "deleteTrip", tripSummaryPath + "");

        if (tripFile.exists()) {
            if (!tripFile.delete()) {
                tripFile.deleteOnExit();
            }

            File gpsTrailFile = new File(gpsTrailPath);
            if (gpsTrailFile.exists() && !gpsTrailFile.delete()) {
                gpsTrailFile.deleteOnExit();
            }

            File preambleFile = new File(preambleFilePath);
            if (preambleFile.exists() && !preambleFile.delete()) {
                preambleFile.deleteOnExit();
            }

            if(deleteTripInfoFile){
                File tripInfoFile = new File(FilePaths.unencryptedTripFile(tripID));
                if (tripInfoFile.exists() && !tripInfoFile.delete()) {
                        tripInfoFile.deleteOnExit();
                }
            }
        }
    }

    /**
     * Has an effect only after fetchOrCreateTripData or updateTripData has filled the cache.
     * Otherwise the value is logged and dropped.
     */
    public void setMetadata(String metadata) {
        if (tripDetails != null) {
            tripDetails.setMetadata(metadata);
            CoreLogger.logError("TM", "setMetadataInManager", metadata + "");
        } else {
            CoreLogger.logError("TM", "setMetadataInManager", " Unable to set as tripData is null : " + metadata);

        }
    }


    /**
     * Parent directories are created only when the file is missing. Existing content is replaced,
     * and the string is encoded with the platform default charset.
     */
    public void writeTripDataToFile(String tripJsonToWrite) {
        try {
            Path unencryptTripPath = Paths.get(FilePaths.unencryptedTripFile(tripId));
            if (!Files.exists(unencryptTripPath)) {
                Files.createDirectories(unencryptTripPath.getParent());
            }

            try (OutputStream os = Files.newOutputStream(unencryptTripPath)) {
                os.write(tripJsonToWrite.getBytes());
            }
        } catch (Exception e) {
            CoreLogger.logInfo("TM", "writeTripDataToFileWithoutEncryption", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Always returns a list, never null. It is empty when the file is missing or empty, or when no
     * reader can be opened.
     */
    private List<CoreEngineLocation> getTrailsFromFile(String filePath) {
        CoreLogger.logError("TM", "getTrailsFromFile", "filePath: "+filePath);
        var trailList = new ArrayList<CoreEngineLocation>();
        try {
            Path gpsTrailPath = Paths.get(filePath);
            var fileData = new FileData(FileLocation.GPS_TRAIL).setFilePath(gpsTrailPath);
            if (!Files.exists(gpsTrailPath) || Files.size(gpsTrailPath) <= 0) {
                CoreLogger.logError("TM", "getGpsTrailsFromFile", "trial file doesn't exist or file is empty");
                return trailList;
            }

            // This try-with-resources will automatically close the BufferedReader
            try (BufferedReader bufferedReader = FileIo.openReader(fileData)) {

                if (bufferedReader == null) {
                    CoreLogger.logInfo("TM", "getGpsTrailsFromFile", "BufferedReader is null");
                    return trailList;
                }

                String gpsTrailLine;
                while ((gpsTrailLine = bufferedReader.readLine()) != null) {
                    // Blank lines are skipped. For example, the line
                    // "1000,12.5,77.25,3.0,5.0,900.0,45.0" gives time 1000, location "12.5,77.25",
                    // speed 3.0, accuracy 5.0, altitude 900.0 and bearing 45.0.
                    if (!TextUtils.isEmpty(gpsTrailLine)) {
                        // A line with fewer than seven fields, or a non-numeric field, throws.
                        // That stops the read, and the method returns the points parsed before
                        // that line.
                        String[] trailArr = gpsTrailLine.split(",");
                        CoreEngineLocation DEKLocation = new CoreEngineLocation();
                        long rawTime = Long.parseLong(trailArr[0]);
                        DEKLocation.setTimeStamp(TimeUtils.formatTimeInZone(rawTime, "yyyy-MM-dd'T'HH:mm:ssZZZZZ", TimeZone.getDefault().getID()));
                        DEKLocation.setTime(rawTime);
                        double latitude = Double.parseDouble(trailArr[1]);
                        double longitude = Double.parseDouble(trailArr[2]);
                        DEKLocation.setLocation(latitude + "," + longitude);
                        DEKLocation.setLatitude(latitude);
                        DEKLocation.setLongitude(longitude);
                        DEKLocation.setSpeed(Float.parseFloat(trailArr[3]));
                        DEKLocation.setAccuracy(Float.parseFloat(trailArr[4]));
                        DEKLocation.setAltitude(Double.parseDouble(trailArr[5]));
                        DEKLocation.setBearing(Double.parseDouble(trailArr[6]));
                        trailList.add(DEKLocation);
                    }

                }
            }
        } catch (Exception e) {
            CoreLogger.logInfo("TM", "getGpsTrailsFromFile", "Exception while decrypting the gpsTrails : " + e.getLocalizedMessage());
        }


        return trailList;
    }


    /**
     * The steps must run in this order. updateTripSummary fills the tripDetails cache that
     * addTripTrails and formatTimestamps then read directly. The queued events are merged before
     * the non-finishing commit writes the snapshot. An exception in any step is logged, and the
     * current cache is returned.
     */
    public TripDetails updateTripData(EngineTripSummary tripInfo,
                                       List<RawEvent> timedEvents,
                                       List<DrivingEventInfo> events,
                                       List tripSegments) {

        CoreLogger.logError("TM", "updateTripData", "updateTripData has been called");
        try {

            updateTripSummary(tripInfo);
            addTripTrails(tripInfo.getGpsTrails());
            addEvents(events, timedEvents);
            addQueuedEvents();
            // The timezone-changed flag is cleared only after the reformat, so the stored times
            // are rewritten once per reported change.
            if (DataStore2.isTimeZoneChanged(context)) {
                // Time zone has changed: update the timestamps for timed events, gps trails & events
                formatTimestamps();
                DataStore2.setTimeZoneChanged(context, false);
            }
            tripDetails.setTimezone(tripSegments);
            commit(false, false, false);
        } catch (Exception e){
            CoreLogger.logInfo("TM", "updateTripData", "Exception :" + e.getLocalizedMessage());
        }

        return tripDetails;
    }

    /**
     * Copies the engine's latest summary values onto the cached trip. It returns early, and
     * changes nothing, when no trip object can be obtained.
     */
    private void updateTripSummary(final EngineTripSummary tripInfo) {
        TripDetails tripData = fetchOrCreateTripData();
        if(tripData == null){
            CoreLogger.logError("TM", "updateTripData", "Returning without saving,tripData being null");
            return;
        }
        CoreLogger.logError("TM", "updateTripData", "Updating trip object");
        // update trip summary
        tripData.setReferenceData(DEEncryptionManager.decryptString(DataStore2.getEncryptedReferenceData(context)));
        tripData.setStartLocation(tripInfo.getStartLocation());
        tripData.setEndLocation(tripInfo.getEndLocation());
        tripData.setStartTime(tripInfo.getStartTime());
        tripData.setEndTime(tripInfo.getEndTime());
        tripData.setTripStartDateTime(tripInfo.getStartDate());
        tripData.setTripEndDateTime(tripInfo.getEndDate());
        tripData.setTripStartEpoch(tripInfo.getTripStartEpoch());
        tripData.setTripEndEpoch(tripInfo.getTripEndEpoch());
        // The start level is written only while it is still 0.0f, so the first update fixes it and
        // later updates move only the end level. A reading of 85 is stored as 0.85.
        if (tripData.getStartBatteryLevel() == 0.0f) {
            tripData.setStartBatteryLevel(BatteryUtils.getBatteryLevel(context) / 100f);
        }
        tripData.setEndBatteryLevel(BatteryUtils.getBatteryLevel(context) / 100f);
        tripData.setDistanceCovered(tripInfo.getDistance());
        // The engine's duration and idle time are scaled by 1000 before storage. For example, 120
        // becomes 120000.0.
        tripData.setDuration(tripInfo.getDuration() * 1000.0);
        tripData.setAverageSpeed(tripInfo.getAverageSpeed());
        tripData.setMaximumSpeed(tripInfo.getMaxSpeed());
        tripData.setTerminationId(tripInfo.getTerminationId());
        tripData.setTerminationType(tripInfo.getTerminationType());
        tripData.setIdleTime(tripInfo.getIdleTime() * 1000.0);
        tripData.setMileageWhileSpeeding(tripInfo.getMileageWhileSpeeding());
        tripData.setBatteryChargingStatus(BatteryUtils.isCharging(context));
    }

    /**
     * Treats the incoming list as cumulative and converts only the points beyond those already
     * held. For example, with 5 points cached and 8 passed in, indexes 5 to 7 are added to the
     * list and written to the trail file.
     */
    private void addTripTrails(final List<SignificantLocation> dekLocations) {
        if (dekLocations.isEmpty()) {
            CoreLogger.logError("TM", "addTripTrails", "DEKLocations list if empty!!");
            return;
        }
        CoreLogger.logError("TM", "addTripTrials", "addTripTrials has been called");

        StringBuilder trails = new StringBuilder();

        List<CoreEngineLocation> locationList = tripDetails.getGpsTrailArray();
        for (int index = locationList.size(); index < dekLocations.size(); ++index) {
            SignificantLocation coordinate = dekLocations.get(index);


            CoreEngineLocation DEKLocation = new CoreEngineLocation();
            DEKLocation.setTimeStamp(TimeUtils.formatTimeInZone(coordinate.getTime(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ", TimeZone.getDefault().getID()));
            DEKLocation.setTime(coordinate.getTime());
            DEKLocation.setLocationDateTime(new Date(coordinate.getTime()));
            DEKLocation.setLocation(coordinate.getLatitude() + "," + coordinate.getLongitude());
            DEKLocation.setLatitude(coordinate.getLatitude());
            DEKLocation.setLongitude(coordinate.getLongitude());
            DEKLocation.setSpeed(coordinate.getSpeed());
            DEKLocation.setAccuracy(coordinate.getAccuracy());
            DEKLocation.setAltitude(coordinate.getAltitude());
            DEKLocation.setBearing(coordinate.getBearing());

            locationList.add(DEKLocation);

            // Writes the seven fields in the order that getTrailsFromFile reads them back: time,
            // latitude, longitude, speed, accuracy, altitude, bearing.
            trails.append(coordinate.getTime())
                    .append(",")
                    .append(coordinate.getLatitude())
                    .append(",")
                    .append(coordinate.getLongitude())
                    .append(",")
                    .append(coordinate.getSpeed())
                    .append(",")
                    .append(coordinate.getAccuracy())
                    .append(",")
                    .append(coordinate.getAltitude())
                    .append(",")
                    .append(coordinate.getBearing())
                    .append("\n");

        }

        // Nothing is written when no new points were added. This happens when the incoming list is
        // not longer than the cached one.
        if (trails.length() > 0) {
            writeGpsTrails(trails.toString());
        }

        CoreLogger.logError("TM", "addTripTrials", "Setting Location Details to DEMTripInfo Object");
    }

    /**
     * Wraps the content and path in a FileData for an absolute location with the overwrite flag
     * false, and passes it to FileIo.hasFile. commit and createTripData both store the summary
     * through this call.
     */
    public void writeEncryptedFile(String content, String filePath) {
        Path path = Paths.get(filePath);
        FileData fileData = new FileData(FileLocation.ABSOLUTE_PATH, content)
                .setOverwrite(false)
                .setFilePath(path);

        FileIo.hasFile(fileData);
    }

    /**
     * Each stored entry is expected to be "state,timestamp". For example, "2,123456" gives
     * permission state 2 and timestamp 123456. An entry without a comma or with non-numeric parts
     * throws.
     */
    private static List<StoredEvent> loadStoredEvents(Context context) {
        Set<String> logPersistence = DataStore2.getPhoneStatePermission(context);
        List<StoredEvent> permissionStates = new ArrayList<>();
        for (String log : logPersistence) {
            String[] elements = log.split(",");
            var state = new StoredEvent();
            state.setPermissionState(Integer.parseInt(elements[0]));
            state.setTimestamp(Long.parseLong(elements[1]));
            permissionStates.add(state);
        }
        return permissionStates;
    }

    /**
     * Uses the GPS trail location with the overwrite flag true. It receives only the lines for
     * newly added points.
     */
    private void writeGpsTrails(String content) {
        Path path = Paths.get(gpsTrailPath);
        FileData fileData = new FileData(FileLocation.GPS_TRAIL, content)
                .setOverwrite(true)
                .setFilePath(path);
        FileIo.hasFile(fileData);
    }

    /**
     * Final step for a trip. It loads the trip, fills in missing reference data, reloads trail
     * points from file when memory holds none, and runs a finishing commit. Only then does it
     * delete the trail and preamble files, so the points are captured in the summary first.
     * Returns null only when no trip object can be obtained.
     */
    public TripDetails finishTrip(boolean isTripStopFlow, boolean isTripInterrupted) {
        CoreLogger.logError("TM", "finishTrip","isTripStopFlow: " + isTripStopFlow + ", isInterruptedTrip: " + isTripInterrupted);
        TripDetails tripData = fetchOrCreateTripData();
        if (tripData == null) {
            CoreLogger.logError("TM", "finishTrip", "Unable to finishTrip, tripData being null");
            return null;
        }
        if(tripData.getReferenceData() == null || tripData.getReferenceData().isEmpty()) {
            tripData.setReferenceData(DEEncryptionManager.decryptString(DataStore2.getEncryptedReferenceData(context)));
            CoreLogger.logError("TM", "finishTrip", "Fetching blank or null, picking saved ReferenceData from DataStore2 : " + tripData.getReferenceData());
        }
        CoreLogger.logError("TM", "finishTrip", "TripID: "+tripData.getTripID() +", TerminationType: "+tripData.getTerminationType()+", TerminationId: "+tripData.getTerminationId());
        try {
            List<CoreEngineLocation> gpsTrailList = tripData.getGpsTrailArray();
            // An empty in-memory trail, for example after the process restarts, is rebuilt from
            // the trail file before the final commit filters it into geoPoint.
            if (gpsTrailList.size() == 0 && gpsTrailPath != null && gpsTrailPath.length() > 0) {
                CoreLogger.logError("TM", "finishTrip", "gpsTrailList has values, so adding. TripTrailPath is:"+gpsTrailPath);
                gpsTrailList.addAll(getTrailsFromFile(gpsTrailPath));
            } else {
                CoreLogger.logError("TM", "finishTrip", "gpsTrailList empty");
            }
        } catch (Exception e) {
            CoreLogger.logInfo("TM", "finishTrip", "Exception :" + e.getLocalizedMessage());
        }
        commit(true, isTripStopFlow, isTripInterrupted);

        try {
            if (gpsTrailPath != null && gpsTrailPath.length() > 0) {
                File gpsTrailFile = new File(gpsTrailPath);
                if (gpsTrailFile.exists()) {
                    if (!gpsTrailFile.delete()) {
                        gpsTrailFile.deleteOnExit();
                        CoreLogger.logError("TM", "finishTrip", "Deleted the trials file after processing");
                    }
                } else {
                    CoreLogger.logError("TM", "finishTrip", "trial file doesn't exist");
                }
            }
        } catch (Exception e) {
            CoreLogger.logInfo("TM", "finishTrip", " Exception : " + e.getLocalizedMessage());
        }

        try {
            if (preambleFilePath != null && preambleFilePath.length() > 0) {
                File researchTrailFile = new File(preambleFilePath);
                if (researchTrailFile.exists() && !researchTrailFile.delete()) {
                    researchTrailFile.deleteOnExit();
                }
            }
        } catch (Exception e) {
            CoreLogger.logInfo("TM", "finishTrip", " Exception : " + e.getLocalizedMessage());
        }
        CoreLogger.logError("TM", "finishTrip", " Trip trail path : " + gpsTrailPath);
        return tripData;
    }

    /**
     * Runs only when at least one of the two lists has entries. Driving events are converted into
     * both the user-facing list and the detail list. Timed events are converted and added only to
     * the user-facing list.
     */
    private void addEvents(final List<DrivingEventInfo> rawTripEvents,
                           final List<RawEvent> timedEvents) {

        if ((rawTripEvents != null && !rawTripEvents.isEmpty()) || (timedEvents != null && !timedEvents.isEmpty())) {
            Pair<List<CoreEngineEventInfo>, List<TimedEventInfo>> baseTripData = EventInfoConverter.convertToEventInfoList(rawTripEvents);
            List<RawEvent> rawEvents = new ArrayList<>();

            CoreLogger.logError("TM", "addEvents", "Adding Event Details to DEMTripInfo object ");
            try {
                if (timedEvents != null && !timedEvents.isEmpty()) {
                    rawEvents.addAll(timedEvents);
                }

                for (RawEvent tripEvent : rawEvents) {
                    baseTripData.first.add(TimeUtils.convertToTripEventInfo(tripEvent, TimeZone.getDefault().getID()));
                }

                TripDetails tripData = fetchOrCreateTripData();

                if (tripData != null) {
                    tripData.addAllToEventList(baseTripData.first);
                    tripData.addEventDetails(baseTripData.second);
                } else {
                    CoreLogger.logError("TM", "addEvents", "Unable to update, tripData being null");
                }
            } catch (Exception e) {
                CoreLogger.logInfo("TM", "addEvents", "Fetch event Exception: " + e.getLocalizedMessage());
            }

        } else {
            CoreLogger.logError("TM", "addEvents", "events object is null or empty!!!");
        }
    }

    /**
     * Drains the shared CommonEventStore queues. Pending timed events are appended to both event
     * lists and then removed by count. Payloads are persisted in pairs by index.
     */
    private void addQueuedEvents() {
        TripDetails tripData = fetchOrCreateTripData();
        List<TimedEventInfo> timedEvents = CommonEventStore.getPendingEvents();
        List<TimedEventInfo> eventInfos = CommonEventStore.getEventInfoList();
        List<JsonElement> eventData = CommonEventStore.getEventDataList();
        List<JsonElement> memsData = CommonEventStore.getMemsDataList();

        int timedEventCount = timedEvents.size();
        if (timedEventCount > 0) {
            for (TimedEventInfo eventInfo : timedEvents) {
                // Append to user info event list
                tripData.addToEventList(TimeUtils.toEventInfo(eventInfo));
            }
            // Append to sdk summary event list
            tripData.addEventDetails(timedEvents);
            CommonEventStore.removeEvents(timedEventCount);
        }

        // Pairs eventData and memsData up to the shorter length. For example, 3 and 2 entries give
        // 2 payloads, each using the event info at the same index, so eventInfos must hold at
        // least that many. The unpaired entry stays queued.
        var payloadCount = Math.min(eventData.size(), memsData.size());
        if(payloadCount > 0) {
            for(var i = 0; i < payloadCount; i++) {
                var event = eventInfos.get(i);
                CommonEventPayloadHelper.persistSummary(event.getTripID(), event.getEventId(), event.getEventType(), event.getEventConfidence(), eventData.get(i), memsData.get(i));
            }
            CommonEventStore.removePayloads(payloadCount);
        }
    }

    /**
     * Serializes the trip data, prepares the upload payload and writes it to the encrypted trip summary file
     *
     * @param isFinishing
     * @param isTripStopFlow
     * @param isInterruptedTrip
     */
    private void commit(boolean isFinishing,
                        boolean isTripStopFlow,
                        boolean isInterruptedTrip) {
        // Both arrays remain null unless a finishing commit builds them. geoPointArrayFromJSON
        // being non-null later is what triggers the rounded coordinate replacement.
        JSONArray geoPointArrayFromJSON = null;
        JSONArray tripPreambleArrayFromJSON = null;
        CoreLogger.logError("TM", "commit", "isFinishing: " + isFinishing);

        if (tripDetails != null) {
            if(isFinishing){
                String version = TimeUtils.getEngineVersion();
                tripDetails.setVersion(version);
                tripDetails.setHostSDK(TimeUtils.getHostSdk(context));
                CoreLogger.logError("TM", "commit", "DE_V : "+version);
                CoreLogger.logError("TM", "commit", "startBatteryLevel set to : "+tripDetails.getStartBatteryLevel() + "endBatteryLevel set to : "+tripDetails.getEndBatteryLevel());

            }
            List<CoreEngineEventInfo> tripEvents = tripDetails.getEventList();
            // On finish, each user-facing event whose type CommonEventStore does not already track
            // is converted and also added to the detail list.
            if (isFinishing && (tripEvents != null)) {
                for (CoreEngineEventInfo eventInfo : tripEvents) {
                    if(!CommonEventStore.containsEventType(eventInfo.getEventType())) {
                        var timedEventInfo = TimeUtils.toInternalEvent(eventInfo, null);
                        tripDetails.addEventDetail(timedEventInfo);
                    }
                }
            }

            Gson parserGson = null;
            // The stop flow excludes fields marked with the date-time hint in addition to the
            // location-list hint. Other commits drop only the location lists, whose points the
            // finishing path adds back as geoPoint and tripPreamble.
            if (isTripStopFlow) {
                parserGson = new GsonBuilder()
                        .disableHtmlEscaping()
                        .setExclusionStrategies(new GsonUtils.ExclusionStrategyImpl(null, GsonUtils.LocationListHint.class),
                                new GsonUtils.ExclusionStrategyImpl(null, GsonUtils.DateTimeHint.class))
                        .create();
            } else {
                parserGson = new GsonBuilder()
                        .disableHtmlEscaping()
                        .setExclusionStrategies(new GsonUtils.ExclusionStrategyImpl(null, GsonUtils.LocationListHint.class))
                        .create();
            }

            String tripJsonToWrite = parserGson.toJson(tripDetails);
            // Falls back to the plain trip JSON if preparing the upload payload fails
            String tripJsonToUpload = tripJsonToWrite;
            List<CoreEngineLocation> gpsTrialList = tripDetails.getGpsTrailArray();
            List<CoreEngineLocation> preambleList = tripDetails.getTripPreambleArray();

            // The trail is thinned by the configured interval, while preamble points are kept in
            // full. Both arrays are inserted into the JSON, so the re-parsed trip carries them.
            if (isFinishing) {
                try {
                    JSONObject finalJSONDataToProcess = new JSONObject(tripJsonToWrite);
                    geoPointArrayFromJSON = fetchFilteredGeopoints(gpsTrialList, true);
                    tripPreambleArrayFromJSON = fetchFilteredGeopoints(preambleList, false);
                    finalJSONDataToProcess.put("geoPoint", geoPointArrayFromJSON);
                    finalJSONDataToProcess.put("tripPreamble", tripPreambleArrayFromJSON);
                    tripJsonToWrite = finalJSONDataToProcess.toString();
                    CoreLogger.logError("TM", "commit", "isFinishing: " + isFinishing + ", trip data found");
                } catch (JSONException e) {
                    CoreLogger.logInfo("TM", "commit", "JSONException :" + e.getLocalizedMessage());
                }
            }

            try {
                // Re-parsing the written JSON yields a separate TripDetails, so the metadata set
                // below goes into the upload object and not into the cached tripDetails.
                var tripObj = GsonUtils.fromJson(TripDetails.class, tripJsonToWrite);
                CoreLogger.logError("TM", "commit", "Creating DEMTripInfoEx object");
                if(isFinishing) {
                    tripObj.setFeatureSupport(buildSummaryInfo(context));
                    tripObj.setMobileAppVersion(TimeUtils.getAppVersionName(context));
                    tripObj.setMobileAppDevice(TimeUtils.getDeviceModel());
                    tripObj.setMobileOsVersion(TimeUtils.getOsVersion());
                    tripObj.setLocale(DataStore2.getDeviceLocale(context));
                    tripObj.setRemoteConfigRef(String.valueOf(DataStore2.getConsolidatedApiTimeStamp(context)));
                    // Add device healthConfig
                    final var config = Engine.INSTANCE;
                    JsonObject healthConfig = JsonParser.parseString(config.serializeConfig())
                            .getAsJsonObject();
                    tripObj.setConfig(healthConfig);
                    // Add device config
                    tripObj.setConfigId(config.getConfigurations().getConfigId());

                    if (tripObj.getReferenceData() == null || tripObj.getReferenceData().length() == 0) {
                        tripObj.setReferenceData(DEEncryptionManager.decryptString(DataStore2.getEncryptedReferenceData(context)));
                        CoreLogger.logError("TM", "commit", "Fetching blank or null, picking saved ReferenceData from DataStore2 : " + tripObj.getReferenceData());
                    }

                    try {
                        var summaryInfo = finalizeSummary(tripObj);
                        summaryInfo.setEventList(null);
                        RemoteConfigEvent tripSummaryEvent = ConfigManager.getEventByName("automotiveTripSummary");
                        // The enrichment code starts as the first tag when the
                        // automotiveTripSummary event is enabled, and otherwise as an empty
                        // string. It is replaced by the second tag whenever data exchange is
                        // enabled, whatever the event state.
                        String enrichment = tripSummaryEvent != null && tripSummaryEvent.getEnabled() ? "MB-DE-MSG0001" : "";
                        if(Engine.INSTANCE.getConfigurations().isDataExchangeEnabled()){
                            enrichment = "MB-DE-MSG0002";
                        }
                        TripSummaryMetaData tripInfo = context != null ?
                             new TripSummaryMetaData(DEEncryptionManager.decryptString(DataStore2.getDeviceId(context)), DEEncryptionManager.decryptString(DataStore2.getUserId(context)), String.valueOf(System.currentTimeMillis()), enrichment) : new TripSummaryMetaData("", "",
                                    String.valueOf(System.currentTimeMillis()), enrichment);
                        var tripSummary = new TripSummaryEnvelope();
                        tripSummary.setMetaData(tripInfo);
                        tripSummary.setUpload(summaryInfo);
                        tripJsonToUpload = parserGson.toJson(tripSummary);
                        try {
                            var jsonObj = new JSONObject(tripJsonToUpload);
                            // If the serialized envelope lacks tripSummaryUpload, commit returns
                            // at this point, and neither the summary file nor the staging copy is
                            // written. Otherwise the event details are removed from the upload
                            // part.
                            if (jsonObj.has("tripSummaryUpload")) {
                                var summaryJson = jsonObj.getJSONObject("tripSummaryUpload");
                                if(summaryJson.has("eventDetailsInfo")) {
                                    summaryJson.remove("eventDetailsInfo");
                                }
                                tripJsonToUpload = jsonObj.toString();
                            } else {
                                return;
                            }
                        } catch (JSONException exception) {
                            CoreLogger.logInfo("TM", "commit", "");
                        }

                        // Set only on a finishing commit, so the geoPoint and tripPreamble arrays
                        // in the upload are replaced with rounded copies only then.
                        if (geoPointArrayFromJSON != null) {
                            try {
                                var newObj = new JSONObject(tripJsonToUpload);
                                newObj.getJSONObject("tripSummaryUpload").put("geoPoint", JsonPostProcessor.roundJsonLocations(geoPointArrayFromJSON));
                                newObj.getJSONObject("tripSummaryUpload").put("tripPreamble",  JsonPostProcessor.roundJsonLocations(tripPreambleArrayFromJSON));
                                tripJsonToUpload = newObj.toString();

                            } catch (Exception e) {
                                CoreLogger.logInfo("TM", "commit", "Exception while preparing the finalJsonToUpload, Exception :" + e.getLocalizedMessage());
                            }
                        }

                    } catch (Exception e) {
                        CoreLogger.logInfo("TM", "commit", "Exception while preparing the finalJsonToUpload, Exception :" + e.getLocalizedMessage());
                    }
                } else {
                    try {
                        // An intermediate commit stores the re-parsed trip without an envelope.
                        // fetchTripData reads that bare form directly.
                        tripJsonToUpload = parserGson.toJson(tripObj);
                    } catch (Exception e) {
                        CoreLogger.logInfo("TM", "commit", "Exception while preparing the finalJsonToUpload, Exception :" + e.getLocalizedMessage());
                    }
                }

                // Collapse double backslashes
                tripJsonToUpload = tripJsonToUpload.replace("\\\\", "\\");


                // The data-exchange callback is attempted only on the stop flow for a trip that
                // meets the configured minimums, and only when both the automotiveTripSummary
                // event and data exchange are enabled. Malformed upload JSON throws here, is
                // logged by the outer catch, and the file write still happens.
                if ((isTripStopFlow && isValidTrip(tripDetails))) {
                    RemoteConfigEvent personalProfile = ConfigManager.getEventByName("automotiveTripSummary");
                    if(personalProfile != null && personalProfile.getEnabled() && Engine.INSTANCE.getConfigurations().isDataExchangeEnabled()){
                        if(dataExchangeListener != null){
                            CoreLogger.logError("TM", "commit", "mDataExchangeListener != null, sending the onReceiveDataExchange callback");
                            dataExchangeListener.onReceiveTripDataExchange(new JSONObject(tripJsonToUpload), tripId);
                        } else {
                            CoreLogger.logError("TM", "commit", "isTripStopFlow: " + isTripStopFlow + ", mDataExchangeListener:" + dataExchangeListener + ", dataExchange:"+Engine.INSTANCE.getConfigurations().isDataExchangeEnabled());
                        }
                        if(TimeUtils.isStagingBuild()) {
                            writeDataAndSendDataExchangeCallback(tripJsonToUpload, tripDetails.getTripID());
                        }
                    } else {
                        CoreLogger.logError("TM", "commit", "dataExchange is false, cannot send onReceiveTripDataExchange callback to client");
                    }

                } else {
                    CoreLogger.logError("TM", "commit", "isTripStopFlow: " + isTripStopFlow + ", mDataExchangeListener:" + dataExchangeListener);
                }
            } catch (Exception e) {
                CoreLogger.logInfo("TM", "commit", "Exception :" + e.getLocalizedMessage());
            }

            // If any earlier step failed, tripJsonToUpload still holds the plain serialized trip
            // from the first assignment, and that is what gets written.
            CoreLogger.logError("TM", "commit", "Writing the Trip JSON to the encrypted file");
            // Replaces the file content. When finishing, this is the TripSummaryEnvelope form that
            // fetchTripData and fetchExchangeData read back.
            writeEncryptedFile(tripJsonToUpload, tripSummaryPath);

            if (TimeUtils.isStagingBuild()) {
                writeTripDataToFile(tripJsonToUpload);
            }
        } else {
            CoreLogger.logError("TM", "commit", "isFinishing: " + isFinishing + "trip data found to be null");
        }
    }

    /*
     * Creates a sanitized copy of the trip data for the upload payload
     */
    private TripDetails finalizeSummary(TripDetails tripData) {
        // The clone is sanitized, so the cached trip keeps its unsanitized values. If cloning or
        // sanitizing throws, the original object is returned unsanitized.
        TripDetails copy = tripData;
        try {
            if(tripData != null) {
                copy = (TripDetails) tripData.clone();
                JsonPostProcessor.sanitizeSummary(copy);
            }
        } catch (Exception e) {
            CoreLogger.logInfo("TM", "getTripInfoForPayload", "Exception :" + e.getLocalizedMessage());
            copy = tripData;
        }
        return copy;
    }

    /**
     * Always returns an array, empty for a null or empty list. Each entry is a point's JSON plus
     * gpsEpoch. With filtering on and an interval of 5000 ms, points at 10000, 12000, 15000, 16000
     * and 21000 keep 10000, 15000 and 21000.
     */
    private JSONArray fetchFilteredGeopoints(List<CoreEngineLocation> geoPointList, boolean applyFilter) {
        JSONArray geoPointArrayFromJSON = new JSONArray();
        long lastTimestamp = 0;
        String lastString = "";
        if (geoPointList != null && geoPointList.size() > 0) {
            CoreLogger.logError("TM", "fetchFilteredGeopoints", "Adding the GPS trials here");
            Gson overrideGson = new GsonBuilder()
                    .disableHtmlEscaping()
                    .setExclusionStrategies(new GsonUtils.ExclusionStrategyImpl(null, GsonUtils.DateTimeHint.class))
                    .create();
            try {
                AutomotiveTripSummaryConfig personalProfile = ConfigManager.getEventConfigOrDefault("automotiveTripSummary", AutomotiveTripSummaryConfig.Companion.serializer(), new AutomotiveTripSummaryConfig());
                var interval = personalProfile.getGeoPointIntervalSeconds() * 1000F;
                // A zero or negative configured interval disables thinning, which has the same
                // effect as applyFilter false.
                if(applyFilter && interval > 0f) {
                    for (CoreEngineLocation geopoint : geoPointList) {
                        var ts = geopoint.getTime();
                        if (ts - lastTimestamp >= interval) {
                            String jsonFormat = overrideGson.toJson(geopoint);
                            JSONObject gpsJSON = new JSONObject(jsonFormat);
                            geoPointArrayFromJSON.put(gpsJSON.put("gpsEpoch", ts));
                            lastTimestamp = ts;
                            lastString = jsonFormat;
                        }
                    }

                    // The final point is always included. It is appended unless its JSON equals
                    // the last kept entry, compared case-insensitively, so a trail ending at 16000
                    // in the example above would gain that point.
                    var lastPoint = geoPointList.get(geoPointList.size() - 1);
                    String lastEntry = overrideGson.toJson(lastPoint);
                    if (!lastString.equalsIgnoreCase(lastEntry)) {
                        geoPointArrayFromJSON.put(new JSONObject(lastEntry).put("gpsEpoch", lastPoint.getTime()));
                    }
                } else {
                    for (CoreEngineLocation geopoint : geoPointList) {
                        String jsonFormat = overrideGson.toJson(geopoint);
                        JSONObject gpsJSON = new JSONObject(jsonFormat);
                        geoPointArrayFromJSON.put(gpsJSON.put("gpsEpoch", geopoint.getTime()));
                    }
                }
            } catch (JSONException e) {
                CoreLogger.logInfo("TM", "fetchFilteredGeopoints", "JSONException :" + e.getLocalizedMessage());
            }
        }
        return geoPointArrayFromJSON;
    }

    /**
     * Builds FileData for the exchange file of this trip and passes it to FileIo.clearFile with a
     * logging listener. This happens only when that file does not exist yet, so an earlier copy is
     * never replaced.
     */
    private void writeDataAndSendDataExchangeCallback(String tripJsonToStoreAndUpload, String tripID) {
        CoreLogger.logError("TM", "writeDataAndSendDataExchangeCallback","trip ID :" +tripID);
        try {
            String dataExchangeFilePath = FilePaths.tripSummaryExchangeFile(tripID);
            File dataExchangeFile = new File(dataExchangeFilePath);

            AbstractFileLogger callback = new AbstractFileLogger() {
                @Override
                public void handleResult(boolean success, Exception error) {
                    log("TM", "writeDataAndSendDataExchangeCallback", error, success);
                }
            };

            if (!dataExchangeFile.exists()) {

                Path dataExchangePath = Paths.get(FilePaths.tripSummaryExchangeFile(tripID));
                FileData fileData = new FileData(FileLocation.ABSOLUTE_PATH, tripJsonToStoreAndUpload)
                        .setFilePath(dataExchangePath)
                        .setWriteListener(callback);
                FileIo.clearFile(fileData);
            }
        } catch (Exception e) {
            CoreLogger.logInfo("TM", "writeDataAndSendDataExchangeCallback", "Exception : " + e.getLocalizedMessage());
        }
    }

    // Reads the stored trip summary and passes it to the callback
    public void fetchExchangeData(final ResultCallback callback) {
        // A permission stop returns without calling the callback at all, unlike a parse failure,
        // which calls it with null.
        if (PermissionErrorChecker.stopIfLocationDenied(false)) {
            CoreLogger.logError("TM", "fetchExchangeData", "Returning null DemTripInfo, permissions denied");
            return;
        }
        byte[] tripBytes = readTripSummary();
        // An unreadable summary is deleted and the callback is not called.
        if(tripBytes == null){
            CoreLogger.logInfo("TM", "fetchExchangeData", "Couldn't read data from the trip summary file.");
            deleteTripSummaryFile();
            return;
        }
        String summaryJson = new String(tripBytes);

        try {
            TripSummaryEnvelope summaryObj;

            try {
                // The stored form matches the envelope only after a finishing commit. For a failed
                // parse, the callback receives null.
                summaryObj = GsonUtils.fromJson(TripSummaryEnvelope.class, summaryJson);
            } catch (Exception e){
                CoreLogger.logInfo("TM", "fetchExchangeData", "Failed to parse trip summary in the first round. Trying compatibility mode.");
                summaryObj = null;
            }
            if (callback != null) {
                callback.onResult(summaryObj);
            }

        } catch (Exception e) {
            CoreLogger.logInfo("TM", "fetchExchangeData", "Exception: " + e.getLocalizedMessage());
            deleteTripSummaryFile();
        }

    }

    /**
     * Synchronized on the class, so concurrent callers run one at a time. It returns at once when
     * an upload is already running, and uploads nothing while the engine is in RECORDING mode.
     */
    public static synchronized void uploadUnsubmittedTrips(Context context, String appPath) {
       CoreLogger.logError("TM", "uploadUnsubmittedTrips", "");
        if (TripUploader.isUploadInProgress()) {
            return;
        }

        if (CoreEngineManager.getInstance().getEngineMode() != CoreEngineMode.RECORDING) {
            var tripsInfo = TripFileUtils.getTripFiles(appPath);
            CoreLogger.logTrace("TM", "uploadUnsubmittedTrips", "Number of trips: " + tripsInfo.size());

            for (TripFile info : tripsInfo.values()) {
                // Pending trips are skipped. The first non-pending trip either starts an upload or
                // is left alone for lack of network, and then the loop stops, so each call handles
                // at most one trip.
                if (info.isPending()) {
                    continue;
                }
                if(TimeUtils.isNetworkAvailable(context)) {
                    // normal flow
                    CoreLogger.logError("TM", "uploadUnsubmittedTrips", "Normal upload");
                    TripUploader.uploadTripFromEvent(context, info);
                } else{
                    CoreLogger.logError("TM", "uploadUnsubmittedTrips", "No active network, can not upload trip");
                }
                break;
            }
        } else{
            CoreLogger.logInfo("TM", "uploadUnsubmittedTrips", "Not uploading trip as TripSummary Config is NULL , EngineMode - " + CoreEngineManager.getInstance().getEngineMode());
        }
    }

    /**
     * Each sensor and security flag is encoded as 1 when present or enabled and 0 otherwise. The
     * stored phone-state permission history and the activity-recognition permission are attached
     * alongside.
     */
    private static DeviceCapabilities buildSummaryInfo(final Context context) {
        var summary = new DeviceCapabilities();
        summary.setSecurityStatus(TimeUtils.isSecurityEnabled(context) ? 1 : 0);
        summary.setAccelerometerState(DataStore2.isAccelerometerSensorAvailable(context) ? 1 : 0);
        summary.setGravityState(DataStore2.isGravitySensorAvailable(context) ? 1 : 0);
        summary.setGyroState(DataStore2.isGyroscopeSensorAvailable(context) ? 1 : 0);
        summary.setBarometerState(DataStore2.isBarometerSensorAvailable(context) ? 1 : 0);
        summary.setPhoneStatePermissions(loadStoredEvents(context));
        summary.setMotionFitnessPermission(TimeUtils.hasActivityRecognitionPermission(context));
        return summary;
    }

    /**
     * Valid only when the trip is non-null and both its distance and its stored duration reach the
     * configured minimums. When no automotiveTripSummary config is found, a freshly constructed
     * config is passed as the fallback.
     */
    public static boolean isValidTrip(CoreEngineTripInfo tripData) {
       AutomotiveTripSummaryConfig personalProfile = ConfigManager.getEventConfigOrDefault("automotiveTripSummary", AutomotiveTripSummaryConfig.Companion.serializer(), new AutomotiveTripSummaryConfig());

        if (tripData != null && tripData.getDistanceCovered() >= personalProfile.getMinTripDistanceMiles() && tripData.getDuration() >= personalProfile.getMinTripDurationSeconds()) {
            return true;
        }else{
            if(tripData != null){
                CoreLogger.logError("TM", "isValidTrip", "Trip is NOT VALID, getDistanceCovered():"+tripData.getDistanceCovered() + ", getDuration(): "+tripData.getDuration());
            } else {
                CoreLogger.logError("TM", "isValidTrip", "Trip is INVALID, mTripData null");
            }
        }
        return false;
    }
}
