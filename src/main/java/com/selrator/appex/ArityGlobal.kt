package com.selrator.appex

import android.content.Context
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.provider.ArityProvider

/**
 * The SDK's process-wide state: the context it was incubated with, the provider it was
 * initialized with and the resulting [ArityApp].
 */
interface ArityGlobal {
    val context: Context

    val isIncubated: Boolean

    val isInitialized: Boolean

    val instance: ArityApp?

    val provider: ArityProvider

    fun incubate(context: Context): ArityGlobal

    @Throws(ArityInitializationFailure::class)
    fun initialize(provider: ArityProvider): ArityApp?

    fun reset()
}
