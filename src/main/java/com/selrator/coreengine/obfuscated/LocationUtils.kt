/*
 * Formats a Location as "latitude,longitude" and converts a distance in meters to miles.
 */
package com.selrator.coreengine.obfuscated

import android.location.Location

fun Location.toCoordinateString(): String {
    return "$latitude,$longitude"
}

fun Float.metersToMiles(): Float {
    return (this * 0.000621371).toFloat()
}
