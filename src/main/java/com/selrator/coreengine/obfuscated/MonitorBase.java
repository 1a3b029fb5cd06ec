/*
 * Common base for monitors: it holds the context and EngineStateProvider that subclasses use, and
 * declares the start and stop pair each subclass must implement.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;

public abstract class MonitorBase {
    protected final Context context;
    protected final EngineStateProvider config;

    public MonitorBase(Context context, EngineStateProvider config) {
        this.context = context;
        this.config = config;
    }

    public abstract void start();

    public abstract void stop();
}
