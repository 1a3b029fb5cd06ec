/*
 * Provides a shared callback that does nothing, for callers that need one.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels

internal object EmptySyncComplete : () -> Unit {
    override fun invoke() {
        // do nothing
        return
    }
}
