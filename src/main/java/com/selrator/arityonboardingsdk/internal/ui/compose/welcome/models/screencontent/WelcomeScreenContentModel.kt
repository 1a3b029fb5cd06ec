/*
 * Holds the data the Welcome screen displays: a logo, title, body, button and terms-of-service
 * link.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.welcome.models.screencontent

data class WelcomeScreenContentModel(
    val imageResId: Int,
    val title: String,
    val body: String,
    val buttonText: String,
    val tosLink: String,
    val tosLinkLabel: String
)
