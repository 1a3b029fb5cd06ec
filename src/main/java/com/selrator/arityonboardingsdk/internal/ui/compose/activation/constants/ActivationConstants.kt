/*
 * Holds the string identifiers for three activation code error states: already used, expired and
 * not recognised.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.activation.constants

internal object ActivationConstants {

    /**
     * Activation code error states
     */

    object ActivationCodeErrorState {
        const val ALREADY_USED = "codeAlreadyUsedException"
        const val EXPIRED = "codeExpiredException"
        const val NOT_RECOGNISED = "validationFailed"
    }
}
