/*
 * Bridges the map's ready callback into a coroutine: onMapReady resumes the waiting continuation
 * with the GoogleMap, and a continuation may be resumed only once.
 */
package com.selrator.routelytoolkitui.internal.views.insets

import com.google.android.libraries.maps.GoogleMap
import com.google.android.libraries.maps.OnMapReadyCallback

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class MapInsetContainerReadyCallback(
    private val continuation: Continuation<GoogleMap>,
) : OnMapReadyCallback {
    override fun onMapReady(map: GoogleMap) {
        continuation.resume(map)
    }
}
