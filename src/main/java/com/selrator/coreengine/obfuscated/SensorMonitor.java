package com.selrator.coreengine.obfuscated;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class to manage Movement Events for the Type
 */
public abstract class SensorMonitor  {
    protected final EngineStateProvider source;
    protected String name;
    protected final Context context;
    private final List listeners = new ArrayList();

    SensorMonitor(@NonNull EngineStateProvider source, @NonNull String name, @NonNull Context context) {
        this.source = source;
        this.name = name;
        this.context = context;
    }

    /**
     *
     * @return listeners as interface registered at movement event
     */
    @NonNull
    public List getListeners() {
        // Read-only view: it follows later add and clear calls but cannot be modified through it.
        return Collections.unmodifiableList(listeners);
    }

    public void start() {
        // The latest known fix is replayed first, so the monitor starts with a position before the
        // next update.
        GpsFix deLocationData = source.getLatestFix();
        if (deLocationData != null) {
            // Replayed through changeListener, so the isActive filter applies to this fix too.
            changeListener.onLocationUpdate(deLocationData);
        }
        // Registration happens before onStart, so subclasses can receive updates as soon as they
        // start.
        DataReceiver.getInstance(context).registerListener(changeListener);
        onStart();
    }

    public void stop() {
        // Unregistered before onStop, so no updates reach a stopping subclass.
        DataReceiver.getInstance(context).unregisterListener(changeListener);
        onStop();
    }

    /**
     * Add listeners to the movement even interface type
     * @param listener to add to list registered for movement events
     */
    public void addListener(@NonNull RawEvent listener) {
        listeners.add(listener);
    }
    public void clearListeners() {
        listeners.clear();
    }
    protected abstract void onLocationUpdate(@NonNull GpsFix update);
    /**
     * Whether this monitor only accepts valid location updates.
     */
    public abstract boolean isActive();
    @SuppressLint("MissingPermission")
    abstract void onStart();

    abstract void onStop();

    /**
     * Handles the incoming location updates. While the monitor is active only valid updates are
     * passed on to {@link #onLocationUpdate(GpsFix)}; otherwise every update is.
     */
    private final GpsFixDispatcher.GpsFixListener changeListener = new GpsFixDispatcher.GpsFixListener() {
        @Override
        public void onLocationUpdate(@NonNull GpsFix data) {
            // While active only valid updates pass. While inactive every update passes.
            if(!isActive() || data.isValid())
                SensorMonitor.this.onLocationUpdate(data);
        }
    };



}
