/*
 * Carries stage and trip state with callbacks a view calls to change stage, change trip or
 * navigate.
 */
package com.selrator.routelytoolkitui.external.models

data class DebugVehicleModeConfirmationFlowModel(
    val stageOrdinal: Int,
    val currentTrip: Int,
    val stageItems: List<String>,
    val numOfTrips: Int,
    val updateStage: (Int) -> Unit,
    val updateCurrentTrip: (Int) -> Unit,
    val navToVMConfFlow: (Boolean) -> Unit
) : ViewCreatorBaseModel()
