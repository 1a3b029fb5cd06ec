/*
 * Manages one shared Koin application whose instance and started flag live in KoinHolder. start
 * builds it only when none is running, stop closes it, and restart chains both so that a new
 * declaration takes effect.
 */
package com.selrator.appex.di

import com.selrator.obfuscated.di.KoinHolder
import org.koin.core.KoinApplication
import org.koin.dsl.KoinAppDeclaration
import org.koin.dsl.koinApplication

object ArityKoin {
    val instance: KoinApplication
        get() = KoinHolder.koinApplication

    val isInitialized: Boolean
        get() = KoinHolder.started

    fun restart(executor: KoinAppDeclaration): KoinApplication {
        stop()
        return start(executor)
    }

    fun start(executor: KoinAppDeclaration): KoinApplication {
        // While already started, the executor is ignored and the existing application is returned
        // unchanged.
        val localKoinApp: KoinApplication = if (!KoinHolder.started) {
            koinApplication(executor).also {
                KoinHolder.koinApplication = it
                KoinHolder.started = true
            }
        } else {
            KoinHolder.koinApplication
        }
        return localKoinApp
    }

    fun stop() {
        if (KoinHolder.started) {
            // The flag is cleared before close, so isInitialized already reports false while
            // closing.
            KoinHolder.started = false
            val toStop = KoinHolder.koinApplication
            toStop.close()
        }
    }
}
