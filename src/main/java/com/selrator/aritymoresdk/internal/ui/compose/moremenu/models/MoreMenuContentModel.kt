/*
 * Carries the text, the visibility flags and the diagnostics end-image id that
 * MoreMenuScreenViewCreatorModelGenerator.generate turns into menu rows.
 */
package com.selrator.aritymoresdk.internal.ui.compose.moremenu.models

/**
 * safetyEnabled controls the row whose text is notifications.
 */
internal data class MoreMenuContentModel(
    val roadSideEnabled: Boolean,
    val roadSide: String,
    val about: String,
    val faq: String,
    val contact: String,
    val terms: String,
    val privacy: String,
    val diagnostics: String,
    val diagnosticsFailureIconResId: Int,
    val discountEnabled: Boolean,
    val discountTitle: String,
    val safetyEnabled: Boolean,
    val notifications: String,
    val manualRecordingEnabled: Boolean,
    val manualRecordingTitle: String,
    val myRewardsTitle: String,
    val myRewardsEnabled: Boolean
)
