/*
 * Uploads a finished trip summary to the back end. uploadTrip first checks the engine status, the
 * automotiveTripSummary config and the data-exchange flag, deleting the trip file in two of those
 * cases. It then gets the summary envelope from the TripManager through a callback, deletes trips
 * with no GPS trail or failing validation, adds device and upload details, and writes the JSON
 * encrypted to the summary path. uploadTripSummaryRequest then serializes the envelope again, adds
 * a gpsEpoch to each geo and preamble point, attaches the auth headers and submits a POST. On
 * success, the response callback counts the upload, notifies the app, deletes the file and queues
 * further uploads, and the static uploadInProgress flag links submission to that callback.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.text.TextUtils;

import com.selrator.coreengine.beans.CoreEngineLocation;
import com.selrator.coreengine.driving.CoreEngineManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class is responsible for sending CoreEngine trip summaries to the back end.
 */
public abstract class TripUploader {
    private static final String CLASSTAG = "TDUH";
    /**
     * Set to true once submitRequest accepts a request, and reset to false in that request's
     * response callback; isUploadInProgress reads it.
     */
    private static boolean uploadInProgress = false;

    /**
     * Below function will upload trip to endPoint
     * <p>
     * 1. Validate trip
     * 2. Fill in device and upload details
     * 3. Write data to file
     * 4. Execute upload request
     *
     * @param context     Application context, required to execute request in background
     * @param tripManager TripManager object to perform postTrip related operations
     */
    public static synchronized void uploadTrip(final Context context, final TripManager tripManager) {

        // With the engine disabled, the method returns before any deletion, so the trip file is
        // left in place.
        if (EngineStatusUtil.isEngineDisabled()) {

            CoreLogger.logInfo(CLASSTAG, "uploadTrip", "Can't upload trip, as engine is disabled");
            TimeUtils.handleUserFriendlyLogs("Can't upload trip, as engine is disabled\n", context);
            return;
        }
        // A missing config item counts as upload allowed; only an item that is present with
        // payloadUpload false blocks the upload.
        RemoteConfigEvent configItem = ConfigManager.getEventByName("automotiveTripSummary");
        if (configItem != null && !configItem.getPayloadUpload()) {
            CoreLogger.logInfo(CLASSTAG, "uploadTrip", "Can't upload trip as payloadUpload is disabled");
            TimeUtils.handleUserFriendlyLogs("Can't upload trip as payloadUpload is disabled\n", context);
            // In this branch the trip file is deleted rather than kept. The catch also takes
            // Error, so a failure while deleting is logged and does not reach the caller.
            try {
                deleteTripFile(tripManager, context);
            } catch (Exception | Error e) {
                CoreLogger.logInfo(CLASSTAG, "uploadTrip", "Exception: " + e.getLocalizedMessage());
            }
            return;
        }
        // With data exchange on, the file is deleted as well, but without a catch here, so an
        // exception from deleteTripFile propagates to the caller.
        if (Engine.INSTANCE.getConfigurations().isDataExchangeEnabled()) {

            CoreLogger.logInfo(CLASSTAG, "uploadTrip", "Can't upload trip, as DataExchange is enabled");
            TimeUtils.handleUserFriendlyLogs("Can't upload trip, as DataExchange is enabled\n", context);
            deleteTripFile(tripManager, context);
            return;
        }

        // Reached only when uploading is allowed; a null manager ends the call with just a log
        // entry.
        if (tripManager == null) {

            CoreLogger.logInfo(CLASSTAG, "uploadTrip", "TripManager is null; Don't upload");
            return;
        }

        // Everything below runs inside the fetchExchangeData callback; if TripManager invokes it
        // later, the synchronized lock on uploadTrip no longer covers this code.
        tripManager.fetchExchangeData(data -> {
            TripSummaryEnvelope tripInfoWrapper = (TripSummaryEnvelope) data;

            if (tripInfoWrapper != null) {
                TripSummaryMetaData metaData = tripInfoWrapper.getMetaData();
                if (metaData != null) {
                    // The message id is overwritten with a fixed value before serialization, so it
                    // appears both in the written file and in the request body.
                    metaData.setMessageId("MB-DE-MSG0001");
                }
                TripDetails tripInfo = tripInfoWrapper.getUpload();

                if (tripInfo != null) {
                    try {
                        CoreLogger.logError(CLASSTAG, "uploadTrip", "TerminationId : TerminationType : TripID : " + tripInfo.getTerminationId() + ", " + tripInfo.getTerminationType() + ", " + tripInfo.getTripID());
                        long currentTime = System.currentTimeMillis();

                        // A trip whose GPS trail is null or empty is deleted by its own trip id
                        // and is never uploaded.
                        if (tripInfo.getGpsTrailArray() == null || tripInfo.getGpsTrailArray().isEmpty()) {
                            tripManager.deleteTrip(tripInfo.getTripID(), true);
                            CoreLogger.logTrace(CLASSTAG, "uploadTrip", "Deleting the trip, returning and not uploading, as Gps Trails are missing for Trip :" + tripInfo.getTripID());
                            return;
                        } else if (!TripManager.isValidTrip(tripInfo)) {
                            // Unlike the branch above, the id deleted here comes from the manager
                            // rather than from tripInfo.
                            tripManager.deleteTrip(tripManager.getTripId(), true);
                            CoreLogger.logTrace(CLASSTAG, "uploadTrip", "Deleting invalid trip, returning and not uploading, :" + tripInfo.getTripID());
                            return;
                        }

                        // Device and upload details are filled in only after validation. Both
                        // upload timestamps come from the single currentTime read earlier, so the
                        // W3C string and the epoch value describe the same instant.
                        tripInfo.setMobileAppVersion(TimeUtils.stripUnderscores(TimeUtils.getAppVersionName(context)));
                        tripInfo.setMobileAppDevice(TimeUtils.stripUnderscores(TimeUtils.getDeviceModel()));
                        tripInfo.setMobileOsVersion(TimeUtils.stripUnderscores(TimeUtils.getOsVersion()));
                        tripInfo.setTripUploadTs(TimeUtils.formatTimestampW3C(currentTime));
                        tripInfo.setTripUploadEpoch(currentTime);
                        // When the trip carries no reference data, it falls back to the stored
                        // device id after decryption.
                        if (tripInfo.getReferenceData() == null || tripInfo.getReferenceData().isEmpty()) {
                            tripInfo.setReferenceData(DEEncryptionManager.decryptString(DataStore2.getDeviceId(context)));
                            CoreLogger.logTrace(CLASSTAG, "uploadTrip", "Fetching blank or null, picking saved ReferenceData from DataStore2 : " + tripInfo.getReferenceData());
                        }
                        // Serializes the whole envelope with HTML escaping off and GsonUtils'
                        // exclusion strategy built from DateTimeHint. It then turns each doubled
                        // backslash into a single one, so an escaped a\\b becomes a\b.
                        final String jsonData = new GsonBuilder().disableHtmlEscaping()
                                .setExclusionStrategies(new GsonUtils.ExclusionStrategyImpl(null, GsonUtils.DateTimeHint.class))
                                .create()
                                .toJson(tripInfoWrapper)
                                .replace("\\\\", "\\");

                        // The flag is checked again inside the callback; when it is on at this
                        // point, nothing is written or sent and nothing is deleted.
                        if (!Engine.INSTANCE.getConfigurations().isDataExchangeEnabled()) {
                            // The encrypted file is written before the request is built; the same
                            // path is handed to DeRequest and is deleted only after a successful
                            // upload.
                            tripManager.writeEncryptedFile(jsonData, tripManager.getTripSummaryPath());
                            uploadTripSummaryRequest(context, tripManager, tripInfoWrapper);
                        }
                    } catch (Exception e) {
                        // An exception in this block is only logged; the trip is neither deleted
                        // nor uploaded here.
                        CoreLogger.logInfo(CLASSTAG, "uploadTrip", "Exception: " + e.getLocalizedMessage());
                    }
                } else {
                    // Both a null upload and a null envelope delete the trip by the manager's id.
                    CoreLogger.logInfo(CLASSTAG, "uploadTrip", "Don't upload because tripInfo is null. tripId:" + tripManager.getTripId() + "; Need to remove the JSON file- " + tripManager.getTripSummaryPath());
                    tripManager.deleteTrip(tripManager.getTripId(), true);
                }
            } else {
                CoreLogger.logInfo(CLASSTAG, "uploadTrip", "Don't upload because demTripInfoWrapper is null; tripId:" + tripManager.getTripId() + "; Need to remove the JSON file - " + tripManager.getTripSummaryPath());
                tripManager.deleteTrip(tripManager.getTripId(), true);
            }
        });
    }

