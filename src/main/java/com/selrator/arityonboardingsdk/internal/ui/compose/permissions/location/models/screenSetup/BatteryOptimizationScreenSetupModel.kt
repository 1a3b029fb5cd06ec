/*
 * Pairs a continue callback with a debug callback that takes an Int.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.location.models.screenSetup

internal class BatteryOptimizationScreenSetupModel(
    val continueCallback: () -> Unit,
    val debugCallback: (Int) -> Unit
)
