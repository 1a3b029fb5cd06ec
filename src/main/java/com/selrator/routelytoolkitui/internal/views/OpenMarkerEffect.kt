/*
 * Supplies a DisposableEffect body that does no work on entry. When it leaves composition, it
 * tears down the open marker's map extensions and resets the shared open-marker state.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import com.selrator.routelytoolkitui.internal.extensions.cleanupMapExtensions
import com.google.android.libraries.maps.model.Marker

// Cleans up and clears the open marker when the effect leaves composition.
internal class OpenMarkerEffect(private val openMarker: MutableState<Marker?>) :
    (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // All the work sits in dispose, which runs once when the effect is disposed.
        return object : DisposableEffectResult {
            override fun dispose() {
                try {
                    // A null marker skips the cleanup, but the state is still set to null below.
                    openMarker.value?.let {
                        cleanupMapExtensions(listOf(it), null)
                    }
                    openMarker.value = null
                } catch (e: Exception) {
                    // Any exception from the cleanup or the reset goes to analytics and does not
                    // leave dispose. If the cleanup throws, the state is not reset.
                    MapTermSelectDetailEventsView.MapTermSelectAnalytics.trackCleanupError(e)
                }
            }
        }
    }
}
