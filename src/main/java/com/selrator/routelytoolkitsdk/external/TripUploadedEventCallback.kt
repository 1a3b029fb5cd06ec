package com.selrator.routelytoolkitsdk.external

/**
 * A trip uploaded event callback
 */
internal object TripUploadedEventCallback : () -> Unit {

    /**
     * Nothing runs when an upload event fires; invoking this returns Unit.
     */
    override fun invoke() = Unit
}
