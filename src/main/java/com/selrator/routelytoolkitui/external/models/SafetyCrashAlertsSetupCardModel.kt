/*
 * Immutable description of a crash-alerts setup card, bundling nested flag, information-card,
 * button, wording and icon models with an FAQ click callback.
 */
package com.selrator.routelytoolkitui.external.models

import com.selrator.routelytoolkitui.R

/**
 * Only crashAlertsOnIcon and showFaqRow have defaults, so callers must supply every other field.
 */
data class SafetyCrashAlertsSetupCardModel(
    val crashAlertsSetupCardFlagsModel: SafetyCrashAlertsSetupCardFlagsModel,
    val informationCardModel: InformationCardModel,
    val setupButton: ButtonModel,
    val crashAlertsOnIcon: Int = R.drawable.ic_green_check_circle,
    val queryText: WordingModel,
    val queryIcon: IconModel,
    val showFaqRow: Boolean = true,
    val faqOnClick: () -> Unit
) : ViewCreatorBaseModel()
