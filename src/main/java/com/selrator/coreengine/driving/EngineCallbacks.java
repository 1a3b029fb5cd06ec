/*
 * Callbacks for driving events, trip state changes, engine codes and location updates, plus lookup
 * of the host event listener; DrivingEngineAdapter implements each one by forwarding to its
 * TripRecordingController.
 */
package com.selrator.coreengine.driving;

import com.selrator.coreengine.obfuscated.DrivingEventInfo;
import com.selrator.coreengine.obfuscated.GpsLocation;
import com.selrator.coreengine.obfuscated.EngineTripSummary;

public interface EngineCallbacks {

    void onEventData(DrivingEventInfo event);

    void onStateData(EngineTripSummary data);

    void onStateDataChanged(EngineTripSummary data, boolean moduleHolderRemoved);

    void onEngineCode(int engineCode);

    void onLocationEvent(GpsLocation location);

    CoreEngineManager.ICoreEngineEventListener getEventListener();
}
