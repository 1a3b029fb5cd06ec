/*
 * Enumerates fuel score levels, declared in order from POOR up to VERY_GOOD.
 */
package com.selrator.appex.core.api.fuelefficiency

enum class FuelScore {
    POOR,
    AVERAGE,
    GOOD,
    VERY_GOOD,
    /**
     * Declared last, so ordinal or compareTo ranks UNKNOWN above VERY_GOOD.
     */
    UNKNOWN
}
