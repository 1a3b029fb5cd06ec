package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.Composable
import com.selrator.routelytoolkitui.external.models.TripDetailModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView

/**
 * The trip row of the trip detail screen: times, distance, address, stamps and vehicle mode.
 */
class TripDetailView : ViewCreatorBaseView() {

    @Composable
    fun Create(model: TripDetailModel) {
        DetailView().Create(model)
    }
}
