package com.selrator.routelytoolkitsdk.external

/**
 * Callback when SDK initialisation succeeds
 */
internal object InitialisationSuccessCallback : () -> Unit {

    /**
     * Nothing runs on successful initialisation; invoking this only returns Unit.
     */
    override fun invoke() = Unit
}
