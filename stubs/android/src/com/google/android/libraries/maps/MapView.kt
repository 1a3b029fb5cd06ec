// Stand-in for the Google Maps SDK v3 (com.google.android.libraries.maps): only the members this app
// calls. A plain view holding one GoogleMap, handed to getMapAsync callers once the view is created.
package com.google.android.libraries.maps

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout

class MapView(context: Context) : FrameLayout(context) {

    private val map = GoogleMap()
    private var destroyed = false

    fun onCreate(savedInstanceState: Bundle?) {
        destroyed = false
    }

    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}

    fun onDestroy() {
        destroyed = true
        map.clear()
    }

    fun onLowMemory() {}

    /** The callback runs on the main thread after the current message, as the SDK does. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post {
            if (!destroyed) callback.onMapReady(map)
        }
    }
}
