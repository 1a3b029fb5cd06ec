package com.selrator.appex

import android.content.Context
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.driving.isDrivingEngineEnabled
import com.selrator.appex.provider.ArityProvider

object AritySDK {

    // Created on first access.
    internal val global: ArityGlobal by lazy {
        ArityGlobalImpl()
    }

    /**
     * Returns the initialized app.
     *
     * @throws ArityNotInitializedException if AritySDK was not initialized.
     */
    @JvmStatic
    @Throws(ArityNotInitializedException::class)
    fun arity(): ArityApp {
        // Any failure reading the instance, including the null case, reaches callers as
        // ArityNotInitializedException; for null the cause is another
        // ArityNotInitializedException.
        try {
            return global.instance ?: throw ArityNotInitializedException()
        } catch (e: Exception) {
            throw ArityNotInitializedException(cause = e)
        }
    }

    @JvmStatic
    fun isDrivingEngineRunning(): Boolean {
        return isDrivingEngineEnabled()
    }

    @JvmStatic
    fun isInitialized() = global.isInitialized

    /**
     * Initializes the SDK with the provided [provider] and returns the initialized app.
     * The SDK must have been incubated with a context first.
     */
    @JvmStatic
    @Throws(ArityAlreadyInitializedException::class, ArityInitializationFailure::class)
    internal fun with(provider: ArityProvider): ArityApp {
        // Incubation with a context must come first; checking it here keeps initialize from
        // running without one.
        if (!global.isIncubated)
            throw ArityInitializationFailure("Context was not provided to the Arity SDK")
        val instance = global.initialize(provider)
        return instance ?: throw ArityInitializationFailure()
    }

    val provider: ArityProvider
        get() = global.provider

    fun incubate(context: Context): ArityGlobal {
        return global.incubate(context)
    }

    /**
     * Removes the default Arity instance.
     */
    internal fun removeInstance(onComplete: () -> Unit = {}) {
        // onComplete runs after reset, and only if reset returns normally.
        global.reset()
        onComplete()
    }
}
