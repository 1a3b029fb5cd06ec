package com.selrator.appex.core.api.measurements

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Object aiding in the conversion between imperial and metric systems.
 */
@Parcelize
class DistanceConverter(private val originalValue: Double, private val originalUnit: DistanceUnit = DistanceUnit.MILE) : Parcelable {

    /**
     * There are two [DistanceUnit]s in this system.
     *
     * MILE:        US Customary
     * KILOMETER:   Metric
     */
    enum class DistanceUnit {
        /**
         * MILE is also the constructor's default unit.
         */
        MILE,
        KILOMETER
    }

    /**
     * A conversion method from imperial to metric.
     *
     * @return the new [Double] value
     */
    fun toKilometers(): Double {
        // Only MILE is scaled; KILOMETER passes through unchanged. For example, 10 miles gives
        // 16.09344 km.
        return when (originalUnit) {
            DistanceUnit.MILE -> toMetric(originalValue)
            else -> originalValue
        }
    }

    /**
     * A conversion method from metric to imperial.
     *
     * @return the new [Double] value
     */
    fun toMiles(): Double {
        // For example, 16.09344 km gives 10 miles, up to floating-point rounding.
        return when (originalUnit) {
            DistanceUnit.KILOMETER -> toImperial(originalValue)
            else -> originalValue
        }
    }

    override fun toString(): String {
        val distanceString = try {
            "\tMiles: ${toMiles()}\n\tKilometers: ${toKilometers()}"
        } catch (e: Exception) {
            "\t$originalUnit: $originalValue"
        }

        return "Distance Converter {\n$distanceString\n}"
    }

    /**
     * The factor is exact by the international mile definition, 1 mile = 1.609344 km.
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
