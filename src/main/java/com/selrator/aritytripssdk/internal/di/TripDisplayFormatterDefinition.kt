/*
 * Builds TripDisplayFormatter for Koin, filling each of its three constructor parameters with a
 * get() call inferred from the parameter type.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.ui.compose.trips.common.logic.TripDisplayFormatter
import org.koin.core.definition.Definition

internal val TripDisplayFormatterDefinition: Definition<TripDisplayFormatter> = {
    TripDisplayFormatter(
        get(),
        get(),
        get()
    )
}
