/*
 * Wraps raw Android Location readings in measurement converter types.
 */
package com.selrator.appex.core.api.trips

import android.location.Location
import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.measurements.SpeedConverter

/**
 * Passes the Float speed in metres per second.
 */
fun Location.speed(): SpeedConverter = SpeedConverter(speed)
/**
 * Passes the fix time in UTC epoch milliseconds.
 */
fun Location.time(): DateConverter = DateConverter(time)
