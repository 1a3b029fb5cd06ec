/*
 * Two-string callback that ignores the first argument and assigns the second to the model's
 * tripSingular.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels

internal class TripSingularUpdater(
    private val model: TripDisplayViewModel
) : Function2<String, String, Unit> {
    override fun invoke(ignored: String, value: String) {
        model.tripSingular = value
    }
}
