/*
 * Groups the text and card models for a safety screen: crash alerts setup, emergency contacts and
 * roadside assistance cards from the toolkit UI library.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.models

import com.selrator.routelytoolkitui.external.models.SafetyCrashAlertsSetupCardModel
import com.selrator.routelytoolkitui.external.models.SafetyEmergencyContactsCardModel
import com.selrator.routelytoolkitui.external.models.SafetyRoadsideAssistanceCardModel

/**
 * The three title strings default to empty, but all three card models have no default and must be
 * supplied by the caller.
 */
data class SafetyScreenContentModel(
    val appBarTitle: String = "",
    val crashAlertsTitle: String = "",
    val safetyCrashAlertsSetupCardModel: SafetyCrashAlertsSetupCardModel,
    val safetyEmergencyContactsCardModel: SafetyEmergencyContactsCardModel,
    val roadsideAssistanceTitle: String = "",
    val roadsideAssistanceCardModel: SafetyRoadsideAssistanceCardModel
)
