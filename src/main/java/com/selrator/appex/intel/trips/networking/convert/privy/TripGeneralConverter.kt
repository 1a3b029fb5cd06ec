package com.selrator.appex.intel.trips.networking.convert.privy

import com.selrator.appex.core.api.schema.trips.TripUpdatePropertiesSchema
import com.selrator.appex.core.api.trips.TripUpdateProperties

/**
 * Converts a trip update to its request schema.
 */
interface TripGeneralConverter {
    fun convert(properties: TripUpdateProperties): TripUpdatePropertiesSchema
}
