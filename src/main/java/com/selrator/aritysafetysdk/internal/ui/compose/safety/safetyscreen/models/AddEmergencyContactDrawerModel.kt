/*
 * Bundles the strings and callbacks for a drawer that offers adding an emergency contact natively
 * or manually, declining, or resetting.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.models

internal data class AddEmergencyContactDrawerModel(
    val title: String,
    val paragraph: String,
    val addNativeButtonText: String,
    val addNativeCallback: () -> Unit,
    val addManualButtonText: String,
    val addManualCallback: (view: Int) -> Unit,
    val declineButtonText: String,
    val resetDrawer: () -> Unit
)
