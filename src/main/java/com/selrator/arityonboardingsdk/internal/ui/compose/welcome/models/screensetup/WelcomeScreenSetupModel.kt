package com.selrator.arityonboardingsdk.internal.ui.compose.welcome.models.screensetup

/**
 * Callbacks of the welcome screen: the debug long press and the button that goes on to the terms.
 */
data class WelcomeScreenSetupModel(
    val debugCallback: (Int) -> Unit,
    val readTermsButtonCallback: (Int) -> Unit
)
