// Stand-in for the Google Maps SDK v3 (com.google.android.libraries.maps): only the members this app
// calls. A marker placed on a GoogleMap; remove() takes it off that map.
package com.google.android.libraries.maps.model

class Marker internal constructor(
    private val owner: MutableList<Marker>,
    options: MarkerOptions
) {
    var position: LatLng = options.position ?: LatLng(0.0, 0.0)
    var title: String? = options.title
    val icon: BitmapDescriptor? = options.icon
    var isInfoWindowShown: Boolean = false
        private set

    fun showInfoWindow() {
        isInfoWindowShown = true
    }

    fun hideInfoWindow() {
        isInfoWindowShown = false
    }

    fun remove() {
        isInfoWindowShown = false
        owner.remove(this)
    }
}
