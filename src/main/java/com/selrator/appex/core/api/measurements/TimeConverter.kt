/*
 * Holds one amount of time with its unit and converts it to other units as a Double, so fractional
 * results are kept where a whole-number conversion would cut them off.
 */
package com.selrator.appex.core.api.measurements

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.concurrent.TimeUnit

/**
 * Object aiding in the conversion between units of time.
 */
@Parcelize
class TimeConverter(private val originalValue: Double,
                    private val originalUnit: TimeUnit = TimeUnit.SECONDS) : Parcelable {

    constructor(originalValue: Long, originalUnit: TimeUnit = TimeUnit.SECONDS) : this(originalValue.toDouble(), originalUnit)

    constructor(originalValue: Int, originalUnit: TimeUnit = TimeUnit.SECONDS) : this(originalValue.toDouble(), originalUnit)

    fun toMilliseconds(): Double = convertTo(TimeUnit.MILLISECONDS)

    fun toSeconds(): Double = convertTo(TimeUnit.SECONDS)

    fun toMinutes(): Double = convertTo(TimeUnit.MINUTES)

    fun toHours(): Double = convertTo(TimeUnit.HOURS)

    /**
     * Multiplies by the nanoseconds in one source unit and divides by the nanoseconds in one
     * target unit, for example 90 SECONDS to MINUTES is 90 × 1e9 / 6e10 = 1.5.
     */
    private fun convertTo(unit: TimeUnit): Double =
        originalValue * TimeUnit.NANOSECONDS.convert(1, originalUnit) / TimeUnit.NANOSECONDS.convert(1, unit)

    override fun toString(): String = "Time Converter {\n\t$originalUnit: $originalValue\n}"
}
