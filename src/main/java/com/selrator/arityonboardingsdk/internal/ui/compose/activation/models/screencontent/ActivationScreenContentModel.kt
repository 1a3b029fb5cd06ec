/*
 * Bundles everything an activation screen shows into one immutable value: an Int image, texts, the
 * expected code length, spinner and banner flags, and a help callback taking an Int.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.activation.models.screencontent

data class ActivationScreenContentModel(
    val image: Int,
    val title: String,
    val subtitle: String,
    val activationCodePlaceholderMessage: String?,
    val primaryButton: String,
    val helpMessage: String,
    val errorMessage: String,
    val lengthOfActivationCode: Int,
    val displaySpinner: Boolean,
    val displayBottomBanner: Boolean,
    val needHelpCallback: (Int) -> Unit
)
