// Stand-in for the Google Maps SDK v3 (com.google.android.libraries.maps): only the members this app
// calls. A line drawn on a GoogleMap; remove() takes it off that map.
package com.google.android.libraries.maps.model

class Polyline internal constructor(
    private val owner: MutableList<Polyline>,
    options: PolylineOptions
) {
    var points: List<LatLng> = options.points.toList()
    var color: Int = options.color
    var width: Float = options.width
    var zIndex: Float = options.zIndex
    var isClickable: Boolean = options.isClickable

    fun remove() {
        owner.remove(this)
    }
}
