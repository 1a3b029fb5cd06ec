/*
 * Groups the terms-of-service screen's callbacks for agree, disagree-and-exit and try-again-later,
 * plus a debug hook that takes an Int.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.termsOfService.models.screensetup

internal data class TermsOfServiceScreenSetupModel(
    val debugCallback: (Int) -> Unit,
    val disagreeToTermsAndExitCallback: () -> Unit,
    val tryAgainLaterCallback: () -> Unit,
    val agreeToTermsCallback: () -> Unit
)
