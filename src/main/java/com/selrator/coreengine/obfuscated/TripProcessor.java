/*
 * Finishes trips left on disk from earlier recordings and queues their follow-up jobs.
 * processUnprocessedTrip handles one named trip on the calling thread, while
 * processAllUnprocessedTripsAsync lists interrupted trip files and handles them on a new thread.
 * Both go through processTripList, which skips work while a trip is recording and handles at most
 * two files per run. For each file, processTrip loads or creates the trip data. A valid trip is
 * finished and handed to CoreEngineJobScheduler as an ordered job list, while an invalid one is
 * deleted only when both termination fields are -1. The data-exchange listener is static, so all
 * instances share the last value set.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.text.TextUtils;

import com.selrator.coreengine.beans.CoreEngineTripInfo;
import com.selrator.coreengine.constants.CoreEngineMode;
import com.selrator.coreengine.driving.CoreEngineManager;
import com.selrator.coreengine.driving.ICoreEngineDataExchange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class TripProcessor {

    private static ICoreEngineDataExchange dataExchange = null;
    Context context;

    public TripProcessor(Context context) {
        this.context = context;
    }

    /**
     * tripId takes precedence over the list; with neither, nothing runs and false is returned.
     */
    private boolean processTripList(String tripId, String path, ArrayList trips, boolean calledByUser, boolean fillAppTermination) {
        CoreLogger.logError("IT_P", "startProcessing", "unhandled trips");
        try {
            boolean tripStatus = false;
            // Without an engine context nothing runs. calledByUser lets a request run even during
            // recording, and the background path always passes false.
            if (CoreEngineManager.getContext() != null) {
                // Check if Trip is started?
                if (!calledByUser && CoreEngineManager.getInstance().getEngineMode() == CoreEngineMode.RECORDING) {
                    CoreLogger.logError("IT_P", "startProcessing", "Trip In progress : so skipped the Intent call");
                } else {
                    // Process single trip
                    if (!TextUtils.isEmpty(tripId)) {
                        tripStatus = processTrip(tripId, path, fillAppTermination);
                        CoreLogger.logError("IT_P", "startProcessing", "Return : " + tripStatus);
                    }
                    else if (trips != null) {
                        ArrayList<String> listOfOverMaxLimitTripFiles = new ArrayList<>();
                        CoreLogger.logError("IT_P", "startProcessing", "Processing unhandled trips list " + trips.size());
                        // Only the first two trips are processed in one run.
                        if (trips.size() > 0) {
                            for (Object tripFileName : trips) {
                                listOfOverMaxLimitTripFiles.add((String) tripFileName);
                                if (listOfOverMaxLimitTripFiles.size() == 2)
                                    break;
                            }

                            // With five files only the first two are handled, and the reported
                            // result is the second one's, since each call overwrites tripStatus.
                            for (String tripFileName : listOfOverMaxLimitTripFiles) {
                                tripStatus = processTrip(tripFileName, path, fillAppTermination);
                            }
                        }
                    }
                }
            }
            return tripStatus;
        } catch (Exception e) {
            // Any exception aborts the remaining trips and returns false.
            CoreLogger.logInfo("IT_P", "startProcessing", "Exception: " + e.getLocalizedMessage());
        }
        return false;
    }

    private boolean processTrip(String fileName, String path, boolean fillAppTermination) {
        TripManager tripManager = new TripManager(context, fileName, path);
        tripManager.setDataExchangeListener(dataExchange);
        CoreEngineTripInfo coreEngineTripInfoBeans = tripManager.fetchOrCreateTripData();

        boolean isValid = TripManager.isValidTrip(coreEngineTripInfoBeans);
        if (isValid) {
            // A missing termination type (-1) is filled from the app's exit reason before
            // finishTrip runs, but only when the caller asks for it.
            if (fillAppTermination && coreEngineTripInfoBeans.getTerminationType() == -1) {
                coreEngineTripInfoBeans.setTerminationType(TimeUtils.getAppExitReason(context));
            }
            TripDetails tripDetails = tripManager.finishTrip(true, true);

            // Create Queue Data
            Map commonEventMap = CommonEventFinalizationWorker.getFinalizeCommonEventWorkerData(tripDetails);

            List<UploadType> jobTypes = null;
            List<Map> queuesDataList = null;
            if (DataRecorderFlags.isRecorderAvailable()) {
                Map rawMap = CreateLogFilesForZipWorker.createWorkerData(
                        context,
                        tripDetails.getTripID(),
                        true,
                        true);
                if(!rawMap.isEmpty()) {
                    // Job types and data maps are paired by index: commonEventMap goes with
                    // FINALIZE_COMMON_EVENTS, rawMap with CREATE_RAWDATA_ZIP, and the two upload
                    // jobs get null data.
                    jobTypes = Arrays.asList(UploadType.FINALIZE_COMMON_EVENTS, UploadType.CREATE_RAWDATA_ZIP, UploadType.UPLOAD_COMMON_EVENT_PAYLOAD, UploadType.UPLOAD_TRIPS);
                    queuesDataList = Arrays.asList(commonEventMap, rawMap, null, null);
                }
            }
            // Without raw data to zip, the zip job is left out
            if (jobTypes == null) {
                jobTypes = Arrays.asList(UploadType.FINALIZE_COMMON_EVENTS, UploadType.UPLOAD_COMMON_EVENT_PAYLOAD, UploadType.UPLOAD_TRIPS);
                queuesDataList = Arrays.asList(commonEventMap, null, null);
            }

            // Enqueue the Queues here
            CoreEngineJobScheduler.enqueueJobsWithParams(context, jobTypes, queuesDataList);

        } else {
            // Only a trip whose two termination fields are both -1 is deleted; if either is set,
            // the file stays on disk without upload.
            if(coreEngineTripInfoBeans.getTerminationId() == -1 && coreEngineTripInfoBeans.getTerminationType() == -1) {
                CoreLogger.logError("IT_P", "processTrip", "Invalid trip : " + fileName + "; Hence deleting it!");
                tripManager.deleteTrip(fileName, true);
            }
            else{
                CoreLogger.logError("IT_P", "processTrip", "Invalid trip: " + fileName + "; Don't upload nor delete " +
                        "because of TerminationType=" + coreEngineTripInfoBeans.getTerminationType() +
                        "; TerminationId()" + coreEngineTripInfoBeans.getTerminationId());
            }
        }
        // The result reflects trip validity only, not whether the queued jobs later succeed.
        return isValid;
    }

    public boolean processUnprocessedTrip(String fileName, ICoreEngineDataExchange dataExchange,
                                          boolean calledByUser, boolean fillAppTermination) {
        boolean tripProcessingStatus = false;
        try {
            CoreLogger.logError("IT_P", "processUnprocessedTrip", "Starting processing!!!");
            // Writes the shared static field, so later processing in every instance uses this
            // listener.
            this.dataExchange = dataExchange;
            String path = DataStore2.getApplicationPath(context);

            // A null list means an empty fileName processes nothing and returns false.
            tripProcessingStatus = processTripList(fileName, path, null,
                    calledByUser, fillAppTermination);

        } catch (Exception e) {
            CoreLogger.logInfo("IT_P", "processUnprocessedTrip", "Exception :" + e.getLocalizedMessage());
        }
        return tripProcessingStatus;
    }

    public void processAllUnprocessedTripsAsync(ICoreEngineDataExchange dataExchange) {
        try {
            // Check if Trip is started?
            if (CoreEngineManager.getInstance().getEngineMode() == CoreEngineMode.RECORDING) {
                CoreLogger.logError("IT_P", "processAllUnprocessedTripsAsync", "Trip In progress : so skipped the Intent call");
            } else {
                this.dataExchange = dataExchange;
                String path = DataStore2.getApplicationPath(context);

                final ArrayList trips = TripFileUtils.getInterruptedTripFiles(path);
                // With no interrupted files, no thread is started.
                if (trips == null || trips.isEmpty()) {
                    return;
                }
                CoreLogger.logError("IT_P", "processAllUnprocessedTripsAsync", "Starting Bulk Processing Async!!!");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // processTripList re-checks recording mode on this thread, so a trip
                        // started after the check above still blocks processing; the result is
                        // discarded.
                        processTripList(null, path, trips, false, false);
                    }
                }).start();
            }
        } catch (Exception e) {
            CoreLogger.logInfo("IT_P", "processAllUnprocessedTripsAsync", "Exception :" + e.getLocalizedMessage());
        }
    }


}
