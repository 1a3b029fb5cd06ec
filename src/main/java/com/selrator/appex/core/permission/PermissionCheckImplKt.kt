/*
 * Builds a Koin module that provides a single shared PermissionCheckImpl bound as PermissionCheck,
 * using each non-null argument or otherwise resolving it from the container.
 */
@file:JvmName("PermissionCheckImplKt")

package com.selrator.appex.core.permission

import android.content.Context
import android.content.SharedPreferences
import com.selrator.appex.logging.ArityLogging
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * fetchPermissionCheckerModule
 * method returns Dependency Injector module PermissionCheckImpl
 */

fun fetchPermissionCheckerModule(
    context: Context? = null,
    sharedPreferences: SharedPreferences? = null,
    logger: ArityLogging? = null
): Module {
    return module {
        single {
            PermissionCheckImpl(
                context ?: androidContext(),
                sharedPreferences ?: get(),
                logger ?: try {
                    // The logger is optional: a missing definition, or any exception during
                    // lookup, yields null.
                    getOrNull()
                } catch (e: java.lang.Exception) {
                    null
                }
            )
        } bind PermissionCheck::class
    }
}