    /**
     * Wraps the TripFile in a new TripManager and runs the full uploadTrip flow. Both methods lock
     * the same class monitor, and the nested call simply re-enters it.
     */
    public static synchronized void uploadTripFromEvent(Context context, TripFile jsonObject) {
        uploadTrip(context, new TripManager(context, jsonObject));
    }

    /**
     * Retrieves scope to header
     *
     * @return HashMap of header.
     */
    private static HashMap getTripHeader() {
        // An empty or null decrypted scope token returns null, which uploadTripSummaryRequest
        // treats as a reason not to send.
        String scopeToken = DEEncryptionManager.decryptString(DataStore2.getScopeToken(CoreEngineManager.getContext()));
        if (TextUtils.isEmpty(scopeToken)) {
            CoreLogger.logError("TDUH", "getTripHeader: Error: cannot get ScopeToken", "");
            return null;
        }
        // User id and device id are decrypted from DataStore2 on every call. The scope is fixed to
        // mobile, and the token goes in as a Bearer Authorization value.
        HashMap headers = new HashMap();
        headers.put("userId", DEEncryptionManager.decryptString(DataStore2.getUserId(CoreEngineManager.getContext())));
        headers.put("deviceId", DEEncryptionManager.decryptString(DataStore2.getDeviceId(CoreEngineManager.getContext())));
        headers.put("scope", "mobile");
        headers.put("Authorization", "Bearer " + scopeToken);
        return headers;
    }

