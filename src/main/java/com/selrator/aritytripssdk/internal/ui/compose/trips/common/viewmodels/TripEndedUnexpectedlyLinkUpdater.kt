/*
 * Two-string callback that ignores the first argument and assigns the second to the model's
 * tripEndedUnexpectedlyLink.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels

internal class TripEndedUnexpectedlyLinkUpdater(
    private val model: TripDisplayViewModel
) : Function2<String, String, Unit> {
    override fun invoke(ignored: String, value: String) {
        model.tripEndedUnexpectedlyLink = value
    }
}
