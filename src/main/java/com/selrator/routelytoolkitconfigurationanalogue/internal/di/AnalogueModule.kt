/*
 * Builds a Koin module that binds the analytics and feedback interfaces to one shared
 * implementation each and passes both into a single shared Analogue.
 */
package com.selrator.routelytoolkitconfigurationanalogue.internal.di

import com.selrator.routelytoolkitconfigurationanalogue.external.Analogue
import com.selrator.routelytoolkitconfigurationanalogue.internal.implementations.IAnalyticsImplementation
import com.selrator.routelytoolkitconfigurationanalogue.internal.implementations.IFeedbackImplementation
import com.selrator.routelytoolkitconfigurationanalogue.internal.implementations.amplitude.AmplitudeImplementation
import com.selrator.routelytoolkitconfigurationanalogue.internal.implementations.instabug.InstabugImplementation

import org.koin.core.module.Module
import org.koin.dsl.module

fun fetchAnalogueModule(): Module = module {
    // Bound under the interface type, so Analogue receives whichever class is registered here.
    single<IAnalyticsImplementation> { AmplitudeImplementation() }
    single<IFeedbackImplementation> { InstabugImplementation() }
    // Each get resolves its dependency by type when Analogue is first created.
    single { Analogue(get<IAnalyticsImplementation>(), get<IFeedbackImplementation>()) }
}
