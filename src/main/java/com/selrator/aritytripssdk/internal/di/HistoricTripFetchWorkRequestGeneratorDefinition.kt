/*
 * Koin definition for the historic trip fetch work request generator, whose one dependency is
 * resolved by type.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.workers.fetchHistroicTrips.HistoricTripFetchWorkRequestGenerator
import org.koin.core.definition.Definition

/**
 * If no definition matches that type, get() throws when this lambda runs.
 */
internal val HistoricTripFetchWorkRequestGeneratorDefinition:
    Definition<HistoricTripFetchWorkRequestGenerator> = {
    HistoricTripFetchWorkRequestGenerator(
        get()
    )
}
