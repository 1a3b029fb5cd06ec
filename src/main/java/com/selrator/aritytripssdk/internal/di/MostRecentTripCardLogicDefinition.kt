/*
 * Builds MostRecentTripCardLogic for Koin, filling its single constructor parameter through a
 * get() lookup inferred from the parameter type.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.ui.compose.trips.mostrecent.MostRecentTripCardLogic
import org.koin.core.definition.Definition

internal val MostRecentTripCardLogicDefinition: Definition<MostRecentTripCardLogic> = {
    MostRecentTripCardLogic(
        get()
    )
}
