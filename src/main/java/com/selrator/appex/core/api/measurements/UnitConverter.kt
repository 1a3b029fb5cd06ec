package com.selrator.appex.core.api.measurements

/**
 * Converts a value between the imperial and the metric system.
 */
interface UnitConverter<T> {
    fun toImperial(originalValue: T): T

    fun toMetric(originalValue: T): T
}
