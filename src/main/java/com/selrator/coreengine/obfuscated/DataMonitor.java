/*
 * Base for monitors fed by location fixes. start replays the provider's latest fix, if there is
 * one, through the same listener and then registers that listener with the shared DataReceiver;
 * stop unregisters it. A fix reaches the subclass's onEvent only when the DefaultEventFilter's
 * accept returns false.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;

public abstract class DataMonitor extends MonitorBase {
    private final DataReceiver dataReceiver;
    private final LocationFilter filter;
    private final GpsFixDispatcher.GpsFixListener listener = new GpsFixDispatcher.GpsFixListener() {
        @Override
        public void onLocationUpdate(GpsFix fix) {
            if (!filter.accept(fix)) {
                onEvent(fix);
            }
        }
    };

    public DataMonitor(Context context, EngineStateProvider config) {
        super(context, config);
        dataReceiver = DataReceiver.getInstance(context);
        filter = new DefaultEventFilter();
    }

    public abstract void onEvent(GpsFix data);

    @Override
    public void start() {
        // Replaying the stored fix first means a subclass gets a fix at start rather than only
        // when the next live one arrives.
        GpsFix lastFix = config.getLatestFix();
        if (lastFix != null) {
            listener.onLocationUpdate(lastFix);
        }
        dataReceiver.registerListener(listener);
    }

    @Override
    public void stop() {
        dataReceiver.unregisterListener(listener);
    }

}
