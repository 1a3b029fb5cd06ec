/*
 * Contract for turning a raw activity response schema into metrics data, failing with
 * ConversionException when the response is rejected.
 */
package com.selrator.appex.user.activity.networking.convert

import com.selrator.appex.core.api.schema.user.UserActivityResponseSchema
import com.selrator.appex.core.api.user.UserActivityMetricsData

interface UserActivityConverter {
    @Throws(ConversionException::class)
    fun toUserActivityMetrics(schema: UserActivityResponseSchema): UserActivityMetricsData
}
