/*
 * Holds the app bar navigation callback used to set up the contact-us screen.
 */
package com.selrator.arityhomesdk.internal.ui.compose.contactUs.models

data class ContactUsSetupModel(
    val appBarNavCallback: (() -> Unit)
)
