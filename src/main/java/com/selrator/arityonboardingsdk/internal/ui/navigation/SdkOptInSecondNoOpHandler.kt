package com.selrator.arityonboardingsdk.internal.ui.navigation

/**
 * Singleton no-op; separate from the first one, yet it behaves the same.
 */
internal object SdkOptInSecondNoOpHandler : () -> Unit {
    override fun invoke() = Unit
}
