/*
 * Registers two singletons for recording, each built from dependencies that Koin resolves from the
 * loaded modules.
 */
package com.selrator.routelytoolkitconfigurationanalogue.internal.di

import com.selrator.routelytoolkitconfigurationanalogue.external.Analogue
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.AnalogueTraceGenerator
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import org.koin.dsl.module

fun fetchRecorderModule() = module {
    // Recorder creator
    single {
        AnalogueTraceGenerator(
            get()
        )
    }

    single {
        // The Analogue binding must exist in some loaded module, or resolution fails when this is
        // first requested.
        BaseAnalogueRecorder(
            get<Analogue>(),
            get()
        )
    }
}
