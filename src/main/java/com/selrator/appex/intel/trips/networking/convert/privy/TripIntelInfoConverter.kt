/*
 * Builds a TripIntelInfo either from one summary page together with its page number, or from a
 * list of pages.
 */
package com.selrator.appex.intel.trips.networking.convert.privy

import com.selrator.appex.core.api.schema.trips.TripSummarySchema
import com.selrator.appex.core.api.trips.TripIntelInfo

/**
 * Converts trip summary pages to [TripIntelInfo].
 */
interface TripIntelInfoConverter {
    fun convert(schema: TripSummarySchema, pageNumber: Int): TripIntelInfo

    fun convert(pages: List<TripSummarySchema>): TripIntelInfo
}
