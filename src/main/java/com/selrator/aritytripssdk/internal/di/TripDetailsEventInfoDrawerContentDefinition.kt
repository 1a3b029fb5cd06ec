/*
 * Koin definition for the trip details event info drawer content, whose three constructor
 * arguments are each resolved by type through get().
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.drawer.eventinfo.TripDetailsEventInfoDrawerContent
import org.koin.core.definition.Definition

internal val TripDetailsEventInfoDrawerContentDefinition:
    Definition<TripDetailsEventInfoDrawerContent> = {
    TripDetailsEventInfoDrawerContent(
        get(),
        get(),
        get()
    )
}
