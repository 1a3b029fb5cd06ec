/*
 * Attaches an InfoWindowInformationModel to markers, polylines and their options objects, and a
 * hidden flag to marker options, by storing them in global mutable maps keyed by those objects.
 * Getters fall back to a default value when nothing is stored, and the builder-style overloads
 * return the receiver so they can be chained. Entries stay in the maps until one of the two
 * cleanup functions removes them. Exceptions during cleanup are sent to MapCleanupAnalytics and
 * are not rethrown.
 */
@file:JvmName("ExtensionsKt")

package com.selrator.routelytoolkitui.internal.extensions

import android.util.Log
import com.selrator.routelytoolkitui.external.extensions.models.InfoWindowInformationModel
import com.google.android.libraries.maps.model.Marker
import com.google.android.libraries.maps.model.MarkerOptions
import com.google.android.libraries.maps.model.Polyline
import com.google.android.libraries.maps.model.PolylineOptions

/**
 * Lookups rely on the key object's equals and hashCode, and each entry stays until a cleanup
 * function removes it.
 */
val externalMMap = mutableMapOf<Marker, InfoWindowInformationModel>()
/**
 * Options entries are removed only by clearAllMapExtensions, because cleanupMapExtensions touches
 * only the marker and polyline maps.
 */
val externalMOMap = mutableMapOf<MarkerOptions, InfoWindowInformationModel>()
val externalPMap = mutableMapOf<Polyline, InfoWindowInformationModel>()
val externalPOMap = mutableMapOf<PolylineOptions, InfoWindowInformationModel>()

// Hidden flags per marker options
private val externalHMap = mutableMapOf<MarkerOptions, Boolean>()

/**
 * With no stored entry, a fresh default model is returned but not stored, so changes made to that
 * default are not kept.
 */
var Marker.infoWindowModel
    get() = externalMMap[this] ?: InfoWindowInformationModel()
    set(value) {
        externalMMap[this] = value
    }

var MarkerOptions.infoWindowModel
    get() = externalMOMap[this] ?: InfoWindowInformationModel()
    set(value) {
        externalMOMap[this] = value
    }

/**
 * Sets the model and returns the same options instance, so the call can sit inside a MarkerOptions
 * builder chain.
 */
fun MarkerOptions.infoWindowModel(model: InfoWindowInformationModel): MarkerOptions {
    infoWindowModel = model
    return this
}

var Polyline.infoWindowModel
    get() = externalPMap[this] ?: InfoWindowInformationModel()
    set(value) {
        externalPMap[this] = value
    }

var PolylineOptions.infoWindowModel
    get() = externalPOMap[this] ?: InfoWindowInformationModel()
    set(value) {
        externalPOMap[this] = value
    }

fun PolylineOptions.infoWindowModel(model: InfoWindowInformationModel): PolylineOptions {
    infoWindowModel = model
    return this
}

/**
 * Options never flagged read as not hidden.
 */
var MarkerOptions.isHidden
    get() = externalHMap[this] ?: false
    set(value) {
        externalHMap[this] = value
    }

fun MarkerOptions.isHidden(value: Boolean) : MarkerOptions {
    isHidden = value
    return this
}

/**
 * Cleans up hash maps to prevent memory leaks when markers/polylines are removed from the map
 * Should be called whenever markers or polylines are cleared from the map
 */
fun cleanupMapExtensions(markers: List<Marker>? = null, polylines: List<Polyline>? = null) {
    try {
        // Null lists are skipped, and objects that have no entry are ignored by remove.
        markers?.forEach { externalMMap.remove(it) }
        polylines?.forEach { externalPMap.remove(it) }

        // Log cleanup for debugging
        Log.d("Extensions", "Cleaned up ${markers?.size ?: 0} markers and ${polylines?.size ?: 0} polylines from global maps")
    } catch (e: Exception) {
        // Track analytics for cleanup failure
        MapCleanupAnalytics.trackCleanupError(
            operation = "cleanupMapExtensions",
            exception = e,
            details = hashMapOf(
                "marker_count" to (markers?.size ?: 0),
                "polyline_count" to (polylines?.size ?: 0)
            )
        )
    }
}

/**
 * Clears all hash maps - use with caution as it will remove all extension data
 */
fun clearAllMapExtensions() {
    try {
        // Sizes are captured before clearing so that the log can report how many entries each map
        // lost.
        val markerCount = externalMMap.size
        val markerOptionsCount = externalMOMap.size
        val polylineCount = externalPMap.size
        val polylineOptionsCount = externalPOMap.size
        val hiddenCount = externalHMap.size

        externalMMap.clear()
        externalMOMap.clear()
        externalPMap.clear()
        externalPOMap.clear()
        // The hidden-flag map is private and is emptied only here.
        externalHMap.clear()

        Log.d(
            "Extensions",
            "Cleared all map extensions: $markerCount markers, $markerOptionsCount marker options, " +
                "$polylineCount polylines, $polylineOptionsCount polyline options, $hiddenCount hidden flags"
        )
    } catch (e: Exception) {
        // Track analytics for complete cleanup failure
        MapCleanupAnalytics.trackCleanupError(
            operation = "clearAllMapExtensions",
            exception = e,
            details = hashMapOf(
                "total_maps_cleared" to 5
            )
        )
    }
}
