/*
 * Bundles the strings for a terms-of-service screen: the terms URL, agree and disagree labels,
 * popup wording, and retry and error text.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.termsOfService.models.screencontent

internal data class TermsOfServiceScreenContentModel(
    val tosURL: String,
    val agree: String,
    val disagree: String,
    val popupTitle: String,
    val popupBody: String,
    val popupConfirm: String,
    val popupDismiss: String,
    val tryAgainLater: String,
    val errorMessage: String
)
