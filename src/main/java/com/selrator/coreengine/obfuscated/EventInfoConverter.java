/*
 * Converts internal driving event records into CoreEngineEventInfo beans and defines two intent
 * action names built from the engine package name. toEventInfo copies each field across, gives the
 * result a newly generated event id, and parses the start and end time strings into Date objects.
 * convertToEventInfoList applies toEventInfo to each element and returns the results in a Pair.
 */
package com.selrator.coreengine.obfuscated;

import androidx.core.util.Pair;

import com.selrator.coreengine.beans.CoreEngineEventInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class EventInfoConverter {

    /**
     * Each action is the engine package name followed by ".driving" and the action suffix.
     */
    public static final String ACTION_STOP_TRIP = TimeUtils.getEnginePackageName() + ".driving" +
            ".ACTION_STOP_TRIP";
    public static final String ACTION_ADD_OBJECTION =
            TimeUtils.getEnginePackageName() + ".driving" +
                    ".ACTION_ADD_OBJECTION";

    public static CoreEngineEventInfo toEventInfo(DrivingEventInfo drivingEventInfoObject) {
        CoreEngineEventInfo sdkEventInfo = new CoreEngineEventInfo();
        sdkEventInfo.setSensorStartReading(drivingEventInfoObject.getSensorStartReading());
        sdkEventInfo.setSensorEndReading(drivingEventInfoObject.getSensorEndReading());
        sdkEventInfo.setTripID(drivingEventInfoObject.getTripId());
        // A fresh random id is drawn on every call, so converting the same record twice gives two
        // different event ids.
        sdkEventInfo.setEventId(TimeUtils.generateRandomId());
        sdkEventInfo.setGpsStrength(drivingEventInfoObject.getGpsStrength());
        sdkEventInfo.setSensorType(drivingEventInfoObject.getSensorType());
        sdkEventInfo.setSampleSpeed(drivingEventInfoObject.getSampleSpeed());
        sdkEventInfo.setSpeedChange(drivingEventInfoObject.getSpeedChange());
        sdkEventInfo.setMilesDriven(drivingEventInfoObject.getMilesDriven());
        sdkEventInfo.setEventStartTime(drivingEventInfoObject.getEventStartTime());
        sdkEventInfo.setEventEndTime(drivingEventInfoObject.getEventEndTime());
        // The start and end strings are parsed with a second-precision pattern with a zone offset;
        // the raw strings are also kept through setEventStartTime and setEventEndTime.
        sdkEventInfo.setStartDateTime(new Date(TimeUtils.parseTimeToMillis(
                drivingEventInfoObject.getEventStartTime(),
                "yyyy-MM-dd'T'HH:mm:ssZZZZZ")));
        sdkEventInfo.setEndDateTime(new Date(TimeUtils.parseTimeToMillis(
                drivingEventInfoObject.getEventEndTime(),
                "yyyy-MM-dd'T'HH:mm:ssZZZZZ")));
        sdkEventInfo.setEventStartLocation(drivingEventInfoObject.getEventStartLocation());
        sdkEventInfo.setEventEndLocation(drivingEventInfoObject.getEventEndLocation());
        sdkEventInfo.setEventDuration(drivingEventInfoObject.getEventDuration());
        sdkEventInfo.setEventType(drivingEventInfoObject.getEventType());
        sdkEventInfo.setEventConfidence(drivingEventInfoObject.getEventConfidence());
        return sdkEventInfo;
    }

    /**
     * Null or empty input logs an error and returns a Pair of empty lists. Every element is cast
     * to DrivingEventInfo, so an element of another type throws ClassCastException.
     */
    public static Pair convertToEventInfoList(List eventInfoList) {
        List<CoreEngineEventInfo> eventInfos = new ArrayList<>();
        List<String> eventTypes = new ArrayList<>();
        if (eventInfoList != null && eventInfoList.size() > 0) {
            for (DrivingEventInfo drivingEventInfo : (List<DrivingEventInfo>) eventInfoList) {
                eventInfos.add(toEventInfo(drivingEventInfo));
            }
        } else {
            CoreLogger.logError("UTK", "convertToDEMEventInfoList",
                    "eventInfoList is null");
        }
        return new Pair<>(eventInfos, eventTypes);
    }
}
