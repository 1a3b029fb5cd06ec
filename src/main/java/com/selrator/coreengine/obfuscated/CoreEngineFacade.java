/*
 * Thin front for trip recording: the constructor creates one TripRecordingService per facade, and
 * every public method forwards to it. The logger and event-listener setters reject null by
 * printing a console line and leaving the engine's current setting in place. The other calls pass
 * their arguments and results through as they are.
 */
package com.selrator.coreengine.obfuscated;

public class CoreEngineFacade {

    final TripRecordingService engine;

    public void stopTripRecording(int terminationType) {
        engine.stopTripRecording(terminationType);
    }

    public void setLoggingAdapter(StatusListener adapter) {
        if (adapter != null)
            engine.setLogger(adapter);
        else System.out.println("DEK_KM : setLoggingAdapter : logging adapter is null");
    }

    public void setEventListener(TripListener tripEventListener) {
        if (tripEventListener != null)
            engine.setEventListener(tripEventListener);
        else System.out.println("DEK_KM : setEventListener : event listener is null");
    }

    public String startTripRecording(String tripId) {
        return engine.startTripRecording(tripId);
    }



    public TripCallback getEventProcessor() {
        return engine.getEventProcessor();
    }


    public CoreEngineFacade() {
        this.engine = new TripRecordingService();
    }
}
