/*
 * Exposes the latest lifecycle event of a LifecycleOwner, by default the one of the current
 * composition, as Compose state, so the calling composable recomposes on each event.
 */
package com.selrator.aritytripssdk.internal.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal object Utility {
    @Composable
    @Suppress("ComposableNaming")
    fun rememberLifecycleEvent(lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current): Lifecycle.Event {
        // Holds ON_ANY until the observer receives its first event; remember keeps the value
        // across recompositions.
        var state by remember { mutableStateOf(Lifecycle.Event.ON_ANY) }
        // Keyed on the owner: a different owner disposes the old observer and registers a new one,
        // and onDispose unregisters it when the composable leaves.
        DisposableEffect(lifecycleOwner) {
            val observer = LifecycleEventObserver { _, event ->
                state = event
            }
            lifecycleOwner.lifecycle.addObserver(observer)
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }
        return state
    }
}
