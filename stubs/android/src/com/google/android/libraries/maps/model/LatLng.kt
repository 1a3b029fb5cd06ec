// Stand-in for the Google Maps SDK v3 (com.google.android.libraries.maps), which Maven Central does not
// serve: only the members this app calls. A point in degrees.
package com.google.android.libraries.maps.model

data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)