    public static boolean isUploadInProgress() {
        return uploadInProgress;
    }

    /**
     * Builds the trip summary request with its headers and payload and submits it for execution.
     *
     * @param context     Application context, required to execute request in background
     * @param tripManager TripManager of the trip to upload
     * @param pendingFile trip payload to upload
     */
    private static void uploadTripSummaryRequest(final Context context, final TripManager tripManager, TripSummaryEnvelope pendingFile) {
        try {
            // The engine status is checked again because this runs from the fetch callback,
            // possibly after the first check in uploadTrip.
            if (EngineStatusUtil.isEngineDisabled()) {

                CoreLogger.logError(CLASSTAG, "uploadTripSummaryRequest", "Can not upload trip summary, as engine is disabled");
                return;
            }
            String tripId = tripManager.getTripId();
            // Relies on uploadTrip having confirmed that getUpload() is non-null and the trail
            // non-empty; both lists are read so appendGpsEpochTime can rebuild them.
            List<CoreEngineLocation> gpsTrails = pendingFile.getUpload().getGpsTrailArray();
            List<CoreEngineLocation> tripPreamble = pendingFile.getUpload().getTripPreambleArray();
            // Uses the same Gson settings as the file copy, but the backslash collapse happens
            // only after appendGpsEpochTime has rebuilt the arrays.
            String requestData = new GsonBuilder().disableHtmlEscaping()
                    .setExclusionStrategies(new GsonUtils.ExclusionStrategyImpl(null, GsonUtils.DateTimeHint.class))
                    .create()
                    .toJson(pendingFile);
            requestData = appendGpsEpochTime(requestData, gpsTrails, tripPreamble).replace("\\\\", "\\");
            // The full payload is logged only on staging builds.
            if (TimeUtils.isStagingBuild()) {
                CoreLogger.logError(CLASSTAG, "uploadTripSummaryRequest:Trip Summary JSon: " + requestData, "");
            }
            HashMap headers = getTripHeader();
            // An empty requestData comes from appendGpsEpochTime failing, while the string null is
            // what Gson writes for a null object. Either way, as with missing headers, nothing is
            // sent and the file stays on disk.
            if (headers == null || requestData.isEmpty() || requestData.equalsIgnoreCase("null")) {
                if (TimeUtils.isStagingBuild()) {
                    CoreLogger.logInfo(CLASSTAG, "uploadTripSummaryRequest", "Error: Unable to upload as Invalid header/RequestData . TripId:" + tripId + " , RequestData = " + requestData);
                } else {
                    CoreLogger.logInfo(CLASSTAG, "uploadTripSummaryRequest", "Error: Unable to upload as Invalid header/RequestData . TripId:" + tripId);
                }
                return;
            }
            // The endpoint is looked up under the key tripSummary; a null URL stops the upload and
            // keeps the file.
            String url = ServiceUrls.INSTANCE.getServiceUrl("tripSummary");
            if (url == null) {
                CoreLogger.logInfo(CLASSTAG, "uploadTripSummaryRequest", "Error: Unable to find the url. TripId:" + tripId);
                return;
            }
            // A POST with the auth headers and the JSON content-type header. The body is encoded
            // in the platform default charset, with the summary path as the file reference, any
            // network type and immediate dispatch.
            DeRequest request = new DeRequest.Builder(DataCategory.TRIP_SUMMARY, HttpMethod.POST, headers, getJsonHeaders(), requestData.getBytes(), tripManager.getTripSummaryPath(), false, false, url)
                    .setNetworkType(NetworkType.ANY)
                    .setPriority(DispatchPriority.IMMEDIATE)
                    .build();
            if (request != null) {
                // The response may arrive later; the flag is cleared first, so every outcome
                // resets it.
                boolean uploadStatus = NetworkConnectivityManager.getInstance().submitRequest(context, request, (deResponse, context1) -> {
                    uploadInProgress = false;
                    // On success, UPLOADED_TRIP_COUNT goes up by one, read with default 0, so 4
                    // becomes 5. The app is then notified with the current time, the file is
                    // deleted, and UPLOAD_TRIPS, UPLOAD_ADID and UPLOAD_RAW_DATA jobs are queued.
                    if (deResponse.getMeta().isSuccess()) {
                        CoreLogger.logError(CLASSTAG, "uploadTripSummaryRequest:onResult", "Sending Trip Upload callback to App " + " as HttpCode - " + deResponse.getResponseCode());

                        int uploadedTripsCount = ((int) PreferenceFacade.getFromPreference(context1, "UPLOADED_TRIP_COUNT", 0));
                        PreferenceFacade.putToPreference(context1, "UPLOADED_TRIP_COUNT", uploadedTripsCount + 1);

                        notifyTripUpload(tripId, System.currentTimeMillis());
                        deleteTripFile(tripManager, context1);
                        String tripInfo = "tripID :" + tripId + ";  HTTP code - " + deResponse.getResponseCode() + "; " + deResponse.getMeta().getMessage() + "; " + deResponse.getFileName();
                        CoreLogger.logTrace(CLASSTAG, "uploadTripSummaryRequest:onResult", "Trip Upload: " + tripInfo);
                        TimeUtils.handleUserFriendlyLogs("Trip uploaded\n" + tripInfo + "\n", context1);
                        CoreEngineJobScheduler.enqueueJobs(context1, Arrays.asList(UploadType.UPLOAD_TRIPS, UploadType.UPLOAD_ADID, UploadType.UPLOAD_RAW_DATA));
                    } else if (deResponse.getResponseCode() == 400 || deResponse.getResponseCode() == 413) {
                        CoreLogger.logInfo(CLASSTAG, "uploadTripSummaryRequest:onResult", "Trip Upload failed as HttpCode : " + deResponse.getResponseCode() + "  for Trip -" + tripId);
                    } else {
                        CoreLogger.logInfo(CLASSTAG, "uploadTripSummaryRequest:onResult", "Trip Upload failed as HttpCode : " + deResponse.getResponseCode() + "  for Trip -" + tripId);
                        TimeUtils.handleUserFriendlyLogs("Failed to upload Trip\n" + "tripID :" + tripId + "\n", context1);
                    }
                });
                // The flag is raised only when the request was accepted; a rejected submission
                // leaves the flag unchanged and keeps the file.
                if (uploadStatus) {
                    uploadInProgress = true;
                } else {
                    CoreLogger.logInfo(CLASSTAG, "uploadTripSummaryRequest", "Failed to add the upload trip data request");
                    TimeUtils.handleUserFriendlyLogs("Failed to add the upload trip data request\n", context);
                }
            } else {
                CoreLogger.logInfo(CLASSTAG, "uploadTripSummaryRequest", "Failed to create upload trip data request as DeRequest object is NULL");
                TimeUtils.handleUserFriendlyLogs("Failed to create upload trip data request  as DeRequest object is NULL \n", context);
            }
        } catch (Exception e) {
            CoreLogger.logInfo(CLASSTAG, "uploadTripSummaryRequest", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Deletes the trip file and removes the trip from the pending list.
     */
    private static void deleteTripFile(final TripManager tripManager, final Context context) {

        CoreLogger.logError(CLASSTAG, "deleteTripFile", "Deleting Trip file and Removing from List");
        TimeUtils.deleteUploadedTripJson(tripManager);
    }

    /**
     * Introduces header to request
     *
     * @return HashMap containing headers.
     */
    private static HashMap getJsonHeaders() {
        // Builds a new map on each call, holding only the JSON content type.
        HashMap headers = new HashMap();
        headers.put("Content-Type", "application/json");
        return headers;
    }

    /**
     * Notify the trip identifier and timestamp of successful trip upload
     * <p>
     * Stop condition to notify application about trip upload.
     * <p>
     * Make sure driving engine notifier listener is not null
     *
     * @param tripId    tripId of uploaded trip
     * @param timestamp Timestamp of trip upload
     */
    private static void notifyTripUpload(String tripId, long timestamp) {
        // Both the manager instance and its listener are checked, so without an app listener the
        // upload is only logged.
        if (CoreEngineManager.getInstance() != null
                && CoreEngineManager.getInstance().getCoreEngineEventListener() != null) {
            CoreEngineManager.getInstance().getCoreEngineEventListener().onTripUploaded(tripId, timestamp);
        } else {
            CoreLogger.logError(CLASSTAG, "notifyTripUpload", "stop; no DrivingEngineNotifierListener");
        }
    }

    /**
     * Rebuilds the geoPoint and tripPreamble arrays under tripSummaryUpload. Each location is
     * serialized with a plain Gson, without the outer exclusion strategy, and gets a gpsEpoch
     * parsed from its timestamp using the pattern yyyy-MM-dd'T'HH:mm:ssZZZZZ.
     */
    private static String appendGpsEpochTime(String requestData, List<CoreEngineLocation> gpsTrails, List<CoreEngineLocation> tripPreamble) {
        try {
            JSONObject requestBody = new JSONObject(requestData);
            JSONArray geoPointArray = new JSONArray();
            JSONArray preambleArray = new JSONArray();
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            // A null trail or preamble list throws here; the exception is caught below and the
            // method returns an empty string.
            for (CoreEngineLocation gpsTrailData : gpsTrails) {
                String geoPointData = gson.toJson(gpsTrailData);
                geoPointArray.put(new JSONObject(geoPointData).put("gpsEpoch", TimeUtils.parseTimeToMillis(gpsTrailData.getTimeStamp(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ")));
            }
            for (CoreEngineLocation preambleData : tripPreamble) {
                String preamble = gson.toJson(preambleData);
                preambleArray.put(new JSONObject(preamble).put("gpsEpoch", TimeUtils.parseTimeToMillis(preambleData.getTimeStamp(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ")));
            }
            // The rebuilt arrays replace whatever Gson wrote under these keys; a body without a
            // tripSummaryUpload object throws and ends in the empty-string return.
            requestBody.getJSONObject("tripSummaryUpload").put("geoPoint", geoPointArray);
            requestBody.getJSONObject("tripSummaryUpload").put("tripPreamble", preambleArray);
            return requestBody.toString();
        } catch (Exception e) {
            CoreLogger.logInfo(CLASSTAG, "appendGpsEpochTimeToTrails", "Exception: " + e.getLocalizedMessage());
        }
        // On failure the caller receives an empty string, which it rejects after the backslash
        // replace.
        return "";
    }
}
