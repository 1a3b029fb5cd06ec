// Stand-in for the Google Maps SDK v3 (com.google.android.libraries.maps): only the members this app
// calls. A map style given as JSON text.
package com.google.android.libraries.maps.model

class MapStyleOptions(val json: String)
