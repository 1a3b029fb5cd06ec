/*
 * Maps a TripUpdateProperties into the TripUpdatePropertiesSchema request body, and a Koin module
 * exposes it as a TripGeneralConverter singleton.
 */
package com.selrator.appex.intel.trips.networking.convert.privy

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.schema.trips.TripUpdatePropertiesSchema
import com.selrator.appex.core.api.trips.TripUpdateProperties
import org.koin.dsl.bind
import org.koin.dsl.module

internal class TripGeneralConverterImpl(
    exceptionManager: ExceptionManager
) : BaseConverter(exceptionManager), TripGeneralConverter {

    /**
     * The driver/passenger conversion receives the vehicle mode as well as the passenger label, so
     * the outgoing passenger value can depend on the chosen vehicle mode.
     */
    override fun convert(properties: TripUpdateProperties): TripUpdatePropertiesSchema {
        return TripUpdatePropertiesSchema(
            userLabeledVehicleMode = convertFromVehicleMode(properties.userLabeledVehicleMode),
            userLabeledDriverPassenger = convertFromPassengerMode(
                properties.userLabeledVehicleMode,
                properties.userLabeledDriverPassenger
            )
        )
    }
}

fun fetchTripGeneralConverterModule(exceptionManager: ExceptionManager? = null) = module {
    single {
        TripGeneralConverterImpl(
            exceptionManager ?: get()
        )
    } bind TripGeneralConverter::class
}
