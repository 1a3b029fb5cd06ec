// Stand-in for the Google Maps SDK v3 (com.google.android.libraries.maps): only the members this app
// calls. Builder of a line; GoogleMap.addPolyline makes the Polyline from it.
package com.google.android.libraries.maps.model

class PolylineOptions {
    val points: MutableList<LatLng> = mutableListOf()
    var color: Int = 0xFF000000.toInt()
        private set
    var width: Float = 10f
        private set
    var zIndex: Float = 0f
        private set
    var isClickable: Boolean = false
        private set

    fun add(point: LatLng): PolylineOptions = apply { points.add(point) }
    fun addAll(given: Iterable<LatLng>): PolylineOptions = apply { points.addAll(given) }
    fun color(value: Int): PolylineOptions = apply { color = value }
    fun width(value: Float): PolylineOptions = apply { width = value }
    fun zIndex(value: Float): PolylineOptions = apply { zIndex = value }
    fun clickable(value: Boolean): PolylineOptions = apply { isClickable = value }
}
