/*
 * Builds a Koin module holding one DrivingEngineImpl bound as DrivingEngine. With no arguments,
 * the context comes from androidContext() and the ExceptionManager is resolved from the Koin graph
 * through get().
 */
@file:JvmName("DrivingEngineImplKt")

package com.selrator.appex.driving.dem

import android.content.Context
import com.selrator.appex.core.ExceptionManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchDrivingEngineModule(
    context: Context? = null,
    exceptionManager: ExceptionManager? = null
): Module = module {
    single {
        DrivingEngineImpl(
            context = context ?: androidContext(),
            exceptionManager = exceptionManager ?: get()
        )
    } bind DrivingEngine::class
}
