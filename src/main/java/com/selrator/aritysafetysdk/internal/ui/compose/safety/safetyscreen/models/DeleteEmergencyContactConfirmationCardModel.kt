/*
 * Carries the title, paragraph and two button labels for a confirmation card, plus the targeted
 * contactId and a resetDrawer callback.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.models

import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel

data class DeleteEmergencyContactConfirmationCardModel(
    val contactId: Long = 0,
    val title: String,
    val paragraph: String,
    val acceptButtonText: String,
    val declineButtonText: String,
    val resetDrawer: () -> Unit
) : ViewCreatorBaseModel()
