package com.selrator.arityonboardingsdk.internal.ui.compose.sdkoptin.models.screencontent

/**
 * Text of the opt-in screen.
 */
data class SDKOptInScreenContentModel(
    val title: String
)
