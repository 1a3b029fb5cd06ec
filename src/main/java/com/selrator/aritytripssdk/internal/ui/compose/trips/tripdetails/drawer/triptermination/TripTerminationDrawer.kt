/*
 * Draws the trip-termination drawer: the injected generator turns the TripTerminationDrawerModel
 * into a TripTerminationReasonModel, and the ViewCreator renders it.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.drawer.triptermination

import androidx.compose.runtime.Composable

import com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.models.screencontent.TripTerminationDrawerModel
import com.selrator.routelytoolkitui.external.ViewCreator

class TripTerminationDrawer(
    private val tripTerminationDrawerViewCreatorModelGenerator: TripTerminationDrawerViewCreatorModelGenerator,
    private val viewCreator: ViewCreator
) {

    @Composable
    fun Create(
        tripTerminationDrawerModel: TripTerminationDrawerModel,
    ) {
        // The model is not remembered, so it is generated again on every recomposition of Create.
        val viewCreatorModel = tripTerminationDrawerViewCreatorModelGenerator.generate(
            tripTerminationDrawerModel
        )
        viewCreator.Create(
            viewCreatorModel
        )
    }
}
