package com.selrator.arityhomesdk.internal.ui.compose.home

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class ObserveDrivingStatusEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val screen: HomeScreen
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // Lifecycle replays ON_RESUME when added to an already-resumed owner, so status is also
        // checked once on attach.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                screen.homeScreenViewModel.checkAndUpdateDrivingStatus()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing on dispose keeps the observer from outliving the composition and holding the
        // screen.
        return scope.onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}
