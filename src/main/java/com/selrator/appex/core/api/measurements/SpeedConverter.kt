package com.selrator.appex.core.api.measurements

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Object aiding in the conversion between imperial and metric systems.
 */
@Parcelize
class SpeedConverter(private val originalValue: Double,
                     private val originalUnit: SpeedUnit = SpeedUnit.MILES_PER_HOUR) : Parcelable {

    /**
     * Widening a Float keeps its binary error; for example, 0.1f becomes 0.10000000149011612.
     */
    constructor(originalValue: Float, originalUnit: SpeedUnit = SpeedUnit.MILES_PER_HOUR) : this(originalValue.toDouble(), originalUnit)

    /**
     * There are two [SpeedUnit]s in this system.
     *
     * MILES_PER_HOUR:                  US Customary
     * KILOMETERS_PER_HOUR:             Metric
     */
    enum class SpeedUnit {
        MILES_PER_HOUR, /* US Customary */
        KILOMETERS_PER_HOUR /* Metric */
    }

    /**
     * A conversion method from MILES_PER_HOUR to KILOMETERS_PER_HOUR.
     *
     * @return the new [Double] value
     */
    fun toKilometersPerHour(): Double {
        // Only MILES_PER_HOUR is scaled; for example, 60 mph gives 96.56064 km/h.
        return when (originalUnit) {
            SpeedUnit.MILES_PER_HOUR -> toMetric(originalValue)
            else -> originalValue
        }
    }

    /**
     * A conversion method from KILOMETERS_PER_HOUR to MILES_PER_HOUR.
     *
     * @return the new [Double] value
     */
    fun toMilesPerHour(): Double {
        // For example, 100 km/h gives about 62.137 mph.
        return when (originalUnit) {
            SpeedUnit.KILOMETERS_PER_HOUR -> toImperial(originalValue)
            else -> originalValue
        }
    }

    override fun toString(): String {
        val speedString = try {
            "\tMiles Per Hour: ${toMilesPerHour()}\n\tKilometers Per Hour: ${toKilometersPerHour()}"
        } catch (e: Exception) {
            "\t$originalUnit: $originalValue"
        }

        return "Speed Converter {\n$speedString\n}"
    }

    /**
     * Same factor as for distance, because the hour cancels out of the ratio.
     */
    private companion object : UnitConverter<Double> {
        // Kilometers in one mile
        private const val CONVERSION_FACTOR: Double = 1.609344

        override fun toImperial(originalValue: Double): Double {
            return originalValue / CONVERSION_FACTOR
        }

        override fun toMetric(originalValue: Double): Double {
            return originalValue * CONVERSION_FACTOR
        }
    }
}
