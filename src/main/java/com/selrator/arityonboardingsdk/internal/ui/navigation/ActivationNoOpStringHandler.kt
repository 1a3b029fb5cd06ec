package com.selrator.arityonboardingsdk.internal.ui.navigation

/**
 * Singleton callback that accepts any String, including empty, and discards it.
 */
internal object ActivationNoOpStringHandler : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
