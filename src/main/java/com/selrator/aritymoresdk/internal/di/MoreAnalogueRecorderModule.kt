/*
 * Builds a Koin module that registers one MoreAnalogueRecorder, whose four constructor
 * dependencies are resolved from the Koin graph.
 */
package com.selrator.aritymoresdk.internal.di

import com.selrator.aritymoresdk.internal.analogueRecorder.DiagnosticsAnalogueUtils
import com.selrator.aritymoresdk.internal.analogueRecorder.MoreAnalogueRecorder
import com.selrator.routelytoolkitconfigurationanalogue.external.Analogue
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.AnalogueTraceGenerator
import org.koin.dsl.module

internal fun fetchMoreAnalogueModule() = module {

    // As a single, one instance is built on first request and shared; any dependency not declared
    // in loaded modules makes creation fail.
    single {
        MoreAnalogueRecorder(
            get<Analogue>(), get<AnalogueTraceGenerator>(), get<ConfigurationManager>(), get<DiagnosticsAnalogueUtils>()
        )
    }
}
