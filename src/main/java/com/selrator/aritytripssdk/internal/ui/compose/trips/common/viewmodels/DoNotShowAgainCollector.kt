/*
 * Flow collector that writes each emitted Boolean into the model's checkbox-selected holder, so
 * the latest emission wins.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels

import kotlinx.coroutines.flow.FlowCollector

internal class DoNotShowAgainCollector(
    private val model: TripDisplayViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        model._doNotShowVehicleModeDialogAgainCheckboxSelected.value = value
    }
}
