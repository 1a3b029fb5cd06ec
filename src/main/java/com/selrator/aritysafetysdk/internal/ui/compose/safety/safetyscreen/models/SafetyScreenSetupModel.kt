/*
 * Bundles four callbacks, three of which take an Int; only debugCallback has a default, a lambda
 * that does nothing.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.models

data class SafetyScreenSetupModel(
    val debugCallback: (Int) -> Unit = {},
    val navToCrashDetectionSetupFlow: (Int) -> Unit,
    val navToEmergencyContactAddScreen: (Int) -> Unit,
    val navToNotificationsScreen: () -> Unit
)
