/*
 * Carries the screen's callbacks: a no-argument continue action and a debug action given an Int.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.orgIconChange.models.screenSetup

internal class OrgIconChangeScreenSetupModel(
    val continueCallback: () -> Unit,
    val debugCallback:(resId: Int) -> Unit
)
