/*
 * Compose disposal result that asks the inset to release its map resources when the owning effect
 * leaves composition.
 */
package com.selrator.routelytoolkitui.internal.views.insets

import androidx.compose.runtime.DisposableEffectResult

@Suppress("DEPRECATION")
internal class MapInsetCreateDispose(
    private val inset: MapInset,
) : DisposableEffectResult {
    override fun dispose() {
        inset.cleanupMapResources()
    }
}
