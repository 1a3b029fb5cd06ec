/*
 * Describes one emergency contact row; deleteContact is invoked with a contact id, and contactId
 * defaults to 0.
 */
package com.selrator.routelytoolkitui.external.models

data class SafetyEmergencyContactInsetModel(
    val contactId: Long = 0,
    val name: String,
    val contactNumber: String,
    val deleteContact: (id: Long) -> Unit
) : ViewCreatorBaseModel()
