package com.selrator.arityonboardingsdk.internal.ui.navigation

/**
 * Singleton (Int) -> Unit callback that ignores its value for every input.
 */
internal object ActivationTroubleNoOpHandler : (Int) -> Unit {
    override fun invoke(value: Int) = Unit
}
