/*
 * Builds TripListScreenLogic for Koin, pulling its three constructor dependencies from the
 * container through get().
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.ui.compose.trips.triplist.TripListScreenLogic
import org.koin.core.definition.Definition

internal val TripListScreenLogicDefinition: Definition<TripListScreenLogic> = {
    TripListScreenLogic(
        get(),
        get(),
        get()
    )
}
