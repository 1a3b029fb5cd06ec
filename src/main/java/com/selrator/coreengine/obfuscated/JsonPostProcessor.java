/*
 * Rounds the numbers in trip output in place: a TripDetails summary, its event list and its two
 * location lists, plus, through roundJsonLocations, an already-built JSON array of GPS records.
 * Measures use precision 2 and "lat,lon" strings precision 7 in the TimeUtils rounding helpers. A
 * null summary or null list is skipped.
 */
package com.selrator.coreengine.obfuscated;

import com.selrator.coreengine.beans.CoreEngineEventInfo;
import com.selrator.coreengine.beans.CoreEngineLocation;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonPostProcessor {
    public static void sanitizeSummary(TripDetails summary) {
        if(summary == null)
             return;

        roundSummary(summary);
        // Each TimedEventInfo is rounded through roundEventInfo's CoreEngineEventInfo parameter.
        List<TimedEventInfo> eventInfoList = summary.getEventDetails();

        if(eventInfoList != null) {
           for (TimedEventInfo info : eventInfoList) {
               roundEventInfo(info);
           }
        }

        List<CoreEngineLocation> gpsTrailArray = summary.getGpsTrailArray();

        if(gpsTrailArray != null) {
            for (CoreEngineLocation location : gpsTrailArray) {
                roundLocation(location);
            }
        }

        List<CoreEngineLocation> tripPreambleArray = summary.getTripPreambleArray();

        if(tripPreambleArray != null) {
            for (CoreEngineLocation location : tripPreambleArray) {
                roundLocation(location);
            }
        }
    }

    /**
     * Start and end locations are "lat,lon" strings, so they go through roundLatLon rather than
     * the numeric helpers.
     */
    private static void roundSummary(TripDetails summary) {
        summary.setStartLocation(roundLatLon(summary.getStartLocation()));
        summary.setEndLocation(roundLatLon(summary.getEndLocation()));
        summary.setDistanceCovered(TimeUtils.roundDouble(summary.getDistanceCovered(), 2));
        summary.setAverageSpeed(TimeUtils.roundDouble(summary.getAverageSpeed(), 2));
        summary.setMaximumSpeed(TimeUtils.roundDouble(summary.getMaximumSpeed(), 2));
        summary.setMileageWhileSpeeding(TimeUtils.roundDouble(summary.getMileageWhileSpeeding(), 2));
    }

    private static void roundLocation(CoreEngineLocation location) {
          location.setAltitude(TimeUtils.roundDouble(location.getAltitude(), 2));
          location.setBearing(TimeUtils.roundDouble(location.getBearing(), 2));
          location.setSpeed(TimeUtils.roundFloat(location.getSpeed(), 2));
          location.setAccuracy(TimeUtils.roundFloat(location.getAccuracy(), 2));
          location.setLocation(roundLatLon(location.getLocation()));
    }

    private static void roundEventInfo(CoreEngineEventInfo info) {
        info.setEventStartLocation(roundLatLon(info.getEventStartLocation()));
        info.setEventEndLocation(roundLatLon(info.getEventEndLocation()));

        info.setEventConfidence(TimeUtils.roundFloat(info.getEventConfidence(), 2));
        info.setEventDuration(TimeUtils.roundDouble(info.getEventDuration(), 2));
        info.setMilesDriven(TimeUtils.roundDouble(info.getMilesDriven(), 2));
        info.setSpeedChange(TimeUtils.roundDouble(info.getSpeedChange(), 2));
        info.setSampleSpeed(TimeUtils.roundFloat(info.getSampleSpeed(), 2));
        info.setSensorStartReading(TimeUtils.roundDouble(info.getSensorStartReading(), 2));
        info.setSensorEndReading(TimeUtils.roundDouble(info.getSensorEndReading(), 2));
    }

    /**
     * Only the first two comma-separated parts are used, so "1.5,2.5,9" keeps lat 1.5 and lon 2.5.
     * Any parse failure is logged and the input comes back unchanged: "abc,1" fails in
     * parseDouble, and "12.3," splits into a single part, so reading the second part throws and is
     * caught. Null or comma-free input is also returned as given.
     */
    public static String roundLatLon(String latLon) {
        if( latLon != null && latLon.contains(",")){
            String [] latLonSplit = latLon.split(",");

            try{
                double lat = Double.parseDouble(latLonSplit[0]);
                double lon = Double.parseDouble(latLonSplit[1]);
                latLon = TimeUtils.roundDouble(lat, 7) + "," + TimeUtils.roundDouble(lon, 7);
            }catch (Exception e){
                CoreLogger.logInfo("TU", "modifyLatLonStringDecimalPoints", "Exception: "+e.getLocalizedMessage());
            }
        }

        return latLon;
    }

    /**
     * Changes and returns the same array. The loop stops at the first record that is not an
     * object, lacks a key or holds a non-numeric value. Earlier records stay rounded, later ones
     * are untouched, and the failing record keeps any keys already rewritten before the bad one.
     */
    public static JSONArray roundJsonLocations (JSONArray jsonArray) {
        if( jsonArray != null ){

            for (int i=0; i < jsonArray.length(); i++) {
                try {

                    JSONObject dataRecord = jsonArray.getJSONObject(i);
                    dataRecord.put("gpsAltitude", TimeUtils.roundDouble(dataRecord.getDouble("gpsAltitude"), 2));
                    dataRecord.put("gpsBearing", TimeUtils.roundDouble(dataRecord.getDouble("gpsBearing"), 2));
                    dataRecord.put("gpsSpeed", TimeUtils.roundDouble(dataRecord.getDouble("gpsSpeed"), 2));
                    dataRecord.put("gpsPosition", roundLatLon(dataRecord.getString("gpsPosition")));
                    dataRecord.put("gpsAccuracy", TimeUtils.roundDouble(dataRecord.getDouble("gpsAccuracy"), 2));
                } catch (JSONException e) {
                    break;
                }
            }
        }

        return jsonArray;
    }
}
