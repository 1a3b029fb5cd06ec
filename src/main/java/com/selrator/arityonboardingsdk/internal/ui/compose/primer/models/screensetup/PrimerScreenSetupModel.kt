/*
 * Groups the primer screen's two callbacks; debugCallback receives an Int tap count.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.primer.models.screensetup

internal data class PrimerScreenSetupModel(
    val continueCallback: () -> Unit,
    val debugCallback: (versionNumberTapCount: Int) -> Unit
)
