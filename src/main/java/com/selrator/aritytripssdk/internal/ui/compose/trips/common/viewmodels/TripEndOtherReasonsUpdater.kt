/*
 * Two-string callback that ignores the first argument and assigns the second to
 * tripEndOtherReasons.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels

internal class TripEndOtherReasonsUpdater(
    private val model: TripDisplayViewModel
) : Function2<String, String, Unit> {
    override fun invoke(ignored: String, value: String) {
        model.tripEndOtherReasons = value
    }
}
