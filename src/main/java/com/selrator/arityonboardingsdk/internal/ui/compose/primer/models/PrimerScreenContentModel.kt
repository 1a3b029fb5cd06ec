/*
 * Bundles one primer screen's image resource, title, body, button label and two privacy-statement
 * link texts and URLs as an immutable value; imageResId defaults to 0.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.primer.models

import androidx.annotation.DrawableRes

data class PrimerScreenContentModel(
    @DrawableRes
    val imageResId: Int = 0,
    val title: String,
    val body: String,
    val buttonText: String,
    val natGenPrivacyStatementUrl: String,
    val natGenPrivacyStatementText: String,
    val arityPrivacyStatementUrl: String,
    val arityPrivacyStatementText: String
)
