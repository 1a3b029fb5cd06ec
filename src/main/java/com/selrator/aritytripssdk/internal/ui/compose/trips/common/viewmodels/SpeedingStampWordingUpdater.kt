/*
 * Two-string callback that ignores the first argument and assigns the second to
 * speedingStampWording.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels

internal class SpeedingStampWordingUpdater(
    private val model: TripDisplayViewModel
) : Function2<String, String, Unit> {
    override fun invoke(ignored: String, value: String) {
        model.speedingStampWording = value
    }
}
