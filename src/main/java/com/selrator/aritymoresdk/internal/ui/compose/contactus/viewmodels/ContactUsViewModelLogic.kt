/*
 * Picks the link-colour key by dark mode and turns an aRGB string into #RRGGBB from its last six
 * characters.
 */
package com.selrator.aritymoresdk.internal.ui.compose.contactus.viewmodels

internal class ContactUsViewModelLogic {
    fun linkTextColourKey(darkMode: Boolean): String {
        return when (darkMode) {
            true -> "colour-dark-tertiary-text"
            false -> "colour-light-tertiary-text"
        }
    }

    fun linkColourHex(aRGB: String) = "#${aRGB.takeLast(6)}"
}
