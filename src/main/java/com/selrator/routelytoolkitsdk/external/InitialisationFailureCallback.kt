package com.selrator.routelytoolkitsdk.external

/**
 * Callback when SDK initialisation fails
 */
internal object InitialisationFailureCallback : (String) -> Unit {

    /**
     * The error message is discarded; no failure is surfaced from here.
     */
    override fun invoke(error: String) = Unit
}
