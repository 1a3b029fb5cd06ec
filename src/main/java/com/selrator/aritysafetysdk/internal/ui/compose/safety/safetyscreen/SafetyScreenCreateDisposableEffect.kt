/*
 * Adds the diagnostic view model's lifecycle observer when the disposable effect starts and
 * removes it on dispose, so it stays registered only while the effect is active.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.Lifecycle

/**
 * Keeps the diagnostic lifecycle observer registered while the effect is active.
 */
internal class SafetyScreenCreateDisposableEffect(
    private val lifecycle: Lifecycle,
    private val screen: SafetyScreen
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(it: DisposableEffectScope): DisposableEffectResult {
        lifecycle.addObserver(
            screen.diagnosticViewModel.observeLifecycleAndRefreshDataOnResume
        )
        return object :
            DisposableEffectResult {
            override fun dispose() {
                // The property is read again here; removal matches the added observer only if it
                // yields the same instance both times.
                lifecycle.removeObserver(
                    screen.diagnosticViewModel.observeLifecycleAndRefreshDataOnResume
                )
            }
        }
    }
}
