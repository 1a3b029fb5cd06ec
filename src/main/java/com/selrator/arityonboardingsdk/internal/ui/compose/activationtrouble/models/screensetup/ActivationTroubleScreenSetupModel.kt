/*
 * Wraps a single callback that receives an Int, as one data-class value.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.activationtrouble.models.screensetup

data class ActivationTroubleScreenSetupModel(
    val viewCallback: (Int) -> Unit
)
