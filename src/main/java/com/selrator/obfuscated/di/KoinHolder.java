package com.selrator.obfuscated.di;

import org.koin.core.KoinApplication;

/**
 * Holder for the Koin application instance and its start state.
 */
public abstract class KoinHolder {
    /**
     * The global Koin application instance.
     */
    public static KoinApplication koinApplication = null;

    /**
     * Flag indicating whether the Koin application has been started.
     */
    public static boolean started = false;
}
