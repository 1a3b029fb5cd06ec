/*
 * Koin definition for TripGroupingLogic that resolves all four constructor dependencies from the
 * container by their declared parameter types.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.ui.compose.trips.triplist.TripGroupingLogic
import org.koin.core.definition.Definition

internal val TripGroupingLogicDefinition: Definition<TripGroupingLogic> = {
    TripGroupingLogic(
        get(),
        get(),
        get(),
        get()
    )
}
