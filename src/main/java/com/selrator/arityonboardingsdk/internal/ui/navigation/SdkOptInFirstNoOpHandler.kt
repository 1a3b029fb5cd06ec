package com.selrator.arityonboardingsdk.internal.ui.navigation

/**
 * Singleton no-op; invoking it any number of times has no effect.
 */
internal object SdkOptInFirstNoOpHandler : () -> Unit {
    override fun invoke() = Unit
}
