package com.selrator.appex.logging

import android.content.SharedPreferences

import com.selrator.appex.logging.convert.LoggingConverter
import com.selrator.appex.logging.data.db.ArityLoggingDb
import com.squareup.moshi.Moshi

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import kotlin.reflect.KProperty

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Module providing [ArityLogging]; any dependency that is not given is resolved from koin.
 */
internal fun arityLoggingModule(
    moshi: Moshi? = null,
    loggingConfig: LoggingConfig? = null,
    snapshot: DeviceSnapshot? = null,
    coroutineScope: CoroutineScope? = null,
    loggingProvider: LoggingProvider? = null,
    sharedPreferences: SharedPreferences? = null,
    arityLoggingDb: ArityLoggingDb? = null,
    loggingConverter: LoggingConverter? = null
): Module = module {
    // One instance per Koin container. Each argument passed to arityLoggingModule takes precedence
    // over the Koin lookup for that dependency.
    single {
        val resolvedMoshi: Moshi = moshi ?: get()
        val resolvedConfig: LoggingConfig = loggingConfig ?: get()
        val resolvedSnapshot: DeviceSnapshot = snapshot ?: get()
        // There is no Koin fallback for the scope. When none is passed, a new scope on the IO
        // dispatcher is created.
        val resolvedScope: CoroutineScope = coroutineScope ?: CoroutineScope(Dispatchers.IO)
        val resolvedPreferences: SharedPreferences = sharedPreferences ?: get()
        val resolvedDb: ArityLoggingDb = arityLoggingDb ?: get()
        val resolvedConverter: LoggingConverter = loggingConverter ?: get()
        // The logging provider is optional
        val resolvedProvider: LoggingProvider? = loggingProvider ?: try {
            // getOrNull gives null when LoggingProvider is not bound. The catch also turns a
            // failure while building it into null, so ArityLogging can still be created without a
            // provider.
            getOrNull<LoggingProvider>()
        } catch (e: Exception) {
            null
        }
        ArityLoggingImpl(
            resolvedMoshi,
            resolvedConfig,
            resolvedSnapshot,
            resolvedScope,
            resolvedProvider,
            resolvedDb,
            resolvedPreferences,
            resolvedConverter
        )
    } bind ArityLogging::class
}

/**
 * Lets a property be declared `by AtomicReference(...)`. Each read and write is atomic on its own,
 * but a read followed by a write is not.
 */
operator fun <Y> AtomicReference<Y>.getValue(x: Any?, p: KProperty<*>): Y = this.get()

operator fun <Y> AtomicReference<Y>.setValue(x: Any?, p: KProperty<*>, value: Y) {
    this.set(value)
}
