package com.selrator.appex.intel.trips.networking.convert.privy

import android.location.Location
import com.selrator.appex.core.api.schema.trips.TripDetailsSchema
import com.selrator.appex.core.api.schema.trips.TripGeopointSchema
import com.selrator.appex.core.api.trips.TripDetail

/**
 * Converts trip detail and geopoint responses to the SDK's models.
 */
interface TripDetailConverter {
    fun convert(schema: TripDetailsSchema): TripDetail

    fun convert(gpsEndpoints: TripGeopointSchema): List<Location>
}
