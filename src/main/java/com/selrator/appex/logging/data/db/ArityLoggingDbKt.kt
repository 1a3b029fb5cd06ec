@file:JvmName("ArityLoggingDbKt")

package com.selrator.appex.logging.data.db

import android.content.Context
import androidx.room.Room
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * A helper method to return the [ArityLoggingDb] db as a *Koin* module for Arity logging framework.
 */
internal fun fetchLoggingDatabaseModule(context: Context? = null) = module {
    // One database instance per Koin container. An explicit context takes precedence over Koin's
    // androidContext().
    single {
        Room.databaseBuilder(
            context ?: androidContext(),
            ArityLoggingDb::class.java,
            ArityLoggingDb.DB_NAME
        ).build()
    } bind ArityLoggingDb::class
}
