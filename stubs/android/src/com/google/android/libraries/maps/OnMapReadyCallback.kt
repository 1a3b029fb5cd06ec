// Stand-in for the Google Maps SDK v3 (com.google.android.libraries.maps): only the members this app
// calls.
package com.google.android.libraries.maps

fun interface OnMapReadyCallback {
    fun onMapReady(map: GoogleMap)
}
