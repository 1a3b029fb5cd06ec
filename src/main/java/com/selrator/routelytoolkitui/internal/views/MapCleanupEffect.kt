/*
 * Builds the disposal result for a Compose DisposableEffect: when the effect leaves composition,
 * the given MapInset's markers and polylines are removed from the map. An Exception thrown during
 * removal is reported to analytics instead of propagating out of dispose.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.selrator.routelytoolkitui.internal.extensions.cleanupMapExtensions
import com.selrator.routelytoolkitui.internal.views.insets.MapInset

internal class MapCleanupEffect(private val mapInset: MapInset) :
    (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(disposableEffect: DisposableEffectScope): DisposableEffectResult {
        return object : DisposableEffectResult {
            override fun dispose() {
                // Removes the inset's markers, including the shared invisible marker, and its polylines
                try {
                    // listOfNotNull skips the shared invisible marker when it is null, so only
                    // markers that exist are passed for removal.
                    cleanupMapExtensions(
                        mapInset.singleEventMarkers + listOfNotNull(MapInset.invisibleMarker),
                        mapInset.eventPolylines
                    )
                } catch (e: Exception) {
                    TripMapCardView.TripMapCardAnalytics.trackCleanupError(e)
                }
            }
        }
    }
}
