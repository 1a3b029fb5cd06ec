/*
 * Pairs a continue callback with a debug callback that takes an Int.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.location.models.screenSetup

internal class LocationScreenSetupModel(
    val continueCallback: () -> Unit,
    val debugCallback: (Int) -> Unit
)
