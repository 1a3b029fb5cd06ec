/*
 * Carries the continue and debug callbacks given to the phone screen.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.phone.models.screenSetup

internal class PhoneScreenSetupModel(
    val continueCallback: () -> Unit,
    val debugCallback: (Int) -> Unit,
)
