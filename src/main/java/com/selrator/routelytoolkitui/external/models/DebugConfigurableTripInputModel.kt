/*
 * Holds the title, labels and choice lists for a debug trip-configuration form, plus a callback
 * that receives the chosen values as a DebugConfigurableTripOutputModel.
 */
package com.selrator.routelytoolkitui.external.models

/**
 * Every property defaults to empty except callback, which has no default and must be passed on
 * construction.
 */
data class DebugConfigurableTripInputModel (
    val title: String = "",
    val vehicleModeLabel: String = "",
    val vehicleModeOptionList: ArrayList<String> = arrayListOf(),
    val tripTerminationLabel: String = "",
    val tripTerminationOptionList: ArrayList<String> = arrayListOf(),
    val highSpeedEventsLabel: String = "",
    val contextualSpeedEventsLabel: String = "",
    val brakingEventsLabel: String = "",
    val phoneUnlockEventsLabel: String = "",
    val eventCountOptionList: ArrayList<Int> = arrayListOf(),
    val saveLabel: String = "",
    val callback : (DebugConfigurableTripOutputModel) -> Unit
) : ViewCreatorBaseModel()
