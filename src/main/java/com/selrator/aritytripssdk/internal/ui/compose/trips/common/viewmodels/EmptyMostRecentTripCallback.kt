/*
 * An object whose invoke does nothing, for use as an empty callback.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels

private object EmptyMostRecentTripCallback {
    operator fun invoke() {}
}
