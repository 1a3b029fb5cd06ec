/*
 * Forwards GPS points to a Listener in arrival order. The first point always goes to onPoint;
 * later points flagged 8 go to onStop, and all others go to onPoint. Only onPoint dispatches pass
 * through throttle and update lastDispatched. throttle marks a point as a forced fix when its GPS
 * time is at least 5 past the last forced one.
 */
package com.selrator.coreengine.obfuscated;

import java.util.List;

public class TripPointProcessor {

    private final Listener listener;

    private GpsLocation lastPoint;
    private GpsLocation lastDispatched;
    private long lastTimestamp = 0L;
    private float lastDistance = 0;
    private boolean stopFlag;


    public TripPointProcessor(Listener listener) {
        this.listener = listener;
    }

    private void dispatch(GpsLocation point) {
        throttle(point);
        listener.onPoint(point);
        lastDispatched = point;
        stopFlag = false;
    }

    private void dispatchEvent(GpsLocation point){
        listener.onStop(point);
        stopFlag = true;
    }

    public void processAll(List<GpsLocation> list) {
        for (GpsLocation point : list) process(point);
    }

    public void process(GpsLocation point) {
        if(lastDispatched == null){
            dispatch(point);
        }else {
            if(point.hasFlags()){
                if(point.getFlags() == 8){
                    dispatchEvent(point);
                }else {
                    dispatch(point);
                }
            }
            else {
                dispatch(point);
            }
        }
        lastPoint = point;
    }


    /**
     * With lastTimestamp at 1000, a point at 1003 is not forced, while one at 1005 is and becomes
     * the new reference. A reference of zero means the next point is always forced.
     */
    private void throttle(GpsLocation point) {
        if (lastTimestamp == 0 || point.getGpsTime() - lastTimestamp >= 5) {
            point.setForcedFix(true);
            lastTimestamp = point.getGpsTime();
        }
    }


    public interface Listener {
        void onPoint(GpsLocation point);
        void onStop(GpsLocation point);
    }
}
