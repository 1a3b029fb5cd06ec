package com.selrator.coreengine.obfuscated;

import com.selrator.coreengine.beans.CoreEngineEventInfo;
import com.selrator.coreengine.beans.CoreEngineLocation;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonPostProcessor {
    /**
     * Rounds the summary in place: scalars to 2 decimals, "lat,lon" strings to 7. A null summary
     * or null lists are skipped.
     */
    public static void sanitizeSummary(TripSummary2 summary) {
        if(summary == null)
             return;

        roundSummary(summary);
        List<TimedEventInfo> eventInfoList = summary.getEventInfoList();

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
     * Start and end locations are "lat,lon" strings; distance, speeds and speeding mileage keep 2
     * decimals.
     */
    private static void roundSummary(TripSummary2 summary) {
        summary.setStartLocation(roundLatLon(summary.getStartLocation()));
        summary.setEndLocation(roundLatLon(summary.getEndLocation()));
        summary.setDistanceCovered(EngineUtils.roundDouble(summary.getDistanceCovered(), 2));
        summary.setAverageSpeed(EngineUtils.roundDouble(summary.getAverageSpeed(), 2));
        summary.setMaximumSpeed(EngineUtils.roundDouble(summary.getMaximumSpeed(), 2));
        summary.setMileageWhileSpeeding(EngineUtils.roundDouble(summary.getMileageWhileSpeeding(), 2));
    }

    private static void roundLocation(CoreEngineLocation location) {
          location.setAltitude(EngineUtils.roundDouble(location.getAltitude(), 2));
          location.setBearing(EngineUtils.roundDouble(location.getBearing(), 2));
          location.setSpeed(EngineUtils.roundDouble(location.getSpeed(), 2));
          location.setAccuracy(EngineUtils.roundDouble(location.getAccuracy(), 2));
          location.setLocation(roundLatLon(location.getLocation()));
    }

    private static void roundEventInfo(CoreEngineEventInfo info) {
        info.setEventStartLocation(roundLatLon(info.getEventStartLocation()));
        info.setEventEndLocation(roundLatLon(info.getEventEndLocation()));

        info.setEventConfidence(EngineUtils.roundDouble(info.getEventConfidence(), 2));
        info.setEventDuration(EngineUtils.roundDouble(info.getEventDuration(), 2));
        info.setMilesDriven(EngineUtils.roundDouble(info.getMilesDriven(), 2));
        info.setSpeedChange(EngineUtils.roundDouble(info.getSpeedChange(), 2));
        info.setSampleSpeed(EngineUtils.roundDouble(info.getSampleSpeed(), 2));
        info.setSensorStartReading(EngineUtils.roundDouble(info.getSensorStartReading(), 2));
        info.setSensorEndReading(EngineUtils.roundDouble(info.getSensorEndReading(), 2));
    }

    /**
     * "41.12345678,-87.1" gives "41.1234568,-87.1". Null or comma-free input, an unparsable value
     * or a missing second part such as "1," returns the input unchanged. Parts after the second
     * are dropped.
     */
    public static String roundLatLon(String latLon) {
        if( latLon != null && latLon.contains(",")){
            String [] latLonSplit = latLon.split(",");

            try{
                double lat = Double.parseDouble(latLonSplit[0]);
                double lon = Double.parseDouble(latLonSplit[1]);
                latLon = EngineUtils.roundDouble(lat, 7) + "," + EngineUtils.roundDouble(lon, 7);
            }catch (Exception e){
                CoreLogger.logInfo("TU", "modifyLatLonStringDecimalPoints", "Exception: "+e.getLocalizedMessage());
            }
        }

        return latLon;
    }

    /**
     * Rounds each record in place and returns the same array. Each record needs all five gps keys.
     * The first record that is not an object or lacks one ends the loop, leaving it partly rounded
     * and later records untouched.
     */
    public static JSONArray roundJsonLocations (JSONArray jsonArray) {
        if( jsonArray != null ){

            for (int i=0; i < jsonArray.length(); i++) {
                try {

                    JSONObject dataRecord = jsonArray.getJSONObject(i);
                    dataRecord.put("gpsAltitude", EngineUtils.roundDouble(dataRecord.getDouble("gpsAltitude"), 2));
                    dataRecord.put("gpsBearing", EngineUtils.roundDouble(dataRecord.getDouble("gpsBearing"), 2));
                    dataRecord.put("gpsSpeed", EngineUtils.roundDouble(dataRecord.getDouble("gpsSpeed"), 2));
                    dataRecord.put("gpsPosition", roundLatLon(dataRecord.getString("gpsPosition")));
                    dataRecord.put("gpsAccuracy", EngineUtils.roundDouble(dataRecord.getDouble("gpsAccuracy"), 2));
                } catch (JSONException e) {
                    break;
                }
            }
        }

        return jsonArray;
    }
}
