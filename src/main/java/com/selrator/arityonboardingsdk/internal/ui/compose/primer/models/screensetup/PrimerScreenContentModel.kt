/*
 * Holds the same primer screen fields as an internal value, except that imageResId has no default,
 * so every construction must supply one.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.primer.models.screensetup

import androidx.annotation.DrawableRes

internal data class PrimerScreenContentModel(
    @DrawableRes
    val imageResId : Int,
    val title: String,
    val body: String,
    val buttonText: String,
    val natGenPrivacyStatementUrl: String,
    val natGenPrivacyStatementText: String,
    val arityPrivacyStatementUrl: String,
    val arityPrivacyStatementText: String
)
