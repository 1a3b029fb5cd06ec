/*
 * Pairs one emergency-contact entry's state with a string key.
 */
package com.selrator.routelytoolkitui.external.models

data class AddEmergencyContactMappedModel(
    val key: String,
    val info: AddEmergencyContactInsetModel
)
