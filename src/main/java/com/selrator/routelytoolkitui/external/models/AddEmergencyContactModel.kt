/*
 * Wraps one emergency-contact entry with a mutable index and display flag.
 */
package com.selrator.routelytoolkitui.external.models

data class AddEmergencyContactModel(
    var index: Int = 0,
    var toDisplay: Boolean = false,
    val info: AddEmergencyContactInsetModel
):ViewCreatorBaseModel()
